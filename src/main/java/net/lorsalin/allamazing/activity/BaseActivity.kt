package net.lorsalin.allamazing.activity

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.studio.pixel.colorart.R
import io.realm.Realm
import x4.HandlerClickListener

abstract class BaseActivity : AppCompatActivity() {

    var realmInstance: Realm? = null
    var hideTimer: HideTimer? = null
    var loadingLayout: RelativeLayout? = null

    companion object {
        const val INITIAL_VALUE = 0
    }

    class HideTimer(
        millisInFuture: Long,
        val activity: BaseActivity
    ) : CountDownTimer(millisInFuture, 10000) {
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            // The timer is only created inside loadingLayout?.apply, so the layout is non-null
            // here.
            activity.loadingLayout!!.visibility = View.GONE
        }
    }

    fun hideOverlay() {
        hideTimer?.cancel()
        loadingLayout?.visibility = View.GONE;
    }

    /**
     * Shows the overlay; a positive [timeout] hides it again when the timer finishes.
     */
    fun showOverlay(
        timeout: Long
    ) {
        loadingLayout?.apply {
            visibility = View.VISIBLE;
            if (timeout > 0) {
                // Cancels the earlier timer so it can't hide the overlay before the new timeout
                // ends.
                hideTimer?.cancel()
                hideTimer = HideTimer(timeout, this@BaseActivity)
                hideTimer!!.start()
            }
        }
    }

    /**
     * Removes the title, switches to fullscreen and hides the action bars.
     */
    fun setupFullscreen() {
        // Must run before the content view is set, or the platform throws, so call setupFullscreen
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        supportActionBar?.hide()

        actionBar?.hide()
    }

    /**
     * Sets up the overlay, lays the content out behind the status bar and colors the status bar,
     * then calls [initView] and [initData].
     */
    fun setupWindow() {

        // The content view must already be set, and it must include R.id.pn, or the overlay stays
        // null and the overlay methods do nothing.
        loadingLayout = findViewById(R.id.pn);
        loadingLayout?.apply {
            setOnClickListener { }
        }

        (findViewById<ViewGroup>(android.R.id.content)).apply {
            // A content root with no children would make getChildAt(0) return null, so it is
            // skipped.
            if (childCount > 0) {
                (getChildAt(INITIAL_VALUE) as ViewGroup?)?.apply {
                    fitsSystemWindows = true
                }
            }
        }

        window.apply {
            // Lay out the content behind the status bar
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

            // set status-bar color
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            statusBarColor = Color.TRANSPARENT;
            statusBarColor = resources.getColor(R.color.am)

            // Dark status-bar icons
            window.decorView.also { decorView ->
                val uiOptions =
                    decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

                // Skips the write when the light-status-bar flag is already set.
                if (decorView.systemUiVisibility != uiOptions) {
                    decorView.systemUiVisibility = uiOptions
                }
            }
        }

        initView()
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        realmInstance?.apply {
            if (!isClosed)
                close()
        }

        // Cancels any pending timer so onFinish can't touch views after destroy.
        hideOverlay()
        hideTimer = null
    }

    /**
     * obtain a [Realm]
     */
    fun realm(): Realm {
        // Opens at most one default Realm for this activity, which onDestroy closes.
        if (realmInstance == null) {
            realmInstance = Realm.getDefaultInstance()
        }
        return realmInstance!!
    }

    /**
     * Called at the end of [setupWindow], after [initView].
     */
    abstract fun initData()

    /**
     * Finds the view with [id] and sets a [HandlerClickListener] that passes its clicks to [handler].
     */
    fun <T : View?> bindClick(
        id: Int, handler: Any
    ): T {
        return (findViewById<View>(id).also { view ->
            view.setOnClickListener(HandlerClickListener(handler))
        }) as T
    }

    /**
     * Called at the end of [setupWindow], before [initData].
     */
    abstract fun initView()
}
