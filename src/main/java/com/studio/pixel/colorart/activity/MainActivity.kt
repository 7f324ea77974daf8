/*
 * Runs a four-tab screen in which each tab's fragment lives in its own container and clicks on the
 * radio buttons switch between them with hide/show transactions instead of replacing them. A 500
 * ms timer started from initData does the heavy setup: it loads the interstitial and native ads,
 * adds the fragments, compares the bundled picture config versions with the stored ones, records
 * app upgrades and grants a daily random prop. Back presses go to a leave-reason popup, a
 * native-ad exit popup or the default behaviour, in that order of precedence. Camera, gallery and
 * permission results lead to CropActivity or to a confirm popup, and EventBus carries pause,
 * restart and ad-gated navigation events. initViews must assign creationTag before initData reads
 * it.
 */
package com.studio.pixel.colorart.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.widget.AnalyticsHolder
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import b3.icon_2
import b3.xmlns_2
import pub.devrel.easypermissions.EasyPermissions
import com.adjust.props.PropsEnum
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.gson.Gson
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.impl.ConfirmPopupView
import com.studio.pixel.colorart.R
import com.studio.pixel.colorart.app.MyApplication
import com.studio.pixel.colorart.bean.AllPicConfigBean
import com.studio.pixel.colorart.bean.ColorOriginEnum
import com.studio.pixel.colorart.bean.MessageEvent
import com.studio.pixel.colorart.bean.PicConfigBean
import com.studio.pixel.colorart.bean.PixelState
import com.studio.pixel.colorart.view.ExitAppPopup
import com.studio.pixel.colorart.view.LeaveReasonPopup
import com.studio.pixel.colorart.view.LoginRewardPopup
import e3.common_2
import e3.fragment_2
import e3.lifecycle_2
import e3.provider_2
import e3.runtime_2
import e3.support_2
import e3.view_2
import h3.schemas_2
import io.realm.Realm
import w4.PixelImageUtils
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashSet
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the click listener for all four tab buttons, and as the EasyPermissions callback target
 * because onRequestPermissionsResult forwards every result to EasyPermissions with this activity.
 */
class MainActivity : BaseActivity(), View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Assigned only in initViews, and initData reads it, so initData running before initViews
     * would throw UninitializedPropertyAccessException.
     */
    lateinit var creationTag: View
    /**
     * Stays null until the initData timer finishes, which is why onRestart and handleEvent reach
     * it only through ?.
     */
    var interstitialAd: xmlns_2? = null

    /**
     * Non-null while an exit popup built by onBackPressed is kept; the exit and touch-outside
     * callbacks set it back to null.
     */
    var exitPopup: ExitAppPopup? = null
    var leaveReasonPopup: LeaveReasonPopup? = null

    /**
     * Each fragment is added once to its own container in initData and is never removed; onClick
     * only toggles its visibility.
     */
    val homeFragment: provider_2 = provider_2.test
    val exploreFragment: fragment_2 = fragment_2.if__3
    val creationFragment: e3.name_2 = e3.name_2.provider
    val workFragment: runtime_2 = runtime_2.test

    companion object {
        const val COMMON = 0
    }

    override fun initData() {
        multidex(0)
        if (w4.PicConfigHolder.showCreationTag) {
            creationTag.setVisibility(View.VISIBLE)
        }

        // The 1000 ms interval is longer than the 500 ms total, so this works as a one-shot delay.
        // All the setup below runs once in onFinish, about 500 ms after initData() is called.
        object : CountDownTimer(500, 1000) {
            override fun onTick(p0: Long) {

            }

            override fun onFinish() {
                val activity = this@MainActivity
                // The result is kept in interstitialAd for onRestart and for the SHOW_ADS handling
                // in handleEvent.
                interstitialAd = b3.xml_2.xml.xml(
                    activity,
                    "ca-app-pub-0000000000000000/0000000000",
                    "interstitial_home",
                    q5.class__2()
                )

                // Each container is filled only when it has no fragment yet, so running this again
                // never stacks duplicates. Only home is passed to show(), which matches
                // rb_home being checked in initViews().
                if (activity.supportFragmentManager.findFragmentById(2131230953) == null) {
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    transaction.add(2131230953, exploreFragment, null)
                    transaction.hide(exploreFragment)
                    transaction.commit()
                }
                if (activity.supportFragmentManager.findFragmentById(2131230955) == null) {
                    // Flushes the commit for the previous container before a new transaction
                    // starts, so the adds apply in the order written.
                    activity.supportFragmentManager.executePendingTransactions()
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    transaction.add(2131230955, workFragment, null)
                    transaction.hide(workFragment)
                    transaction.commit()
                }
                if (activity.supportFragmentManager.findFragmentById(2131230952) == null) {
                    activity.supportFragmentManager.executePendingTransactions()
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    transaction.add(2131230952, creationFragment, null)
                    transaction.hide(creationFragment)
                    transaction.commit()
                }
                if (activity.supportFragmentManager.findFragmentById(2131230954) == null) {
                    activity.supportFragmentManager.executePendingTransactions()
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    transaction.add(2131230954, homeFragment, null)
                    transaction.show(homeFragment)
                    transaction.commit()
                    // The last flush makes home attached and visible before the config and reward
                    // work below runs.
                    activity.supportFragmentManager.executePendingTransactions()
                }

                // Defaults to -1, so a stored value is missing only until the first time a version
                // is written under this key.
                val ver_img_conf = w4.AppSettings.mmkv.decodeInt("ver_img_conf", -1)
                val serverVer = Ref.IntRef()
                // -1 means the bundled img/all.json has not been read yet in this process; if the
                // asset is missing, the version stays -1 and the asset is read again on the next
                // run.
                if (w4.PicConfigHolder.allPicVersion == -1) {
                    val allPicJson = PixelImageUtils.readAsset(MyApplication.contextHolder.context, "img/all.json")
                    val allPicConfigBean = if (allPicJson == null) {
                        null
                    } else {
                        Gson().fromJson(allPicJson, AllPicConfigBean::class.java)
                    }
                    w4.PicConfigHolder.allPicVersion = if (allPicConfigBean != null) allPicConfigBean.version.toInt() else -1
                }
                serverVer.element = w4.PicConfigHolder.allPicVersion
                // pendingSet is cleared on every run, whether or not the versions differ.
                w4.PicConfigHolder.pendingSet.clear()

                // A stored 5 against a bundled 6, for example, starts the Realm query; equal
                // values skip it.
                if (ver_img_conf != serverVer.element) {
                    val realm = Realm.getDefaultInstance()
                    // serverVer is a Ref.IntRef, so the callback object gets the same mutable box
                    // rather than a copy of the number.
                    val callback = z2.xmlns_2(activity, serverVer)
                    val query = realm.where(PixelState::class.java)
                    query.xml.xmlns()
                    query.version.xml()
                    // The filter combines state 1, state 2 and the CAMERA origin ordinal through
                    // the builder calls between them.
                    query.equalTo("state", 1)
                    query.xml.xmlns()
                    query.version.res()
                    query.equalTo("state", 2)
                    query.xml.xmlns()
                    query.version.version()
                    query.res(ColorOriginEnum.CAMERA.ordinal)
                    // findAllAsync returns at once and the results are handled in the change
                    // listener once Realm has loaded them.
                    val results = query.findAllAsync()
                    results.addChangeListener(schemas_2(callback, results, 3))
                }

                val ver_newpic_conf = w4.AppSettings.mmkv.decodeInt("ver_newpic_conf", -1)
                // Here the asset is read and parsed without a null check, unlike the all.json path
                // above.
                if (w4.PicConfigHolder.newPicVersion == -1) {
                    val newPicJson = PixelImageUtils.readAsset(MyApplication.contextHolder.context, "img/new.json")
                    val newPicConfigBean = Gson().fromJson(newPicJson, PicConfigBean::class.java)
                    w4.PicConfigHolder.newPicVersion = newPicConfigBean.version.toInt()
                }
                val serverVerNewPic = w4.PicConfigHolder.newPicVersion

                // On a mismatch the new-picture set is rebuilt from scratch from the bundled list.
                if (ver_newpic_conf != serverVerNewPic) {
                    w4.PicConfigHolder.newPicSet.clear()

                    val newPicJson = PixelImageUtils.readAsset(activity, "img/new.json")
                    val newPicConfigBean = Gson().fromJson(newPicJson, PicConfigBean::class.java)
                    val pic_list_new = newPicConfigBean.pic_list
                    val localPicList = ArrayList<String>()
                    for (url in pic_list_new) {
                        // A list entry such as cat.png becomes img/cat.png, the asset-relative
                        // path.
                        localPicList.add("img/${url}")
                    }

                    if (localPicList.size > 0) {
                        // The LinkedHashSet drops repeats and keeps the first order, so [a, b, a]
                        // becomes {a, b}.
                        val temp = LinkedHashSet<String>()
                        temp.addAll(localPicList)
                        w4.AppSettings.mmkv.test(temp)
                        w4.PicConfigHolder.newPicSet.addAll(temp)
                    }

                    // The version is written even when the list was empty, so the rebuild does not
                    // run again until the bundled version changes.
                    w4.AppSettings.mmkv.encode("ver_newpic_conf", serverVerNewPic)
                    w4.PicConfigHolder.newPicVersion = serverVerNewPic
                }

                // A missing package or a null versionName both end up as "0".
                var versionName: String? = null
                try {
                    val pm = packageManager
                    val pi = pm.getPackageInfo(packageName, 0)
                    versionName = pi.versionName
                } catch (ex: PackageManager.NameNotFoundException) {
                    versionName = null
                }
                if (versionName == null) {
                    versionName = "0"
                }
                var localVerName: String = "0"
                // A version of "0" only logs the err event and never touches the stored ver_name.
                if (versionName == "0") {
                    val bundle2 = Connected.bundleOf("mName", "versionName_err")//err
                    AnalyticsHolder.firebaseAnalytics.logEvent(
                        "err",
                        bundle2
                    )
                } else {
                    localVerName = w4.AppSettings.mmkv.decodeString("ver_name", "0")!!
                    // On the first run with a readable version, the name is stored and no upgrade
                    // event is sent.
                    if (localVerName == "0") {
                        w4.AppSettings.mmkv.encode("ver_name", versionName)
                    } else {
                        if (versionName != localVerName) {
                            w4.AppSettings.mmkv.encode("ver_name", versionName)
                            // Stored 1.2.0 with running 1.3.0 gives mName "1.2.0—1.3.0", and 1.3.0
                            // becomes the stored value.
                            val mName = "$localVerName\u2014$versionName"
                            val bundle2 = Connected.bundleOf("mName", mName)
                            AnalyticsHolder.firebaseAnalytics.logEvent(
                                "upgrade_app",//升级版本的替换值命名为字符串 "oldVersion(旧版本号)－newVersion（新版本号）"。
                                bundle2
                            )
                        }
                    }
                }

                //登陆礼物
                val vCurrentTime = Connected.timestamp()
                // The threshold is 86,400,000 ms; a last value from 10:00 and a current time of
                // 09:59 the next day give 86,340,000, so no reward is shown.
                if ((vCurrentTime - w4.AppSettings.mmkv.name()) >= 24 * 60 * 60 * 1000L) {
                    val curTs = Connected.timestamp()
                    // The current timestamp goes to class__3 before the popup shows, whatever the
                    // user then does with it.
                    w4.AppSettings.mmkv.class__3(curTs)
                    val curCal = Date().time
                    //随机赏赐
                    val score = listOf(
                        2131165299,
                        2131165301,
                        2131165323
                    )
                    val loginRewardPopup = LoginRewardPopup(activity)
                    val popupInfo = PopupInfo()
                    popupInfo.schemas = true
                    popupInfo.popupAnimation = PopupAnimation.ScaleAlphaFromCenter
                    loginRewardPopup.popupInfo = popupInfo
                    loginRewardPopup.show()

                    // Uniform pick over 0..2, used both as the icon index and for the prop.
                    // Index 0 maps to BOMB, 1 to BUCKET and 2 to WAND, each 1 time in 3, matching
                    // the icon shown from score.
                    val provider = IntRange(0, 2).random()

                    loginRewardPopup.setIconImage(score[provider])
                    loginRewardPopup.setCount(1)
                    // BOMB is only the starting value, because every possible index from 0 to 2
                    // has its own branch.
                    var propsEnum = PropsEnum.BOMB
                    when (provider) {
                        0 -> propsEnum = PropsEnum.BOMB
                        1 -> propsEnum = PropsEnum.BUCKET
                        2 -> propsEnum = PropsEnum.WAND
                        else -> {}
                    }
                    // Each branch adds 1 to the stored count, falling back to 3 for bomb and
                    // bucket and 2 for wand, so the first wand award with nothing stored writes 3.
                    if (propsEnum == PropsEnum.BOMB) {
                        val mmkv = w4.AppSettings.mmkv
                        mmkv.encode(
                            "props_bomb",
                            mmkv.decodeInt("props_bomb", 3) + 1
                        )
                    } else if (propsEnum == PropsEnum.BUCKET) {
                        val mmkv = w4.AppSettings.mmkv
                        mmkv.encode(
                            "props_bucket",
                            mmkv.decodeInt("props_bucket", 3) + 1
                        )
                    } else if (propsEnum == PropsEnum.WAND) {
                        val mmkv = w4.AppSettings.mmkv
                        mmkv.encode(
                            "props_wand",
                            mmkv.decodeInt("props_wand", 2) + 1
                        )
                    }
                }
                this@MainActivity.support()
                // The native ad is requested after the reward step, on every run of this timer.
                val adLoaderBuilder = AdLoader.Builder(this@MainActivity, "ca-app-pub-0000000000000000/1111111111")
                    .forNativeAd(Connected.xmlns_2.fragment)
                    .withAdListener(
                        b3.encoding_2()
                    ).withNativeAdOptions(
                        NativeAdOptions.Builder().build()
                    ).build()
                adLoaderBuilder.loadAd(AdRequest.Builder().build())

                val bundle = Bundle()
                // The load event is tagged native_quit, the same name that onBackPressed logs when
                // it shows the exit popup.
                bundle.putString("mName", "native_quit")
                bundle.toString()
                AnalyticsHolder.firebaseAnalytics.logEvent("ads_load_common", bundle)
            }
        }.start()

    }

    /**
     * Checked in order: an open exit popup, a leave-reason value of 0, then an available native
     * ad; the system back handling runs only when all three fail.
     */
    override fun onBackPressed() {
        AnalyticsHolder.logEvent("click_common", "btn_quit_main")
        // A back press while exitPopup is kept closes it and ends the activity without any further
        // checks.
        if (exitPopup != null) {
            exitPopup!!.dismiss()
            finish()
            return
        }
        val reason = j3.version_2.xml.xmlns()
        // Only a value of 0 from j3.version_2.xml.xmlns() shows the leave-reason popup, and then
        // the method returns before any ad or finish logic.
        if (reason == 0) {
            // Any earlier leave-reason popup is dismissed first so two never stack.
            leaveReasonPopup?.dismiss()
            leaveReasonPopup = LeaveReasonPopup(this@MainActivity)
            val popupInfo = PopupInfo()
            // Neither autoDismiss nor the back key can close this popup; only the close callback
            // set below handles it.
            popupInfo.autoDismiss = false
            popupInfo.isDismissOnBackPressed = false
            popupInfo.schemas = true
            popupInfo.popupAnimation = PopupAnimation.ScaleAlphaFromCenter
            leaveReasonPopup?.popupInfo = popupInfo
            leaveReasonPopup?.show()

            leaveReasonPopup!!.setCloseCallback(z2.name_2(this))
            // reason_leave is written to storage and to PicConfigHolder in the same step.
            w4.AppSettings.mmkv.encode("reason_leave", 1)
            w4.PicConfigHolder.reasonLeave = 1
            return
        }
        val nativeAd = AnalyticsHolder.nativeAd
        if (nativeAd != null) {
            AnalyticsHolder.logEvent("ads_show_success", "native_quit")
            exitPopup = ExitAppPopup(this@MainActivity)
            val popupInfo = PopupInfo()
            popupInfo.autoDismiss = false
            popupInfo.isDismissOnBackPressed = true
            popupInfo.popupPosition = PopupPosition.Bottom
            popupInfo.schemas = true
            // Full screen width, anchored at the bottom.
            popupInfo.popupWidth = resources.displayMetrics.widthPixels
            popupInfo.popupAnimation = PopupAnimation.ScrollAlphaFromBottom
            exitPopup!!.popupInfo = popupInfo
            exitPopup!!.show()
            // show() runs before the ad and callbacks are attached, so they are set on a popup
            // that is already open.
            exitPopup!!.setNativeAd(nativeAd)
            // Exiting destroys the shared native ad, clears it and the popup reference, then ends
            // the activity.
            exitPopup!!.setExitCallback {
                exitPopup!!.dismiss()
                exitPopup = null
                AnalyticsHolder.nativeAd?.destroy()
                AnalyticsHolder.nativeAd = null
                finish()
            }
            // Touching outside releases the ad and the popup reference, so the next back press
            // falls through to the default handling unless the leave-reason check applies.
            exitPopup!!.setTouchOutsideCallback {
                AnalyticsHolder.nativeAd?.destroy()
                AnalyticsHolder.nativeAd = null
                exitPopup = null
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Ids other than the four tab buttons return without logging anything.
     */
    override fun onClick(v: View) {
        var bundle = Bundle()

        // Every tab branch runs hide() on the other three fragments and show() on the selected
        // one, then sets that tab's status bar colour.
        if (v.id == R.id.rb_home) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.hide(exploreFragment)
            transaction.hide(workFragment)
            transaction.hide(creationFragment)
            transaction.show(homeFragment)
            transaction.commit()
            supportFragmentManager.executePendingTransactions()
            // Home and work use color_149747 for the status bar; explore and creation use
            // colorPrimary.
            val color = resources.getColor(R.color.color_149747)
            window.statusBarColor = color
            bundle = Bundle()
            bundle.putString("mName", "home")
            bundle.toString()

        } else if (v.id == R.id.rb_explore) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.hide(homeFragment)
            transaction.hide(workFragment)
            transaction.hide(creationFragment)
            transaction.show(exploreFragment)
            transaction.commit()
            supportFragmentManager.executePendingTransactions()
            val color = resources.getColor(R.color.colorPrimary)
            window.statusBarColor = color

            bundle = Bundle()
            bundle.putString("mName", "explore")
            bundle.toString()
        } else if (v.id == R.id.rb_creation) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.hide(homeFragment)
            transaction.hide(exploreFragment)
            transaction.hide(workFragment)
            transaction.show(creationFragment)
            transaction.commit()
            supportFragmentManager.executePendingTransactions()

            val color = resources.getColor(R.color.colorPrimary)
            window.statusBarColor = color

            bundle = Bundle()
            bundle.putString("mName", "creation")
            bundle.toString()
            // The creation branch logs click_tabbar here and returns before the shared log call at
            // the end, so the event is sent once.
            AnalyticsHolder.firebaseAnalytics.logEvent("click_tabbar", bundle)

            // set up the creation list on first open
            val creation = creationFragment
            // com_3 being null marks the first open; the grid, adapter and data list are built
            // once and reused on later clicks.
            if (creation.com_3 == null) {
                creation.data = ArrayList()
                val creationActivity = creation.encoding()
                // Two columns.
                val layoutManager = GridLayoutManager(creationActivity, 2)
                creation.icon?.layoutManager = layoutManager
                val data = creation.data!!
                val adapter = a3.xmlns_2(data)
                creation.com_3 = adapter
                creation.icon?.adapter = adapter
                creation.com_3!!.res = z2.version_2(creation, 5)
                creation.schemas()
            }
            // The first visit to this tab hides the badge, persists show_creationtag as 1 and
            // clears the in-memory flag so initData will not show it again in this process.
            if (w4.PicConfigHolder.showCreationTag) {
                creationTag.visibility = View.GONE
                w4.AppSettings.mmkv.encode("show_creationtag", 1)
                w4.PicConfigHolder.showCreationTag = false
            }
            return
        } else if (v.id == R.id.rb_work) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.hide(homeFragment)
            transaction.hide(exploreFragment)
            transaction.hide(creationFragment)
            transaction.show(workFragment)
            transaction.commit()
            supportFragmentManager.executePendingTransactions()
            val color = resources.getColor(R.color.color_149747)
            window.statusBarColor = color

            // set up the work tabs on first open
            val work = workFragment
            // class__3 being null marks the first open; the two tab titles come from string
            // resources and the pager is built only then.
            if (work.class__3 == null) {
                work.class__3 = arrayOf(
                    work.encoding().getString(2131755274),
                    work.encoding().getString(2131755090)
                )
                val list = ArrayList<Fragment>()
                val firstTabCallback = support_2(work)
                // Each child fragment is kept in its class's static value field, created on first
                // use and reused after that, with a fresh callback wrapping work each time.
                if (view_2.value == null) {
                    view_2.value = view_2()
                }
                view_2.value!!.class__3 = firstTabCallback
                list.add(view_2.value!!)
                val secondTabCallback = lifecycle_2(work)
                if (common_2.value == null) {
                    common_2.value = common_2()
                }
                common_2.value!!.class__3 = secondTabCallback
                list.add(common_2.value!!)
                // The pager adapter uses the work fragment's child FragmentManager, so these pages
                // belong to that fragment.
                val pagerAdapter = a3.encoding_2(work.childFragmentManager, list, work.class__3!!)
                work.theme?.adapter = pagerAdapter
                work.icon?.setViewPager(work.theme)
                // The click_work name comes from the first element of work.if__3, not from the
                // class__3 titles built above.
                val tabName = work.if__3[0] as String
                val workBundle = Bundle()
                workBundle.putString("mName", tabName)
                workBundle.toString()
                AnalyticsHolder.firebaseAnalytics.logEvent("click_work", workBundle)
            }
            // This bundle is sent by the shared click_tabbar call after the if chain.
            bundle = Connected.bundleOf("mName", "work")
        } else {
            return
        }
        AnalyticsHolder.firebaseAnalytics.logEvent("click_tabbar", bundle)
    }


    /**
     * Destroys and clears the shared native ad, then unregisters from EventBus only if registered,
     * which matches the guarded register in onStart.
     */
    override fun onDestroy() {
        super.onDestroy()
        AnalyticsHolder.nativeAd?.destroy()
        AnalyticsHolder.nativeAd = null
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

    }

    /**
     * Leaves outState untouched and skips the superclass, so no fragment or view state is written
     * into it; the annotation silences the missing-super lint check.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {

    }

    /**
     * Also attaches a touch listener to each tab button and routes all clicks to onClick.
     */
    override fun initViews() {
        creationTag = findViewById(R.id.tag_creation)
        val mRadioGroup = findViewById<RadioGroup>(R.id.rg)
        val rb_home = findViewById<RadioButton>(R.id.rb_home)
        val rb_explore = findViewById<RadioButton>(R.id.rb_explore)
        val rb_creation = findViewById<RadioButton>(R.id.rb_creation)
        val rb_work = findViewById<RadioButton>(R.id.rb_work)

        rb_home.setOnTouchListener(x4.TouchEffectListener())
        rb_explore.setOnTouchListener(x4.TouchEffectListener())
        rb_creation.setOnTouchListener(x4.TouchEffectListener())
        rb_work.setOnTouchListener(x4.TouchEffectListener())

        // Home starts checked and its click_tabbar event is logged here, matching the fragment
        // that initData shows.
        rb_home.isChecked = true
        val bundle = Bundle()
        bundle.putString("mName", "home")
        bundle.toString()
        AnalyticsHolder.firebaseAnalytics.logEvent("click_tabbar", bundle)


        rb_home.setOnClickListener(this)
        rb_explore.setOnClickListener(this)
        rb_creation.setOnClickListener(this)
        rb_work.setOnClickListener(this)
    }



    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        val iterator = perms.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()

        }
        // Only request code 11002 is handled; any other code is ignored.
        if (requestCode == 11002) {
            val bundle = Connected.bundleOf("mName", "granted")
            AnalyticsHolder.firebaseAnalytics.logEvent("permission_storage", bundle)
            creationFragment.icon().xml()
        }
    }


    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        perms.size
        // A denial logs the event, and the confirm popup appears only when EasyPermissions reports
        // a permanent denial.
        if (requestCode == 11002) {
            val bundle = Connected.bundleOf("mName", "denied")
            AnalyticsHolder.firebaseAnalytics.logEvent("permission_storage", bundle)
            // 是否勾选了不再询问
            if (EasyPermissions.somePermissionPermanentlyDenied(this@MainActivity, perms)) {
                val popupInfo = PopupInfo()
                val rationale = getString(2131755097)
                val confirmListener = z2.version_2(this, 0)
                // The popup fields are filled directly before show(): the rationale text, no title
                // text and the confirm listener.
                val confirmPopup = ConfirmPopupView(this)
                confirmPopup.cardview = ""
                confirmPopup.common = rationale
                confirmPopup.runtime = null
                confirmPopup.support = null
                confirmPopup.lifecycle = null
                confirmPopup.continue__3 = null
                confirmPopup.event = confirmListener
                confirmPopup.tracing = false
                confirmPopup.popupInfo = popupInfo
                // These two assignments replace the nulls set just above, so the popup ends up
                // with both button texts.
                confirmPopup.support = getString(2131755059)
                confirmPopup.lifecycle = getString(2131755220)
                confirmPopup.show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (12001 == requestCode) {
                // For 12001 the picture is read from pic_cam.png in the internal creation
                // directory; if that file does not exist, nothing happens.
                val file = File(PixelImageUtils.internalCreateDirPath(), "pic_cam.png")
                if (!file.exists()) return

                var intent = Intent(this, CropActivity::class.java)
                intent.putExtra("extra_pic_path", file.absolutePath)
                startActivity(intent)
            } else if (12002 == requestCode) {
                if (null == data) return

                // If the intent or its URI is missing, the method returns without opening
                // CropActivity.
                val selectImgUri = data.data ?: return
                // The picked URI is normalized and then resolved to a file path, and only that
                // path goes to CropActivity.
                val normalizedUri = PixelImageUtils.normalizeMediaUri(
                    this, selectImgUri
                )
                val realPath = PixelImageUtils.getRealPathFromUri(
                    this, normalizedUri
                )
                val intent = Intent(this, CropActivity::class.java)
                intent.putExtra("extra_pic_path", realPath)
                startActivity(intent)
            } else if (16061 == requestCode) {
                // 16061 only shows a short toast.
                Toast.makeText(
                    this, 2131755070, Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Only a fresh start builds the screen; a recreation with saved state is handed back to
     * SplashActivity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // NEW_TASK with CLEAR_TASK starts SplashActivity in a cleared task, and the return skips
        // initContent for this instance.
        if (savedInstanceState != null) {
            finish()
            val intent = Intent(this, SplashActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            return
        }
        initContent(2131427374)
        // The starting status bar colour matches the home tab's.
        val color = resources.getColor(R.color.color_149747)
        window.statusBarColor = color
    }

    override fun onPause() {
        super.onPause()
        // Subscribers learn of the pause through a MessageEvent with an empty message.
        EventBus.getDefault().post(MessageEvent("", MessageEvent.MessageType.ONPAUSE_MAINACTIVITY))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onRestart() {
        super.onRestart()
        // interstitialAd.version() runs before the restart event is posted.
        interstitialAd?.version()
        EventBus.getDefault().post(MessageEvent("", MessageEvent.MessageType.ONRESTART_MAINACTIVITY))
    }

    override fun onStart() {
        super.onStart()
        // Registration is checked first, so repeated onStart calls never register twice; the
        // subscriber stays registered until onDestroy, including while the activity is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Runs on the main thread, so the activity can be started here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: MessageEvent) {
        val path = event.message
        when (event.messageType) {
            MessageEvent.MessageType.SHOW_ADS -> {
                when (event.eventCode) {
                    MessageEvent.EventCode.PIXEL_ACTIVITY -> {
                        // The new activity opens from the callback passed to
                        // interstitialAd.encoding, with the path from the event; before the
                        // initData timer has assigned interstitialAd, the ?. call does nothing and
                        // no activity starts.
                        interstitialAd?.encoding(object : icon_2 {
                            override fun encoding() {
                                val intent = Intent(this@MainActivity, NewPixelColorActivity::class.java)
                                intent.putExtra("path", path)
                                startActivity(intent)
                            }
                        }, this, true)
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

}
