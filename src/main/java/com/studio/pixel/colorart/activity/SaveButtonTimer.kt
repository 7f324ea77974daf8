/*
 * Waits one second, then shows the save button and attaches the activity's SaveClickListener, so
 * saving cannot start right after the screen opens.
 */
package com.studio.pixel.colorart.activity

import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView

class SaveButtonTimer(private val saveView: ImageView, private val activity: CreateCamPicActivity) : CountDownTimer(1000, 1000) {

    override fun onTick(millisUntilFinished: Long) {

    }

    override fun onFinish() {
        saveView.visibility = View.VISIBLE

        saveView.setOnClickListener(activity.SaveClickListener())
    }
}
