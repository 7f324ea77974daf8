/*
 * Runs the four-tab home screen and a one-time startup pass over the picture catalog. initView
 * wires the tab bar to a ViewPager2 that has swiping turned off. initData shows an overlay, and
 * the startup timer's onFinish compares the versions stored in MMKV with the asset JSON versions
 * cached in PicConfigHolder, rebuilds the new-picture and ad-locked sets when they differ, and
 * then hides the overlay. EventBus messages drive the ad flows, with the path of the picture being
 * unlocked held in pendingPath until rewardCallback unlocks it. Registration lasts from onStart to
 * onDestroy, so events posted while the activity is stopped still reach handleEvent.
 */
package net.lorsalin.allamazing.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.ConfirmPopupView
import com.studio.pixel.colorart.R
import io.realm.Realm
import java.io.File
import kotlin.jvm.internal.Ref
import m4.ClearTracingAction
import m4.MainPagerAdapter
import m4.EmptyRewardedAdListener
import m4.ImageCheckLambda
import m4.UnlockPicAction
import m4.WatchCloseAction
import m4.WorkItemHandler
import net.lorsalin.allamazing.app.MyApplication
import net.lorsalin.allamazing.bean.AllPicConfigBean
import net.lorsalin.allamazing.bean.ColorOriginEnum
import net.lorsalin.allamazing.bean.MessageEvent
import net.lorsalin.allamazing.bean.PicConfigBean
import net.lorsalin.allamazing.bean.PixelState
import net.lorsalin.allamazing.view.UnlockPicPopup
import net.lorsalin.allamazing.view.WatchAdsForPicPopup
import o4.AppOpenAds
import o4.InterstitialManager
import o4.RewardListener
import o4.RewardedAdManager
import o4.RewardedAdRegistry
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import r4.CreationFragment
import u4.NullableResultListener
import v4.AnalyticsHelper
import v4.RemoteConfigCompleteListener
import w4.AppSettings
import w4.PicConfigHolder
import w4.PixelImageUtils
import x4.TouchEffectListener

/**
 * The activity is its own tab click listener and its own EasyPermissions callback target, so every
 * tab tap and every permission result comes back to this instance; request codes 11002, 12001 and
 * 12002 are the cases it handles.
 */
class MainActivity : BaseActivity(), View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Nullable and always used through ?., so a call made before initView runs has no effect.
     */
    var viewPager: ViewPager2?=null
    lateinit var creationTag: View
    lateinit var homeReddotTv: TextView
    lateinit var creationReddotTv: TextView
    lateinit var workReddotTv: TextView
    /**
     * Kept in a field so onDestroy can cancel it before onFinish touches views on a destroyed
     * activity.
     */
    var startupTimer: CountDownTimer?=null
    /**
     * Non-null while a watch-ads popup exists; handleEvent builds a new one only when this is
     * null, and rewardCallback sets it back to null.
     */
    var watchAdsPopup: WatchAdsForPicPopup?=null
    /**
     * Assigned at the end of the startup timer; onDestroy resets every manager in the registry
     * this comes from.
     */
    var rewardedAd: RewardedAdManager?=null
    /**
     * "" means no picture is pending; rewardCallback skips the unlock steps on "" and puts "" back
     * after unlocking.
     */
    var pendingPath: String = ""   // 用于记录点击解锁时的图片路径

    /**
     * On an earned reward, the popup is always dismissed; if a path is pending, it is taken out of
     * the ad-locked set, the change is saved and broadcast, the unlock is logged, and a preview
     * popup opens.
     */
    val rewardCallback = object : RewardListener {
        override fun onUserEarnedReward(rewardItem: RewardItem) {
            watchAdsPopup?.dismiss()
            watchAdsPopup = null

            // Each step of this flow (reward, continue, close) stamps the current time into this
            // shared field.
            AppOpenAds.lastShownMillis = System.currentTimeMillis()

            // Copied because pendingPath is cleared at the end, while the continue and close
            // lambdas run later and still need this path.
            val watchPath = pendingPath // 记录一下当前看的图
            if (watchPath != "") {
                //1、修改逻辑
                val hashSet = PicConfigHolder.adPicSet
                // Taking the path out of the shared set is what unlocks the picture in memory;
                // saving the whole set keeps "adpic_list" equal to it, and startup only overwrites
                // that list when the ad-pic version changes.
                hashSet.remove(watchPath)
                AppSettings.mmkv?.encode("adpic_list", hashSet)
                // Subscribers get UPDATE_PIC_TAG so they can redraw lock tags from the smaller
                // set.
                EventBus.getDefault().post(
                    MessageEvent(
                        "",
                        MessageEvent.MessageType.UPDATE_PIC_TAG,
                        MessageEvent.EventCode.DEFAULT
                    )
                )
                //2、打点
                var bundle = Bundle()
                bundle.putString("mPath", watchPath)
                bundle.putString("mType", "unlock_show")
                val functionName = "unlock_pic"
                AnalyticsHelper.firebaseAnalytics.logEvent(functionName, bundle)

                //3、UI加载
                val unlockPicPopup = UnlockPicPopup(this@MainActivity)
                val popupConfig = PopupInfo().apply {
                    isDismissOnTouchOutside = true
                    isDismissOnBackPressed = true
                    popupAnimation = PopupAnimation.ScaleAlphaFromCenter
                    autoDismiss = true
                }
                unlockPicPopup.popupInfo = popupConfig
                unlockPicPopup.show()
                unlockPicPopup.setIvBitmap(PixelImageUtils.renderCompleted(this@MainActivity, watchPath, ArrayList()))
                // Continue opens the coloring screen for the unlocked path; close only restamps
                // the time and logs.
                unlockPicPopup.setContinueCallback {
                    AnalyticsHelper.trackPath(watchPath, "home_unlock")
                    AnalyticsHelper.logPathEvent("unlock_color", watchPath)

                    AppOpenAds.lastShownMillis = System.currentTimeMillis()

                    val intent = Intent(
                        this@MainActivity,
                        PixelColoringActivity::class.java
                    )
                    intent.putExtra("path", watchPath)
                    startActivity(intent)
                }

                unlockPicPopup.setCloseCallback {
                    AppOpenAds.lastShownMillis = System.currentTimeMillis()
                    //打点
                    var bundle = Bundle()
                    bundle.putString("mPath", watchPath)
                    bundle.putString("mType", "unlock_click_close")
                    val functionName = "unlock_pic"
                    AnalyticsHelper.firebaseAnalytics.logEvent(functionName, bundle)
                }

                // Reset only in the non-empty branch, after both popup callbacks have captured
                // watchPath.
                pendingPath = ""
            }
        }
    }

    override fun initData() {
        // The overlay stays up until hideOverlay near the end of onFinish, so it covers all the
        // config work.
        showOverlay(0L)

        if (PicConfigHolder.showCreationTag) {
            creationTag.visibility = View.VISIBLE
            // repeat(-1) loops the bounce until a tap on the creation tab hides the tag.
            YoYo.with(Techniques.Bounce)
                .duration(2000)
                .repeat(-1)
                .playOn(creationTag)
        }

        // With 500 ms in total and a 1000 ms interval, onFinish fires about 500 ms after start()
        // and onTick does nothing, so the timer only defers the startup work to a later pass on
        // the main thread.
        startupTimer = object : CountDownTimer(500,1000){

            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                //1、检查图片配置版本
                val savedAllPicVersion = AppSettings.mmkv?.decodeInt("ver_img_conf", -1) ?: -1
                var versionInt = Ref.IntRef()
                // -1 in the holder means all.json has not been read yet in this process; once
                // read, the parsed version is cached there.
                if (PicConfigHolder.allPicVersion == -1) {
                    val allPicJson = MyApplication.instance?.let { PixelImageUtils.readAsset(it, "img/all.json") }
                    val overallPicConfigBean = Gson().fromJson(
                        allPicJson,
                        AllPicConfigBean::class.java
                    )
                    var version = overallPicConfigBean?.version
                    // A version of 7 parses to 7; a null bean or version gives -1, and then a
                    // saved -1 equals it, so the rebuild below is skipped.
                    val newVerInt = if (overallPicConfigBean != null && version != null) Integer.parseInt(version.toString()) else -1
                    PicConfigHolder.allPicVersion = (newVerInt)
                }
                versionInt.element = PicConfigHolder.allPicVersion
                // pendingSet is emptied on every startup, whether or not the version check below
                // passes.
                PicConfigHolder.pendingSet.clear()
                // "ver_img_conf" is not written here. versionInt goes to ImageCheckLambda,
                // so the callback gets the asset version.
                if (savedAllPicVersion != versionInt.element) {
                    //1.1、移除glide缓存
                    GlideCacheClearTask().execute()

                    //1.2、查询 state 为 1 或 2 的 PixelState 记录
                    val realm = Realm.getDefaultInstance()
                    // ImageCheckLambda gets the IntRef itself, so it reads the version through
                    // element when the query results arrive.
                    val queryCallback = ImageCheckLambda(this@MainActivity, versionInt)
                    // The group makes the filter (state == 1 OR state == 2) AND origin != CAMERA
                    // ordinal, so the camera exclusion applies to both states.
                    val query = realm.where(PixelState::class.java)
                    query.beginGroup()
                    query.equalTo("state", 1)
                    query.or()
                    query.equalTo("state", 2)
                    query.endGroup()
                    query.notEqualTo("origin", ColorOriginEnum.CAMERA.ordinal)
                    // findAllAsync returns at once; the listener fires later, when the results
                    // have loaded, on this looper thread.
                    val results = query.findAllAsync()!!
                    results.addChangeListener(NullableResultListener(queryCallback, results))
                }

                // Same scheme as above with new.json, except that here the version key is written
                // once the rebuild finishes.
                val savedNewPicVersion = AppSettings.mmkv?.decodeInt("ver_newpic_conf", -1) ?: -1
                if (PicConfigHolder.newPicVersion == -1) {
                    val jsonStr = MyApplication.instance?.let { PixelImageUtils.readAsset(it, "img/new.json") }
                    val picConfigBean: PicConfigBean =
                        Gson().fromJson(jsonStr, PicConfigBean::class.java)
                    val newVerInt =
                        if (picConfigBean != null) Integer.parseInt(picConfigBean.version) else -1
                    PicConfigHolder.newPicVersion = (newVerInt)
                }
                val latestNewPicVersion = PicConfigHolder.newPicVersion
                // Example: saved 3 and asset 4 clears newPicSet and reloads it from new.json; an
                // empty reload leaves "newpic_list" as it was but still records version 4.
                if (savedNewPicVersion != latestNewPicVersion) {
                    PicConfigHolder.newPicSet.clear()
                    val set = createImageHashSet(this@MainActivity, "img/new.json")
                    if (set.size > 0) {
                        AppSettings.mmkv?.encode("newpic_list", set)
                        PicConfigHolder.newPicSet.addAll(set.toList())
                    }
                    AppSettings.mmkv?.encode("ver_newpic_conf", latestNewPicVersion)
                    PicConfigHolder.newPicVersion = latestNewPicVersion
                }

                //先保存起来，下次启动用
                val savedAdPicVersion = AppSettings.mmkv?.decodeInt("ver_adpic_conf", -1) ?: -1
                if (PicConfigHolder.adPicVersion == -1) {
                    val jsonStr = MyApplication.instance?.let { PixelImageUtils.readAsset(it, "img/adpic.json") }
                    val bean: PicConfigBean =
                        Gson().fromJson(jsonStr, PicConfigBean::class.java)
                    var version = bean?.version
                    val newVer =
                        if (bean != null && version != null) Integer.parseInt(version.toString()) else -1
                    PicConfigHolder.adPicVersion = (newVer)
                }
                val latestAdPicVersion = PicConfigHolder.adPicVersion
                // A changed ad-pic version clears adPicSet and rewrites "adpic_list" with the full
                // list from the asset, so unlocks saved earlier by rewardCallback no longer apply.
                if (savedAdPicVersion != latestAdPicVersion) {
                    PicConfigHolder.adPicSet.clear()
                    val set = createImageHashSet(this@MainActivity, "img/adpic.json")
                    if (set.size > 0) {
                        AppSettings.mmkv?.encode("adpic_list", set)
                        PicConfigHolder.adPicSet.addAll(set.toList())
                    }

                    AppSettings.mmkv?.encode("ver_adpic_conf", latestAdPicVersion)
                    PicConfigHolder.adPicVersion = (latestAdPicVersion)
                }
                // The grids bound before this rebuild show the new and lock tags again.
                if (savedNewPicVersion != latestNewPicVersion || savedAdPicVersion != latestAdPicVersion) {
                    EventBus.getDefault().post(MessageEvent("", MessageEvent.MessageType.UPDATE_PIC_TAG, MessageEvent.EventCode.DEFAULT))
                }


                //------------记录app版本------------
                var versionName: String? = null
                try {
                    // A NameNotFoundException leaves versionName null, which becomes "0" and is
                    // logged as an err event.
                    versionName = packageManager.getPackageInfo(packageName, 0).versionName
                } catch (e: PackageManager.NameNotFoundException) {
                }
                versionName = versionName ?: "0"

                if (versionName == "0") {   // err
                    val bundle = Bundle()
                    bundle.putString("mName", "versionName_err")
                    AnalyticsHelper.firebaseAnalytics.logEvent("err", bundle)
                } else { // nomal，进行版本判断并保存最新版本，便于记录行为
                    // "0" means nothing stored yet. Example: stored "1.2", current "1.3" writes
                    // "1.3" and logs "1.2—1.3"; equal strings do nothing.
                    var oldVersion = AppSettings.mmkv?.decodeString("ver_name", "0")!!
                    if (oldVersion == "0") {  //第一次安装
                        AppSettings.mmkv?.encode("ver_name", versionName)
                    } else {
                        if (versionName != oldVersion) {   //升级
                            AppSettings.mmkv?.encode("ver_name", versionName)

                            var bundle = Bundle()
                            bundle.putString("mName", "${oldVersion}—${versionName}")
                            AnalyticsHelper.firebaseAnalytics.logEvent("upgrade_app", bundle)
                        }
                    }
                }
                //------------记录app版本------------

                hideOverlay()
                // Runs after the new-picture set may have been rebuilt, so the badge count matches
                // that set.
                updateHomeRedDot()

                var bundle = Bundle()
                bundle.putString("mName", "reqest")
                var firebaseAnalytics = AnalyticsHelper.firebaseAnalytics
                firebaseAnalytics.logEvent("remote_config", bundle)
                // The fetch runs asynchronously; RemoteConfigCompleteListener handles the result.
                FirebaseRemoteConfig.getInstance().fetchAndActivate()
                    .addOnCompleteListener(RemoteConfigCompleteListener())

                // Obtained through the registry under the "rewarded_pic" key with a listener that
                // reacts to nothing; onDestroy empties that registry.
                rewardedAd = RewardedAdRegistry.Factory.get(
                    this@MainActivity,
                    "YOUR_REWARDED_AD_UNIT_ID",
                    "rewarded_pic",
                    EmptyRewardedAdListener()
                )

            }

        }
        startupTimer?.start()
    }

    // 读取图片配置 json，返回带 img/ 前缀的图片路径集合
    private fun createImageHashSet(context: Context, jsonName: String): LinkedHashSet<String> {
        val jsonStr = PixelImageUtils.readAsset(context, jsonName)
        val picConfigBean: PicConfigBean = Gson().fromJson(jsonStr, PicConfigBean::class.java)
        val list = ArrayList<String>()
        if (picConfigBean != null) {
            for (pic in picConfigBean.pic_list) {
                list.add("img/$pic")
            }
        }
        val set = LinkedHashSet<String>()
        set.addAll(list)
        return set
    }

    /**
     * Shows the count of new pictures, e.g. 3 shows "3", and 0 hides the badge; it is called after
     * startup and on every onRestart.
     */
    fun updateHomeRedDot() {
        val newPicSet = PicConfigHolder.newPicSet
        val size = newPicSet.size
        if (size > 0) {
            homeReddotTv.text = size.toString()
            homeReddotTv.visibility = View.VISIBLE
        } else {
            homeReddotTv.visibility = View.GONE
        }
    }

    /**
     * Handles a denied 11002 request. The settings confirm popup opens only when
     * somePermissionPermanentlyDenied passes for the denied perms.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        when (requestCode) {
            11002 -> {

                val bundle = Bundle()
                bundle.putString("mName", "denied")
                AnalyticsHelper.firebaseAnalytics.logEvent("permission_storage", bundle)

                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    // The button texts are first set to null and then to the platform cancel and
                    // OK strings, and with isHideCancel false both buttons show; WorkItemHandler
                    // receives the confirm.
                    val popupConfig = PopupInfo()
                    val content = getString(R.string.bu)
                    val confirmListener = WorkItemHandler(this)
                    val confirmView = ConfirmPopupView(this, 0)
                    confirmView.setTitleContent("", content, null)
                    confirmView.setCancelText(null)
                    confirmView.setConfirmText(null)
                    confirmView.setListener(confirmListener, null)
                    confirmView.isHideCancel = false
                    confirmView.popupInfo = popupConfig
                    confirmView.setCancelText(getString(android.R.string.cancel))
                    confirmView.setConfirmText(getString(android.R.string.ok))
                    confirmView.show()
                }
            }
        }
    }

    /**
     * A grant for 11002 is logged, then the album picker opens through the CreationFragment
     * instance.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        when (requestCode) {
            11002 ->
                    {
                        val bundle = Bundle()
                        bundle.putString("mName", "granted")
                        AnalyticsHelper.firebaseAnalytics.logEvent("permission_storage", bundle)

                        CreationFragment.instance.photoPicker.pickFromAlbum()
                    }
        }

    }

    /**
     * Delivered on the main thread; for the PIXEL_ACTIVITY code, message carries the picture path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: MessageEvent) {
        var msg = event.message
        var type = event.eventCode
        when (event.messageType) {
            //1、show_ads
            MessageEvent.MessageType.SHOW_ADS -> {
                when (type) {
                    MessageEvent.EventCode.PIXEL_ACTIVITY -> {
                        // The coloring screen opens whether or not the interstitial showed;
                        // showSucceed passes that outcome on.
                        InterstitialManager
                            .showInterstitial(this@MainActivity, "YOUR_INTERSTITIAL_AD_UNIT_ID") { showSucceed: Boolean ->
                                    val intent = Intent(this@MainActivity, PixelColoringActivity::class.java)
                                    intent.putExtra("path", msg)
                                    intent.putExtra("showSucceed", showSucceed)
                                    startActivity(intent)
                            }
                    }

                    else -> {}
                }
            }
            //2、show_ads_reward
            MessageEvent.MessageType.SHOW_ADS_REWARD -> {
                when (type) {
                    MessageEvent.EventCode.PIXEL_ACTIVITY -> {
                        // Updated even while a popup already exists, so a later reward unlocks the
                        // newest path while the open popup still shows the bitmap of the first
                        // one.
                        pendingPath = msg
                        if (watchAdsPopup == null) {
                            val path = this.pendingPath

                            //1、打点
                            var bundle = Bundle()
                            bundle.putString("mPath", path)
                            bundle.putString("mType", "watch_show")
                            val functionName = "unlock_pic"
                            AnalyticsHelper.firebaseAnalytics.logEvent(functionName, bundle)

                            //2、UI加载
                            watchAdsPopup = WatchAdsForPicPopup(this@MainActivity)

                            watchAdsPopup?.apply {
                                popupInfo = PopupInfo().apply {
                                    // Touches outside do not close this popup, but back does.
                                    isDismissOnTouchOutside = false
                                    isDismissOnBackPressed = true
                                    popupAnimation = PopupAnimation.ScaleAlphaFromCenter
                                    autoDismiss = true
                                }
                                show()
                                setIvBitmap(
                                    PixelImageUtils.renderCompleted(
                                        this@MainActivity,
                                        pendingPath,
                                        ArrayList()
                                    )
                                )
                                // The watch, close and dismiss handlers are all built from this
                                // activity.
                                setWatchAdsCallback(UnlockPicAction(this@MainActivity))
                                setCloseCallback(WatchCloseAction(this@MainActivity))
                                setDismissCallback(ClearTracingAction(this@MainActivity))
                            }
                        }
                    }

                    else -> {}
                }
            }

            else -> {}
        }
    }



    /**
     * Tab ids map to pages p5→0, p4→1, p3→2, p6→3; pages 0 and 3 use status colour s7 and pages 1
     * and 2 use am; each tap logs click_tabbar with the tab name.
     */
    override fun onClick(v: View) {

        var bundle:Bundle
        var firebaseAnalytics: FirebaseAnalytics
        when(v.id){
            R.id.p5->{
                viewPager?.setCurrentItem(0,false)

                val mainColor = resources.getColor(R.color.s7)
                window.setStatusBarColor(mainColor)

                bundle = Bundle()
                bundle.putString("mName", "home")
                firebaseAnalytics = AnalyticsHelper.firebaseAnalytics
                firebaseAnalytics.logEvent("click_tabbar", bundle)
            }
            R.id.p4->{
                viewPager?.setCurrentItem(1,false)

                val mainColor = resources.getColor(R.color.am)
                window.setStatusBarColor(mainColor)

                bundle = Bundle()
                bundle.putString("mName", "explore")
                firebaseAnalytics = AnalyticsHelper.firebaseAnalytics
                firebaseAnalytics.logEvent("click_tabbar", bundle)

            }
            R.id.p3->{
                viewPager?.setCurrentItem(2,false)

                val mainColor = resources.getColor(R.color.am)
                window.setStatusBarColor(mainColor)

                bundle = Bundle()
                bundle.putString("mName", "creation")
                firebaseAnalytics = AnalyticsHelper.firebaseAnalytics
                firebaseAnalytics.logEvent("click_tabbar", bundle)

                // The first visit to the creation tab hides the bouncing tag for good:
                // show_creationtag is stored as 1 and the holder flag turns false, so initData
                // skips the animation from then on.
                if (PicConfigHolder.showCreationTag) {
                    //收起creationTag并记录
                    creationTag.visibility = View.GONE
                    AppSettings.mmkv?.encode("show_creationtag", 1)
                    PicConfigHolder.showCreationTag = false
                }
            }
            R.id.p6->{
                viewPager?.setCurrentItem(3,false)

                val mainColor = resources.getColor(R.color.s7)
                window.setStatusBarColor(mainColor)

                bundle = Bundle()
                bundle.putString("mName", "work")
                firebaseAnalytics = AnalyticsHelper.firebaseAnalytics
                firebaseAnalytics.logEvent("click_tabbar", bundle)

            }

        }
    }

    override fun onBackPressed() {
        // Logged before super, which may finish the activity.
        val bundle = Bundle()
        bundle.putString("mName", "btn_quit_main")
        AnalyticsHelper.firebaseAnalytics.logEvent("click_common", bundle)

        super.onBackPressed()
    }

    /**
     * super is not called, so nothing, not even the framework's view or fragment state, is written
     * to outState.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // When appState is -1, the splash screen starts and this activity finishes.
        // super.onCreate still runs, so the layout is still set.
        if ((application as MyApplication).appState == -1) {
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.al)
        setupWindow()

        val mainColor = resources.getColor(R.color.s7)
        window.setStatusBarColor(mainColor)
    }

    override fun onDestroy() {
        // Each registered rewarded manager loses its ad and load time before the registry is
        // emptied; the timer is cancelled so onFinish cannot run after destruction.
        super.onDestroy()
        // 停止并释放已创建的激励广告
        RewardedAdRegistry.managers.forEach { entry ->
            val manager = entry.value
            manager.loadedAtSeconds = 0L
            manager.rewardedAd = null
        }
        RewardedAdRegistry.managers.clear()

        // Registered in onStart and removed only here, so the activity still receives events while
        // it is stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        startupTimer?.cancel()
    }

    override fun onStart() {
        super.onStart()
        // The check comes first, so the call in onStart runs only when isRegistered is false for
        // this activity.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Called to look up views and wire the tabs; the pager's adapter is set at the end.
     */
    override fun initView() {
        viewPager = findViewById<ViewPager2>(R.id.w8)
        creationTag = findViewById<View>(R.id.sy)


        homeReddotTv = findViewById(R.id.v3)
        creationReddotTv = findViewById(R.id.v2)
        workReddotTv = findViewById(R.id.v4)

        var rgTabBar:RadioGroup = findViewById<RadioGroup>(R.id.pw)
        var rbBoard:RadioButton = findViewById<RadioButton>(R.id.p5)
        var rbExplore:RadioButton = findViewById<RadioButton>(R.id.p4)
        var rbCreation:RadioButton = findViewById<RadioButton>(R.id.p3)
        var rbWork:RadioButton = findViewById<RadioButton>(R.id.p6)

        rbBoard.setOnTouchListener(TouchEffectListener())
        rbExplore.setOnTouchListener(TouchEffectListener())
        rbCreation.setOnTouchListener(TouchEffectListener())
        rbWork.setOnTouchListener(TouchEffectListener())

        // Home is checked in code, which does not fire the click listener, so its click_tabbar
        // event is logged by hand here.
        rbBoard.isChecked = true
        val bundle = Bundle()
        bundle.putString("mName", "home")
        AnalyticsHelper.firebaseAnalytics.logEvent("click_tabbar", bundle)

        rbBoard.setOnClickListener(this)
        rbExplore.setOnClickListener(this)
        rbCreation.setOnClickListener(this)
        rbWork.setOnClickListener(this)

        // With swiping off, onClick's setCurrentItem calls are the only way pages change.
        viewPager?.isUserInputEnabled = false//禁止左右滑动
        viewPager?.offscreenPageLimit = 1 //设置缓存item数量
        viewPager?.setAdapter(MainPagerAdapter(this))
        //默认设置第一页面
        viewPager?.setCurrentItem(FIRST_PAGE)
    }

    /**
     * Clears Glide's disk cache off the main thread; it is started from the startup timer when the
     * image config version changes.
     */
    inner class GlideCacheClearTask : AsyncTask<Void?, Void?, Void?>() {

        override fun doInBackground(vararg voids: Void?): Void? { //第三个参数

            //"Essential" Glide calls must be on a background thread.
            val glide = Glide.get(this@MainActivity.applicationContext)
            // doInBackground runs on a worker thread, so the else branch is the one taken.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw IllegalArgumentException("You must call this method on a background thread")
            } else {
                glide.clearDiskCache()
            }

            return null
        }

        override fun onPostExecute(aVoid: Void?) { //第三个参数
            super.onPostExecute(aVoid)
        }

        override fun onPreExecute() {
            super.onPreExecute()
        }
    }

    override fun onPause() {
        super.onPause()

        // Other subscribers are told each time the activity pauses.
        EventBus.getDefault().post(
            MessageEvent(
                "",
                MessageEvent.MessageType.ONPAUSE_MAINACTIVITY,
            )
        )
    }

    override fun onRestart() {
        super.onRestart()



        // The new-picture set may have changed while the activity was hidden, so the badge is
        // recounted before the restart is broadcast.
        updateHomeRedDot()

        // 发送消息
        EventBus.getDefault().post(
            MessageEvent(
                "",
                MessageEvent.MessageType.ONRESTART_MAINACTIVITY,
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // Preloaded on every resume so an interstitial can be ready for the next SHOW_ADS event.
        InterstitialManager.preload(applicationContext, "YOUR_INTERSTITIAL_AD_UNIT_ID")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored. 12002 resolves the returned URI to a file
        // path, 12001 uses pic_cam.png in the internal directory, and both open CropActivity; a
        // return from the app settings dialog shows a toast.
        if (RESULT_OK == resultCode) {
            var picPath: String? = null //照片的绝对路径
            if (12002 == requestCode) {
                if (data == null) return
                val selectedImage: Uri? = data.data
                if (selectedImage == null) {
                    return
                }
                // The URI is normalized first, and the real path is then looked up from the
                // normalized URI.
                val normalizedUri = PixelImageUtils.normalizeMediaUri(this, selectedImage)
                picPath = PixelImageUtils.getRealPathFromUri(this, normalizedUri)

                //裁剪
                val cropIntent = Intent(this, CropActivity::class.java)
                cropIntent.putExtra("extra_pic_path", picPath)
                startActivity(cropIntent)
            } else if (12001 == requestCode) {
                // 保存的路径
                val dir: String = PixelImageUtils.internalCreateDirPath()
                // 拿到保存的临时文件
                val file = File(dir, "pic_cam.png")
                // 如果不存在
                if (!file.exists()) {
                    return
                }
                //裁剪
                val cropIntent = Intent(this, CropActivity::class.java)
                cropIntent.putExtra("extra_pic_path", file.absolutePath)
                startActivity(cropIntent)
            } else if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
                Toast.makeText(this, R.string.b3, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are passed to EasyPermissions with this activity as the last argument.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    companion object{
        /**
         * Index 0 is the home tab, matching the p5 button that initView checks.
         */
        const val FIRST_PAGE = 0
    }



}
