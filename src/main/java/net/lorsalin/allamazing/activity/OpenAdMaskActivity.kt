package net.lorsalin.allamazing.activity

import android.os.Bundle
import android.view.Window
import com.studio.pixel.colorart.R
import m4.MaskCallback
import net.lorsalin.allamazing.app.MyApplication
import o4.AppOpenAds

class OpenAdMaskActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app: MyApplication = application as MyApplication
        // An appState of -1 closes the screen before any layout or ad is shown. The return stops the
        // rest of setup from running after finish.
        if (app.appState == -1) {
            finish()
            return
        }
        // The window feature must be requested before setContentView, or the framework throws.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        setContentView(R.layout.am)
        setupWindow()
        val color = resources.getColor(R.color.s7)
        window.statusBarColor = color
        AppOpenAds.showAppOpen(this, MaskCallback(this))
    }

    override fun initView() {

    }

    override fun initData() {

    }

}
