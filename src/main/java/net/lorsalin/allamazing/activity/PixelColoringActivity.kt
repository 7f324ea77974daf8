/*
 * Runs the paint-by-number screen for one picture. It loads the saved state for the intent's path,
 * attaches the canvas controller to a stack of pixel views, and keeps the color list, tool
 * counters and progress bar in step with the controller's callbacks. Startup goes onCreate, then
 * initView (binding and presenter), then initData (listeners, an async state query and timers);
 * onControllerReady later fills the adapter and either opens ShareActivity or starts the tips,
 * shimmer and rewarded-ad loader. Tool counts live in MMKV, go down in onPropsUsed and go up in
 * rewardCallback. A main-looper Handler runs a tips overlay cycle and a stepwise zoom-and-center
 * sequence, and onDestroy cancels its messages, timers and animators.
 */
package net.lorsalin.allamazing.activity

import d.ColorSelectorAdapter
import o4.AppOpenAds
import o4.InterstitialManager
import o4.RewardListener
import o4.RewardedAdRegistry
import o4.RewardedAdManager
import v4.AnalyticsHelper
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import h.PixelControllerAdapter
import h.PixelCanvasController
import h.SaveStateLambda
import h.PixelColoringPresenter
import com.adjust.props.EProps
import com.adjust.views.MyScrollLayoutManagerSmoth
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupAnimation
import com.studio.pixel.colorart.R
import b1.Utils
import g.ColorViewConfigure
import e.ColoringView
import q4.PixelPageBinding
import decoration.SpaceItemDecoration
import l4.ShimmerDrawable
import l4.ShimmerHelper
import l4.ViewState
import helper.TipsCountDownTimer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import u4.PixelStateChangeListener
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Date
import kotlin.random.Random
import kotlin.random.nextInt
import f.BitmapRegion
import f.ColorItem
import m4.ActionClickListener
import m4.BackClickListener
import m4.BonusOrCameraPicListener
import m4.ButtonClickListener
import m4.ClickDispatcher
import m4.EmptyRewardedAdListener
import m4.GuideClickListener
import m4.PageClickListener
import m4.ToolButtonClickHandler
import m4.ToolClickHandler
import m4.ZoomClickListener
import k.PropsCounter
import net.lorsalin.allamazing.app.MyApplication
import net.lorsalin.allamazing.bean.PixelState
import net.lorsalin.allamazing.view.GuidePopup
import net.lorsalin.allamazing.view.RewardEarnPopup
import net.lorsalin.allamazing.view.WatchRewardPopup
import w4.AppSettings
import w4.PicConfigHolder
import tool.PaletteToolFunction
import tool.PropsCount
import colorutil.ColorHelper
import region.ViewHolderRefs
import x4.TouchEffectListener
import util.BgmPlayer
import util.SoundEffectManager

/**
 * Serves as the ColoringView the presenter reports to, as the listener of the canvas controller,
 * and as the click listener for the buttons overlay and the tips overlay registered in initView.
 */
class PixelColoringActivity : BaseActivity(), ColoringView, PixelCanvasController.Listener, View.OnClickListener {
    /**
     * Created in initView, before initData assigns its view and path, so onCreate must call
     * initView first. Most methods reach the canvas through pixelPresenter.controller.
     */
    lateinit var pixelPresenter: PixelColoringPresenter
    /**
     * Created in initData and attached to the color list in onControllerReady. The color-finished
     * and number-tapped callbacks assert it is non-null to read the visible item range.
     */
    var colorLayoutManager: MyScrollLayoutManagerSmoth? = null
    /**
     * Holds either picture.remainingColors (isRemainMode true) or the merged, sorted list built by
     * showAllColors (isRemainMode false).
     */
    lateinit var colorsAdapter: ColorSelectorAdapter
    /**
     * Gives 8 dp on each of its three sides and is added to the color list once, in
     * onControllerReady.
     */
    var itemDecoration: SpaceItemDecoration? = null

    lateinit var binding: PixelPageBinding
    /**
     * Created only in onControllerReady, on the branch for a picture that still has colors left.
     */
    var tipsEffect: ShimmerHelper? = null

    /**
     * Replaced by the "path" extra in initData, so it can become null. logLeave, logColorOpt and
     * onColorFinished assert it with !!, so it needs a path by the time they run.
     */
    var picPath: String? = ""
    /**
     * True while the merged palette is on screen. The color-finished callbacks use it to decide
     * whether finished items are also removed from remainingColors.
     */
    var showingAllColors = false
    /**
     * Set at the start of each palette switch and cleared when the 600 ms slide ends, or at once
     * when there is no animation. While it is true, onColorChangeExpand ignores taps.
     */
    var isSwitching = false
    /**
     * Set by exitColoring before it saves, so the onPause that follows does not call saveColoring
     * a second time.
     */
    var isExiting = false
    /**
     * Gates the onPause autosave, the progress tick sound and which analytics branch logLeave
     * takes.
     */
    var isColoringStarted = false
    /**
     * When true, onPause skips its autosave even while coloring has started.
     */
    var skipAutoSave = false
    var completed = false

    /**
     * Captured when the activity object is built. logLeave subtracts it from the current time to
     * get the seconds spent on the screen.
     */
    val startTime: Long = Date().time
    /**
     * Read from the "showSucceed" extra with a default of true. topBack can show an interstitial
     * only when it is false.
     */
    var showSucceed: Boolean? = false

    /**
     * Stored into resumeState by onResume. The delayed music timer compares resumeState with
     * STATE_PAUSED to skip playback if a pause came first.
     */
    val STATE_RESUMED = 1
    /**
     * -1 before the first resume, STATE_RESUMED while resumed, and STATE_PAUSED after onPause.
     */
    var resumeState = -1

    /**
     * In-memory copies of the MMKV flags "first_color_img" and "first_color_page". A value of 0
     * means the matching one-time event has not been recorded; the copy is set to 1 when it is, so
     * the event is not logged twice in one session.
     */
    var firstColorImg = 0
    var firstColorPage = 0
    /**
     * Time in milliseconds of the last progress sound. onProgressChanged plays at most one tick
     * per 100 ms.
     */
    var lastProgressTime = 0L
    /**
     * Last fraction from 0 to 1 sent to the progress bar. logLeave records it rounded to four
     * decimals.
     */
    var coloredPercent = 0f

    /**
     * Progress of the tips overlay bar. It rises by 2 on each tick every 100 ms, so it reaches 100
     * after 50 ticks, about 5 s, and is then reset to 0.
     */
    var propsProgress: Int = 0
    /**
     * All four timers are cancelled in onDestroy. bgmTimer is also replaced on every onResume.
     */
    var tipsTimer: TipsCountDownTimer? = null
    var bgmTimer: CountDownTimer? = null
    var guideTimer: CountDownTimer? = null
    var aniTimer: CountDownTimer? = null

    /**
     * Message codes for propsHandler. Code 0, which has no constant, is the progress tick of the
     * tips overlay.
     */
    val MSG_SHOW_PROPS = 1
    val MSG_HIDE_PROPS = 2
    val MSG_SCALE = 3

    /**
     * Chosen at random by MSG_SHOW_PROPS and offered when the tips overlay is clicked. DEFAULT
     * makes showWatchRewardPopup return without doing anything.
     */
    var tipsProps: EProps = EProps.DEFAULT

    /**
     * Range and pacing for the MSG_SCALE chain. Each step adds (maxScaleRatio - minScaleRatio) /
     * scaleSteps to the ratio and waits scaleDelay milliseconds before the next message.
     */
    val minScaleRatio = 1.0f
    val maxScaleRatio = 1.0f
    val scaleSteps = 40
    val scaleDelay = 20L

    /**
     * Collects every endless rotation started by startRotateAni so that onDestroy can cancel them.
     */
    val rotateAnimators: ArrayList<ObjectAnimator> = ArrayList()

    /**
     * The prop for which the reward flow was opened. rewardCallback reads it to choose the icon,
     * text and amount to grant.
     */
    var currentProps: EProps? = null

    /**
     * Non-null while the watch-reward popup exists, which blocks a second popup. Only the popup's
     * close callback sets it back to null.
     */
    var watchAdsPopup: WatchRewardPopup? = null

    /**
     * Created in onControllerReady only for a picture that still has colors left, so every use
     * goes through a safe call.
     */
    var toolsAdLoader: RewardedAdManager? = null

    /**
     * Relies on initView having already inflated binding and created pixelPresenter.
     */
    override fun initData() {
        picPath = intent.getStringExtra("path")

        // Defaults to true when the extra is absent, which keeps topBack from showing its
        // interstitial.
        showSucceed = intent.getBooleanExtra("showSucceed", true)

        // Falls back to 0 when MMKV is unavailable, so the one-time events count as not yet
        // recorded.
        firstColorImg = AppSettings.mmkv?.decodeInt("first_color_img", 0) ?: 0
        firstColorPage = AppSettings.mmkv?.decodeInt("first_color_page", 0) ?: 0

        binding.imagesBinding.backButton.setOnClickListener(BackClickListener(this))
        binding.imagesBinding.undoButton.setOnClickListener(PageClickListener(this, 0))
        binding.imageCardBinding.expandButton.setOnClickListener { view->
            onColorChangeExpand(view)
        }
        binding.leftButton.setOnClickListener(ZoomClickListener(this, 0))
        binding.rightButton.setOnClickListener(ToolClickHandler(this, 0))
        binding.imageCardBinding.pickerButton.setOnClickListener(GuideClickListener(this, 1))
        binding.imageCardBinding.bombButton.setOnClickListener(ActionClickListener(this, 0))
        binding.lottieImageBinding.imageView.setOnClickListener(BonusOrCameraPicListener(this, 0))
        binding.lottieImageBinding.lottieView.setOnClickListener(BonusOrCameraPicListener(this, 0))
        binding.imageCardBinding.wandButton.setOnClickListener(ButtonClickListener(this, 0))
        binding.imageCardBinding.bucketButton.setOnClickListener(ClickDispatcher(this, 0))
        binding.imageCardBinding.fastColorImage.setOnClickListener(ToolButtonClickHandler(this, 0))
        binding.bonusAnimation.setOnClickListener(BonusOrCameraPicListener(this, 0))

        colorLayoutManager = MyScrollLayoutManagerSmoth(this)

        // Converts 8 dp to pixels through the application context, which must already be set
        // because the code asserts it with !!.
        itemDecoration = SpaceItemDecoration(
            Utils.dpToPx(MyApplication.appContext!!, 8f),
            Utils.dpToPx(MyApplication.appContext!!, 8f),
            Utils.dpToPx(MyApplication.appContext!!, 8f)
        )

        colorsAdapter = ColorSelectorAdapter()

        // Set before the path check, because the failure branch reaches onLoadFailed through
        // pixelPresenter.view.
        pixelPresenter.view = this

        pixelPresenter.picPath = picPath

        if (intent != null) {
            // Reads the "path" extra again and stores it on the presenter. A null or empty path
            // calls onLoadFailed, runs no query and leaves subscriptions unset.
            if (TextUtils.isEmpty(intent.getStringExtra("path").also { pixelPresenter.picPath = it })) {
                (pixelPresenter.view as ColoringView).onLoadFailed()
            } else {
                // A fresh list for the load's disposables. onDestroy disposes everything in it.
                pixelPresenter.subscriptions = ArrayList()
                val viewConfig = ColorViewConfigure()
                val attachListener = PixelControllerAdapter(pixelPresenter)
                val realm = (pixelPresenter.view as PixelColoringActivity).realm()
                val path = pixelPresenter.picPath!!
                // Built from the view config, the presenter and the attach adapter. It receives
                // the loaded PixelState, or null when no row exists yet.
                val onLoaded = SaveStateLambda(viewConfig, pixelPresenter, attachListener)
                // findFirstAsync returns before the query completes. The one-shot listener passes
                // the loaded state (null when no row exists) once and then removes itself, so later
                // saves of that row do not load the picture again.
                val state = realm.where(PixelState::class.java).equalTo("path", path).findFirstAsync()
                state.addChangeListener(PixelStateChangeListener<PixelState>(0, state, onLoaded))
            }
        }

        // With a 200 ms total and a 1000 ms interval, only onFinish matters; it fires once about
        // 200 ms after initData. The guide appears at most once per install, because
        // "show_color_guide" is written before the popup is shown, however the popup is then
        // dismissed.
        guideTimer = object : CountDownTimer(200, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                val guideShown = AppSettings.mmkv?.decodeInt("show_color_guide", 0) ?: 0
                if (guideShown == 0) {
                    AppSettings.mmkv?.encode("show_color_guide", 1)

                    AnalyticsHelper.logEvent("click_common", Bundle().also {
                        it.putString("mName", "color_guide_show")
                    })

                    val guidePopup = GuidePopup(this@PixelColoringActivity)
                    guidePopup.setExitCallback { ColorGuideCloseEvent() }
                    guidePopup.setConfirmCallback { ColorGuideContinueEvent() }
                    guidePopup.setBackPressCallback { ColorGuideBackEvent() }
                    val info = PopupInfo()
                    info.isDismissOnTouchOutside = true
                    info.autoDismiss = true
                    info.popupAnimation = PopupAnimation.ScaleAlphaFromCenter
                    info.isDismissOnBackPressed = true
                    guidePopup.popupInfo = info
                    guidePopup.show()
                }
            }
        }
        guideTimer!!.start()

        // Fires once after 2 s. The swings then start after further delays of 1, 2 and 3 s, so the
        // bomb, bucket and wand buttons start swinging at about 3, 4 and 5 s. The three light
        // images start rotating at once.
        aniTimer = object : CountDownTimer(2000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                startSwingAni(binding.imageCardBinding.bombButton, 1000)
                startSwingAni(binding.imageCardBinding.bucketButton, 2000)
                startSwingAni(binding.imageCardBinding.wandButton, 3000)
                startRotateAni(binding.imageCardBinding.bombLight)
                startRotateAni(binding.imageCardBinding.bucketLight)
                startRotateAni(binding.imageCardBinding.wandLight)
            }
        }
        aniTimer!!.start()

        // Prepares the sound effects that are later played as ids 1 (a color finished) and 3 (a
        // progress tick).
        SoundEffectManager.Holder.instance.prepare()
    }

    /**
     * Runs on the main looper and owns the tips overlay cycle and the MSG_SCALE chain. Both
     * onDestroy and rewardCallback remove all four message codes.
     */
    @SuppressLint("HandlerLeak")
    val propsHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                // A progress tick. Each tick adds 2 and posts the next tick after 100 ms; at 100
                // the bar resets to 0 and MSG_HIDE_PROPS is posted with no delay.
                0 ->{
                    propsProgress += 2
                    binding.overlayBinding.progressBar.progress = propsProgress
                    if (propsProgress >= 100){
                        propsProgress = 0
                        this.removeMessages(0)
                        this.sendMessageDelayed(Message().apply { what = MSG_HIDE_PROPS }, 0)
                    } else {
                        this.sendMessageDelayed(Message().apply { what = 0 }, 100)
                    }
                }
                // Shows the overlay for a random prop. The list holds WAND, BOMB and BUCKET, and
                // the range 0..2 is inclusive, so each has a one-in-three chance.
                MSG_SHOW_PROPS ->{
                    binding.overlayBinding.root.visibility = View.VISIBLE
                    var array = arrayOf( EProps.WAND, EProps.BOMB, EProps.BUCKET)
                    var list = array.toList()
                    tipsProps = list[Random.nextInt(0..2)]

                    val resourceId = when(tipsProps){
                        EProps.BOMB -> R.drawable.cu
                        EProps.BUCKET -> R.drawable.cw
                        EProps.WAND -> R.drawable.dj
                        EProps.FASTCOLOR -> R.drawable.d0
                        else -> R.drawable.cu
                    }

                    // The advertised amounts match what rewardCallback grants: 2 for BOMB and
                    // BUCKET, 1 for WAND.
                    val rewardCount = when(tipsProps){
                        EProps.BOMB -> 2
                        EProps.BUCKET -> 2
                        EProps.WAND -> 1
                        EProps.FASTCOLOR -> 1
                        else -> 0
                    }

                    binding.overlayBinding.propsIcon.setImageResource(resourceId)
                    binding.overlayBinding.propsCountText.text = "+${rewardCount.toString()}"

                    YoYo.with(Techniques.SlideInRight)
                        .duration(1500)
                        .repeat(0)
                        .playOn(binding.overlayBinding.root)

                    // Each turn takes 2000 ms and repeatCount 5 gives six runs, about 12 s in all.
                    // This animator is not added to rotateAnimators.
                    val animator: ObjectAnimator = ObjectAnimator.ofFloat(binding.overlayBinding.lightImage, "rotation", 0.0F, 180.0F, 360.0F)
                    animator.setDuration(2000)
                    animator.repeatCount = 5
                    animator.interpolator = LinearInterpolator()
                    animator.repeatMode = ObjectAnimator.RESTART
                    animator.start()

                    // Starts the progress ticks that later hide the overlay.
                    this.sendMessageDelayed(Message().apply { what = 0 }, 100)
                }
                // Slides the overlay out over 2 s and schedules the next show 30 s later, so the
                // cycle repeats until its messages are removed.
                MSG_HIDE_PROPS ->{
                    YoYo.with(Techniques.SlideOutRight)
                        .duration(2000)
                        .repeat(0)
                        .playOn(binding.overlayBinding.root)

                    this.sendMessageDelayed(Message().apply { what = MSG_SHOW_PROPS }, 30000)
                }
                MSG_SCALE ->{
                    // The sender must put a boxed Float in obj, or this cast throws.
                    val scaleRatio = msg.obj as Float
                    // The focus is the center of the display, not of the canvas view.
                    val centerX = MyApplication.appContext!!.resources.displayMetrics.widthPixels / 2
                    val centerY = MyApplication.appContext!!.resources.displayMetrics.heightPixels / 2
                    val focusX = centerX.toFloat()
                    val focusY = centerY.toFloat()
                    var picture = pixelPresenter.controller!!.colorData

                    // The lower bound is minScale - 0.15, or 0.1 when minScale is not positive.
                    // Example: minScale 0.5 and maxScale 3 apply the step only while the current
                    // scale is within 0.35 to 7. clampToBounds still runs either way.
                    val lowest = if (picture!!.minScale <= 0.0f) 0.1f else picture.minScale - 0.15f
                    if (pixelPresenter.controller!!.getScaleX() > picture.maxScale + 4.0f || pixelPresenter.controller!!.getScaleX() < lowest) {

                    } else {
                        // Matrix.setScale replaces the whole transform with a pure scale around
                        // the focus, dropping any earlier translation. The centering step below
                        // adds translation back.
                        pixelPresenter.controller!!.matrix.setScale(scaleRatio, scaleRatio, focusX, focusY)
                        pixelPresenter.controller!!.applyMatrix()
                    }

                    // Runs whether or not the scale step was applied.
                    pixelPresenter.controller!!.clampToBounds()

                    // Skipped while the touch view reports a recent touch. onColorFinished and
                    // onColorsFinished both set its curTouchTimeStamp to the current time.
                    if (!binding.previewBinding.pixelTouchEventView.isRecentTouch() && pixelPresenter.controller != null && pixelPresenter.controller!!.colorData != null) {
                        var picture = pixelPresenter.controller!!.colorData
                        var width = picture!!.picWidth
                        // Uses integer math. A picture 40 cells wide gives 40 * 40 / 2 = 800.
                        var maxDistance = width * width / 2

                        var cells: List<BitmapRegion>? = picture.cells
                        var target: BitmapRegion? = null
                        if (cells != null) {
                            // Takes the first unfinished cell of the selected color whose index is
                            // at least maxDistance. If none qualifies, it keeps the last
                            // unfinished one found. Example: unfinished indexes 120, 500 and 900
                            // with maxDistance 800 pick 900; with only 120 and 500, it picks 500.
                            for (i in cells){
                                if (i.targetColor == pixelPresenter.controller!!.selectedColor && i.currentColor != i.targetColor){
                                    target = i
                                    if (i.index >= maxDistance) {
                                        break
                                    }
                                }
                            }
                        }

                        if (target != null) {
                            val targetRect = target.rect
                            val targetX = targetRect.centerX().toFloat()
                            val targetY = targetRect.centerY().toFloat()

                            val scale = pixelPresenter.controller!!.getScaleX()
                            val translateX = pixelPresenter.controller!!.getTranslateX()
                            val translateY = pixelPresenter.controller!!.getTranslateY()
                            val rect = pixelPresenter.controller!!.canvasRect!!

                            // The delta moves the target's center to the view center. Screen x is
                            // targetX * scale + translateX, so adding -translateX - targetX * scale + centerX
                            // makes it exactly centerX. Example: translateX 100, targetX 50, scale 2, centerX
                            // 540 gives a delta of 340 and a new translateX of 440; 50 * 2 + 440 =
                            // 540.
                            val dx = -translateX - targetX * scale + rect.centerX()
                            val dy = -translateY - targetY * scale + rect.centerY()

                            // Applies the centering delta on top of the new scale, then pushes the
                            // matrix to the controller and redraws.
                            pixelPresenter.controller!!.matrix.postTranslate(dx, dy)
                            pixelPresenter.controller!!.applyMatrix()
                            pixelPresenter.controller!!.refreshViews()
                        }
                    }

                    // Checked before stepping, so a message that already carries maxScaleRatio
                    // ends the chain after one last pass.
                    if (scaleRatio >= maxScaleRatio) {
                        this.removeMessages(MSG_SCALE)
                        return
                    }
                    // The value is capped at maxScaleRatio, so the final message carries exactly
                    // the maximum and the check above then stops the chain. At 20 ms per step, a
                    // full 40-step run takes about 800 ms.
                    val newScaleRatio = (maxScaleRatio - minScaleRatio) / scaleSteps + scaleRatio
                    val newMsg: Message = Message().apply {
                        what = MSG_SCALE
                        obj = if (newScaleRatio > maxScaleRatio) maxScaleRatio else newScaleRatio
                    }
                    this.sendMessageDelayed(newMsg, scaleDelay)
                }
            }
        }
    }

    //颜色选择器
    fun showAllColors(view: View?) {
        // Cleared at the end of this method when view is null, or by AllColorsAnimatorListener
        // when the slide ends.
        isSwitching = true
        val controller = pixelPresenter.controller
        if (controller != null && controller.colorData != null) {
            val allColors: ArrayList<ColorItem> = ArrayList()
            // Finished colors come first, then the adapter's current list. When isAllFound is set,
            // onControllerReady has already loaded finishedColors into the adapter, so that list
            // is skipped to avoid adding it twice.
            val finishedColors = controller.colorData.finishedColors
            if (finishedColors.isNotEmpty()) {
                appendColors(allColors, finishedColors)
                if (!colorsAdapter.isAllFound){
                    appendColors(allColors, colorsAdapter.data)
                }
                if (allColors.size > 1) { //有2个及其以上的颜色才处理更新操作
                    // sort() orders by ColorItem's own comparison.
                    allColors.sort()
                }
                // The previous selection is kept by matching color value, since positions change
                // after merging and sorting. If no match is found, selectedIndex is left
                // unchanged.
                val selectedColor = colorsAdapter.getItemOrNull(colorsAdapter.selectedIndex)
                if (selectedColor != null) {
                    for (i in allColors.indices) {
                        if (allColors[i].color == selectedColor.color) {
                            colorsAdapter.selectedIndex = i
                            colorsAdapter.previousIndex = -1
                            break
                        }
                    }
                } else {
                    // With no prior selection, every selected flag is cleared, the first color is
                    // selected, and the controller is told to use that color.
                    for (i in allColors.indices) {
                        allColors[i].selected = false
                    }
                    // allColors is non-empty here because it contains all of finishedColors, which
                    // was checked non-empty.
                    allColors[0].selected = true
                    colorsAdapter.selectedIndex = 0
                    colorsAdapter.previousIndex = -1
                    pixelPresenter.controller!!.setSelectedColor(allColors[0].color)
                }
                // The adapter now shows the merged list, and isRemainMode false marks it as such
                // for the color-finished callbacks.
                colorsAdapter.setNewInstance(allColors)
                colorsAdapter.isRemainMode = false
            } else {
                // No color is finished yet, so the list is only the adapter's current items,
                // sorted; the selection index is left as it was.
                allColors.clear()
                appendColors(allColors, colorsAdapter.data)
                if (allColors.size > 1) { //有2个及其以上的颜色才处理更新操作
                    allColors.sort()
                }
                colorsAdapter.setNewInstance(allColors)
                colorsAdapter.isRemainMode = false
            }
        }
        // A null view switches at once without animation and sets both flags here.
        if (view == null) {
            binding.imageCardBinding.rootView.let{
                it.translationY = 0F
            }
            showingAllColors = true
            isSwitching = false
        } else {
            // Slides the panel back to translationY 0 over 600 ms; AllColorsAnimatorListener sets
            // the flags when it ends.
            ObjectAnimator.ofFloat(binding.imageCardBinding.rootView, "translationY", 0F).apply {
                duration = 600
                addListener(AllColorsAnimatorListener())
                start()
            }
        }
        // The arrow is visible in the merged mode and hidden in remaining mode (see
        // onColorChangeExpand).
        binding.imageCardBinding.arrowImage.visibility = View.VISIBLE
    }

    /**
     * Toggles between the merged palette and the remaining-colors palette, and ignores taps while
     * a switch is running. The merged direction is handled by showAllColors.
     */
    fun onColorChangeExpand(view: View?) {
        if (!isSwitching) {
            if (showingAllColors) {
                isSwitching = true
                val controller = pixelPresenter.controller
                if (controller !=null ) {
                    val picture = controller.colorData
                    if (picture != null) {
                        val remainingColors = picture.remainingColors
                        // When no colors remain, the list is left as it is, but the panel still
                        // slides and the mode flags still change.
                        if (remainingColors.isNotEmpty()) {
                            // Looks up the current selection by color value, because positions
                            // differ between the two lists.
                            val selectedItem = colorsAdapter.getItemOrNull(colorsAdapter.selectedIndex)
                            var isSelectedInRemain = false
                            if (selectedItem != null) {
                                for (j in remainingColors.indices) {
                                    if (remainingColors[j].color == selectedItem.color) {
                                        colorsAdapter.selectedIndex = j
                                        colorsAdapter.previousIndex = -1
                                        isSelectedInRemain = true
                                        break
                                    }
                                }
                            }else{
                                isSelectedInRemain = true
                            }
                            if (!isSelectedInRemain) { //在剩余列表里没找到滑动选中之前的
                                // selectedItem is non-null here. A null selection sets isSelectedInRemain to
                                // true and skips this block.
                                selectedItem!!.selected = false
                                // The previous selection is not among the remaining colors, so the
                                // first remaining color is selected in the list and on the
                                // controller.
                                remainingColors[0].selected = true
                                pixelPresenter.controller!!.setSelectedColor(remainingColors[0].color)
                                colorsAdapter.selectedIndex = 0
                                colorsAdapter.previousIndex = -1
                            }
                            colorsAdapter.setNewInstance(remainingColors)
                            colorsAdapter.isRemainMode = true
                        }
                    }
                }
                // Slides the panel down by color_change_container_height. With no animation the
                // flags are set here; otherwise RemainColorsAnimatorListener sets them.
                if (view == null) {
                    binding.imageCardBinding.rootView.let{
                        it.translationY = resources.getDimension(R.dimen.color_change_container_height)
                    }
                    showingAllColors = false
                    isSwitching = false
                } else {
                    ObjectAnimator.ofFloat(binding.imageCardBinding.rootView, "translationY", resources.getDimension(R.dimen.color_change_container_height)).apply {
                        duration = 600
                        addListener(RemainColorsAnimatorListener())
                        start()
                    }
                }
                binding.imageCardBinding.arrowImage.visibility = View.INVISIBLE
            } else {
                showAllColors(view)
            }
        }
    }

    // 一种颜色填完
    override fun onColorFinished(number: Int) {
        // Requires picPath to be non-null.
        val path = picPath!!
        AnalyticsHelper.logEvent("color_finish_num", Bundle().also {
            it.putString("mName", path)
            it.putInt("value_num", number)
        })

        var pos = 0
        var finishedItem: ColorItem? = null
        // The floating number animation is skipped when exactly one entry is left in
        // remainingColors.
        if (pixelPresenter.controller!!.colorData.remainingColors.size != 1) {
            binding.textBinding.root.visibility = View.VISIBLE
            binding.textBinding.textView.text = number.toString()
            binding.textBinding.animationView.playAnimation()
            // Fades the label up and out over 2 s, then hides it.
            YoYo.with(Techniques.FadeOutUp).duration(2000).repeat(0).onEnd {
                binding.textBinding.root.visibility = View.INVISIBLE
            }.playOn(binding.textBinding.root)
        }
        binding.previewBinding.pixelTouchEventView.curTouchTimeStamp = System.currentTimeMillis()

        // Both positions must be non-negative before the list is touched; an empty or not yet
        // laid-out list skips the adapter update.
        val lastVisible: Int = colorLayoutManager!!.findLastVisibleItemPosition()
        val firstVisible: Int = colorLayoutManager!!.findFirstVisibleItemPosition()
        if (colorsAdapter.isRemainMode) {
            pos = colorsAdapter.findPosition(number)
            if (lastVisible >= firstVisible && lastVisible >= 0 && firstVisible >= 0 && pos != -1 ) {
                finishedItem = colorsAdapter.getItemOrNull(pos)
                // Scrolls so that the finished item shows with one neighbor. Example: visible
                // range 3 to 7 and pos 1 scrolls to 0.
                if (pos < firstVisible) { //在左边
                    val targetIndex = if (pos - 1 >= 0) pos - 1 else 0
                    binding.imageCardBinding.colorList.scrollToPosition(targetIndex)
                    // Completes on a later main-thread pass, so adapter.onColorFinished runs after
                    // the scroll request is queued, not in the same call.
                    Observable.empty<Any>().observeOn(AndroidSchedulers.mainThread()).doOnComplete {
                        colorsAdapter.onColorFinished(pos)
                    }.subscribe()
                } else if (pos > lastVisible) { //在右边
                    // Scrolls one past the item, clamped to the last index. Example: 12 items and
                    // pos 10 scroll to 11; pos 11 also scrolls to 11.
                    val targetIndex = if (pos + 1 > colorsAdapter.data.size - 1) colorsAdapter.data.size - 1 else pos + 1
                    binding.imageCardBinding.colorList.scrollToPosition(targetIndex)
                    Observable.empty<Any>().observeOn(AndroidSchedulers.mainThread()).doOnComplete {
                        colorsAdapter.onColorFinished(pos)
                    }.subscribe()
                } else { //在中间
                    colorsAdapter.onColorFinished(pos)
                }
            }
        } else {
            // In merged mode the item stays in the list; only the selection is cleared and the
            // list redrawn.
            if (lastVisible >= firstVisible && lastVisible >= 0 && firstVisible >= 0) {
                pos = colorsAdapter.findPosition(number)
                if (pos != -1) {
                    finishedItem = colorsAdapter.getItemOrNull(pos)
                    colorsAdapter.clearSelection()
                    colorsAdapter.notifyDataSetChanged()
                }
            }
        }

        val finishedColors = pixelPresenter.controller!!.colorData.finishedColors
        // Records the finished item. In merged mode it is also taken out of remainingColors so
        // that the remaining list is current when the user switches back.
        if (finishedItem != null && finishedColors != null) {
            finishedColors.add(finishedItem)
            if (showingAllColors) {
                pixelPresenter.controller!!.colorData.remainingColors!!.remove(finishedItem)
            }
        }

        SoundEffectManager.Holder.instance.play(1)
    }

    //一键填色
    fun fastColor(view: android.view.View?) {
        // Fills every numbered cell that is not yet its target color, then refreshes the views
        // once instead of once per cell.
        val touchView = binding.previewBinding.pixelTouchEventView
        val controller = touchView.mController
        val cells: List<BitmapRegion>? = controller?.colorData?.cells
        // Returns early when the controller, its color data or its cells are null.
        for (cell in cells?:return) {
            // Cells numbered -1 are skipped and never colored here.
            if (cell.colorNumber == -1){
                continue
            }
            if (cell.currentColor != cell.targetColor) {
                // currentColor is set before fillPixel, so each cell is already counted as done
                // when the refresh runs.
                cell.currentColor = cell.targetColor
                touchView.mController?.fillPixel(cell.index, cell.targetColor, cell.originColor, false)
            }
        }
        touchView.mController?.refreshViews()
        touchView.mController?.updateColorHint()
    }

    /**
     * Batch form of onColorFinished for several color numbers at once.
     */
    override fun onColorsFinished(list: java.util.ArrayList<*>?) {
        // The list must be non-null; reading its size asserts that before anything else runs.
        list!!.size

        binding.previewBinding.pixelTouchEventView.curTouchTimeStamp = System.currentTimeMillis()

        val finishedItems: List<ColorItem>?
        val lastVisible: Int = colorLayoutManager!!.findLastVisibleItemPosition()
        val firstVisible: Int = colorLayoutManager!!.findFirstVisibleItemPosition()

        // In remaining mode the adapter updates the visible items and returns the items that
        // finished.
        if (colorsAdapter.isRemainMode) {
            finishedItems = colorsAdapter.updateVisibleItems(list as List<Int>, lastVisible, firstVisible) as List<ColorItem>?
        } else {
            // In merged mode only batches of two or more numbers, with a valid visible range, are
            // recorded; otherwise finishedItems stays null and nothing is added.
            if (lastVisible >= firstVisible && lastVisible >= 0 && firstVisible >= 0 && list.size >= 2) {
                val collected = ArrayList<ColorItem>()
                colorsAdapter.clearSelection()
                for (i in list) {
                    val position = colorsAdapter.findPosition((i as Number).toInt())
                    // Each number must be in the adapter, or the !! throws.
                    val finishedItem = colorsAdapter.getItemOrNull(position)!!
                    collected.add(finishedItem)
                }
                colorsAdapter.notifyDataSetChanged()
                finishedItems = collected
            } else {
                finishedItems = null
            }
        }

        val controller = pixelPresenter.controller
        if (controller != null) {
            val finishedColors = controller.colorData!!.finishedColors
            // Appends the new items. In merged mode every finished color is then removed from
            // remainingColors, not only the ones in this batch.
            if (finishedItems != null && finishedItems.isNotEmpty() && finishedColors != null) {
                finishedColors.addAll(finishedItems)
                if (showingAllColors) {
                    pixelPresenter.controller!!.colorData.remainingColors?.removeAll(finishedColors)
                }
            }
        }

        SoundEffectManager.Holder.instance.play(1)
    }

    override fun onSelectedColorChanged() {

    }

    /**
     * Switches the list's selection to the tapped number when the visible range is valid and the
     * number is found. The smooth scroll at the end runs in every case, toward whatever
     * selectedIndex holds by then.
     */
    override fun onColorNumberTapped(number: Int) {

        val lastVisible: Int = colorLayoutManager!!.findLastVisibleItemPosition()
        val firstVisible: Int = colorLayoutManager!!.findFirstVisibleItemPosition()
        var adapter = colorsAdapter
        if (lastVisible >= firstVisible && lastVisible >= 0 && firstVisible >= 0) {
            val position = adapter.findPosition(number)
            if (position != -1) {
                adapter.switchColor(position)
                if (position >= firstVisible && position <= lastVisible){
                } else if (position < firstVisible){
                } else  {
                    val nextIndex = position + 1
                    if (nextIndex <= adapter.data.size - 1){
                    }else{
                        adapter.data.size
                    }
                }
            }
        }

        // recyclerViewOrNull can be null before the adapter is attached, and the safe call skips
        // the scroll then.
        colorsAdapter.recyclerViewOrNull?.smoothScrollToPosition(colorsAdapter.selectedIndex)
    }

    override fun refreshSelectedColor() {
        // Passes the "notify" payload so that only that item's payload binding runs.
        colorsAdapter.notifyItemChanged(colorsAdapter.selectedIndex, "notify")
    }

    override fun onCanvasReset() {
    }

    /**
     * Only hides the undo button; onProgressChanged shows it again once at least one cell is
     * filled.
     */
    override fun onPaintedCountChanged(paintedCount: Int) {
        if (paintedCount <= 0){
            binding.imagesBinding.undoButton.setVisibility(View.GONE)
        }
    }

    override fun onLoadFailed() {
    }

    override fun onPropsUsed(props: EProps?) {

        // Takes one use of the prop from its stored count and updates the labels.
        PropsCounter.add(props, -1)
        refreshPropsCount()

        // Starts loading the next rewarded ad when the loader allows it, so one may be ready when
        // a count reaches zero.
        if (toolsAdLoader?.canLoad() == true){
            toolsAdLoader?.loadAd()
        }
    }

    /**
     * Shows undo once anything is filled, and records the "first_color_img" start event at most
     * once per install.
     */
    override fun onProgressChanged(filled: Int, total: Int) {
        if (filled > 0) {
            binding.imagesBinding.undoButton.setVisibility(View.VISIBLE)
            if (firstColorImg == 0) {
                firstColorImg = 1

                AppSettings.mmkv?.encode("first_color_img", 1)

                val path = picPath!!
                AnalyticsHelper.logEvent("first_color_img", Bundle().also {
                    it.putString("mPath", path)
                    it.putString("mState", "start")
                })
            }
        }
        // Example: 250 of 1000 cells gives 0.25 for the bar.
        if (total > 0) {
            // Example: 250 of 1000 pixels gives 0.25. total of 0 is skipped, which avoids a division
            // by zero.
            val percent: Float = filled * 1.0f / total
            try {
                var shouldPlay = false
                // Throttles the tick sound to one play per 100 ms. It sounds only after
                // isColoringStarted is set.
                if (Date().time - lastProgressTime >= 100){
                    lastProgressTime = Date().time
                    shouldPlay = true
                }
                if (shouldPlay && isColoringStarted) {
                    SoundEffectManager.Holder.instance.play(3)
                }
            }catch (e: java.lang.Exception){
            }

            coloredPercent = percent
            binding.totalProgress.setPercent(percent)
        }
    }

    /**
     * Reads the four prop counts from MMKV. When a key is missing or MMKV is null, the defaults
     * are 3 bombs, 3 buckets, 2 wands and 0 fast fills.
     */
    private fun propsCounts(): PropsCount {
        val mmkv = AppSettings.mmkv
        return PropsCount(
            mmkv?.decodeInt("props_bomb", 3) ?: 3,
            mmkv?.decodeInt("props_bucket", 3) ?: 3,
            mmkv?.decodeInt("props_wand", 2) ?: 2,
            mmkv?.decodeInt("props_fast", 0) ?: 0
        )
    }

    /**
     * A count of exactly zero shows "AD", meaning a rewarded ad grants more; any other value is
     * shown as a number. The fast-fill button swaps its image depending on whether its count is
     * positive.
     */
    fun refreshPropsCount(){
        var propsViews = binding.imageCardBinding
        val counts = propsCounts()

        val bombCount = counts.bomb
        if (bombCount != 0) {
            propsViews.bombCount.text = bombCount.toString()
        } else {
            propsViews.bombCount.text = "AD"
        }

        val bucketCount = counts.bucket
        if (bucketCount != 0) {
            propsViews.bucketCount.text = bucketCount.toString()
        } else {
            propsViews.bucketCount.text = "AD"
        }

        val wandCount = counts.wand
        if (wandCount != 0) {
            propsViews.wandCount.text = wandCount.toString()
        } else {
            propsViews.wandCount.text = "AD"
        }

        propsViews.fastColorImage.setImageResource(
            if (counts.fast > 0) {
                R.drawable.d0
            } else {
                R.drawable.d1
            }
        )
    }

    /**
     * isExiting is set first so that onPause does not save again. When coloring has started,
     * saving is left to the presenter with the share and save flags. Otherwise, sharing opens
     * ShareActivity with the path (this activity stays open), and leaving without sharing just
     * finishes.
     */
    fun exitColoring(isShare:Boolean, isSave: Boolean) {
        isExiting = true
        if (isColoringStarted){
            pixelPresenter.saveColoring(isShare, isSave)
        }else{
            if (isShare) {
                val intent = android.content.Intent(this, ShareActivity::class.java)
                intent.putExtra("path", picPath)
                startActivity(intent)
            } else {
                finish()
            }
        }
    }

    /**
     * Returns early for DEFAULT or while a popup is already open. The first call ever always shows
     * the popup and sets "watch_reward_auto". After that, a tool tap with an ad ready plays the ad
     * directly, and a tool tap with no ad ready shows the popup in its waiting state. Taps from
     * the tips overlay (fromTips) always show the popup.
     */
    fun showWatchRewardPopup(name: EProps, fromTips: Boolean){
        if (name == EProps.DEFAULT){
            return
        }
        if (watchAdsPopup != null){
            return
        }
        currentProps = name

        val adReady = toolsAdLoader?.rewardedAd != null
        val autoLoad = !fromTips && (AppSettings.mmkv?.decodeBool("watch_reward_auto", false) ?: false) && !adReady
        if (!fromTips && (AppSettings.mmkv?.decodeBool("watch_reward_auto", false) ?: false) && adReady) {
            toolsAdLoader?.showAd(rewardCallback, name.name)
            return
        }
        // Written only on the popup path, so the direct-ad shortcut above applies from the second
        // tool tap on.
        AppSettings.mmkv?.encode("watch_reward_auto", true)

        watchAdsPopup = WatchRewardPopup(this)

        val iconImage = when(currentProps){
            EProps.BOMB -> R.drawable.cu
            EProps.BUCKET -> R.drawable.cw
            EProps.WAND -> R.drawable.dj
            EProps.FASTCOLOR -> R.drawable.d0
            else -> R.drawable.cu
        }
        // The amounts shown match those granted in rewardCallback: 2 for BOMB and BUCKET, 1 for
        // WAND and FASTCOLOR.
        val watchCount = when(currentProps){
            EProps.BOMB, EProps.BUCKET -> 2
            EProps.WAND, EProps.FASTCOLOR -> 1
            else -> 0
        }
        val stringName = when(currentProps){
            EProps.BOMB -> "get_bomb"
            EProps.BUCKET -> "get_bucket"
            EProps.WAND -> "get_wand"
            EProps.FASTCOLOR -> "get_fastcolor"
            else -> "get_bomb"
        }
        // Looks up the string by name at run time. getIdentifier returns 0 for a missing name, and
        // getString(0) then throws.
        val customText = String.format(getString(resources.getIdentifier(stringName, "string", packageName)), watchCount)

        val info = PopupInfo()
        // Outside taps and the back key cannot dismiss the popup; only its close callback
        // dismisses it and clears watchAdsPopup.
        info.isDismissOnTouchOutside = false
        info.isDismissOnBackPressed = false
        info.popupAnimation = PopupAnimation.ScaleAlphaFromCenter
        info.autoDismiss = false
        watchAdsPopup!!.popupInfo = info
        watchAdsPopup!!.show()
        watchAdsPopup?.let {
            it.setIconImage(iconImage)
            it.setCount(customText)
            // The popup stays open while the ad plays; the reward comes through rewardCallback.
            it.setWatchAdsCallback{
                toolsAdLoader?.showAd(rewardCallback, name.name)
            }
            it.setCloseCallback {
                watchAdsPopup?.dismiss()
                watchAdsPopup = null
            }
            if (autoLoad) {
                it.showWaiting()
            }
        }
    }

    /**
     * Grants the reward for currentProps, so currentProps must be set by showWatchRewardPopup
     * before the ad runs.
     */
    val rewardCallback: RewardListener = object : RewardListener {
        override fun onUserEarnedReward(rewardItem: RewardItem) {
            val iconImage = when(currentProps){
                EProps.BOMB -> R.drawable.cu
                EProps.BUCKET -> R.drawable.cw
                EProps.WAND -> R.drawable.dj
                EProps.FASTCOLOR -> R.drawable.d0
                else -> R.drawable.cu
            }
            val successValue = when(currentProps){
                EProps.BOMB, EProps.BUCKET -> 2
                EProps.WAND, EProps.FASTCOLOR -> 1
                else -> 0
            }
            val stringName = when(currentProps){
                EProps.BOMB -> "get_bomb_1"
                EProps.BUCKET -> "get_bucket_1"
                EProps.WAND -> "get_wand_1"
                EProps.FASTCOLOR -> "get_fastcolor_1"
                else -> "get_bomb_1"
            }
            val customText = getString(resources.getIdentifier(stringName, "string", packageName))

            // Adds 2 bombs or buckets, or 1 wand or fast fill, to the stored count. An unexpected
            // prop adds 0.
            PropsCounter.add(currentProps, successValue)

            refreshPropsCount()

            val rewardEarnPopup = RewardEarnPopup(this@PixelColoringActivity)
            val info = PopupInfo()
            info.isDismissOnTouchOutside = true
            info.popupAnimation = PopupAnimation.ScaleAlphaFromCenter
            rewardEarnPopup.popupInfo = info
            rewardEarnPopup.show()
            rewardEarnPopup.setIconImage(iconImage)
            rewardEarnPopup.setCount(successValue)
            rewardEarnPopup.setContent(customText)

            // Hides the tips overlay and removes every pending message, including the 30 s re-show
            // that MSG_HIDE_PROPS posts and any MSG_SCALE step.
            binding.overlayBinding.root.visibility = View.GONE
            propsProgress = 0

            propsHandler.removeMessages(MSG_SHOW_PROPS)
            propsHandler.removeMessages(MSG_HIDE_PROPS)
            propsHandler.removeMessages(0)
            propsHandler.removeMessages(MSG_SCALE)
        }
    }

    /**
     * Logs a tool action with the picture path and the stored "total_click_img" count.
     */
    fun logColorOpt(actName: String) {
        val path = picPath!!
        val count = AppSettings.mmkv?.decodeInt("total_click_img", 0) ?: 0
        AnalyticsHelper.logEvent("color_opt", Bundle().also {
            it.putString("mName", actName)
            it.putString("mPath", path)
            it.putInt("mCount", count)
        })
    }

    fun logLeave(){
        val seconds = (Date().time - startTime) / 1000
        // Time spent is logged only under 4 hours (14400 s).
        if (seconds < 4 * 60 * 60){
            val path = picPath!!
            AnalyticsHelper.logEvent("color_time", Bundle().also {
                it.putString("mPath", path)
                it.putLong("mTime", seconds)
            })
        }

        // Marks "first_color_page" only when coloring actually started.
        if (firstColorPage == 0 && isColoringStarted) {
            AppSettings.mmkv?.encode("first_color_page", 1)
        }

        // A visit with no coloring logs "leave_nocolor" and records progress 0. The first-image
        // event is tagged "un_start" here and "start" in the other branch.
        if (!isColoringStarted){
            AnalyticsHelper.logEvent("leave_nocolor", picPath ?: "null")
            AnalyticsHelper.recordProgress(picPath!!, 0f)
            if (firstColorImg == 0){
                firstColorImg = 1
                AppSettings.mmkv?.encode("first_color_img", 1)
                val path = picPath!!
                AnalyticsHelper.logEvent("first_color_img", Bundle().also {
                    it.putString("mPath", path)
                    it.putString("mState", "un_start")
                })
            }
        } else {
            if (firstColorImg == 0){
                firstColorImg = 1
                AppSettings.mmkv?.encode("first_color_img", 1)
                val path = picPath!!
                AnalyticsHelper.logEvent("first_color_img", Bundle().also {
                    it.putString("mPath", path)
                    it.putString("mState", "start")
                })
            }
            try {
                // Rounds to four places, for example 0.123456 becomes "0.1235". parseFloat can
                // throw if the locale formats with a comma; the catch then skips recording.
                val rounded = DecimalFormat("0.0000").format(coloredPercent)
                AnalyticsHelper.recordProgress(picPath!!, java.lang.Float.parseFloat(rounded))
            }catch (e: Exception){
            }
        }
    }

    override fun onCanvasInvalidated() {
    }

    override fun onResume() {
        super.onResume()
        // Preloads an interstitial on every resume for later use by topBack and onClick.
        InterstitialManager.preload(applicationContext, "YOUR_INTERSTITIAL_AD_UNIT_ID")

        resumeState = STATE_RESUMED

        // Cancels any earlier music timer so that repeated resumes do not stack starts.
        bgmTimer?.cancel()
        bgmTimer = object : CountDownTimer(500, 500) {
            override fun onTick(l: Long) {}
            override fun onFinish() {
                // If onPause ran during the 500 ms wait, no music starts.
                if (resumeState == STATE_PAUSED){
                }else{
                    val bgmPlayer = BgmPlayer.Holder.instance
                    // -1 means the switch has not been read yet. It is read once from "switch_bgm"
                    // (default 1) and then served from the cached value.
                    if (PicConfigHolder.bgmSwitch == -1){
                        PicConfigHolder.bgmSwitch = AppSettings.mmkv?.decodeInt("switch_bgm", 1) ?: 1
                    }
                    var bgmSwitch = PicConfigHolder.bgmSwitch
                    if (bgmSwitch > 0){
                        try {
                            val appContext = MyApplication.appContext
                            if (appContext != null) {
                                // Creates the shared player only once, from the raw resource found
                                // by name, and reuses it afterward.
                                if (bgmPlayer.mediaPlayer == null) {
                                    bgmPlayer.mediaPlayer = MediaPlayer.create(
                                        appContext,
                                        appContext.getResources().getIdentifier(
                                            "bgm_1", "raw", appContext.getPackageName()
                                        )
                                    )
                                }
                                if (bgmPlayer.mediaPlayer != null) {
                                    // Starts playback only when it is not already playing, at
                                    // volume 0.1 and looping.
                                    if (!bgmPlayer.mediaPlayer!!.isPlaying) {
                                        bgmPlayer.mediaPlayer!!.setVolume(0.1f, 0.1f)
                                        bgmPlayer.mediaPlayer!!.setLooping(true)
                                        bgmPlayer.mediaPlayer!!.start()
                                    }
                                }
                            } else {
                                // Without an application context the player is stopped, released
                                // and cleared.
                                if (bgmPlayer.mediaPlayer != null) {
                                    bgmPlayer.mediaPlayer!!.stop()
                                    bgmPlayer.mediaPlayer!!.release()
                                    bgmPlayer.mediaPlayer = null
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }.start()
    }

    override fun onBackPressed() {
        AnalyticsHelper.logEvent("click_common", Bundle().also {
            it.putString("mName", "btn_back1_color")
        })

        // The first back press hides the buttons overlay when it is visible. Otherwise the
        // activity finishes without exitColoring, so isExiting stays false and onPause still
        // autosaves.
        if (binding.buttonsBinding.root.visibility == View.VISIBLE){
            binding.buttonsBinding.root.visibility = View.GONE
        }else{
            finish()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Drops any held ad and loads a fresh one, but only when the loader allows it and is not
        // already loading.
        if (toolsAdLoader?.canLoad() == true) {
            if (toolsAdLoader?.isLoading == false) {
                toolsAdLoader?.rewardedAd = null
                toolsAdLoader?.loadAd()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Marks the pause so that a pending music timer does not start playback.
        resumeState = STATE_PAUSED
        // Autosaves only when coloring started, no exit save already ran and skipAutoSave is off.
        if (!isExiting && isColoringStarted) {
            if (!skipAutoSave) {
                pixelPresenter.saveColoring(false, false)
            }
        }

        val player = BgmPlayer.Holder.instance
        try {
            // Pauses the shared music player. A failure here is caught so the pause can finish.
            player.mediaPlayer?.pause()
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        // Removes Lottie listeners and stops the celebration animation before the views go away.
        binding.celebrateAnimation.let {
            it.removeAllLottieOnCompositionLoadedListener()
            it.cancelAnimation()
        }

        // Removes all four message codes so that no delayed step touches views after destroy.
        propsHandler.removeMessages(MSG_SHOW_PROPS)
        propsHandler.removeMessages(MSG_HIDE_PROPS)
        propsHandler.removeMessages(0)
        propsHandler.removeMessages(MSG_SCALE)

        // Resets the shared app-open loading flag that topBack reads.
        AppOpenAds.globalLoading = false

        tipsTimer?.cancel()

        bgmTimer?.cancel()

        guideTimer?.cancel()

        aniTimer?.cancel()

        for (animator in rotateAnimators){
            animator.cancel()
        }
        // Disposes the subscriptions made for the state load.
        pixelPresenter.subscriptions.forEach { (it as Disposable).dispose() }

        super.onDestroy()
    }

    override fun onSaveFinished() {

    }

    override fun initView() {
        // Inflates the binding; initData and every other view access depend on it.
        binding = PixelPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.buttonsBinding.secondButton.setOnClickListener(this)
        binding.buttonsBinding.firstButton.setOnClickListener(this)
        binding.buttonsBinding.root.setOnClickListener(this)
        binding.overlayBinding.overlayLayout.setOnClickListener(this)

        // Created here so that initData, which runs next, can set its view and path.
        pixelPresenter = PixelColoringPresenter()

        val rootView = findViewById<ViewGroup>(android.R.id.content)
        // Sets fitsSystemWindows on the first child of the content view.
        if (rootView.childCount > 0) {
            val rootViewGroup = rootView.getChildAt(0) as ViewGroup?
            rootViewGroup?.apply {
                fitsSystemWindows = true
            }
        }

        // 设置状态栏颜色
        val window: android.view.Window = window
        // Lets the layout extend under the status bar, which is first made transparent and then
        // colored with R.color.am.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        val statusBarColor = resources.getColor(R.color.am)
        getWindow().statusBarColor = statusBarColor
        val decorView = getWindow().decorView
        if (decorView != null) {
            var uiVisibility = decorView.systemUiVisibility
            // Adds the light-status-bar flag, which draws dark status bar icons, and writes the
            // flags only if they changed.
            uiVisibility = uiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            if (decorView.systemUiVisibility != uiVisibility) {
                decorView.systemUiVisibility = uiVisibility
            }
        }
    }

    /**
     * Called with a ready controller. It shows the panels, registers this activity as the
     * controller's listener and hands the touch view the tool buttons, lights and adapter.
     */
    override fun onControllerReady(controller: PixelCanvasController) {
        binding.imageCardBinding.rootView.visibility = View.VISIBLE
        binding.imagesBinding.root.visibility = View.VISIBLE
        controller.listener = this
        binding.previewBinding.pixelTouchEventView.mStatusViewHolder = (
            ViewHolderRefs(
                binding.imageCardBinding.bombButton, binding.imageCardBinding.bucketButton, colorsAdapter,
                binding.imageCardBinding.pickerButton, binding.imageCardBinding.wandButton, binding.imageCardBinding.bombLight,
                binding.imageCardBinding.bucketLight, binding.imageCardBinding.wandLight
            )
        )
        // Registers the layered pixel views with the controller in this order.
        controller.addPixelView(binding.previewBinding.grayBitmapView)
        controller.addPixelView(binding.previewBinding.coloredView)
        controller.addPixelView(binding.previewBinding.previewBitmapView)
        controller.addPixelView(binding.previewBinding.longPressColoredView)
        controller.addPixelView(binding.previewBinding.curColorScaleView)
        // The particle view is registered only when "switch_ani" is 1, which is also the default;
        // otherwise it is hidden.
        if ((AppSettings.mmkv?.decodeInt("switch_ani", 1) ?: 1) == 1) {
            controller.addPixelView(binding.previewBinding.pixelColorParticleView)
        } else {
            binding.previewBinding.pixelColorParticleView.visibility = View.GONE
        }
        controller.addPixelView(binding.previewBinding.pixelTouchEventView)
        controller.addPixelView(binding.previewBinding.previewRectangleView)
        controller.addPixelView(binding.previewBinding.previewCurColorView)
        controller.addPixelView(binding.previewBinding.propsAniView)

        val picture = controller.colorData
        val remainingColors = picture.remainingColors
        binding.imageCardBinding.colorList.adapter = colorsAdapter
        binding.imageCardBinding.colorList.layoutManager = colorLayoutManager
        binding.imageCardBinding.colorList.addItemDecoration(itemDecoration!!)
        colorsAdapter.pixelController = controller
        // Starts in remaining mode with the first remaining color selected.
        colorsAdapter.setNewInstance(remainingColors)
        colorsAdapter.switchColor(0)

        // A picture with no remaining colors and at least one finished color goes straight to
        // ShareActivity. finishedColors[0] is safe because finishedColors is non-empty here.
        if (colorsAdapter.data.size == 0
            && pixelPresenter.controller!!.colorData.remainingColors.size == 0
            && pixelPresenter.controller!!.colorData.finishedColors.size > 0) {
            // 全部颜色已填完，直接进入分享页
            val finishedColors = pixelPresenter.controller!!.colorData.finishedColors
            finishedColors[0].selected = true
            colorsAdapter.selectedIndex = 0
            colorsAdapter.isAllFound = true
            colorsAdapter.setNewInstance(finishedColors)
            colorsAdapter.isRemainMode = true
            // Opens sharing and finishes. The code after this if/else still runs, so the touch
            // listeners, title gradient and progress are still set up.
            val intent = Intent(this, ShareActivity::class.java)
            intent.putExtra("path", picPath)
            startActivity(intent)
            finish()
        } else {
            val bombView = binding.tipsLayout.findViewById<TextView>(R.id.oo)
            val bucketView = binding.tipsLayout.findViewById<TextView>(R.id.r2)
            val wandView = binding.tipsLayout.findViewById<ImageView>(R.id.j9)
            val tipsView = binding.tipsLayout.findViewById<TextView>(R.id.cf)

            // Only the wand view gets a ShimmerDrawable background in this color; all four views
            // are registered and the shimmer is applied once.
            val shimmerColor = Color.parseColor("#DDDDDD")

            tipsEffect = ShimmerHelper()
            val bombViewHolder = ViewState().apply { view = bombView }
            val bucketViewHolder = ViewState().apply { view = bucketView }
            val wandViewHolder = ViewState().apply {
                view = wandView
                shimmerBackground = ShimmerDrawable(0, shimmerColor, LinearInterpolator())
            }
            val tipsViewHolder = ViewState().apply { view = tipsView }
            tipsEffect!!.register(bombViewHolder)
            tipsEffect!!.register(bucketViewHolder)
            tipsEffect!!.register(wandViewHolder)
            tipsEffect!!.register(tipsViewHolder)
            tipsEffect!!.applyShimmer()

            // The tips timer is given this activity.
            tipsTimer = TipsCountDownTimer(this)
            tipsTimer!!.start()

            // Creates the rewarded loader under the key "reward_tools" with an empty listener;
            // rewards arrive through rewardCallback.
            toolsAdLoader = RewardedAdRegistry.Factory.get(this, "YOUR_REWARDED_AD_UNIT_ID", "reward_tools", EmptyRewardedAdListener())
        }

        // Touch effects go on the picker, bucket and bomb buttons only.
        binding.imageCardBinding.pickerButton.setOnTouchListener(TouchEffectListener())
        binding.imageCardBinding.bucketButton.setOnTouchListener(TouchEffectListener())
        binding.imageCardBinding.bombButton.setOnTouchListener(TouchEffectListener())
        colorsAdapter.activity = this
        refreshPropsCount()

        // 标题文字渐变色
        val textWidth = binding.titleText.paint.textSize * binding.titleText.text.length
        val fontMetrics = binding.titleText.paint.fontMetrics
        // Height from the top to the descent of the font, rounded up plus 2. Added to the title's
        // top margin, it becomes the canvas's top margin.
        val textHeight = Math.ceil((fontMetrics.descent - fontMetrics.top).toDouble()).toInt() + 2
        val params = binding.titleText.layoutParams as ConstraintLayout.LayoutParams
        val canvasController = pixelPresenter.controller!!
        canvasController.topMargin = textHeight + params.topMargin
        canvasController.keepBelowTopMargin = false
        binding.titleText.paint.shader = LinearGradient(
            0f, 0f, textWidth, 0f,
            intArrayOf(Color.parseColor("#FF1EB2"), Color.parseColor("#440EDE")),
            floatArrayOf(0.1f, 0.7f),
            Shader.TileMode.CLAMP
        )
        binding.titleText.invalidate()

        // The fast-fill tool is shown only when the remote config value "fast_color" is exactly
        // "1".
        if (Firebase.remoteConfig["fast_color"].asString() != "1") {
            binding.imageCardBinding.fastColorLayout.visibility = View.GONE
        } else {
            binding.imageCardBinding.fastColorLayout.visibility = View.VISIBLE
        }
        binding.totalProgress.visibility = View.VISIBLE
        // Sets the initial progress from the cells already painted out of all numbered cells.
        val numberedCells = picture.numberedCells
        if (numberedCells != null) {
            onProgressChanged(picture.paintedIndexes.size, numberedCells.size)
        }
        val path = pixelPresenter.picPath!!
        // Paths containing "my_city" hide the hint image.
        if (path.contains("my_city")) {
            binding.imageCardBinding.hintImage.visibility = View.GONE
        }
        binding.previewBinding.previewBitmapView.invalidate()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Logs the confirm choice and shows an interstitial; its callback hides the buttons
            // overlay.
            R.id.e9 -> {
                AnalyticsHelper.logEvent("click_common", Bundle().also {
                    it.putString("mName", "color_ad_click_ok")
                })

                InterstitialManager.showInterstitial(this, "YOUR_INTERSTITIAL_AD_UNIT_ID") {
                    binding.buttonsBinding.root.visibility = View.GONE
                }
            }
            // Logs the cancel choice and hides the buttons overlay.
            R.id.dx -> {
                AnalyticsHelper.logEvent("click_common", Bundle().also {
                    it.putString("mName", "color_ad_click_cancel")
                })

                binding.buttonsBinding.root.visibility = View.GONE
            }
            // The tips overlay offers its random prop, with fromTips true, which always goes
            // through the popup.
            R.id.ph -> {
                AnalyticsHelper.logEvent("click_common", Bundle().also {
                    it.putString("mName", "btn_prop_guide")
                })

                showWatchRewardPopup(tipsProps, true)
            }
        }
    }

    /**
     * With no bombs left the reward popup opens; otherwise the touch view switches to the bomb
     * tool and its light is shown.
     */
    fun onBombClick(view: View?) {
        AnalyticsHelper.logEvent("click_color_tools", Bundle().also {
            it.putString("mName", "bomb")
        })

        var counts = propsCounts()
        if (counts.bomb <= 0) {
            showWatchRewardPopup(EProps.BOMB, false)
        } else {
            binding.previewBinding.pixelTouchEventView.setToolFunction(EProps.BOMB)
            binding.imageCardBinding.bombLight.visibility = View.VISIBLE
        }
    }

    /**
     * Same rule as onBombClick, for the bucket count.
     */
    fun onBucketClick(view: View?) {
        AnalyticsHelper.logEvent("click_color_tools", Bundle().also {
            it.putString("mName", "bucket")
        })

        var counts = propsCounts()
        if (counts.bucket <= 0) {
            showWatchRewardPopup(EProps.BUCKET, false)
        } else {
            binding.imageCardBinding.bucketLight.visibility = View.VISIBLE
            binding.previewBinding.pixelTouchEventView.setToolFunction(EProps.BUCKET)
        }
    }

    /**
     * Same rule as onBombClick, with the check written as count above zero.
     */
    fun onWandClick(view: android.view.View?) {
        AnalyticsHelper.logEvent("click_color_tools", Bundle().also {
            it.putString("mName", "wand")
        })

        var counts = propsCounts()
        if (counts.wand > 0) {
            binding.previewBinding.pixelTouchEventView.setToolFunction(EProps.WAND)
            binding.imageCardBinding.wandLight.visibility = View.VISIBLE
        } else {
            showWatchRewardPopup(EProps.WAND, false)
        }
    }

    fun onHate(view: android.view.View?) {
    }

    fun onLike(view: android.view.View?) {
    }

    fun onBonusClick(view: android.view.View?) {
    }

    // The custom-palette panels (m4.SaveColorOrCameraListener kind 0) are not in the main layout.
    fun saveColor() {
    }

    fun togglePanels(showColors: Boolean, animate: Boolean) {
    }

    /**
     * Logs the leave event first, while picPath and the progress fields are still current.
     */
    fun topBack(view: android.view.View?) {
        logLeave()

        // An interstitial runs before exiting only when showSucceed is false and either no
        // app-open ad is loading or the last load was at least 60 s ago.
        if ((!AppOpenAds.globalLoading || Date().time - AppOpenAds.lastLoadMillis >= 60_000) && showSucceed == false) {
            InterstitialManager.showInterstitial(this, "YOUR_INTERSTITIAL_AD_UNIT_ID") {
                exitColoring(false, true)
            }
        } else {
            exitColoring(false, true)
        }
    }

    /**
     * Only works while the palette tool is active. It recolors the selected list item and every
     * numbered cell with that number.
     */
    fun changeSelectedColor(color: Int) {
        if (binding.previewBinding.pixelTouchEventView.currentTool is PaletteToolFunction) {
            if (colorsAdapter.selectedIndex >= 0 && colorsAdapter.selectedIndex < colorsAdapter.data.size) {
                colorsAdapter.data[colorsAdapter.selectedIndex].color = color
                colorsAdapter.notifyDataSetChanged()
                if (pixelPresenter.controller != null) {
                    val number = colorsAdapter.data[colorsAdapter.selectedIndex].number
                    val picture = pixelPresenter.controller!!.colorData
                    if (picture != null) {
                        for (pixel in picture.numberedCells) {
                            if (pixel.colorNumber == number) {
                                // Cells already at their old target take the new color too, so
                                // finished cells stay finished.
                                if (pixel.targetColor == pixel.currentColor) {
                                    pixel.currentColor = color
                                }
                                pixel.targetColor = color
                                // Recomputes the number's label color for the new fill.
                                pixel.textColor = ColorHelper.labelColor(color)
                            }
                        }
                        // Updates the controller's colors and view rectangles so that the new
                        // color is drawn.
                        pixelPresenter.controller!!.selectedColor = color
                        pixelPresenter.controller!!.updateColors()
                        pixelPresenter.controller!!.updateViewRects(null)
                    }
                }
            }
            // The tag is set to true the first time and left as it is afterward.
            if (binding.imageCardBinding.rootView.tag == null) {
                binding.imageCardBinding.rootView.tag = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An app state of -1 opens SplashActivity and finishes. finish() does not return, so
        // initView and initData still run for this instance.
        if ((application as MyApplication).appState == -1){
            val intent = Intent(this, SplashActivity::class.java)
            startActivity(intent)
            finish()
        }

        initView()
        initData()
    }

    /**
     * Swings the view once for 1 s after the given delay, then starts an endless rotation on that
     * same view.
     */
    fun startSwingAni(view: View, delay: Long){
        YoYo
            .with(Techniques.Swing)
            .duration(1000)
            .delay(delay)
            .onEnd {
                startRotateAni(view)
            }.playOn(view)
    }

    /**
     * repeatCount -1 repeats forever, one turn every 3 s. The animator is kept in rotateAnimators
     * for onDestroy to cancel.
     */
    fun startRotateAni(target: View){
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(target, "rotation", 0.0F, 180.0F, 360.0F)
        animator.setDuration(3000)
        animator.repeatCount = -1
        animator.interpolator = LinearInterpolator()
        animator.repeatMode = ObjectAnimator.RESTART
        animator.start()
        rotateAnimators.add(animator)
    }

    /**
     * Ends a slide to remaining mode; until then isSwitching blocks further toggles.
     */
    inner class RemainColorsAnimatorListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator){
            showingAllColors = false
            isSwitching = false
        }
    }

    /**
     * Ends a slide to merged mode and clears isSwitching.
     */
    inner class AllColorsAnimatorListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator){
            showingAllColors = true
            isSwitching = false
        }
    }

    companion object {
        /**
         * The resumeState value set by onPause; onResume uses STATE_RESUMED.
         */
        const val STATE_PAUSED = 0

        /**
         * Appends the colors in order and keeps duplicates, so callers must avoid merging the same
         * list twice.
         */
        @JvmStatic
        fun appendColors(target: ArrayList<ColorItem>, colors: List<ColorItem>){
            for (color in colors) {
                target.add(color)
            }
        }
    }
}
