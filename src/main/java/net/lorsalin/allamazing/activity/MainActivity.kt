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
import android.support.v4.media.xmlns_2
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.hello_2
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.ConfirmPopupView
import com.studio.pixel.colorart.R
import g5.class__2
import g5.encoding_2
import io.realm.Realm
import java.io.File
import kotlin.jvm.internal.Ref
import m4.ClearTracingAction
import m4.MainPagerAdapter
import m4.PixelStateQueryCallback
import m4.RewardedPicLoadCallback
import m4.UnlockPicAction
import m4.WatchCloseAction
import m5.version_2
import net.lorsalin.allamazing.app.MyApplication
import net.lorsalin.allamazing.bean.AllPicConfigBean
import net.lorsalin.allamazing.bean.ColorOriginEnum
import net.lorsalin.allamazing.bean.MessageEvent
import net.lorsalin.allamazing.bean.PicConfigBean
import net.lorsalin.allamazing.bean.PixelState
import net.lorsalin.allamazing.view.UnlockPicPopup
import net.lorsalin.allamazing.view.WatchAdsForPicPopup
import o4.AdState
import o4.InterstitialManager
import o4.RewardListener
import o4.RewardedAdManager
import o4.RewardedAdRegistry
import org.greenrobot.eventbus.ThreadMode
import r4.PendingTaskManager
import support.SettingsConfirmListener
import u4.NullableResultListener
import v4.AnalyticsUtils
import v4.RemoteConfigCompleteListener
import w4.AppSettings
import w4.PicConfigHolder
import w4.PicFileUtils
import x4.TabTouchListener
import z1.PopupConfig

/**
 * Hosts four tabs in a ViewPager2, syncs the bundled picture lists with their saved versions on
 * startup, and runs the flow where a rewarded ad unlocks an ad-locked picture.
 */
class MainActivity : BaseActivity(), View.OnClickListener, version_2.xml_2 {

    var viewPager: ViewPager2?=null
    lateinit var creationTag: View
    lateinit var homeReddotTv: TextView
    lateinit var creationReddotTv: TextView
    lateinit var workReddotTv: TextView
    var startupTimer: CountDownTimer?=null
    var watchAdsPopup: WatchAdsForPicPopup?=null
    var rewardedAd: RewardedAdManager?=null
    val pendingTaskManager: PendingTaskManager = PendingTaskManager
    /**
     * An empty string means no picture is waiting for a reward. It is set on SHOW_ADS_REWARD and
     * cleared only after a reward for a non-empty path.
     */
    var pendingPath: String = ""   // 用于记录点击解锁时的图片路径

    /**
     * On reward, the watch popup is dropped and the path leaves adPicSet. The new set is saved
     * under the same "adpic_list" key that startup writes. The unlock lasts until "ver_adpic_conf"
     * changes, because the set is then rebuilt from the asset and the picture is locked again.
     */
    val rewardCallback = object : RewardListener() {
        override fun onUserEarnedReward(rewardItem: RewardItem) {
            watchAdsPopup?.icon()
            watchAdsPopup = null

            AdState.pendingResult = xmlns_2.xml()

            // The path is copied because pendingPath is cleared below, while the popup callbacks
            // run later and still need it.
            val watchPath = pendingPath // 记录一下当前看的图
            // A reward with no pending picture only resets the popup.
            if (watchPath != "") {
                //1、修改逻辑
                val hashSet = PicConfigHolder.adPicSet
                hashSet.remove(watchPath)
                AppSettings.mmkv?.if__3("adpic_list", hashSet)
                encoding_2.version().res(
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
                AnalyticsUtils.firebaseAnalytics.logEvent(functionName, bundle)

                //3、UI加载
                val unlockPicPopup = UnlockPicPopup(this@MainActivity)
                val popupConfig = PopupConfig().apply {
                    dismissOnTouchOutside = true
                    dismissOnBackPressed = true
                    popupAnimation = PopupAnimation.ScaleAlphaFromCenter
                    autoDismiss = true
                }
                unlockPicPopup.version_4 = popupConfig
                unlockPicPopup.bean()
                unlockPicPopup.setIvBitmap(PicFileUtils.loadBitmap(this@MainActivity, watchPath, ArrayList()))
                unlockPicPopup.setContinueCallback {
                    AnalyticsUtils.recordColorEntry(watchPath, "home_unlock")
                    AnalyticsUtils.logPathEvent("unlock_color", watchPath)

                    AdState.pendingResult = xmlns_2.xml()

                    val intent = Intent(
                        this@MainActivity,
                        PixelColoringActivity::class.java
                    )
                    intent.putExtra("path", watchPath)
                    startActivity(intent)
                }

                unlockPicPopup.setCloseCallback {
                    AdState.pendingResult = xmlns_2.xml()
                    //打点
                    var bundle = Bundle()
                    bundle.putString("mPath", watchPath)
                    bundle.putString("mType", "unlock_click_close")
                    val functionName = "unlock_pic"
                    AnalyticsUtils.firebaseAnalytics.logEvent(functionName, bundle)
                }

                // This is cleared only after a real unlock, so an empty path leaves the state as
                // it was.
                pendingPath = ""
            }
        }
    }

    override fun initData() {
        prepareWithDelay(0L)

        if (PicConfigHolder.showCreationTag) {
            creationTag.visibility = View.VISIBLE
            YoYo.with(Techniques.Bounce)
                .duration(2000)
                .repeat(-1)
                .playOn(creationTag)
        }

        // The interval is longer than the total time, so this works as a single 500 ms delay on
        // the main thread. onTick is not reached and all the work is in onFinish.
        startupTimer = object : CountDownTimer(500,1000){

            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                //1、检查图片配置版本
                val savedVer = AppSettings.mmkv?.xmlns(-1, "ver_img_conf") ?: -1
                var versionInt = Ref.IntRef()
                // In PicConfigHolder, -1 means the asset has not been parsed in this process, so
                // each json is read once. A null bean or version gives -1. A version that isn't
                // numeric makes Integer.parseInt throw.
                if (PicConfigHolder.allPicVersion == -1) {
                    val version2 = MyApplication.instance?.let { PicFileUtils.readAssetText(it, "img/all.json") }
                    val overallPicConfigBean = Gson().fromJson(
                        version2,
                        AllPicConfigBean::class.java
                    )
                    var version = overallPicConfigBean?.version
                    val newVerInt = if (overallPicConfigBean != null && version != null) Integer.parseInt(version.toString()) else -1
                    PicConfigHolder.allPicVersion = (newVerInt)
                }
                versionInt.element = PicConfigHolder.allPicVersion
                // This is cleared on every startup, whether or not the version changed.
                PicConfigHolder.pendingSet.clear()
                // "ver_img_conf" is not written here. versionInt goes to PixelStateQueryCallback,
                // so the callback gets the asset version.
                if (savedVer != versionInt.element) {
                    //1.1、移除glide缓存
                    GlideCacheClearTask().execute()

                    //1.2、查询 state 为 1 或 2 的 PixelState 记录
                    val realm = Realm.getDefaultInstance()
                    val queryCallback = PixelStateQueryCallback(this@MainActivity, versionInt)
                    val query = realm.activity(PixelState::class.java)
                    query.xml.xml()
                    query.version.xml()
                    query.xml("state", 1)
                    query.xml.xml()
                    query.version.name()
                    query.xml("state", 2)
                    query.xml.xml()
                    query.version.version()
                    query.res(ColorOriginEnum.CAMERA.ordinal)
                    val results = query.encoding()!!
                    // The query results and the callback are passed together to the listener. The
                    // `!!` throws if the query returns null.
                    results.version(NullableResultListener(queryCallback, results))
                }

                val savedVer2 = AppSettings.mmkv?.xmlns(-1, "ver_newpic_conf") ?: -1
                if (PicConfigHolder.newPicVersion == -1) {
                    val jsonStr = MyApplication.instance?.let { PicFileUtils.readAssetText(it, "img/new.json") }
                    val picConfigBean: PicConfigBean =
                        Gson().fromJson(jsonStr, PicConfigBean::class.java)
                    val newVerInt =
                        if (picConfigBean != null) Integer.parseInt(picConfigBean.version) else -1
                    PicConfigHolder.newPicVersion = (newVerInt)
                }
                val latestNewPicVersion = PicConfigHolder.newPicVersion
                // Example: the saved version is 3 and img/new.json says 4. The set is rebuilt with
                // "img/" prefixes, saved, and 4 is stored, so the next start skips this block. An
                // empty list is not saved, but its version still is.
                if (savedVer2 != latestNewPicVersion) {
                    PicConfigHolder.newPicSet.clear()
                    val set = createImageHashSet(this@MainActivity, "img/new.json")
                    if (set.size > 0) {
                        AppSettings.mmkv?.if__3("newpic_list", set)
                        PicConfigHolder.newPicSet.addAll(set.toList())
                    }
                    AppSettings.mmkv?.theme(latestNewPicVersion, "ver_newpic_conf")
                    PicConfigHolder.newPicVersion = latestNewPicVersion
                }

                //先保存起来，下次启动用
                val xmlns2 = AppSettings.mmkv?.xmlns(-1, "ver_adpic_conf") ?: -1
                if (PicConfigHolder.adPicVersion == -1) {
                    val jsonStr = MyApplication.instance?.let { PicFileUtils.readAssetText(it, "img/adpic.json") }
                    val bean: PicConfigBean =
                        Gson().fromJson(jsonStr, PicConfigBean::class.java)
                    var version = bean?.version
                    val newVer =
                        if (bean != null && version != null) Integer.parseInt(version.toString()) else -1
                    PicConfigHolder.adPicVersion = (newVer)
                }
                val latestAdPicVersion = PicConfigHolder.adPicVersion
                // This follows the same rule as the new-picture block. A version change throws
                // away the unlocks saved by the reward callback.
                if (xmlns2 != latestAdPicVersion) {
                    PicConfigHolder.adPicSet.clear()
                    val set = createImageHashSet(this@MainActivity, "img/adpic.json")
                    if (set.size > 0) {
                        AppSettings.mmkv?.if__3("adpic_list", set)
                        PicConfigHolder.adPicSet.addAll(set.toList())
                    }

                    AppSettings.mmkv?.theme(latestAdPicVersion, "ver_adpic_conf")
                    PicConfigHolder.adPicVersion = (latestAdPicVersion)
                }


                //------------记录app版本------------
                var versionName: String? = null
                try {
                    versionName = packageManager.getPackageInfo(packageName, 0).versionName
                } catch (e: PackageManager.NameNotFoundException) {
                }
                // A missing version name becomes "0". "0" is only logged as an error and never
                // stored, so "0" in "ver_name" always means nothing has been stored yet.
                versionName = versionName ?: "0"

                if (versionName == "0") {   // err
                    val bundle = Bundle()
                    bundle.putString("mName", "versionName_err")
                    AnalyticsUtils.firebaseAnalytics.logEvent("err", bundle)
                } else { // nomal，进行版本判断并保存最新版本，便于记录行为
                    // The `!!` throws if mmkv is null.
                    var oldVersion = AppSettings.mmkv?.name("ver_name", "0")!!
                    if (oldVersion == "0") {  //第一次安装
                        AppSettings.mmkv?.class__3("ver_name", versionName)
                    } else {
                        if (versionName != oldVersion) {   //升级
                            AppSettings.mmkv?.class__3("ver_name", versionName)

                            var bundle = Bundle()
                            // Example: "1.2—1.3", joined with an em dash.
                            bundle.putString("mName", "${oldVersion}—${versionName}")
                            AnalyticsUtils.firebaseAnalytics.logEvent("upgrade_app", bundle)
                        }
                    }
                }
                //------------记录app版本------------

                afterConfigLoaded()
                updateHomeRedDot()

                var bundle = Bundle()
                bundle.putString("mName", "reqest")
                var firebaseAnalytics = AnalyticsUtils.firebaseAnalytics
                firebaseAnalytics.logEvent("remote_config", bundle)
                hello_2.remoteConfig.fetchAndActivate()
                    .addOnCompleteListener(RemoteConfigCompleteListener())

                // The rewarded ad is created last, after the config is ready. onDestroy releases
                // it through the registry.
                rewardedAd = RewardedAdRegistry.create(
                    this@MainActivity,
                    "YOUR_REWARDED_AD_UNIT_ID",
                    "rewarded_pic",
                    RewardedPicLoadCallback()
                )

            }

        }
        startupTimer?.start()
    }

    // 读取图片配置 json，返回带 img/ 前缀的图片路径集合
    private fun createImageHashSet(context: Context, jsonName: String): LinkedHashSet<String> {
        val jsonStr = PicFileUtils.readAssetText(context, jsonName)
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
     * The badge shows how many pictures are in newPicSet and is hidden at zero.
     */
    fun updateHomeRedDot() {
        val unlockSet = PicConfigHolder.newPicSet
        val size = unlockSet.size
        if (size > 0) {
            homeReddotTv.text = size.toString()
            homeReddotTv.visibility = View.VISIBLE
        } else {
            homeReddotTv.visibility = View.GONE
        }
    }

    /**
     * Handles a denied 11002 request. The settings confirm popup opens only when version_2.xmlns
     * passes for the denied perms.
     */
    override fun encoding(requestCode: Int, perms: List<String>) {
        when (requestCode) {
            11002 -> {

                val bundle = Bundle()
                bundle.putString("mName", "denied")
                AnalyticsUtils.firebaseAnalytics.logEvent("permission_storage", bundle)

                if (version_2.xmlns(this, perms)) {
                    val popupConfig = PopupConfig()
                    val content = getString(R.string.bu)
                    val confirmListener = SettingsConfirmListener(this)
                    val confirmView = ConfirmPopupView(this)
                    confirmView.custmview = ""
                    confirmView.core = content
                    confirmView.cardview = null
                    confirmView.common = null
                    confirmView.runtime = null
                    confirmView.switch__3 = confirmListener
                    confirmView.loader = false
                    confirmView.version_4 = popupConfig
                    // These overwrite the nulls set above, so the buttons end up as Cancel and OK.
                    confirmView.common = getString(android.R.string.cancel)
                    confirmView.runtime = getString(android.R.string.ok)
                    confirmView.bean()
                }
            }
        }
    }

    override fun icon(requestCode: Int, perms: ArrayList<String>) {
        for (perm in perms) {

        }
        when (requestCode) {
            11002 ->
                    {
                        val bundle = Bundle()
                        bundle.putString("mName", "granted")
                        AnalyticsUtils.firebaseAnalytics.logEvent("permission_storage", bundle)

                        // After a grant, the task that waited for the permission runs.
                        pendingTaskManager.currentTask().run()
                    }
        }

    }

    /**
     * Runs on the main thread, because it builds popups and starts activities.
     */
    @class__2(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: MessageEvent) {
        var msg = event.message
        var type = event.eventCode
        when (event.messageType) {
            //1、show_ads
            MessageEvent.MessageType.SHOW_ADS -> {
                when (type) {
                    MessageEvent.EventCode.PIXEL_ACTIVITY -> {
                        // The coloring screen opens whether or not the ad showed. The outcome is
                        // passed on as "showSucceed".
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
                        // The newest path is kept even while a popup is open. The reward unlocks
                        // whatever path is stored when the reward arrives.
                        pendingPath = msg
                        // Only one watch popup exists at a time. The reward callback resets this
                        // to null.
                        if (watchAdsPopup == null) {
                            val path = this.pendingPath

                            //1、打点
                            var bundle = Bundle()
                            bundle.putString("mPath", path)
                            bundle.putString("mType", "watch_show")
                            val functionName = "unlock_pic"
                            AnalyticsUtils.firebaseAnalytics.logEvent(functionName, bundle)

                            //2、UI加载
                            watchAdsPopup = WatchAdsForPicPopup(this@MainActivity)

                            watchAdsPopup?.apply {
                                version_4 = PopupConfig().apply {
                                    // An outside touch can't dismiss this popup, but the back key
                                    // can.
                                    dismissOnTouchOutside = false
                                    dismissOnBackPressed = true
                                    popupAnimation = PopupAnimation.ScaleAlphaFromCenter
                                    autoDismiss = true
                                }
                                bean()
                                setIvBitmap(
                                    PicFileUtils.loadBitmap(
                                        this@MainActivity,
                                        pendingPath,
                                        ArrayList()
                                    )
                                )
                                setWatchAdsCallback(UnlockPicAction(this@MainActivity))
                                setCloseCallback(WatchCloseAction(this@MainActivity))
                                setDismissCallback(ClearTracingAction(this@MainActivity))
                            }
                        }
                    }
                }
            }
        }
    }



    override fun onClick(v: View) {

        var bundle:Bundle
        var firebaseAnalytics: FirebaseAnalytics
        when(v.id){
            // The tabs p5, p4, p3 and p6 map to pages 0 to 3, switched without animation. Home and
            // work use colour s7, while explore and creation use am.
            R.id.p5->{
                viewPager?.encoding(0,false)

                val mainColor = resources.getColor(R.color.s7)
                window.setStatusBarColor(mainColor)

                bundle = Bundle()
                bundle.putString("mName", "home")
                firebaseAnalytics = AnalyticsUtils.firebaseAnalytics
                firebaseAnalytics.logEvent("click_tabbar", bundle)
            }
            R.id.p4->{
                viewPager?.encoding(1,false)

                val mainColor = resources.getColor(R.color.am)
                window.setStatusBarColor(mainColor)

                bundle = Bundle()
                bundle.putString("mName", "explore")
                firebaseAnalytics = AnalyticsUtils.firebaseAnalytics
                firebaseAnalytics.logEvent("click_tabbar", bundle)

            }
            R.id.p3->{
                viewPager?.encoding(2,false)

                val mainColor = resources.getColor(R.color.am)
                window.setStatusBarColor(mainColor)

                bundle = Bundle()
                bundle.putString("mName", "creation")
                firebaseAnalytics = AnalyticsUtils.firebaseAnalytics
                firebaseAnalytics.logEvent("click_tabbar", bundle)

                // The creation tag is dismissed once. Storing "show_creationtag" keeps it from
                // coming back.
                if (PicConfigHolder.showCreationTag) {
                    //收起creationTag并记录
                    creationTag.visibility = View.GONE
                    AppSettings.mmkv?.theme(1, "show_creationtag")
                    PicConfigHolder.showCreationTag = false
                }
            }
            R.id.p6->{
                viewPager?.encoding(3,false)

                val mainColor = resources.getColor(R.color.s7)
                window.setStatusBarColor(mainColor)

                bundle = Bundle()
                bundle.putString("mName", "work")
                firebaseAnalytics = AnalyticsUtils.firebaseAnalytics
                firebaseAnalytics.logEvent("click_tabbar", bundle)

            }

        }
    }

    override fun onBackPressed() {
        val bundle = Bundle()
        bundle.putString("mName", "btn_quit_main")
        AnalyticsUtils.firebaseAnalytics.logEvent("click_common", bundle)

        super.onBackPressed()
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // When launchState is -1, the splash screen starts and this activity finishes.
        // super.onCreate still runs, so the layout is still set.
        if ((application as MyApplication).launchState == -1) {
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.al)
        setupActivity()

        val mainColor = resources.getColor(R.color.s7)
        window.setStatusBarColor(mainColor)
    }

    /**
     * Every manager in the shared registry is stopped, not only rewardedAd, and the map is
     * emptied.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 停止并释放已创建的激励广告
        RewardedAdRegistry.managers.forEach { entry ->
            val manager = entry.value as RewardedAdManager
            manager.retryDelay = 0L
            manager.callback = null
        }
        RewardedAdRegistry.managers.clear()

        if (encoding_2.version().name(this)) {
            encoding_2.version().break__3(this)
        }
        // Cancelling the timer keeps onFinish from running startup work after the activity is
        // destroyed.
        startupTimer?.cancel()
    }

    override fun onStart() {
        super.onStart()
        // The check comes first, so the call in onStart runs only when encoding_2.version().name
        // is false for this activity.
        if (!encoding_2.version().name(this)){
            encoding_2.version().class__3(this)
        }
    }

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

        rbBoard.setOnTouchListener(TabTouchListener())
        rbExplore.setOnTouchListener(TabTouchListener())
        rbCreation.setOnTouchListener(TabTouchListener())
        rbWork.setOnTouchListener(TabTouchListener())

        rbBoard.isChecked = true
        val bundle = Bundle()
        bundle.putString("mName", "home")
        AnalyticsUtils.firebaseAnalytics.logEvent("click_tabbar", bundle)

        rbBoard.setOnClickListener(this)
        rbExplore.setOnClickListener(this)
        rbCreation.setOnClickListener(this)
        rbWork.setOnClickListener(this)

        // Swiping is off, so pages change only through onClick.
        viewPager?.isUserInputEnabled = false//禁止左右滑动
        viewPager?.offscreenPageLimit = 1 //设置缓存item数量
        viewPager?.setAdapter(MainPagerAdapter(this))
        //默认设置第一页面
        viewPager?.setCurrentItem(0)
    }

    inner class GlideCacheClearTask : AsyncTask<Void?, Void?, Void?>() {

        override fun doInBackground(vararg voids: Void?): Void? { //第三个参数

            //"Essential" Glide calls must be on a background thread.
            val glide = Glide.get(this@MainActivity.applicationContext)
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw IllegalArgumentException("You must call this method on a background thread")
            } else {
                glide.version.res.xml().clear()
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

        // Sends ONPAUSE_MAINACTIVITY each time this activity pauses.
        encoding_2.version().res(
            MessageEvent(
                "",
                MessageEvent.MessageType.ONPAUSE_MAINACTIVITY,
            )
        )
    }

    override fun onRestart() {
        super.onRestart()



        // newPicSet may have changed while the activity was hidden, so the badge is refreshed.
        updateHomeRedDot()

        // 发送消息
        encoding_2.version().res(
            MessageEvent(
                "",
                MessageEvent.MessageType.ONRESTART_MAINACTIVITY,
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // An interstitial is loaded on every resume, so one can be ready for SHOW_ADS.
        InterstitialManager.loadInterstitial(applicationContext, "YOUR_INTERSTITIAL_AD_UNIT_ID")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled. A cancel or failure does nothing.
        if (RESULT_OK == resultCode) {
            var picPath: String? = null //照片的绝对路径
            // This is a gallery pick. The uri is normalized before the path lookup, and picPath
            // may still be null when it is passed to CropActivity.
            if (12002 == requestCode) {
                if (data == null) return
                val selectedImage: Uri? = data.data
                if (selectedImage == null) {
                    return
                }
                val normalizedUri = PicFileUtils.normalizeMediaUri(this, selectedImage)
                picPath = PicFileUtils.getRealPathFromUri(this, normalizedUri)

                //裁剪
                val intent1 = Intent(this, CropActivity::class.java)
                intent1.putExtra("extra_pic_path", picPath)
                startActivity(intent1)
            } else if (12001 == requestCode) {
                // 保存的路径
                val dir: String = PicFileUtils.getCameraDir()
                // 拿到保存的临时文件
                val file = File(dir, "pic_cam.png")
                // 如果不存在
                if (!file.exists()) {
                    return
                }
                //裁剪
                val intent1 = Intent(this, CropActivity::class.java)
                intent1.putExtra("extra_pic_path", file.absolutePath)
                startActivity(intent1)
            } else if (requestCode == 16061) {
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
        // Results are passed to version_2.version with this activity as the last argument.
        version_2.version(requestCode, permissions, grantResults, this)
    }

    companion object{
        const val FIRST_PAGE = 0
    }



}
