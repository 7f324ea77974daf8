/*
 * Logs a notification click to analytics, then opens MainActivity and finishes at once, so this
 * activity only passes through; initView and initData are empty.
 */
package net.lorsalin.allamazing.activity

import android.content.Intent
import android.os.Bundle

import v4.AnalyticsHelper

class ExportActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val eventBundle = Bundle()
        eventBundle.putString("mName", "click")
        AnalyticsHelper.firebaseAnalytics.logEvent("notification", eventBundle)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun initView() {

    }

    override fun initData() {

    }

}
