/*
 * Shows a finished pixel picture and lets the user save it, share it, vote on it and leave through
 * an interstitial ad. initViews binds the buttons, and initData loads the ad, reads the picture
 * path, queries a PixelState asynchronously and fills the image and rating popup from it or from
 * the file. Save and share both pass through requestStoragePermission, which stores pendingAction
 * so that saveOrShare can read it directly or after the permission callbacks. A vote sets
 * ratingState, and onDestroy sends a default "null" rating event only when no vote was made.
 */
package com.studio.pixel.colorart.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.AnalyticsHolder
import androidx.core.content.FileProvider

import b3.AdCallback
import b3.AdManager
import b3.InterstitialAds

import pub.devrel.easypermissions.EasyPermissions as PermissionHelper

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.studio.pixel.colorart.R
import com.studio.pixel.colorart.bean.PixelState
import com.studio.pixel.colorart.view.RatingPopup

import h3.ChangeListener

import j3.PixelEncoder

import java.io.File

import x4.TouchEffectListener

import z2.AdLoadListener
import z2.CommitCallback
import z2.ExitCallbacks
import z2.RationaleCallback
import z2.TouchOutsideCallbacks

/**
 * 分享界面
 */
class ShareActivity : BaseActivity(), View.OnClickListener, PermissionHelper.PermissionCallbacks {

    /**
     * Filled by the PixelState listener set up in initData and null until it runs; saveOrShare
     * skips the actual save or share while it is null.
     */
    private var bitmap: Bitmap? = null
    /**
     * Created only when the "tag_rate" value is not 1, so it stays null otherwise and every later
     * use goes through a null check.
     */
    private var ratingPopup: RatingPopup? = null

    /** 请求权限后要继续执行的操作 */
    private var pendingAction = 0
    /**
     * Taken from the "path" extra and used as the PixelState query key, as the fallback file to
     * decode and as the path value in every analytics bundle here.
     */
    private var picPath = ""

    /** 用户本次进入的评论状态，用来记录是否改变过 */
    private var ratingState = -1

    /**
     * Codes stored in ratingState; noneState matches the initial -1, which lets onDestroy tell a
     * visit without a vote.
     */
    private val zanState = 0
    private val caiState = 1
    private val noneState = -1

    private lateinit var iv: ImageView
    lateinit var zanShowBtn: View
    lateinit var caiShowBtn: View
    lateinit var backBtn: View
    lateinit var zanBtn: View
    lateinit var caiBtn: View
    lateinit var saveAlbumBtn: View
    lateinit var shareBtn: View

    /**
     * Assigned first in initData, before the empty-path return, so onRestart and exitWithAd can
     * use it even when no picture is shown.
     */
    private lateinit var interstitialAds: InterstitialAds

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadLayout(R.layout.activity_share)
    }

    /**
     * Back, save and share get the press-effect touch listener plus the click handler; zan and cai
     * get only the click handler, and the two show views are only toggled in onClick.
     */
    override fun initViews() {
        iv = v(R.id.iv_pic)
        backBtn = v<View>(R.id.back).apply {
            setOnTouchListener(TouchEffectListener())
            setOnClickListener(this@ShareActivity)
        }
        saveAlbumBtn = v<View>(R.id.save_album).apply {
            setOnTouchListener(TouchEffectListener())
            setOnClickListener(this@ShareActivity)
        }
        shareBtn = v<View>(R.id.share).apply {
            setOnTouchListener(TouchEffectListener())
            setOnClickListener(this@ShareActivity)
        }
        zanBtn = v<View>(R.id.zan).apply {
            setOnClickListener(this@ShareActivity)
        }
        caiBtn = v<View>(R.id.cai).apply {
            setOnClickListener(this@ShareActivity)
        }
        zanShowBtn = v(R.id.zan_show)
        caiShowBtn = v(R.id.cai_show)
    }

    override fun initData() {
        // 提前加载插屏广告
        ratingState = noneState
        // Loaded at start so it is ready by the time exitWithAd shows it; onRestart reloads it.
        interstitialAds = AdManager.instance.loadInterstitial(this,
            "ca-app-pub-0000000000000000/0000000000", "interstitial_share", AdLoadListener())

        // 读取intent
        picPath = intent.getStringExtra("path")!!
        // With an empty path the method stops here, so neither the image query nor the rating
        // popup runs.
        if (picPath.isEmpty()) {
            return
        }

        // 先读取PixelState，有的话就解码它，没有或解码失败就从文件解码
        val onLoaded: (PixelState?) -> Unit = { state ->
            var shown = false
            if (null != state) {
                bitmap = PixelEncoder.instance.encode(this, state)
                bitmap?.let { common ->
                    iv.setImageBitmap(common)
                    // Skipped through the safe call when the rating popup was not created.
                    ratingPopup?.setIcon(bitmap)
                    shown = true
                }
            }
            if (!shown) {
                // Fallback reached when no PixelState matched or encode gave null; the picture is
                // decoded straight from the file at picPath with an empty list.
                bitmap = PixelEncoder.instance.encodeFile(this, picPath, ArrayList())
                iv.setImageBitmap(bitmap)
                ratingPopup?.setIcon(bitmap)
            }
        }
        // Async query for the first PixelState whose path equals picPath; the listener gets
        // onLoaded, the result object and 0, and onLoaded does the decoding.
        val pixelState = getRealm().where(PixelState::class.java).equalTo("path", picPath).findFirstAsync()
        pixelState.addChangeListener(ChangeListener(onLoaded, pixelState, 0))

        // 评分弹窗
        if (w4.AppSettings.mmkv.decodeInt("tag_rate", 0) != 1) {
            // The popup is shown first and its touch-outside, exit and commit callbacks are
            // attached right after show().
            ratingPopup = RatingPopup(this)
            XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .popupPosition(PopupPosition.Bottom)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .popupWidth(resources.displayMetrics.widthPixels)
                .popupAnimation(PopupAnimation.ScrollAlphaFromBottom)
                .asCustom(ratingPopup)
                .show()
            ratingPopup!!.setTouchOutsideCallback(TouchOutsideCallbacks.instance)
            ratingPopup!!.setExitCallback(ExitCallbacks.instance)
            ratingPopup!!.setCommitCallback(CommitCallback(this))
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> exitWithAd()
            // Save and share only set pendingAction (0 or 1) through requestStoragePermission;
            // saveOrShare reads that value, possibly after the permission dialog returns.
            R.id.save_album -> requestStoragePermission(0)
            R.id.share -> requestStoragePermission(1)
            R.id.zan -> {
                // Each vote logs once, disables the other button at half alpha and swaps the
                // tapped button for its show view, so the tapped one can't be pressed again.
                logRating(zanState)
                // 更改UI
                caiBtn.isEnabled = false
                caiBtn.alpha = 0.5f
                zanBtn.visibility = View.INVISIBLE
                zanShowBtn.visibility = View.VISIBLE
            }
            R.id.cai -> {
                logRating(caiState)
                // 更改UI
                zanBtn.isEnabled = false
                zanBtn.alpha = 0.5f
                caiBtn.visibility = View.INVISIBLE
                caiShowBtn.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Back press goes through the interstitial like the back button; the activity finishes only
     * when the ad reports it closed.
     */
    override fun onBackPressed() {
        exitWithAd()
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads the interstitial on return, for example from the share chooser.
        interstitialAds.reload()
    }

    override fun onDestroy() {
        // 用户过程中未点击评论值则默认为评论null
        if (ratingState == noneState) {
            val bundle = Bundle()
            bundle.putString("mPath", picPath)
            bundle.putString("mType", "null")
            AnalyticsHolder.firebaseAnalytics.logEvent("click_zan_pic", bundle)
        }
        super.onDestroy()
    }

    /** 记录本次进入中的好评/差评状态 */
    fun logRating(state: Int) {
        ratingState = state
        // Maps 0 to "zan", 1 to "cai" and anything else to "null"; storing state first makes
        // onDestroy skip its default event.
        val type = when (state) {
            zanState -> "zan"
            caiState -> "cai"
            else -> "null"
        }
        val bundle = Bundle()
        bundle.putString("mPath", picPath)
        bundle.putString("mType", type)
        AnalyticsHolder.firebaseAnalytics.logEvent("click_zan_pic", bundle)
    }

    /**
     * 含有检查权限
     */
    fun requestStoragePermission(action: Int) {
        // Stored before the check because, when a request is needed, saveOrShare runs later from
        // onPermissionsGranted and relies on this value.
        pendingAction = action
        val permission = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
        )
        if (PermissionHelper.hasPermissions(this, *permission)) {
            // 已授权，直接保存或分享
            saveOrShare()
        } else {
            // 没权限，弹窗请求
            val bundle = Bundle()
            bundle.putString("mName", "reqest")
            AnalyticsHolder.firebaseAnalytics.logEvent("permission_storage", bundle)
            // 11001 is the code that the forwarded result in onRequestPermissionsResult is matched
            // against.
            PermissionHelper.requestPermissions(
                this,
                getString(R.string.record_audio_permission_rationale),
                11001, *permission)
        }
    }

    /** 保存相册或者分享图片 */
    fun saveOrShare() {
        // A value of 1 shares; any other value, including 0 from save_album, saves to the album.
        if (pendingAction == 1) {
            if (null != bitmap && !bitmap!!.isRecycled) {
                // The saved path is wrapped in a FileProvider uri with authority packageName plus
                // ".fileprovider"; if the file is missing, the chooser still opens without
                // EXTRA_STREAM.
                val savePath = PixelEncoder.instance.saveToFile(bitmap!!)
                if (savePath != null) {
                    val title = getString(R.string.app_name)
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "image/*"
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                    val file = File(savePath)
                    if (file.exists()) {
                        // 通过FileProvider生成分享的Uri
                        val contentUri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
                        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                    }
                    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // 1 * 60 * 1000 gives 60000 ms, set together with the share timestamp just
                    // before the chooser opens.
                    AnalyticsHolder.adTimeout = 1 * 60 * 1000L
                    AnalyticsHolder.lastShareTime = Connected.timestamp()

                    startActivity(Intent.createChooser(shareIntent, title))
                }
            }
            // 统计分享
            val bundle = Bundle()
            // The click_share event is logged even when bitmap is null or recycled, or when
            // saveToFile returned null.
            bundle.putString("mName", picPath)
            AnalyticsHolder.firebaseAnalytics.logEvent("click_share", bundle)
        } else {
            // 保存相册
            if (null == bitmap) {
                // With no bitmap, nothing is saved or logged and no toast appears. The same holds
                // when saveToFile returns no path.
                return
            }
            // The returned path is only checked for null; the toast and event follow only on a
            // non-null path.
            PixelEncoder.instance.saveToFile(bitmap!!) ?: return
            Toast.makeText(this, R.string.already_save_to_album, Toast.LENGTH_SHORT).show()
            val bundle = Bundle()
            bundle.putString("mName", picPath)
            AnalyticsHolder.firebaseAnalytics.logEvent("click_save_album", bundle)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // 统计权限结果
        val bundle = Connected.bundleOf("mName", "granted")
        AnalyticsHolder.firebaseAnalytics.logEvent("permission_storage", bundle)
        // 授权后的操作
        saveOrShare()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // 统计权限结果
        val bundle = Bundle()
        bundle.putString("mName", "denied")
        AnalyticsHolder.firebaseAnalytics.logEvent("permission_storage", bundle)
        // Unless a permission is permanently denied, a denial only logs the event and the action is dropped.
        if (PermissionHelper.somePermissionPermanentlyDenied(this, perms)) {
            // Shown only for a permanent denial: a confirm dialog with an empty title whose
            // confirm action is handled by RationaleCallback with code 2.
            XPopup.Builder(this)
                .asConfirm("", getString(R.string.allow_permission_write), null, null,
                    RationaleCallback(this@ShareActivity, 2), null, false)
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.continue___))
                .show()
        }
    }

    fun exitWithAd() {
        // finish() runs only from onAdClosed, so the activity stays open until the ad callback
        // fires.
        interstitialAds.show(object : AdCallback {
            override fun onAdClosed() {
                finish()
            }
        }, this, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result with code 16061 shows the thanks toast, whatever resultCode it carries.
        if (requestCode == 16061) {
            Toast.makeText(this, R.string.thank_scored, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets PermissionHelper match request code 11001 and call onPermissionsGranted or
        // onPermissionsDenied.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

}
