/*
 * Hosts test buttons and turns picture results into a launch of CreateCamPicActivity. All three
 * buttons share onClick, which acts only for the channels button on API 26 and up, deleting the
 * "unfinish_notify" channel that NotificationTask creates. onActivityResult takes an image path
 * either from the returned content URI (request 12002) or from pic_cam.png in the album directory
 * (request 12001) and passes it as "extra_pic_path".
 */
package com.studio.pixel.colorart.activity

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.studio.pixel.colorart.R

import w4.PixelImageUtils

import java.io.File

class TestActivity : BaseActivity(), View.OnClickListener {

    override fun onClick(view: View) {
        if (view.id == R.id.channels && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Once the channel is deleted, the next NotificationTask creates it again in its init
            // block.
            mNotificationManager.deleteNotificationChannel("unfinish_notify")
        }
    }

    override fun initViews() {
        findViewById<Button>(R.id.menu).setOnClickListener(this)
        findViewById<Button>(R.id.channels).setOnClickListener(this)
        val searchButton = findViewById<Button>(R.id.search)
        val iv: ImageView = findViewById(R.id.iv)
        searchButton.setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initContent(R.layout.activity_test)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Built up front but started only on RESULT_OK; for any other request code, or for 12002
        // with null data, it starts with no path extra.
        val intent = Intent(this@TestActivity, CreateCamPicActivity::class.java)

        if (resultCode == Activity.RESULT_OK) {

            var path: String? = ""
            if (12002 == requestCode) {

                if (data != null) {

                    if (data.getData() == null) {
                        return
                    }

                    val uri = data.getData()
                    uri!!.toString()

                    val fileUtils = PixelImageUtils
                    // The URI is normalized first and then resolved to a file path.
                    path = fileUtils.getRealPathFromUri(this@TestActivity, fileUtils.normalizeMediaUri(this@TestActivity, uri))
                    intent.putExtra("extra_pic_path", path)
                }

            } else if (12001 == requestCode) {
                val albumDir = PixelImageUtils.internalCreateDirPath()
                val storepic = File(albumDir, "pic_cam.png")

                // A camera result whose saved file is absent ends here, and nothing is launched.
                if (!storepic.exists())
                    return
                path = storepic.absolutePath

                intent.putExtra("extra_pic_path", path)
            }


            startActivity(intent)
        }
    }

    override fun initData() {

    }

}
