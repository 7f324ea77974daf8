/*
 * Shows a progress bar and starts a 7-second SplashCountDown, given the start time and this
 * activity; onDestroy cancels the countdown. goNext reads show_guide. A value of 0, or none, sends
 * the user to the language screen. Otherwise appState is set to 1 and the main screen opens.
 */
package net.lorsalin.allamazing.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.View
import m4.SplashCountDown
import net.lorsalin.allamazing.app.MyApplication
import q4.ProgressBinding
import w4.AppSettings

/**
 * Launch screen: waits for the app-open ad through [SplashCountDown], then [goNext] opens the
 * language screen on the first run, or the main screen.
 */
class SplashActivity : BaseActivity() {

    lateinit var binding: ProgressBinding
    var countDownTimer: CountDownTimer? = null
    private var leaving = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupFullscreen()
        binding = ProgressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.progressBar.visibility = View.VISIBLE
        countDownTimer = SplashCountDown(7000, SystemClock.elapsedRealtime(), this).start()
    }

    /** Runs once, whether the countdown or the ad's close calls it. */
    fun goNext() {
        if (leaving) return
        // The flag is set before anything is started, so a second caller returns at the check
        // above.
        leaving = true
        // A missing settings store also counts as 0, so the language screen opens.
        if ((AppSettings.mmkv?.decodeInt("show_guide", 0) ?: 0) == 0) {
            startActivity(Intent(this, LanguageActivity::class.java))
        } else {
            (application as MyApplication).appState = 1
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun initView() {
    }

    override fun initData() {
    }
}
