/*
 * Runs the coloring screen for one picture, named by the "path" intent extra. onCreate must call
 * initViews before initData: initViews builds the view binding kept in continue__3 and creates
 * event, and initData wires the clicks, starts the Realm lookup of that picture's PixelState and
 * registers a call-state listener. Once name(theme) runs, it fills the palette adapter gradle and
 * sets up the tools, ads and progress bar. After that, the palette callbacks keep the selection
 * and the used and pending color lists in step. Bomb, bucket and wand counts live in MMKV and are
 * shared by the tool clicks, encoding(pe), the reward callback and refreshPropsCount.
 */
package com.studio.pixel.colorart.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.os.CountDownTimer
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AnalyticsHolder
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView

import b3.if__2
import b3.xmlns_2

import c5.hello_2

import com.adjust.props.PropsEnum
import com.adjust.views.ColorPanelView
import com.adjust.views.ColoredView
import com.adjust.views.CurColorScaleView
import com.adjust.views.DragColorView
import com.adjust.views.GrayBitmapView
import com.adjust.views.LongPressColoredView
import com.adjust.views.MyNoTouchEventLayout
import com.adjust.views.MyScrollLayoutManagerSmoth
import com.adjust.views.MyTextView
import com.adjust.views.PixelColorParticleView
import com.adjust.views.PixelTotalProgressView
import com.adjust.views.PixelTouchEventView
import com.adjust.views.PixelUnkownView
import com.adjust.views.PreviewBitmapView
import com.adjust.views.PreviewCurColorView
import com.adjust.views.PreviewRectangleView
import com.adjust.views.ProgressBarColorView
import com.adjust.views.PropsAniView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.rewarded.RewardItem
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupAnimation
import com.studio.pixel.colorart.R
import com.studio.pixel.colorart.app.MyApplication
import com.studio.pixel.colorart.bean.PixelState
import com.studio.pixel.colorart.view.RewardEarnPopup
import com.studio.pixel.colorart.view.WatchRewardPopup

import e.encoding_2
import e.icon_2
import e.res_2
import e.schemas_2

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Collections
import java.util.Locale

import kotlin.math.ceil

/**
 * The activity is itself the listener for the four interfaces it implements, so any helper or view
 * handed `this` calls back into the overrides below on the activity's own state.
 */
class NewPixelColorActivity : BaseActivity(), a.version_2,
    encoding_2.xml_2, ColorPanelView.xml_2,
    ProgressBarColorView.version_2 {

    companion object {
        const val for__3 = 0
    }

    /**
     * This holds the time of the last call that throttleElapsed() let through. version(),
     * schemas() and xml() share it, so one accepted call from any of them holds back the others
     * for the next 100.
     */
    @JvmField
    var lastThrottleTime = 0L
    /**
     * logLeave() divides the difference by 1000, so this and Connected.timestamp() are treated as
     * milliseconds.
     */
    @JvmField
    var lifecycle = 0L
    /**
     * This is set once in initViews() from the inflated root and its sub-groups. Most methods
     * below return early or skip their work while it is null. Several use !! on it, so they rely
     * on initViews() having run.
     */
    @JvmField
    var continue__3: c.name_2? = null
    /**
     * This is created at the end of initViews(). initData() then gives it this activity and the
     * picture path. name(), fragment(), the tip zoom and the reset code all reach the picture's
     * color data through its encoding property.
     */
    @JvmField
    var event: res_2? = null
    /**
     * This holds the rewarded-ad object chosen in name(), either taken from the shared
     * b3.xml_2.encoding map or created and stored there. It is used by showWatchRewardPopup(),
     * encoding(pe) and onRestart(), all through ?. so a null value skips them.
     */
    @JvmField
    var json: if__2? = null
    /**
     * This is loaded in name() with the interstitial unit key and the "interstitial_coloring"
     * name. onBackPressed() and topBack() show it, and onRestart() calls version() on it.
     */
    @JvmField
    var kotlin: xmlns_2? = null
    /**
     * This is the TelephonyManager taken from the application context in initData(). onDestroy()
     * unregisters the listener through it and then clears it.
     */
    @JvmField
    var popup: TelephonyManager? = null
    /**
     * This is the listener instance passed to listen() for call-state changes. The same object
     * must be passed again with LISTEN_NONE in onDestroy(), or it stays registered.
     */
    @JvmField
    var viewpager: g.xmlns_2? = null
    /**
     * This is the last progress fraction from xml(), from 0 to 1. logLeave() rounds it to four
     * decimals and reports it when common is set.
     */
    @JvmField
    var support = 0f
    /**
     * These are action names collected by tracing(s). logLeave() joins them with "_" into one
     * analytics name.
     */
    @JvmField
    var loader = ArrayList<String>()
    @JvmField
    var multidex = false
    /**
     * This gates the progress save in onPause() and exitColoring(), the first-color event in xml()
     * and logLeave(), and the progress update in xml(). When it is false, exitColoring() just
     * finishes.
     */
    @JvmField
    var common = false
    /**
     * This is true after ChangeColorClick() has moved the color panel to translationY 0, and false
     * after onColorChangeExpand() has moved it to dp_6. onColorChangeExpand() uses it to choose
     * between the two. When it is true, version() and schemas() also remove colored beans from the
     * pending list.
     */
    @JvmField
    var core = false
    /**
     * This is true while a panel slide is running. onColorChangeExpand() ignores taps while it is
     * set. The animator listeners clear it when the slide ends, and the no-view paths clear it at
     * once.
     */
    @JvmField
    var cardview = false
    @JvmField
    var rxjava: RelativeLayout? = null
    /**
     * This is the 500 ms one-shot timer from onResume(). The previous one is cancelled before a
     * new one is made, so only one is ever pending.
     */
    @JvmField
    var print: CountDownTimer? = null
    /**
     * This is the palette adapter. Its version list holds the beans shown, icon is the selected
     * index, and test and hello are flags that the palette callbacks and the panel toggles read
     * and write.
     */
    @JvmField
    var gradle: Connected.encoding_2? = null
    /**
     * This is the palette's layout manager. version(), icon() and schemas() ask it for the first
     * and last visible positions, which are -1 when nothing is shown.
     */
    @JvmField
    var androidx_3: MyScrollLayoutManagerSmoth? = null
    /**
     * This item decoration gets three values, each computed by the same i.encoding_2.xml(context,
     * 8f) call.
     */
    @JvmField
    var custmview: j.xml_2? = null
    @JvmField
    var react: n5.xml_2? = null
    /**
     * This is the prop whose reward is being offered. showWatchRewardPopup() sets it, and the
     * reward callback reads it to decide which count to raise.
     */
    @JvmField
    var package__3: PropsEnum? = null
    /**
     * This is 0 until the first-color event has been sent. It starts from the stored
     * "first_color_img" value, and xml() and logLeave() set it to 1 after sending, so one instance
     * sends at most once.
     */
    @JvmField
    var runtime = 0

    /**
     * onResume() copies this value into transition.
     */
    @JvmField
    val tracing = 1
    /**
     * This is -1 before the first resume, tracing (1) after onResume() and 0 after onPause(). The
     * resume timer's onFinish() runs its call only while this is not 0. So a pause within 500 ms
     * of a resume skips the call, for example a resume at 0 ms followed by a pause at 300 ms.
     */
    @JvmField
    var transition = -1
    /**
     * This callback is passed with the prop's name to json.encoding() in showWatchRewardPopup().
     * It runs when the user has earned the reward.
     */
    @JvmField
    var `when`: b3.schemas_2 = object : b3.schemas_2 {
        /** Credita os itens ganhos depois de assistir a um anúncio recompensado. */
        override fun onUserEarnedReward(rewardItem: RewardItem) {
            val packageProps = this@NewPixelColorActivity.package__3
            packageProps.toString()
            // Rewards are 2 for BOMB and BUCKET and 1 for WAND, the same values showWatchRewardPopup() shows in
            // the prompt title. On a fresh install, a bomb reward stores 3 + 2 = 5. With
            // package__3 null, u stays 1 and no count changes.
            var tipImg = R.drawable.img_bomb_repair
            var u = 1
            if (packageProps == PropsEnum.BOMB) {
                u = 2
            }
            if (packageProps == PropsEnum.BUCKET) {
                u = 2
                tipImg = R.drawable.img_color_bucket
            }
            if (packageProps == PropsEnum.WAND) {
                u = 1
                tipImg = R.drawable.line_drawing_magic
            }
            // The default counts of 3, 3 and 2 match the defaults that the click handlers,
            // encoding(pe) and refreshPropsCount() read. A missing key is treated the same way
            // everywhere.
            if (packageProps == PropsEnum.BOMB) {
                w4.AppSettings.mmkv.let {
                    it.encode("props_bomb", it.decodeInt("props_bomb", 3) + u)
                }
            } else if (packageProps == PropsEnum.BUCKET) {
                w4.AppSettings.mmkv.let {
                    it.encode("props_bucket", it.decodeInt("props_bucket", 3) + u)
                }
            } else if (packageProps == PropsEnum.WAND) {
                w4.AppSettings.mmkv.let {
                    it.encode("props_wand", it.decodeInt("props_wand", 2) + u)
                }
            }
            // The labels are refreshed before the popup opens, so the tool bar already shows the
            // raised count.
            this@NewPixelColorActivity.refreshPropsCount()

            // The popup is shown first, and its icon and count are set after show(). It uses the
            // same icon and amount u that were chosen above for the stored count.
            val earnPopup = RewardEarnPopup(this@NewPixelColorActivity)
            val config = PopupInfo()
            config.schemas = true
            config.popupAnimation = PopupAnimation.ScaleAlphaFromCenter
            earnPopup.popupInfo = config
            earnPopup.show()
            earnPopup.setIconImage(tipImg)
            earnPopup.setCount(u)
        }
    }
    /**
     * This is the picture path from the "path" extra. logLeave() and xml() read it with !!, so
     * they need the extra to have been present.
     */
    @JvmField
    var switch__3: String? = ""
    /**
     * This holds the stored "first_color_page" value, where 0 means the first visit. logLeave()
     * then sends "color_action_first" instead of "color_action", and it stores 1 when common is
     * set.
     */
    @JvmField
    var view = 0

    // Binds the inflated layout's views, failing when a required view is missing.
    override fun initViews() {
        // The layout is inflated with no parent. The root is later cast to ConstraintLayout and
        // set as the content view, so the layout's root must be that type.
        val root = layoutInflater.inflate(2131427375, null, false)

        val bottomRoot = root.findViewById<View>(2131230829)
            ?: throw NullPointerException("Missing required view with ID: activityNewColorBottom")
        // Views inside a group are not null-checked. Each is cast with `as`, so a missing or
        // wrongly typed view throws at the cast instead of producing the named message.
        val bottomImage1 = bottomRoot.findViewById<View>(2131230919) as ImageView
        val progressBarColorView = bottomRoot.findViewById<View>(2131230939) as ProgressBarColorView
        val bottomImage2 = bottomRoot.findViewById<View>(2131230942) as ImageView
        val bottomImage3 = bottomRoot.findViewById<View>(2131230944) as ImageView
        val bottomLayout1 = bottomRoot.findViewById<View>(2131230945) as ConstraintLayout
        val dragColorView = bottomRoot.findViewById<View>(2131230938) as DragColorView
        val colorPanelView = bottomRoot.findViewById<View>(2131230943) as ColorPanelView
        val bottomImage4 = bottomRoot.findViewById<View>(2131231023) as ImageView
        val bottomImage5 = bottomRoot.findViewById<View>(2131231086) as ImageView
        val bottomImage6 = bottomRoot.findViewById<View>(2131231087) as ImageView
        val bottomImage7 = bottomRoot.findViewById<View>(2131231091) as ImageView
        val bottomImage8 = bottomRoot.findViewById<View>(2131231092) as ImageView
        val noTouchEventLayout = bottomRoot.findViewById<View>(2131231136) as MyNoTouchEventLayout
        val bottomLayout2 = bottomRoot.findViewById<View>(2131231137) as ConstraintLayout
        val colorList = bottomRoot.findViewById<View>(2131231326) as RecyclerView
        val bottomText1 = bottomRoot.findViewById<View>(2131231445) as TextView
        val bottomText2 = bottomRoot.findViewById<View>(2131231446) as TextView
        val bottomText3 = bottomRoot.findViewById<View>(2131231447) as TextView
        // The arguments are passed by position, so their order must match the constructor's
        // parameter order. A swap would bind the wrong view without any error.
        val bottom = c.xml_2(
            bottomRoot as ConstraintLayout, bottomImage1, progressBarColorView, bottomImage2,
            bottomImage3, bottomLayout1, dragColorView, colorPanelView, bottomImage4, bottomImage5,
            bottomImage6, bottomImage7, bottomImage8, noTouchEventLayout, bottomLayout2, colorList,
            bottomText1, bottomText2, bottomText3
        )

        val editRoot = root.findViewById<View>(2131230830)
            ?: throw NullPointerException("Missing required view with ID: activityNewColorEdit")
        val coloredView = editRoot.findViewById<View>(2131230771) as ColoredView
        val propsAniView = editRoot.findViewById<View>(2131230845) as PropsAniView
        val curColorScaleView = editRoot.findViewById<View>(2131230982) as CurColorScaleView
        val particleView = editRoot.findViewById<View>(2131231028) as PixelColorParticleView
        val unknownView = editRoot.findViewById<View>(2131231198) as PixelUnkownView
        val longPressColoredView = editRoot.findViewById<View>(2131231248) as LongPressColoredView
        val previewCurColorView = editRoot.findViewById<View>(2131231341) as PreviewCurColorView
        val previewRectangleView = editRoot.findViewById<View>(2131231342) as PreviewRectangleView
        val previewBitmapView = editRoot.findViewById<View>(2131231343) as PreviewBitmapView
        val touchEventView = editRoot.findViewById<View>(2131231434) as PixelTouchEventView
        val grayBitmapView = editRoot.findViewById<View>(2131231467) as GrayBitmapView
        val edit = c.version_2(
            editRoot as ConstraintLayout, coloredView, propsAniView, curColorScaleView, particleView,
            unknownView, longPressColoredView, previewCurColorView, previewRectangleView,
            previewBitmapView, touchEventView, grayBitmapView
        )

        val headRoot = root.findViewById<View>(2131230831)
            ?: throw NullPointerException("Missing required view with ID: activityNewColorHead")
        val headImage1 = headRoot.findViewById<View>(2131231085) as ImageView
        val headImage2 = headRoot.findViewById<View>(2131230897) as ImageView
        val headLottie = headRoot.findViewById<View>(2131231090) as LottieAnimationView
        val head = c.encoding_2(headRoot as RelativeLayout, headImage1, headImage2, headLottie)

        val banner = root.findViewById<View>(2131230859)
            ?: throw NullPointerException("Missing required view with ID: banner")
        val lottie1 = root.findViewById<View>(2131230940) as LottieAnimationView

        val likeOrHateRoot = root.findViewById<View>(2131230941)
            ?: throw NullPointerException("Missing required view with ID: colorLikeOrHateLayout")
        val hate = likeOrHateRoot.findViewById<ImageView>(2131231053)
            ?: throw NullPointerException("Missing required view with ID: hate")
        val like = likeOrHateRoot.findViewById<LottieAnimationView>(2131231115)
            ?: throw NullPointerException("Missing required view with ID: like")
        val likeBomb = likeOrHateRoot.findViewById<LottieAnimationView>(2131231116)
            ?: throw NullPointerException("Missing required view with ID: likeBomb")
        val line1 = likeOrHateRoot.findViewById<Guideline>(com.google.firebase.R.id.line1)
            ?: throw NullPointerException("Missing required view with ID: line1")
        val likeOrHate = c.xmlns_2(likeOrHateRoot as ConstraintLayout, hate, like, likeBomb, line1)

        val lottie2 = root.findViewById<View>(2131230991) as LottieAnimationView
        val relativeLayout = root.findViewById<View>(2131230992) as RelativeLayout
        val frameLayout = root.findViewById<View>(2131230993) as FrameLayout
        val myTextView = root.findViewById<View>(2131230994) as MyTextView
        val lottie3 = root.findViewById<View>(2131231134) as LottieAnimationView
        val lottie4 = root.findViewById<View>(2131231228) as LottieAnimationView
        val totalProgressView = root.findViewById<View>(2131231250) as PixelTotalProgressView
        // The divider is required through !!, while the title below is cast and fails the same way
        // if it is absent.
        val divider = root.findViewById<View>(2131230899)!!
        val title = root.findViewById<View>(com.google.firebase.R.id.title) as TextView

        val rootLayout = root as ConstraintLayout
        // From here on continue__3 is non-null. Everything later in the activity that uses !! on
        // it depends on this assignment.
        this.continue__3 = c.name_2(
            rootLayout, bottom, edit, head, banner, lottie1, likeOrHate, lottie2, relativeLayout,
            frameLayout, myTextView, lottie3, lottie4, totalProgressView, title, divider
        )
        // The content view is set before event is created and before the three l3.xml_2 calls,
        // which all receive the activity.
        setContentView(rootLayout)
        // initData() reads event with !!, so initViews() must run first, as onCreate does.
        this@NewPixelColorActivity.event = res_2()

        l3.xml_2.xml(this)
        l3.xml_2.encoding(this)

        // The status-bar color is read from the color_color_bg resource.
        this.window.statusBarColor = this.resources.getColor(R.color.color_color_bg)

        l3.xml_2.version(this)
    }

    override fun initData() {
        // This is null when the extra is absent. The later reads of switch__3 with !! would then
        // throw.
        this.switch__3 = this.intent.getStringExtra("path")

        // MMKV's decodeInt returns the given default of 0 when a key was never written, so a fresh
        // install counts as a first image and a first page.
        this.runtime = w4.AppSettings.mmkv.decodeInt("first_color_img", 0)
        this.view = w4.AppSettings.mmkv.decodeInt("first_color_page", 0)

        // Thirteen views each get their own z2.res_2 listener, built from this activity and one of
        // the integers 0 to 12, each integer used once. Changing an integer changes which handler
        // that view reaches.
        this.continue__3?.let {
            it.version.xmlns.setOnClickListener(z2.res_2(this, 0))
            it.xmlns.version.setOnClickListener(z2.res_2(this, 4))
            it.xmlns.encoding.setOnClickListener(z2.res_2(this, 5))
            it.break__3.setOnClickListener(z2.res_2(this, 6))
            it.version.break__3.setOnClickListener(z2.res_2(this, 7))
            it.version.class__3.setOnClickListener(z2.res_2(this, 8))
            (it.schemas.encoding as LottieAnimationView).setOnClickListener(z2.res_2(this, 9))
            (it.schemas.version as ImageView).setOnClickListener(z2.res_2(this, 10))
            it.version.test.setOnClickListener(z2.res_2(this, 11))
            it.version.if__3.setOnClickListener(z2.res_2(this, 12))
            it.version.theme.setOnClickListener(z2.res_2(this, 1))
            it.theme.setOnClickListener(z2.res_2(this, 2))
            it.version.version.setOnClickListener(z2.res_2(this, 3))
        }

        // The layout manager and decoration must exist before name() attaches them to the palette
        // RecyclerView.
        this.androidx_3 = MyScrollLayoutManagerSmoth(this)
        this.custmview = j.xml_2(
            i.encoding_2.xml(
                MyApplication.contextHolder.context, 8f
            ), i.encoding_2.xml(MyApplication.contextHolder.context, 8f),
            i.encoding_2.xml(MyApplication.contextHolder.context, 8f)
        )
        // The adapter is created here so name() can fill it. If it were null, name() would skip
        // the whole palette setup.
        this@NewPixelColorActivity.gradle = Connected.encoding_2()

        val decoder = this@NewPixelColorActivity.event!!
        decoder.xml = this@NewPixelColorActivity
        decoder.version = switch__3

        // The path is read again from the same extra, and it replaces the switch__3 value set just
        // above. When it is empty or null, the activity's bean() is called instead, and bean() has
        // an empty body in this class.
        val intent = this.intent
        if (intent != null) {
            decoder.version = intent.getStringExtra("path")
            if (TextUtils.isEmpty(decoder.version)) {
                (decoder.xml as a.version_2).bean()
            } else {
                System.currentTimeMillis()
                // This gives the decoder a fresh, empty list before the picture loads.
                decoder.res = ArrayList()

                val pixelLoader = d.xml_2()
                val schemas = schemas_2(decoder)
                val realmDb = (decoder.xml as NewPixelColorActivity).getRealm()
                val path = decoder.version!!
                val task = icon_2(pixelLoader, decoder, schemas)
                // Realm's findFirstAsync returns an object that is filled in once the background
                // query finishes. The change listener is how the loaded PixelState for this path
                // reaches the icon_2 task.
                val query = realmDb.where(PixelState::class.java)
                query.equalTo("path", path)
                val pixel = query.findFirstAsync() as PixelState
                pixel.addChangeListener(h3.res_2(task, pixel, 0))
            }
        }

        // This is the start time logLeave() subtracts when logging the session length.
        this@NewPixelColorActivity.lifecycle = Connected.timestamp()
        i.version_2.xml_2.xml.xml()

        // The system service is cast straight to TelephonyManager and kept so onDestroy() can
        // unregister the listener.
        MyApplication.contextHolder.context.getSystemService(TELEPHONY_SERVICE).let {
            this.popup = it as TelephonyManager
        }
        this@NewPixelColorActivity.viewpager = g.xmlns_2()
        // The listener is registered for call-state changes only. It stays registered until
        // onDestroy() passes the same instance with LISTEN_NONE.
        this@NewPixelColorActivity.popup!!.listen(
            this@NewPixelColorActivity.viewpager,
            PhoneStateListener.LISTEN_CALL_STATE
        )
    }

    /**
     * This does nothing unless both event and the binding exist. It shows the bottom and toolbar
     * groups and gives theme this activity and the status holder. It registers the canvas views
     * with theme, fills the palette, and then either hands off to ShareActivity or sets up the
     * gift, ads, touch feedback, prop counts, title gradient, progress bar and color picker.
     */
    override fun name(theme: encoding_2) {
        if (this@NewPixelColorActivity.event != null && this@NewPixelColorActivity.continue__3 != null) {
            this@NewPixelColorActivity.continue__3!!.version.xml.visibility = View.VISIBLE
            this@NewPixelColorActivity.continue__3!!.xmlns.xml.visibility = View.VISIBLE

            theme.value = this@NewPixelColorActivity
            val bottom = this@NewPixelColorActivity.continue__3!!.version
            // The status holder gets four bottom-bar views and the adapter, so the canvas view can
            // reach them.
            this@NewPixelColorActivity.continue__3!!.encoding.theme.setMStatusViewHolder(
                h.res_2(
                    bottom.class__3,
                    bottom.if__3,
                    this@NewPixelColorActivity.gradle,
                    bottom.break__3,
                    bottom.test
                )
            )

            theme.xml(this@NewPixelColorActivity.continue__3!!.encoding.encoding)
            theme.xml(this@NewPixelColorActivity.continue__3!!.encoding.class__3)
            theme.xml(this@NewPixelColorActivity.continue__3!!.encoding.xml)
            theme.xml(this@NewPixelColorActivity.continue__3!!.encoding.name)
            theme.xml(this@NewPixelColorActivity.continue__3!!.encoding.version)
            // With the key unset, the default of 1 registers this view. Any other stored value
            // hides it with GONE instead.
            if (w4.AppSettings.mmkv.decodeInt("switch_ani", 1) == 1)
                theme.xml(this@NewPixelColorActivity.continue__3!!.encoding.xmlns)
            else
                this@NewPixelColorActivity.continue__3!!.encoding.xmlns.visibility = View.GONE
            theme.xml(this@NewPixelColorActivity.continue__3!!.encoding.theme)
            theme.xml(this@NewPixelColorActivity.continue__3!!.encoding.icon)
            theme.xml(this@NewPixelColorActivity.continue__3!!.encoding.res)
            theme.xml(this@NewPixelColorActivity.continue__3!!.encoding.schemas)

            // colorBeans is the pending color list, the one the palette shows first.
            val colorBeans = theme.xmlns.theme
            colorBeans.size
            this@NewPixelColorActivity.continue__3!!.version.hello.adapter =
                this@NewPixelColorActivity.gradle
            this@NewPixelColorActivity.continue__3!!.version.hello.layoutManager =
                this@NewPixelColorActivity.androidx_3
            this@NewPixelColorActivity.continue__3!!.version.hello.addItemDecoration(
                this@NewPixelColorActivity.custmview!!
            )

            run adapterSetup@{
                val adapt = this@NewPixelColorActivity.gradle ?: return@adapterSetup
                adapt.theme = theme
                // The adapter gets the pending colors, and break__3(0) selects the first entry
                // before any other setup.
                adapt.class__3(colorBeans)
                adapt.break__3(0)

                // Nothing left to color: open the share page instead.
                if (adapt.version.size == 0 && this@NewPixelColorActivity.event!!.encoding!!.xmlns.theme.size == 0) {
                    val usedColors =
                        this@NewPixelColorActivity.event!!.encoding!!.xmlns.class__3
                    // When the used list is empty as well, nothing is shown here and the normal
                    // setup below runs.
                    if (usedColors.size > 0) {
                        val firstBean = usedColors[0]
                        firstBean.if__3 = true
                        adapt.icon = 0
                        adapt.hello = true
                        adapt.class__3(usedColors)
                        adapt.test = true
                        this@NewPixelColorActivity.continue__3!!.version.encoding.setCurrentColor(
                            firstBean.version
                        )

                        // ShareActivity receives the same path. finish() then removes this screen,
                        // so back from sharing does not return to it.
                        this@NewPixelColorActivity.startActivity(
                            Intent(
                                this@NewPixelColorActivity,
                                ShareActivity::class.java
                            ).apply {
                                this.putExtra("path", this@NewPixelColorActivity.switch__3)
                            })
                        this@NewPixelColorActivity.finish()
                        // This leaves only the run block. The gift, interstitial and reward setup
                        // is skipped, but the code after the block still runs on the finishing
                        // activity.
                        return@adapterSetup
                    }
                }

                // The five gift views are looked up by id inside the layout held in
                // continue__3.name.
                if (this@NewPixelColorActivity.continue__3 != null) {
                    this@NewPixelColorActivity.rxjava =
                        this@NewPixelColorActivity.continue__3!!.name as RelativeLayout
                    val text_coin = this@NewPixelColorActivity.rxjava!!.findViewById<TextView>(R.id.gift_coin_num)
                    val lot_coin = this@NewPixelColorActivity.rxjava!!.findViewById<TextView>(R.id.gift_coin)
                    val lot_normal = this@NewPixelColorActivity.rxjava!!.findViewById<ImageView>(com.google.firebase.R.id.icon)
                    val lot_spec = this@NewPixelColorActivity.rxjava!!.findViewById<AppCompatButton>(R.id.lot_spec)
                    val text_input = this@NewPixelColorActivity.rxjava!!.findViewById<TextView>(R.id.gift_get_txt)

                    val giftAnimator = n5.xml_2()
                    this@NewPixelColorActivity.react = giftAnimator
                    // Each of the five gift views is wrapped by AnalyticsHolder.rxjava and added
                    // to the animator. encoding() is called once, after all of them have been
                    // added.
                    for (target in arrayOf(
                        AnalyticsHolder.rxjava(text_coin),
                        AnalyticsHolder.rxjava(lot_coin),
                        AnalyticsHolder.rxjava(lot_normal),
                        AnalyticsHolder.rxjava(lot_spec),
                        AnalyticsHolder.rxjava(text_input),
                    )) giftAnimator.xml(target)
                    this@NewPixelColorActivity.react!!.encoding()

                    z2.icon_2(this@NewPixelColorActivity).start()
                }

                // The interstitial is loaded on every call of name(), while the rewarded object
                // below may be reused from the shared map.
                this@NewPixelColorActivity.kotlin = b3.xml_2.xml.xml(
                    this@NewPixelColorActivity,
                    "YOUR_INTERSTITIAL_AD_UNIT_ID", "interstitial_coloring", z2.theme_2()
                )

                // The rewarded ad is cached per ad unit.
                val rewardListener = z2.class__2()
                // The map is keyed by ad unit and outlives this activity. A later instance of this
                // screen therefore finds the same object and skips creating a second one.
                val rewardAd: if__2
                if (b3.xml_2.encoding.containsKey("YOUR_REWARDED_AD_UNIT_ID")) {
                    rewardAd = b3.xml_2.encoding["YOUR_REWARDED_AD_UNIT_ID"]!! as if__2
                } else {
                    rewardAd = if__2(this@NewPixelColorActivity, rewardListener)
                    b3.xml_2.encoding.put("YOUR_REWARDED_AD_UNIT_ID", rewardAd)
                }
                this@NewPixelColorActivity.json = rewardAd
            }

            val binding = this@NewPixelColorActivity.continue__3
            // These touch listeners are only attached when both the binding and event exist. The
            // first gets 0.85f and the others use the g.encoding_2 defaults.
            if (binding != null && this@NewPixelColorActivity.event != null) {
                binding.version.version.setOnTouchListener(
                    g.encoding_2(0.85f)
                )
                binding.version.break__3.setOnTouchListener(
                    g.encoding_2()
                )
                binding.version.if__3.setOnTouchListener(
                    g.encoding_2()
                )
                binding.version.class__3.setOnTouchListener(
                    g.encoding_2()
                )

                // The adapter gets this activity in its class__3 field, so it can call back into
                // the overrides here.
                this@NewPixelColorActivity.gradle!!.class__3 = this@NewPixelColorActivity
            }

            // The counts are refreshed so all three labels match the stored values as soon as the
            // screen is filled.
            this@NewPixelColorActivity.refreshPropsCount()

            // Gradient title text.
            val int_1 = this@NewPixelColorActivity.continue__3!!.if__3.paint.textSize
            // The gradient end is the text size times the character count, which is an estimate of
            // the text width. For example, 40 px text with 10 characters gives 400 px. The stops
            // keep the first color up to 10%, blend to the second by 70%, and CLAMP holds the
            // second color past the end.
            val int_2 = int_1 * this@NewPixelColorActivity.continue__3!!.if__3.text.length
            val fontMetrics =
                this@NewPixelColorActivity.continue__3!!.if__3.paint.fontMetrics
            // The title height is descent minus top, rounded up, plus 2. For example, top -38.2
            // and descent 9.6 give 47.8, which rounds up to 48 and becomes 50. With a top margin
            // of 20, com_3 becomes 70.
            val int_3 = ceil((fontMetrics.descent - fontMetrics.top).toDouble()).toInt() + 2
            val tv_height = (this@NewPixelColorActivity.continue__3!!.if__3.layoutParams as ConstraintLayout.LayoutParams).topMargin
            this@NewPixelColorActivity.event!!.encoding!!.com_3 = int_3 +
                    tv_height
            this@NewPixelColorActivity.event!!.encoding!!.data = false
            this@NewPixelColorActivity.continue__3!!.if__3.paint.shader =
                LinearGradient(
                    0f,
                    0f,
                    int_2,
                    0f,
                    intArrayOf(Color.parseColor("#FF1EB2"), Color.parseColor("#440EDE")),
                    floatArrayOf(0.1f, 0.7f),
                    Shader.TileMode.CLAMP
                )
            this@NewPixelColorActivity.continue__3!!.if__3.invalidate()
            // This hides one bottom view and shows class__3, the view that xml() later feeds
            // through setPercent().
            this@NewPixelColorActivity.continue__3!!.version.theme.visibility = View.GONE
            this@NewPixelColorActivity.continue__3!!.class__3.visibility = View.VISIBLE

            // Current counts go through xml(), so the progress bar and the first-color logic are
            // set before any touch.
            val pixelsInfo = theme.xmlns
            if (pixelsInfo != null) {
                val pixels = pixelsInfo.test
                if (pixels != null) {
                    xml(pixelsInfo.bean, pixels.size)
                }
            }

            if (this@NewPixelColorActivity.continue__3 != null && this@NewPixelColorActivity.event != null) {
                // When hello_2.multidex(path, "my_city") returns true, the color picker row is
                // hidden and none of the picker listeners below is attached.
                if (hello_2.multidex(
                        this@NewPixelColorActivity.event!!.version!!,
                        "my_city"
                    )
                ) {
                    this@NewPixelColorActivity.continue__3!!.version.res.visibility =
                        View.GONE
                } else {
                    // The color change on this view is passed to the panel view icon. Both views
                    // get this activity for their callbacks, so a chosen color reaches the
                    // overrides here.
                    this@NewPixelColorActivity.continue__3!!.version.encoding.let { itr ->
                        itr.setColorChange(this@NewPixelColorActivity.continue__3!!.version.icon)

                        this@NewPixelColorActivity.continue__3!!.version.icon.run {
                            this.setColorListener(this@NewPixelColorActivity)
                            this.setColorAnalytics(this@NewPixelColorActivity)
                        }

                        itr.setColorAnalytics(this@NewPixelColorActivity)
                    }

                    this@NewPixelColorActivity.continue__3!!.version.xmlns.setOnTouchListener(g.encoding_2())

                    this@NewPixelColorActivity.continue__3!!.version.schemas.setPickDragListener(z2.version_2(this@NewPixelColorActivity, 1))
                }
            }

            // The canvas view is redrawn once, after all the state above has been set.
            this@NewPixelColorActivity.continue__3!!.encoding.xml.invalidate()
        }
    }

    /**
     * This logs the tool click and then either arms the bucket on the canvas or, when no bucket is
     * left, opens the reward prompt.
     */
    fun onBucketClick(view: View?) {
        AnalyticsHolder.firebaseAnalytics.logEvent(
            "click_color_tools",
            Connected.bundleOf("mName", "bucket")
        )

        this@NewPixelColorActivity.continue__3?.let { binding ->
            if (this@NewPixelColorActivity.event == null) return@let
            val bombs = w4.AppSettings.mmkv.decodeInt("props_bomb", 3)
            val buckets = w4.AppSettings.mmkv.decodeInt("props_bucket", 3)
            val wands = w4.AppSettings.mmkv.decodeInt("props_wand", 2)
            val can = h.xml_2(bombs, buckets, wands)

            // Bucket reads can.version, bomb reads can.xml and wand reads can.encoding, matching
            // the order passed to h.xml_2 and the labels in refreshPropsCount(). A count of zero or less
            // opens the reward flow instead of arming the tool.
            if (can.version <= 0)
                this@NewPixelColorActivity.showWatchRewardPopup(PropsEnum.BUCKET)
            else
                binding.encoding.theme.setToolFunction(PropsEnum.BUCKET)
        }
    }

    /**
     * This is the same flow as onBucketClick() for the bomb. The counts are read fresh from MMKV
     * on every tap, so a reward granted meanwhile takes effect at once.
     */
    fun onBombClick(view: View?) {
        AnalyticsHolder.firebaseAnalytics.logEvent(
            "click_color_tools",
            Connected.bundleOf("mName", "bomb")
        )

        this@NewPixelColorActivity.continue__3?.let { binding ->
            if (this@NewPixelColorActivity.event == null) return@let
            val bombs = w4.AppSettings.mmkv.decodeInt("props_bomb", 3)
            val buckets = w4.AppSettings.mmkv.decodeInt("props_bucket", 3)
            val wands = w4.AppSettings.mmkv.decodeInt("props_wand", 2)
            val can = h.xml_2(bombs, buckets, wands)

            // Bombs are read from can.xml, the first value passed to h.xml_2.
            if (can.xml <= 0)
                this@NewPixelColorActivity.showWatchRewardPopup(PropsEnum.BOMB)
            else
                binding.encoding.theme.setToolFunction(PropsEnum.BOMB)
        }
    }

    /**
     * This is the same flow for the wand, whose default count is 2, not 3.
     */
    fun onWandClick(view: View?) {
        AnalyticsHolder.firebaseAnalytics.logEvent(
            "click_color_tools",
            Connected.bundleOf("mName", "wand")
        )

        this@NewPixelColorActivity.continue__3?.let { binding ->
            if (this@NewPixelColorActivity.event == null) return@let
            val bombs = w4.AppSettings.mmkv.decodeInt("props_bomb", 3)
            val buckets = w4.AppSettings.mmkv.decodeInt("props_bucket", 3)
            val wands = w4.AppSettings.mmkv.decodeInt("props_wand", 2)
            val can = h.xml_2(bombs, buckets, wands)

            // Wands are read from can.encoding, the third value passed to h.xml_2.
            if (can.encoding <= 0)
                this@NewPixelColorActivity.showWatchRewardPopup(PropsEnum.WAND)
            else
                binding.encoding.theme.setToolFunction(PropsEnum.WAND)
        }
    }

    /**
     * This sets every pixel of the canvas controller to its target color. Pixels whose xml is -1
     * are skipped. A pixel already at its target causes no com() call, and schemas() runs once
     * after the loop instead of once per pixel. Nothing happens while the binding or the pixel
     * list is null.
     */
    fun fastColor(view: View?) {
        val binding = this@NewPixelColorActivity.continue__3 ?: return
        val touchView = binding.encoding.theme
        val pixels = touchView.mPixelControlerJz0?.xmlns?.break__3 ?: return
        for (pixel in pixels) {
            if (pixel.xml == -1) continue
            val target = pixel.res
            if (pixel.encoding != target) {
                pixel.encoding = target
                touchView.mPixelControlerJz0?.com(pixel.name, target, pixel.class__3, false)
            }
        }
        touchView.mPixelControlerJz0?.schemas()
    }

    /**
     * This only redraws the palette rows.
     */
    override fun studio() {
        this@NewPixelColorActivity.gradle?.notifyDataSetChanged()
    }

    /**
     * This is called with one color id. It records the touch time, finds that color's palette
     * position and, in test mode, brings the row into view. Otherwise it clears the selected row's
     * flag. It then adds the bean to the used list, and also removes it from the pending list when
     * core is set. Throttled work runs at the end.
     */
    override fun version(colorId: Int) {
        val binding = this@NewPixelColorActivity.continue__3 ?: return
        val touchView = binding.encoding.theme ?: return
        touchView.setCurTouchTimeStamp(System.currentTimeMillis())

        if (this@NewPixelColorActivity.gradle == null || this@NewPixelColorActivity.event == null) return
        // RecyclerView returns -1 for these when no row is visible, which the range checks below
        // reject.
        val last = this@NewPixelColorActivity.androidx_3!!.findLastVisibleItemPosition()
        val first = this@NewPixelColorActivity.androidx_3!!.findFirstVisibleItemPosition()
        val adapt = this@NewPixelColorActivity.gradle!!
        var traceBean: b.xmlns_2? = null

        if (adapt.test) {
            val pos = adapt.if__3(colorId)

            // With first 3 and last 8, position 1 posts a task with direction 0, position 5 goes
            // straight to activity(5), and position 11 posts with direction 1. A position past the
            // end is clamped to the last index.
            if (last >= first && last >= 0 && first >= 0 && pos != -1) {
                traceBean = adapt.xmlns(pos) as b.xmlns_2?
                traceBean.toString()

                if (pos < first) {
                    x3.xmlns_2.version
                        .xmlns(n3.xml_2.xml())
                        .encoding(z2.schemas_2(if (pos < 0) 0 else pos, adapt, 0))
                        .name(Connected.xmlns_2.studio, Connected.xmlns_2.com_3)
                } else if (pos <= last) {
                    adapt.activity(pos)
                } else {
                    x3.xmlns_2.version
                        .xmlns(n3.xml_2.xml())
                        .encoding(z2.schemas_2(if (pos > adapt.version.size - 1) adapt.version.size - 1 else pos, adapt, 1))
                        .name(Connected.xmlns_2.data, Connected.xmlns_2.bean)
                }
            }
        } else if (last >= first && last >= 0 && first >= 0) {
            val pos = adapt.if__3(colorId)

            if (pos != -1) {
                traceBean = adapt.xmlns(pos) as b.xmlns_2?
                adapt.version[adapt.icon].if__3 = false
                adapt.notifyDataSetChanged()
                adapt.studio()
            }
        }

        this@NewPixelColorActivity.event?.encoding?.let { encoding ->
            val used = encoding.xmlns!!.class__3

            used.size
            if (traceBean != null) {
                used.add(traceBean)
                // When core is false, the bean stays in the pending list as well.
                if (this@NewPixelColorActivity.core) this@NewPixelColorActivity.event!!.encoding!!.xmlns.theme?.remove(traceBean)
            }
        }

        this@NewPixelColorActivity.gradle?.notifyDataSetChanged()

        // The list is scrolled to the selected index icon, not to the position of the color that
        // was touched.
        this@NewPixelColorActivity.gradle?.res()?.smoothScrollToPosition(this@NewPixelColorActivity.gradle!!.icon)

        // This is throttled by throttleElapsed(), so it runs at most once per 100 window.
        if (this@NewPixelColorActivity.throttleElapsed()) i.version_2.xml_2.xml.version(1)
    }

    /**
     * This selects the palette row of the given color through break__3 and then scrolls to the
     * selected index. It does nothing while the adapter is null or when the color is not in the
     * list.
     */
    override fun icon(colorId: Int) {
        if (this@NewPixelColorActivity.gradle == null) return
        val last = this@NewPixelColorActivity.androidx_3!!.findLastVisibleItemPosition()
        val first = this@NewPixelColorActivity.androidx_3!!.findFirstVisibleItemPosition()

        this@NewPixelColorActivity.gradle?.let { adapt ->
            if (last >= first && last >= 0 && first >= 0) {
                val pos = adapt.if__3(colorId)

                if (pos != -1) {
                    adapt.break__3(pos)

                    if ((pos < first || pos > last) && pos >= first) {
                        val next = pos + 1
                        if (next > adapt.version.size - 1) adapt.version.size
                    }
                }
            }
        }

        this@NewPixelColorActivity.gradle?.res()?.smoothScrollToPosition(this@NewPixelColorActivity.gradle!!.icon)
    }

    /**
     * This recolors the selected palette bean, but only while the canvas tool is an h.xmlns_2.
     * Every pixel with the bean's theme value gets the new color in res and xmlns. A pixel whose
     * shown color was the old res follows along, and the others keep their current color. Then the
     * controller's current color is set and it is told to refresh.
     */
    override fun fragment(color: Int) {
        val binding = this@NewPixelColorActivity.continue__3 ?: return
        if (binding.encoding.theme.mIToolFunction !is h.xmlns_2) return

        this@NewPixelColorActivity.gradle?.let { adapt ->
            this@NewPixelColorActivity.event?.let { decoder ->
                val index = adapt.icon
                // An out-of-range selection returns here, so the list is never read at a bad
                // index.
                if (index < 0 || index >= adapt.version.size) return@let
                adapt.version[adapt.icon].let { bean ->
                    bean.version = color
                    this@NewPixelColorActivity.gradle?.notifyDataSetChanged()

                    decoder.encoding?.let { encoding ->
                        val theme = bean.theme

                        encoding.xmlns?.let {
                            for (pd1 in it.test) {
                                if (pd1.xml != theme) continue
                                // The check uses the old res before it is overwritten on the next
                                // line. Reversing the two lines would leave every pixel's shown
                                // color unchanged.
                                if (pd1.res == pd1.encoding) pd1.encoding = color
                                pd1.res = color
                                pd1.xmlns = AnalyticsHolder.j(color)
                            }

                            encoding.schemas = color
                            encoding.res()
                            encoding.break__3(null)
                        }
                    }
                }
            }
        }

        // The tag is only set when it is null, so later calls leave it as it is.
        if (this@NewPixelColorActivity.continue__3!!.version.xml.tag == null)
            this@NewPixelColorActivity.continue__3!!.version.xml.tag = java.lang.Boolean.TRUE
    }

    override fun xml(hasUsedColor: Int, totalCount: Int) {
        // The first-color event fires only once per stored state. runtime comes from
        // "first_color_img" and is set to 1 here, and logLeave() applies the same guard.
        if (this@NewPixelColorActivity.common && hasUsedColor > 0) {
            // This is shown once anything is colored. value() hides it again when the pixel count
            // is zero or less.
            this@NewPixelColorActivity.continue__3!!.xmlns.encoding.visibility = View.VISIBLE

            if (this@NewPixelColorActivity.runtime == 0) {
                this@NewPixelColorActivity.runtime = 1
                j3.xmlns_2.encoding()
                val bundle = Bundle().apply {
                    this.putString("mPath", this@NewPixelColorActivity.switch__3!!)
                    this.putString("mState", "start")
                }
                bundle.toString()
                AnalyticsHolder.firebaseAnalytics.logEvent("first_color_img", bundle)
            }
        }

        if (this@NewPixelColorActivity.continue__3 != null && this@NewPixelColorActivity.event != null && totalCount > 0) {
            // The totalCount > 0 guard keeps the ratio finite. 30 used of 120 gives 0.25, which is
            // also kept in support for logLeave().
            val percent: Float = hasUsedColor * 1.0f / totalCount

            // The throttled call is wrapped so an exception from it cannot stop the progress
            // update below.
            try {
                if (this@NewPixelColorActivity.throttleElapsed() && this@NewPixelColorActivity.common) {
                    i.version_2.xml_2.xml.version(3)
                }
            } catch (e: Exception) {
            }

            this@NewPixelColorActivity.support = percent
            this@NewPixelColorActivity.continue__3!!.class__3.setPercent(percent)
        }
    }

    /**
     * This shows the return view with alpha 1 - ivProgress, so 0.25 gives 0.75, or hides it.
     * Visibility is only written when it changes. A pixel count of zero or less also hides the
     * view that xml() shows.
     */
    override fun value(clearBottomReturnVis: Boolean, ivProgress: Float, pixelDataSize: Int) {
        this@NewPixelColorActivity.continue__3?.let {
            if (clearBottomReturnVis) {
                if (it.xmlns.version.visibility != View.VISIBLE)
                    it.xmlns.version.visibility = View.VISIBLE
                it.xmlns.version.alpha = 1f - ivProgress
            } else {
                if (it.xmlns.version.visibility != View.GONE)
                    it.xmlns.version.visibility = View.GONE
            }

            if (pixelDataSize <= 0) {
                it.xmlns.encoding.visibility = View.GONE
            }
        }
    }

    /**
     * This handles several color ids at once. In test mode, the adapter's value() picks the beans.
     * With no visible rows or fewer than two ids, it picks none. Otherwise it clears the selected
     * flag and looks up each id, where !! throws if an id is not in the palette. A null list
     * throws at once.
     */
    @Suppress("UNCHECKED_CAST")
    override fun schemas(list: MutableList<Int>?) {
        list!!.size
        val binding = this@NewPixelColorActivity.continue__3 ?: return
        binding.encoding.theme?.let {
            it.setCurTouchTimeStamp(System.currentTimeMillis())

            this@NewPixelColorActivity.gradle?.let { adapt ->
                val last = this@NewPixelColorActivity.androidx_3!!.findLastVisibleItemPosition()
                val first = this@NewPixelColorActivity.androidx_3!!.findFirstVisibleItemPosition()
                // The test branch comes first, so in test mode the visible-range and list-size
                // checks do not apply.
                val touchTarget: List<b.xmlns_2>? = when {
                    adapt.test -> adapt.value(list, last, first) as List<b.xmlns_2>?
                    (last < first || last < 0 || first < 0 || list.size < 2) -> null
                    else -> ArrayList<b.xmlns_2>().apply {
                        // This requires icon to be a valid index into the adapter list.
                        adapt.version[adapt.icon].if__3 = false
                        adapt.notifyDataSetChanged()

                        for (index in list) {
                            this.add(adapt.xmlns(adapt.if__3(index))!! as b.xmlns_2)
                        }

                        adapt.studio()
                    }
                }

                this@NewPixelColorActivity.event?.encoding?.let { encoding ->
                    val cl = encoding.xmlns!!.class__3

                    // The beans are added to the used list only when provider() returns true for
                    // them.
                    if (AnalyticsHolder.provider(touchTarget) && cl != null) {
                        cl.addAll(touchTarget!!)
                        // This removes the whole used list from the pending list, not only the
                        // beans added in this call.
                        if (this@NewPixelColorActivity.core) this@NewPixelColorActivity.event!!.encoding!!.xmlns.theme?.removeAll(cl)
                    }
                }

                if (this@NewPixelColorActivity.throttleElapsed()) i.version_2.xml_2.xml.version(1)
            }
        }
    }

    // Zooms the canvas and moves it onto the last unfinished pixel of the current color.
    fun onTipClick(v: View?) {
        // Nothing happens when theme.if__3() is true or when the controller or its data is
        // missing.
        this@NewPixelColorActivity.continue__3!!.encoding.theme.let { theme ->
            if (this@NewPixelColorActivity.continue__3 == null || this@NewPixelColorActivity.event == null || theme.if__3()) return
            if (this@NewPixelColorActivity.event!!.encoding == null)
                return
            else {
                this@NewPixelColorActivity.event!!.encoding!!.xmlns?.let { d1 ->
                    val controller = this@NewPixelColorActivity.event!!.encoding!!
                    // Both values are halved with a one-bit right shift, so a height of 2400 gives
                    // 1200. They are passed to hello() along with the scale.
                    val vceilx = i.encoding_2.version(MyApplication.contextHolder.context) shr 1
                    val vceily = MyApplication.contextHolder.context.resources.displayMetrics.heightPixels shr 1
                    val dherox = controller.version()
                    val scale = d1.icon.toFloat() / controller.version() * dherox
                    controller.version()
                    // The scale is the threshold d1.icon. Above d1.res it uses d1.res, from
                    // d1.value up it uses d1.icon, and below d1.value it uses d1.value, each
                    // divided by the controller's version().
                    val hscale = if (scale - d1.res.toFloat() > 0f)
                        d1.res.toFloat() / controller.version()
                    else if (scale - d1.value.toFloat() >= 0f)
                        d1.icon.toFloat() / controller.version()
                    else
                        d1.value.toFloat() / controller.version()
                    controller.version()
                    controller.hello(hscale, hscale, vceilx, vceily)
                    controller.if__3()
                    d1.break__3?.let { pixels ->
                        var target: b.encoding_2? = null
                        // The loop keeps overwriting target, so the last matching pixel in list
                        // order wins. A pixel matches when its res is the current color and its
                        // shown color is not yet res.
                        for (pd1 in pixels) {
                            if (pd1.res != controller.schemas || pd1.encoding == pd1.res) continue
                            target = pd1
                        }
                        if (target != null) {
                            val centerX = target.version.centerX()
                            val centerY = target.version.centerY()
                            val zoom = controller.version()
                            val offsetX = controller.xmlns()
                            val offsetY = controller.name()
                            // The new offset is offsetX + tx = -centerX * zoom + the viewport
                            // center. With offset 100, center 50, zoom 4 and a viewport center of
                            // 540, tx is 240, and the pixel then sits at 340 + 200 = 540.
                            val tx =
                                -offsetX - centerX * zoom + controller.name!!.centerX()
                            val ty =
                                -offsetY - centerY * zoom + controller.name!!.centerY()

                            // The translation is applied to the controller's matrix. studio() and
                            // class__3() are then called on it, in that order.
                            controller.version.postTranslate(tx, ty)
                            controller.studio()
                            controller.class__3()
                        }
                    }
                }
            }
        }
    }

    /**
     * This is the end listener for the slide that ChangeColorClick() starts. It marks the panel as
     * moved to 0 and ends the busy state.
     */
    inner class version_2 :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            this@NewPixelColorActivity.core = true
            this@NewPixelColorActivity.cardview = false
        }
    }

    /**
     * This is the end listener for the slide that onColorChangeExpand() starts. It marks the panel
     * as moved down and ends the busy state.
     */
    inner class xml_2 :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            this@NewPixelColorActivity.core = false
            this@NewPixelColorActivity.cardview = false
        }
    }

    /**
     * This appends colorBeans1 to colorBeans in order. The target list is changed in place.
     */
    fun transition(colorBeans: MutableList<b.xmlns_2>, colorBeans1: List<b.xmlns_2>) {
        for (colorBean in colorBeans1) colorBeans.add(colorBean)
    }

    /**
     * This shows the given color in the current-color view. It does nothing while the binding is
     * null.
     */
    override fun class__3(color: Int) {
        continue__3?.let {
            it.version.encoding.setCurrentColor(color)
        }
    }

    /**
     * This shows the full palette. When provider() returns true for the used colors, they are
     * merged with the adapter's list (unless hello is set) and sorted. The selection is kept by
     * color value, or the first entry is selected if nothing was selected. test is then cleared,
     * and the panel slides to translationY 0.
     */
    fun ChangeColorClick(view: View?) {
        if (continue__3 == null) return
        cardview = true
        val decoder = event
        if (decoder != null && gradle != null) {
            decoder.encoding?.let { encoding ->
                encoding.xmlns?.let { d1 ->
                    val colorBeans = d1.class__3!!

                    val adapt: Connected.encoding_2
                    if (AnalyticsHolder.provider(colorBeans)) {
                        val result = ArrayList<b.xmlns_2>()
                        transition(result, colorBeans)

                        // When hello is set, the adapter list already holds the used colors, and
                        // only those are kept.
                        if (!gradle!!.hello)
                            transition(result, gradle!!.version)
                        // Collections.sort needs b.xmlns_2 to be Comparable. Sorting also changes
                        // the indices, so the loop below searches by color value.
                        if (result.size > 1) Collections.sort(result)

                        val oldBean = gradle!!.xmlns(gradle!!.icon) as b.xmlns_2?
                        if (oldBean != null) {
                            // If the old color is not in the result, icon keeps its old number,
                            // which may now point at another bean.
                            for (index in result.indices) {
                                if (result[index].version == oldBean.version) {
                                    gradle!!.icon = index
                                    break
                                }
                            }
                        } else {
                            for (bean in result) bean.if__3 = false
                            val flagBean = result[0]
                            flagBean.if__3 = true
                            gradle!!.icon = 0
                            // The controller's current color is set to the newly selected first
                            // bean, so drawing matches the palette.
                            event!!.encoding!!.value(flagBean.version)
                        }
                        adapt = gradle!!
                        adapt.class__3(result)
                    } else {
                        val result = ArrayList<b.xmlns_2>()
                        transition(result, gradle!!.version)
                        if (result.size > 1) Collections.sort(result)
                        gradle!!.class__3(result)
                        adapt = gradle!!
                    }

                    // With test false, version() and schemas() take their non-scrolling paths.
                    adapt.test = false
                    val newBean = gradle!!.xmlns(gradle!!.icon) as b.xmlns_2?
                    if (newBean != null) continue__3!!.version.encoding.setCurrentColor(newBean.version)
                }
            }
        }

        // A null view means a call from code. The panel then jumps without animation and the flags
        // are set at once, instead of when the 600 ms slide ends.
        if (view == null) {
            continue__3!!.version.xml.translationY = 0F
            core = true
            cardview = false
        } else {
            ObjectAnimator.ofFloat(
                continue__3!!.version.xml,
                "translationY",
                0F
            ).apply {
                this.duration = 600L
                this.addListener(version_2())
            }.start()
        }

        // This view is shown here and made INVISIBLE again by onColorChangeExpand().
        continue__3!!.version.name.visibility = View.VISIBLE
    }

    override fun if__3() {
    }

    override fun test() {
    }

    fun onHate(view: View?) {

    }

    fun onLike(view: View?) {

    }

    override fun com() {
    }

    override fun data() {
    }

    fun onBonusClick(view: View?) {
    }

    /**
     * This toggles the color panel. While core is true, it shows only the pending colors, keeps
     * the selection by color value (or falls back to the first entry), sets test, and slides the
     * panel down by dp_6. Otherwise it delegates to ChangeColorClick(). Taps during a slide are
     * ignored.
     */
    fun onColorChangeExpand(view: View?) {
        if (continue__3 == null || event == null || cardview)
            return

        if (core) {
            cardview = true
            if (gradle != null && event!!.encoding != null && event!!.encoding!!.xmlns != null) {
                val colorBeans = event!!.encoding!!.xmlns.theme!!
                if (AnalyticsHolder.provider(colorBeans)) {
                    val oldBean = gradle!!.xmlns(gradle!!.icon) as b.xmlns_2?
                    if (oldBean != null) {
                        var flag = false
                        for (index in colorBeans.indices) {
                            if (colorBeans[index].version == oldBean.version) {
                                flag = true
                                gradle!!.icon = index
                                break
                            }
                        }

                        // When the old color is no longer pending, selection moves to index 0 and
                        // the controller gets that color.
                        if (!flag) {
                            oldBean.if__3 = false
                            colorBeans[0].if__3 = true
                            event!!.encoding!!.value(colorBeans[0].version)
                            gradle!!.icon = 0
                        }
                    }

                    gradle!!.class__3(colorBeans)
                    // With test true, version() and schemas() scroll the list to the touched
                    // color.
                    gradle!!.test = true
                }
            }

            if (view == null) {
                continue__3!!.version.xml.translationY =
                    resources.getDimension(R.dimen.dp_6)
                core = false
                cardview = false
            } else {
                ObjectAnimator.ofFloat(
                    continue__3!!.version.xml,
                    "translationY",
                    resources.getDimension(R.dimen.dp_6)
                ).apply {
                    this.duration = 600
                    this.addListener(xml_2())
                }.start()
            }

            continue__3!!.version.name.visibility = View.INVISIBLE
        } else {
            this.ChangeColorClick(view)
        }
    }

    /**
     * This only delegates to costomColorReset().
     */
    fun onColorChangeRest(view: View?) {
        this.costomColorReset(view)
    }

    /**
     * This restores every pending and used bean to its original color in icon. If the selected
     * color belonged to a bean, the controller's current color becomes that bean's original. Each
     * changed pixel gets its original back in res and xmlns, and its shown color too if it was
     * showing the custom one. gradle must be non-null here.
     */
    fun costomColorReset(view: View?) {
        val oldBean = gradle!!.xmlns(gradle!!.icon) as b.xmlns_2?
        if (event == null || oldBean == null) return
        val oldColor = oldBean.version
        val encoding = event!!.encoding
        if (encoding != null && encoding.xmlns != null) {
            val colorBeans = ArrayList<b.xmlns_2>()
            colorBeans.addAll(encoding.xmlns.theme)
            colorBeans.addAll(encoding.xmlns.class__3)
            // For example, a bean customized from red to blue that is selected makes schemas red
            // again, and pixels showing blue go back to red.
            for (colorBean in colorBeans) {
                if (colorBean.version == oldColor) {
                    encoding.schemas = colorBean.icon
                }
                colorBean.version = colorBean.icon
            }
            for (p in encoding.xmlns.test) {
                val pColor = p.class__3
                val pOldColor = p.res
                if (pOldColor != pColor) {
                    p.xmlns = AnalyticsHolder.j(pColor)
                    if (p.encoding == pOldColor) {
                        p.encoding = pColor
                    }
                    p.res = pColor
                }
            }
            // bean is set before the same res() and break__3(null) calls that fragment() ends
            // with.
            encoding.bean = true
            encoding.res()
            encoding.break__3(null)
        }
        gradle!!.notifyDataSetChanged()
    }

    /**
     * This only makes the gift box view visible.
     */
    fun clickDayGiftBoxBtn(view: View?) {
        continue__3!!.icon.visibility = View.VISIBLE
    }

    /**
     * This uses one prop by lowering its stored count from the stored value or its default. On a
     * fresh install a bomb gives 3 - 1 = 2. A null or other prop changes no count, but the labels
     * are still refreshed and the rewarded object is still checked.
     */
    override fun encoding(pe: PropsEnum?) {
        pe?.ordinal
        if (pe == PropsEnum.BOMB) {
            w4.AppSettings.mmkv.let {
                it.encode("props_bomb", it.decodeInt("props_bomb", 3) - 1)
            }
        } else if (pe == PropsEnum.BUCKET) {
            w4.AppSettings.mmkv.let {
                it.encode("props_bucket", it.decodeInt("props_bucket", 3) - 1)
            }
        } else if (pe == PropsEnum.WAND) {
            w4.AppSettings.mmkv.let {
                it.encode("props_wand", it.decodeInt("props_wand", 2) - 1)
            }
        }

        this@NewPixelColorActivity.refreshPropsCount()
        // version() is called on the rewarded object only when its xml() returns true.
        this@NewPixelColorActivity.json?.apply {
            if (this.xml()) this.version()
        }
    }

    /**
     * This offers a reward for the given prop. When MMKV's encoding() returns false, theme() is
     * called and a prompt with the prop's icon and amount is shown, and its watch button requests
     * the ad. Otherwise the ad is requested at once. package__3 is set first so the reward
     * callback knows which count to raise.
     */
    fun showWatchRewardPopup(name: PropsEnum) {
        this.package__3 = name
        name.toString()
        if (!w4.AppSettings.mmkv.encoding()) {
            w4.AppSettings.mmkv.theme()

            val rewardPopup = WatchRewardPopup(this)
            var key = "get_bomb"
            var tipImg = R.drawable.img_bomb_repair
            var u = 1

            if (name === PropsEnum.BOMB) {
                u = 2
            }
            if (name === PropsEnum.BUCKET) {
                u = 2
                key = "get_bucket"
                tipImg = R.drawable.img_color_bucket
            }
            if (name === PropsEnum.WAND) {
                u = 1
                key = "get_wand"
                tipImg = R.drawable.line_drawing_magic
            }
            // The string is looked up by name, so "get_bomb", "get_bucket" and "get_wand" must
            // exist as string resources. getIdentifier returns 0 for a missing name, and getString
            // then throws. The amount u fills the format argument.
            val title = String.format(
                getString(resources.getIdentifier(key, "string", packageName)),
                u
            )

            val config = PopupInfo()
            config.schemas = true
            // Back cannot dismiss the prompt; only its own buttons close it.
            config.isDismissOnBackPressed = false
            config.popupAnimation = PopupAnimation.ScaleAlphaFromCenter
            rewardPopup.popupInfo = config
            rewardPopup.show()
            rewardPopup.setIconImage(tipImg)
            rewardPopup.setCount(title)
            // If json is null when the button is pressed, the ?. call is skipped and no ad is
            // requested.
            rewardPopup.setWatchAdsCallback {
                this@NewPixelColorActivity.json?.encoding(this@NewPixelColorActivity.`when`, name.name)
            }
        } else {
            json?.encoding(`when`, name.name)
        }
    }

    /**
     * initViews() must come first, because initData() reads event and the binding that it creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        initData()
    }

    override fun onResume() {
        super.onResume()
        transition = tracing
        print?.cancel()
        // The interval equals the duration, so only onFinish does any work.
        this@NewPixelColorActivity.print = object : CountDownTimer(500, 500) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                if (transition != 0)
                    i.xml_2.xml_3.xml.xml()
            }
        }.start()
    }

    override fun onPause() {
        super.onPause()
        // Setting this to 0 makes a pending resume timer skip its call.
        transition = 0
        // exitColoring() sets multidex before saving itself, so a pause on the way out does not save a
        // second time.
        if (!multidex && common) {
            event?.xmlns(false, false)
        }

        // Exceptions from pausing the shared player are ignored, so the pause always completes.
        val player = i.xml_2.xml_3.xml

        try {
            player.xml?.let {
                it.pause()
            }
        } catch (e: Exception) {
        }
    }

    override fun onRestart() {
        super.onRestart()
        kotlin?.version()
        json?.apply {
            // This skips when xml() returns false or res is set. Otherwise name is cleared before
            // version() is called.
            if (!this.xml() || this.res) return@apply

            this.name = null
            this.version()
        }
    }

    override fun onDestroy() {
        // These three calls on the binding's views run before the phone listener and the player
        // are released.
        continue__3?.let {
            it.xmlns.xmlns.class__3()
            it.res.hello()
            it.res.class__3()
        }

        // Clearing this flag makes canShowInterstitial() return true for the next screen.
        AnalyticsHolder.if__3 = false
        // The player is stopped, released and cleared only inside this block, so only while popup
        // is still set.
        val phone = popup
        if (phone != null) {
            // The listener is unregistered with the same instance passed to listen() in
            // initData(). It is then dropped so a second onDestroy pass skips this block.
            phone.listen(viewpager, PhoneStateListener.LISTEN_NONE)
            viewpager = null
            popup = null

            val player = i.xml_2.xml_3.xml
            try {
                player.xml?.let {
                    it.stop()
                    it.release()
                    player.xml = null
                }
            } catch (e: Exception) {
            }
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The session is logged before any ad, so the logged time does not include the
        // interstitial.
        logLeave()
        // Behind the interstitial, finish() runs from its callback, not from
        // super.onBackPressed().
        if (canShowInterstitial()) {
            kotlin?.encoding(object : b3.icon_2 {
                override fun encoding() {
                    finish()
                }
            }, this, true)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * This is the same as onBackPressed(), but the exit goes through exitColoring(false, true)
     * with saving requested.
     */
    fun topBack(view: View?) {
        logLeave()
        if (canShowInterstitial()) {
            kotlin?.encoding(object : b3.icon_2 {
                override fun encoding() {
                    exitColoring(false, true)
                }
            }, this, true)
        } else {
            exitColoring(false, true)
        }
    }

    /**
     * This marks the exit so onPause() does not save again. Then, if common is set, saving is left
     * to event with the share and save flags, and this method does not finish the activity.
     * Otherwise it finishes at once.
     */
    fun exitColoring(
        isShare: Boolean,
        isSave: Boolean
    ) {
        multidex = true

        if (common) {
            event?.xmlns(isShare, isSave)
        } else {
            finish()
        }
    }

    /**
     * This sends the session analytics: time spent, the first-page flag, the joined action names
     * and the first-color or no-color events. It ends with either 0 or the rounded progress for
     * this path. It reads switch__3 with !!, so it needs the path extra.
     */
    fun logLeave() {
        val end = Connected.timestamp()
        // This is Long division, so it truncates. A gap of 2999 gives 2, not 3. lifecycle is set
        // once in initData() from the same clock.
        val ceil = (end - this.lifecycle) / 1000
        val switch = switch__3!!
        val timeBundle = Bundle().apply {
            this.putString("mPath", switch)
            this.putLong("mTime", ceil)
        }
        timeBundle.toString()
        AnalyticsHolder.firebaseAnalytics.logEvent("color_time", timeBundle)

        // The page is only marked as seen when something was colored during the visit.
        if (this.view == 0) {
            if (common) {
                w4.AppSettings.mmkv.encode("first_color_page", 1)
            }
        }

        if (loader.size > 0) {
            val astro = StringBuilder()
            loader.size.let { size ->
                for (index in 0..size - 1) {
                    astro.append(loader[index]).append("_")

                    // "_" is appended before this check, so every name is followed by it. For
                    // example, ["bomb", "wand"] gives "bomb_wand_".
                    if (index == size - 1) break
                }
            }

            val path = switch__3!!
            val name = astro.toString()
            val color = this.view == 0
            val actionBundle = Bundle().apply {
                this.putString("mPath", path)
                this.putString("mName", name)
            }
            val event =
                if (color) "color_action_first" else "color_action"
            actionBundle.toString()
            AnalyticsHolder.firebaseAnalytics.logEvent(event, actionBundle)
        }

        // When nothing was colored, progress 0 is reported. The first-state branch calls paused()
        // instead of logging "first_color_img".
        if (!common) {
            logLeaveNoColor()
            AnalyticsHolder.time(switch__3!!, 0f)
            if (runtime == 0) {
                runtime = 1
                j3.xmlns_2.encoding()
                AnalyticsHolder.paused(switch__3!!)
            }
        } else {
            if (runtime == 0) {
                runtime = 1
                j3.xmlns_2.encoding()
                val path = switch__3!!
                val firstBundle = Bundle().apply {
                    this.putString("mPath", path)
                    this.putString("mState", "start")
                }
                firstBundle.toString()
                AnalyticsHolder.firebaseAnalytics.logEvent("first_color_img", firstBundle)
            }
            try {
                // This rounds to four decimals, so 0.123456 becomes "0.1235" and then 0.1235f. The
                // format uses US symbols, so the string parses whatever the device locale.
                val format = DecimalFormat("0.0000", DecimalFormatSymbols(Locale.US))
                val percent = format.format(support.toDouble()).toFloat()
                AnalyticsHolder.time(switch__3!!, percent)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The path is joined to an empty string, so a null path is sent as the text "null".
     */
    private fun logLeaveNoColor() {
        AnalyticsHolder.logEvent("leave_nocolor", "" + switch__3)
    }

    // Always true unless the flag is set, then only once a minute has passed since the stored time.
    fun canShowInterstitial(): Boolean {
        // 60000 ms is one minute.
        return if (!AnalyticsHolder.if__3) {
            true
        } else {
            Connected.timestamp() - AnalyticsHolder.name >= 60000
        }
    }

    /**
     * This refreshes the three tool labels from MMKV. Bomb goes to value, bucket to activity and
     * wand to studio. A count of 0 shows "AD", and any other count, including a negative one,
     * shows its number.
     */
    fun refreshPropsCount() {
        if (continue__3 != null) {
            val bombs = w4.AppSettings.mmkv.decodeInt("props_bomb", 3)
            val buckets = w4.AppSettings.mmkv.decodeInt("props_bucket", 3)
            val wands = w4.AppSettings.mmkv.decodeInt("props_wand", 2)
            val can = h.xml_2(bombs, buckets, wands)

            if (can.xml != 0) {
                continue__3!!.version.value.text = can.xml.toString()
            } else
                continue__3!!.version.value.text = "AD"

            if (can.version != 0) {
                continue__3!!.version.activity.text = can.version.toString()
            } else
                continue__3!!.version.activity.text = "AD"

            if (can.encoding != 0) {
                continue__3!!.version.studio.text = can.encoding.toString()
            } else
                continue__3!!.version.studio.text = "AD"
        }
    }

    /**
     * This has an empty body. initData() calls it when the path extra is empty.
     */
    override fun bean() {
    }

    fun tracing(s: String) {
        // At most 30 entries are kept and later calls are dropped, so the name logged in logLeave()
        // covers only the first 30.
        if (loader.size < 30) loader.add(s)
    }

    // Lets at most one call through every 100 ms.
    fun throttleElapsed(): Boolean {
        // lastThrottleTime starts at 0, so the first call passes. A rejected call does not update it, so
        // the 100 window runs from the last accepted call. Calls at 1000, 1050 and 1120 return
        // true, false, true.
        if (Connected.timestamp() - lastThrottleTime < 100) return false
        // This is stored only when the call is accepted.
        lastThrottleTime = Connected.timestamp()
        return true
    }
}
