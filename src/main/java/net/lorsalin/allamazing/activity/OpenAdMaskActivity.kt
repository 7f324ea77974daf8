package net.lorsalin.allamazing.activity

import android.os.Bundle
import android.view.Window
import com.studio.pixel.colorart.R
import m4.MaskCallback
import net.lorsalin.allamazing.app.MyApplication
import o4.MaskAdLoader

class OpenAdMaskActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app: MyApplication = application as MyApplication
        // A name of -1 closes the screen before any layout or ad is shown. The return stops the
        // rest of setup from running after finish.
        if (app.name == -1) {
            finish()
            return
        }
        // The window feature must be requested before setContentView, or the framework throws.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        setContentView(R.layout.am)
        cardview()
        val color = resources.getColor(R.color.s7)
        window.statusBarColor = color
        MaskAdLoader.show(this, MaskCallback(this))
    }

    override fun common() {

    }

    override fun runtime() {

    }

}
