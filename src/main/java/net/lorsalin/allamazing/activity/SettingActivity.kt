/*
 * Drives a settings screen. onCreate inflates the layout, and initView binds six clickable rows to
 * onClick and sets six on/off switches from AppSettings.mmkv before attaching their change
 * listeners. initData reads the "from" extra into fromPage, which picks the exit path for both the
 * back button and onBackPressed: a non-null value goes through InterstitialManager with
 * SettingFinishAction, and null finishes at once. onResume preloads the same ad unit that both
 * exits show. Every row click except back logs a "click_common" Firebase event whose "mName" names
 * the row.
 */
package net.lorsalin.allamazing.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf

import o4.AppOpenAds
import o4.InterstitialManager

import v4.AnalyticsHelper

import m4.BgmSwitchListener
import m4.EffectSwitchListener
import m4.HighlightSwitchListener
import m4.SettingFinishAction
import m4.SettingSwitchListener
import m4.SwitchPreviewListener
import m4.VibrateSwitchListener

import com.kyleduo.switchbutton.SwitchButton
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupAnimation
import com.studio.pixel.colorart.R

import java.util.Date

import net.lorsalin.allamazing.app.MyApplication
import net.lorsalin.allamazing.view.GuidePopup

import x4.TouchEffectListener

import w4.AppSettings

class SettingActivity : BaseActivity(), View.OnClickListener {

    companion object{
        const val STATE_NONE = 0
    }

    /**
     * Stays null unless the launching intent carries a "from" extra. Any non-null value makes both
     * exits show the interstitial, not only "page_color".
     */
    var fromPage: String? = null
    lateinit var context: Context

    lateinit var backBtn: View

    lateinit var policyBtn: View

    lateinit var feedbackBtn: View

    lateinit var shareBtn: View

    lateinit var guideBtn: View

    lateinit var languageBtn: View

    lateinit var highlightSwitchBtn: SwitchButton

    lateinit var preViewSwitchBtn: SwitchButton

    lateinit var vibrateSwitchBtn: SwitchButton

    lateinit var colorAniSwitchBtn: SwitchButton

    lateinit var effectSwitchBtn: SwitchButton

    lateinit var bgmSwitchBtn: SwitchButton

    lateinit var aboutLin: View

    /**
     * Dispatches on view id. Each id handled here is registered through bindClick in initView, and
     * any other id falls through with no action.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.du -> {
                if (null != fromPage) {
                    // A non-null fromPage routes the exit through the interstitial with
                    // SettingFinishAction. Keep this branch matching onBackPressed so both exits behave
                    // the same.
                    InterstitialManager.showInterstitial(this,"ca-app-pub-0000000000000000/0000000000",SettingFinishAction(this))
                } else {
                    finish()
                }
            }
            R.id.pl -> {
                // Opens WebViewActivity with no extras, then logs the click.
                startActivity(Intent(context, WebViewActivity::class.java))

                val bundle = Bundle()
                bundle.putString("mName", "policy")
                AnalyticsHelper.firebaseAnalytics.logEvent("click_common", bundle)
            }
            // Only logs the event; no feedback screen is opened.
            R.id.pg -> {
                val bundle = bundleOf("mName" to "feedback")
                AnalyticsHelper.firebaseAnalytics.logEvent("click_common",bundle)
            }
            R.id.ef -> {
                val bundle = bundleOf("mName" to "share")
                AnalyticsHelper.firebaseAnalytics.logEvent("click_common",bundle)
                var shareText = context.resources.getString(R.string.g6)
                // The share text is string g6 followed directly by the Play Store listing URL for
                // this app's package name, so any separator has to be part of g6.
                shareText += "https://play.google.com/store/apps/details?id=" + packageName
                // share intent
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, shareText)
                    putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.gb))
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                // The app-open hold-back starts and the ad stamp is set as if an ad had just been
                // shown, using the current time, before the user leaves for the share chooser.
                AppOpenAds.scheduleNextAttempt()
                AppOpenAds.lastShownMillis = Date().time
                // The chooser wraps the ACTION_SEND intent and is titled with the same string used
                // as the subject.
                context.startActivity(
                    Intent.createChooser(
                        intent,
                        context.getString(R.string.gb)
                    )
                )
            }
            R.id.e4 -> {
                val bundle = bundleOf("mName" to "guide")
                AnalyticsHelper.firebaseAnalytics.logEvent("click_common",bundle)
                // The popup is configured before show(). A tap outside dismisses it, it scales and
                // fades in from the centre, and a shadow dims the screen behind it.
                val guidePopup: BasePopupView = GuidePopup(this)
                guidePopup.popupInfo =
                    PopupInfo().apply {
                        isDismissOnTouchOutside = true
                        popupAnimation = PopupAnimation.ScaleAlphaFromCenter
                        hasShadowBg = true
                    }
                guidePopup.show()
            }
            R.id.e6 -> {
                val bundle = bundleOf("mName" to "language")
                AnalyticsHelper.firebaseAnalytics.logEvent("click_common",bundle)
                startActivity(Intent(this, LanguageActivity::class.java))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val myApp = application as MyApplication
        // finish() does not stop this method. The layout and setupWindow still run for this instance
        // before it closes and the splash screen takes over.
        if (myApp.appState == -1) {
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aq)
        setupWindow()
        // context is first read in onClick, which cannot run before onCreate returns, so setting
        // it after setupWindow is early enough.
        context = this
    }

    override fun initView() {
        backBtn = bindClick(R.id.du, this)
        policyBtn = bindClick(R.id.pl, this)
        feedbackBtn = bindClick(R.id.pg, this)
        shareBtn = bindClick(R.id.ef, this)
        guideBtn = bindClick(R.id.e4, this)
        languageBtn = bindClick(R.id.e6, this)
        highlightSwitchBtn = findViewById(R.id.sn)
        preViewSwitchBtn = findViewById(R.id.so)
        vibrateSwitchBtn = findViewById(R.id.sp)
        colorAniSwitchBtn = findViewById(R.id.sl)
        effectSwitchBtn = findViewById(R.id.sm)
        bgmSwitchBtn = findViewById(R.id.sk)
        aboutLin = findViewById(R.id.l2)

        val colorLin = findViewById<View>(R.id.l4)

        // One colour from resources fills both card backgrounds.
        val cardColor = resources.getColor(R.color.s7)
        // The cast requires the layout to give l2 and l4 GradientDrawable backgrounds; any other
        // background type throws ClassCastException here.
        val aboutDrawable = aboutLin.background as GradientDrawable
        aboutDrawable.setColor(cardColor)

        val colorDrawable = colorLin.background as GradientDrawable
        colorDrawable.setColor(cardColor)

        // Each switch reads an int under its own key. The default 1 applies when the key is
        // missing or mmkv is null, and only the value 1 turns the switch on, so 0 or 2 both show
        // it off.
        val highlight = AppSettings.mmkv?.decodeInt("switch_hightlight", 1) ?: 1
        highlightSwitchBtn.setCheckedImmediately(highlight == 1)

        val preview = AppSettings.mmkv?.decodeInt("switch_preview", 1) ?: 1
        preViewSwitchBtn.setCheckedImmediately(preview == 1)

        vibrateSwitchBtn.setCheckedImmediately(
            (AppSettings.mmkv?.decodeInt("switch_vibrate", 1) ?: 1) == 1
        )
        colorAniSwitchBtn.setCheckedImmediately(
            (AppSettings.mmkv?.decodeInt("switch_ani", 1) ?: 1) == 1
        )
        effectSwitchBtn.setCheckedImmediately(
            (AppSettings.mmkv?.decodeInt("switch_effect", 1) ?: 1) == 1
        )
        bgmSwitchBtn.setCheckedImmediately(
            (AppSettings.mmkv?.decodeInt("switch_bgm", 1) ?: 1) == 1
        )

        // Listeners are attached only after all initial states are set, so loading the stored
        // values does not pass through the change listeners. The back button and every switch also
        // get a TouchEffectListener.
        backBtn.setOnTouchListener(TouchEffectListener())
        highlightSwitchBtn.setOnTouchListener(TouchEffectListener())
        highlightSwitchBtn.setOnCheckedChangeListener(HighlightSwitchListener())
        preViewSwitchBtn.setOnTouchListener(TouchEffectListener())
        preViewSwitchBtn.setOnCheckedChangeListener(SwitchPreviewListener())
        vibrateSwitchBtn.setOnTouchListener(TouchEffectListener())
        vibrateSwitchBtn.setOnCheckedChangeListener(VibrateSwitchListener())
        colorAniSwitchBtn.setOnTouchListener(TouchEffectListener())
        // The colour-animation switch, read from "switch_ani", is the one wired to
        // SettingSwitchListener.
        colorAniSwitchBtn.setOnCheckedChangeListener(SettingSwitchListener())
        effectSwitchBtn.setOnTouchListener(TouchEffectListener())
        effectSwitchBtn.setOnCheckedChangeListener(EffectSwitchListener())
        bgmSwitchBtn.setOnTouchListener(TouchEffectListener())
        bgmSwitchBtn.setOnCheckedChangeListener(BgmSwitchListener())
    }

    override fun initData() {
        // getStringExtra returns null when the extra is absent, which leaves the direct-finish
        // exit in place.
        fromPage = intent.getStringExtra("from")
        if (fromPage == "page_color") {

        }
    }

    /**
     * Same two-way exit as the back row in onClick: the interstitial with SettingFinishAction when
     * fromPage is set, and a plain finish otherwise.
     */
    override fun onBackPressed() {
        if (null != fromPage) {
            InterstitialManager.showInterstitial(this,"ca-app-pub-0000000000000000/0000000000", SettingFinishAction(this))
        } else {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the share chooser or the language
        // screen. It requests the same ad unit that both exit paths pass to showInterstitial.
        InterstitialManager.preload(applicationContext,"ca-app-pub-0000000000000000/0000000000")
    }
}
