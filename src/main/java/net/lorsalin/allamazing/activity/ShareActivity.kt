/*
 * Shows a finished pixel picture with save, share, like and dislike controls, a replay of its
 * drawing and a two-column grid of recommended pictures. initData reads the picture's PixelState
 * from Realm asynchronously: the callback sets originalBitmap and, when a record exists, builds
 * videoPlayer. A 500 ms delayTimer then hands that player to the replay view, sizes and centres
 * it, builds its tile cache and sets playerReady. startVideo and onResume play only when both
 * videoPlayer and playerReady are set. Save and share store permissionAction first, because
 * saveOrShare may run later from the permission callback and reads it there.
 */
package net.lorsalin.allamazing.activity

import n4.PicAdapter
import o4.AppOpenAds
import o4.InterstitialManager
import o4.RewardedAdManager
import o4.RewardedAdRegistry
import o4.RewardListener
import v4.AnalyticsHelper
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import org.greenrobot.eventbus.EventBus
import com.google.android.gms.ads.rewarded.RewardItem
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.studio.pixel.colorart.R
import q4.GridBinding
import u4.RealmListListener
import u4.PixelStateChangeListener
import game.PixelPicture
import io.realm.Realm
import java.io.File
import java.util.Date
import shape.PixelShape
import m4.WorkItemHandler
import m4.EmptyRewardedAdListener
import m4.FinishLambda
import m4.ShareListAction
import net.lorsalin.allamazing.app.MyApplication
import net.lorsalin.allamazing.bean.MessageEvent
import net.lorsalin.allamazing.bean.PixelState
import net.lorsalin.allamazing.view.ColorVideoView
import net.lorsalin.allamazing.view.UnlockPicPopup
import net.lorsalin.allamazing.view.WatchAdsForPicPopup
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import g.ColorViewConfigure
import x4.HandlerClickListener
import x4.TouchEffectListener
import w4.PixelImageUtils
import w4.AppSettings
import w4.PicConfigHolder
import w4.PictureLoader
import h.PixelStateStore
import h.PixelCanvasController

/**
 * The picture share screen.
 */
class ShareActivity : BaseActivity(), View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * TYPE_LIKE is 0 and the instance field typeDislike is 1; logLikeClick maps each to its
     * analytics type and any other value to "null".
     */
    companion object {
        const val TYPE_LIKE = 0 // like
    }

    /**
     * Started in initData and cancelled in onDestroy; both of its callbacks are empty.
     */
    var loadingTimer: LoadingTimer? = null // countdown
    /**
     * The one-shot 500 ms timer that finishes replay setup; onDestroy cancels it so onFinish
     * cannot touch the views after the screen is gone.
     */
    var delayTimer: CountDownTimer? = null

    @SuppressLint("WrongConstant")
    override fun initData() {
        // stateList is the same instance later given to PicAdapter, so the shuffle must complete
        // before the adapter is built.
        stateList = PictureLoader.loadCategory(this, "recommend")
        // shuffled() returns a new list, so its order is copied back into the same stateList
        // instance.
        val shuffled = stateList.shuffled()
        stateList.clear()
        stateList.addAll(shuffled)

        // The "path" extra is required: if it is absent, !! throws. An empty path returns here,
        // before the query, the timers and the adapter are set up, which leaves adapter
        // uninitialised and videoPlayer null.
        val path = intent.getStringExtra("path")!!
        picPath = path
        if (path.isEmpty()) {
            return
        }
        val realm = realm()
        // PixelStateChangeListener invokes this with the loaded record, or with null when the
        // picture has no record.
        val callBack = { state: PixelState? ->
            val found: Boolean
            if (state != null) {
                // originalBitmap is the bitmap that saveOrShare later saves or shares.
                originalBitmap = PixelImageUtils.createBitmap(this, state)
                binding.ivPic.setImageBitmap(originalBitmap)
                found = true
            } else {
                found = false
            }
            if (found) {
                val renderer = ColorViewConfigure()
                // found is true only when state is non-null, so the !! cannot throw here.
                val source = PixelPicture(picPath, PixelStateStore.toEncoding(state!!))
                val player = PixelCanvasController(renderer, source)
                videoPlayer = player
                // Runs before delayTimer reads player.frameData, so the replay geometry is
                // computed from the fitted picture.
                player.fitToView()
            } else {
                // With no drawing record the finished picture is shown as it is
                originalBitmap = PixelImageUtils.renderCompleted(this, picPath, ArrayList())
                binding.ivPic.setImageBitmap(originalBitmap)
                binding.ivPic.visibility = View.VISIBLE
                binding.lavLoading.visibility = View.GONE
                binding.ivPlay.visibility = View.GONE
            }
        }
        // findFirstAsync returns at once and the record arrives through the change listener. If it
        // has not arrived when delayTimer finishes, videoPlayer is still null, onFinish returns
        // early, playerReady stays false and the replay never starts.
        val pixelState = realm.where(PixelState::class.java).equalTo("path", path).findFirstAsync()
        pixelState.addChangeListener(PixelStateChangeListener(0, pixelState, callBack))

        loadingTimer = LoadingTimer()
        loadingTimer!!.start()
        // grid layout manager
        val gridLayoutManager = GridLayoutManager(this, 2)
        binding.rvRecommend.layoutManager = gridLayoutManager
        adapter = PicAdapter(this, stateList)
        binding.rvRecommend.adapter = adapter
        // With a 500 ms total and a 500 ms interval this works as a single delayed call; all of
        // the work is in onFinish.
        delayTimer = object : CountDownTimer(500, 500) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                val defaultRealm = Realm.getDefaultInstance()
                val statesCallback = ShareListAction(this@ShareActivity)
                // Loads every PixelState asynchronously; RealmListListener passes the results to
                // ShareListAction for this screen.
                val results = defaultRealm.where(PixelState::class.java).findAllAsync()
                results.addChangeListener(RealmListListener(statesCallback, results))

                // Created before the videoPlayer check below, so the rewarded ad is set up even
                // when there is nothing to replay.
                rewardAd = RewardedAdRegistry.Factory.get(this@ShareActivity, "REWARDED_AD_UNIT_ID",
                        "rewarded_pic", EmptyRewardedAdListener())

                val player = videoPlayer
                        ?: return
                val picture = player.frameData
                binding.colorVideo.player = player
                val context = binding.colorVideo.context
                // The replay area is treated as a square whose side is the screen width minus
                // width_pic_share; both offsets below are measured against it.
                val screenWidth = context.resources
                        .displayMetrics
                        .widthPixels.toFloat() -
                        binding.colorVideo.context
                                .resources
                                .getDimensionPixelSize(R.dimen.width_pic_share)
                // For example, screenWidth 1000 and 50 columns gives a cellSize of 20.
                binding.colorVideo.cellSize = screenWidth / picture.columns
                val scale = picture.scale  // zoom ratio
                // A picture scale of 0.8 shrinks that 20 to 16; a scale of 0.6 is below 0.7 and
                // leaves it at 20.
                if (scale >= 0.7f) {
                    binding.colorVideo.cellSize = binding.colorVideo.cellSize * scale
                }
                // Centres the board: 50 columns × 16 = 800, so offsetX = (1000 − 800) / 2 = 100;
                // 40 rows gives offsetY = (1000 − 640) / 2 = 180.
                binding.colorVideo.offsetX = (screenWidth - picture.columns * binding.colorVideo.cellSize) / 2
                binding.colorVideo.offsetY = (screenWidth - picture.rows * binding.colorVideo.cellSize) / 2
                val frameData = binding.colorVideo.player.frameData
                // Built after the final cellSize is known, so the tiles match the drawn cell size;
                // the cast throws if getBgBitmap returns anything other than a HashMap.
                val bitmapCache = frameData.createBitmapCache(
                    this@ShareActivity,
                    binding.colorVideo.cellSize, frameData.cacheSize
                ) as HashMap<Int, Bitmap> // bitmap cache
                binding.colorVideo.bitmapCache = bitmapCache

                binding.colorVideo.setVideoPlayListener(SharePlayListener(this@ShareActivity))
                // Set only after the view holds the player, geometry, cache and listener;
                // startVideo and onResume check this flag.
                playerReady = true
                // Starts from the first frame only when the view is not already playing.
                if (!binding.colorVideo.isPlaying) {
                    startVideo()
                }
            }
        }.start()
    }

    /**
     * ivPic keeps only its HandlerClickListener; the play button is handled by onClick.
     */
    override fun initView() {
        binding.ivPic.setOnClickListener(HandlerClickListener(this))
        binding.ivBack.setOnTouchListener(TouchEffectListener())
        binding.ivBack.setOnClickListener(HandlerClickListener(this))
        // A view keeps only one click listener, so this call replaces the HandlerClickListener
        // set just above. The same holds for the home, save, share, like and dislike buttons.
        binding.ivBack.setOnClickListener(this)
        binding.ivHome.setOnTouchListener(TouchEffectListener())
        binding.ivHome.setOnClickListener(HandlerClickListener(this))
        binding.ivHome.setOnClickListener(this)
        binding.rlSave.setOnTouchListener(TouchEffectListener())
        binding.rlSave.setOnClickListener(HandlerClickListener(this))
        binding.rlSave.setOnClickListener(this)
        binding.rlShare.setOnClickListener(HandlerClickListener(this))
        binding.rlShare.setOnTouchListener(TouchEffectListener())
        binding.rlShare.setOnClickListener(this)
        // like and dislike
        binding.btnDislike.setOnClickListener(HandlerClickListener(this))
        binding.btnLike.setOnClickListener(HandlerClickListener(this))
        binding.btnLiked.setOnClickListener(HandlerClickListener(this))
        binding.btnDisliked.setOnClickListener(HandlerClickListener(this))
        binding.btnDislike.setOnClickListener(this)
        binding.btnLike.setOnClickListener(this)
        // All four rating buttons begin hidden; the like and dislike branches of onClick change
        // their visibility.
        binding.btnLiked.visibility = View.GONE
        binding.btnDisliked.visibility = View.GONE
        binding.btnDislike.visibility = View.GONE
        binding.btnLike.visibility = View.GONE
        binding.ivPlay.setOnClickListener(this)
    }

    /**
     * 0 means save to the album and 1 means share; the value is stored before any permission
     * request because saveOrShare reads it after the request completes.
     */
    fun checkStoragePermission(action: Int) {
        permissionAction = action
        val perms = arrayOf(
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // If both permissions are already held, the action runs immediately and no request is
        // made.
        if (EasyPermissions.hasPermissions(this, *perms)) {
            saveOrShare()
        } else {
            val args = Bundle()
            args.putString("mName", "reqest")
            AnalyticsHelper.firebaseAnalytics.logEvent("permission_storage", args)
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(
                    this, getString(R.string.g3),
                    11001, *perms
            )
        }
    }

    /**
     * Shares the picture or saves it to the album.
     */
    fun saveOrShare() {
        // 1 shares; every other value saves.
        if (permissionAction == 1) {
            val bitmap = originalBitmap
            // A null or recycled bitmap skips the share, but the click analytics below are still
            // logged.
            if (bitmap != null && !bitmap.isRecycled) {
                // shareBitmap yields a file path or null; null skips building the intent.
                PixelImageUtils.shareBitmap(bitmap)?.let { it ->
                    val contentTitle = getString(R.string.gb)
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "image/*"
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.gb))
                    val file = File(it)
                    // If the file is missing, the chooser still opens, but the intent carries no
                    // EXTRA_STREAM.
                    if (file.exists()) {
                        val authority = packageName + ".fileprovider"
                        val uri = FileProvider.getUriForFile(this@ShareActivity, authority, file)
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                    }
                    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // Both app-open ad fields are updated before the chooser is launched.
                    AppOpenAds.scheduleNextAttempt()
                    AppOpenAds.lastShownMillis = Date().time
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.gb)))
                }
            }
            val args = Bundle()
            args.putString("mName", "btn_sharepic_finish")
            AnalyticsHelper.firebaseAnalytics.logEvent("click_common", args)
        } else {
            // Saving uses the same shareBitmap call and ignores its result, so the toast and
            // analytics appear whenever originalBitmap is non-null.
            originalBitmap?.let {
                PixelImageUtils.shareBitmap(it)
                Toast.makeText(this, R.string.g5, Toast.LENGTH_SHORT).show()
                val args = Bundle()
                args.putString("mName", "btn_save_album_finish")
                AnalyticsHelper.firebaseAnalytics.logEvent("click_common", args)
            }
        }
    }

    /**
     * Dispatches on view ids; most of these views also carry a HandlerClickListener that was
     * replaced by this listener in initView.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.du -> {
                val args = Bundle()
                args.putString("mName", "btn_back_share")
                AnalyticsHelper.firebaseAnalytics.logEvent("click_common", args)
                // FinishLambda(this) is passed to the interstitial call instead of finishing the
                // screen directly here.
                InterstitialManager.showInterstitial(this, "BACK_INTERSTITIAL_AD_UNIT_ID", FinishLambda(this))
            }
            R.id.dv -> {
                // Logs the dislike, then disables and dims that button, hides like and shows the
                // disliked state; the like branch below mirrors this.
                logLikeClick(typeDislike)
                binding.btnDislike.setEnabled(false) // no longer clickable
                binding.btnDislike.setAlpha(0.5f)
                binding.btnLike.visibility = View.INVISIBLE
                binding.btnDisliked.visibility = View.VISIBLE
            }
            R.id.e5 -> {
                val args = Bundle()
                args.putString("mName", "btn_home_share")
                AnalyticsHelper.firebaseAnalytics.logEvent("click_common", args)
                // Stops the replay, then pauses the calling thread for 100 ms before opening
                // MainActivity and finishing.
                binding.colorVideo.isPlaying = false
                try {
                    Thread.sleep(100L)
                } catch (e: InterruptedException) {
                    // an interrupted wait goes straight on to the next screen
                }
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
            R.id.ed -> {
                val path = picPath
                val args =
                        Bundle()
                args.putString("mName", path)
                AnalyticsHelper.firebaseAnalytics.logEvent("click_save_album", args)
                // Passes 0, which saveOrShare treats as saving to the album.
                checkStoragePermission(0)
            }
            R.id.ef -> {
                val path = picPath
                val args = Bundle()
                args.putString("mName", path)
                AnalyticsHelper.firebaseAnalytics.logEvent("click_share", args)
                // Passes 1, which saveOrShare treats as sharing.
                checkStoragePermission(1)
            }
            R.id.ej -> {
                logLikeClick(TYPE_LIKE)
                binding.btnLike.setEnabled(false) // no longer clickable
                binding.btnLike.setAlpha(0.5f)
                binding.btnDislike.visibility = View.INVISIBLE
                binding.btnLiked.visibility = View.VISIBLE
            }
            R.id.fw -> {
                val args = Bundle()
                args.putString("mName", "btn_play_video")
                AnalyticsHelper.firebaseAnalytics.logEvent("click_common", args)

                // Replays from the first frame, or does nothing if the player is not ready.
                startVideo()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // finish() does not return from onCreate, so the layout below is still inflated even when
        // the splash screen is started.
        if ((application as MyApplication).appState == -1) {
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
        }
        super.onCreate(savedInstanceState)
        binding = GridBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindow()
        val color = resources.getColor(R.color.ro)
        window.statusBarColor = color
    }

    // replay the drawing
    fun startVideo() {
        // No player means no drawing record, and before playerReady the video view has not been given
        // the player: either way the play button stays as it is.
        if (videoPlayer == null || !playerReady) {
            return
        }
        binding.ivPlay.visibility = View.GONE
        // The loading animation gives way to the replay.
        binding.lavLoading.visibility = View.GONE
        // Resetting frameIndex to 0 makes every call restart the replay from its first frame.
        binding.colorVideo.run {
            frameIndex = 0
            play()
        }
    }

    // like analytics
    fun logLikeClick(types: Int) {
        val source = when (types) {
            TYPE_LIKE -> "zan"
            typeDislike -> "cai"
            else -> "null"
        }
        // The picture path and the mapped type are sent together as the event's parameters.
        val path = picPath
        val bundle = Bundle()
        bundle.putString("mPath", path)
        bundle.putString("mType", source)
        AnalyticsHelper.firebaseAnalytics.logEvent("click_zan_pic", bundle)
    }

    override fun onPause() {
        super.onPause()
        // The replay stops whenever the screen leaves the foreground; onResume starts it again.
        binding.colorVideo.isPlaying = false

    }

    override fun onDestroy() {
        // Cancelling both timers first means a pending delayTimer.onFinish cannot attach a
        // listener after the view has cleared its own.
        loadingTimer?.cancel()
        delayTimer?.cancel()
        binding.colorVideo.setVideoPlayListener(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Loads the back interstitial on every resume, so both the back button and onBackPressed
        // can show it.
        InterstitialManager.preload(applicationContext, "BACK_INTERSTITIAL_AD_UNIT_ID")
        if (playerReady && videoPlayer != null) {
            // Unlike startVideo, this does not reset frameIndex.
            binding.colorVideo.play()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reached after returning from the app settings screen that AppSettingsDialog opens.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            Toast.makeText(this, R.string.b3, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions inspects the results and calls this screen's onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    override fun onPermissionsDenied(i: Int, list: MutableList<String>) {
        val bundle1 = Bundle()
        bundle1.putString("mName", "denied")
        AnalyticsHelper.firebaseAnalytics.logEvent("permission_storage", bundle1)
        // A plain denial is only logged; the confirm popup with WorkItemHandler appears only when
        // a permission has been permanently denied.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            val confirmView = XPopup.Builder(this)
                    .asConfirm("", getString(R.string.bu), WorkItemHandler(this))
            confirmView.setCancelText(getString(android.R.string.cancel))
            confirmView.setConfirmText(getString(android.R.string.ok))
            confirmView.show()
        }
    }

    override fun onPermissionsGranted(i: Int, list: MutableList<String>) {
        val bundle1 = Bundle()
        bundle1.putString("mName", "granted")
        AnalyticsHelper.firebaseAnalytics.logEvent("permission_storage", bundle1)
        // Runs the action saved earlier in permissionAction.
        saveOrShare()
    }

    class LoadingTimer : CountDownTimer(2000, 5000) {
        /**
         * Callback fired at intervals specified by the `countDown` interval that
         * was passed into the [.CountDownTimer] constructor.
         *
         * @param leftTime The amount of time left in milliseconds.
         */
        override fun onTick(leftTime: Long) {}
        /**
         * Callback fired when the time is up.
         */
        override fun onFinish() {}
    }

    // leaving the screen
    override fun onBackPressed() {
        // super is not called, so back leaves the screen only through FinishLambda after the
        // interstitial step.
        InterstitialManager.showInterstitial(this, "BACK_INTERSTITIAL_AD_UNIT_ID", FinishLambda(this))
    }

    override fun onRestart() {
        super.onRestart()
    }

    val typeDislike = 1 // dislike
    /**
     * On an earned reward, dismisses the watch-ads popup. When unlockPicPath is non-empty, it also
     * unlocks that picture, stores the updated list, broadcasts the change and shows
     * UnlockPicPopup.
     */
    val rewardCallback: RewardListener = object : RewardListener {
        override fun onUserEarnedReward(rewardItem: RewardItem) {
            watchAdsPopup?.dismiss()
            watchAdsPopup = null
            AppOpenAds.lastShownMillis = System.currentTimeMillis()
            if (unlockPicPath != "") {
                val unlockPath = unlockPicPath
                // The path is removed from the in-memory set, then the whole set is written under
                // "adpic_list".
                PicConfigHolder.adPicSet.remove(unlockPath)
                val adPicList: Set<String> = PicConfigHolder.adPicSet
                AppSettings.mmkv?.encode("adpic_list", adPicList)
                EventBus.getDefault().post(MessageEvent("", MessageEvent.MessageType.UPDATE_PIC_TAG, MessageEvent.EventCode.DEFAULT))
                val bundle = Bundle()
                bundle.putString("mPath", unlockPath)
                bundle.putString("mType", "unlock_share_show")
                AnalyticsHelper.firebaseAnalytics.logEvent("unlock_pic", bundle)
                val popup = UnlockPicPopup(this@ShareActivity)
                XPopup.Builder(this@ShareActivity)
                        .isDestroyOnDismiss(true)
                        .dismissOnTouchOutside(true)
                        .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                        .dismissOnBackPressed(true)
                        .asCustom(popup)
                        .show()
                // The popup's image is set after show() and is rendered from the path with an
                // empty list.
                popup.setIvBitmap(PixelImageUtils.renderCompleted(this@ShareActivity, unlockPath, ArrayList()))
                popup.run {
                    // Continue opens MainActivity, posts SHOW_ADS with the unlocked path and
                    // finishes this screen.
                    setContinueCallback {
                        AppOpenAds.lastShownMillis = System.currentTimeMillis()
                        AnalyticsHelper.trackPath(unlockPath, "share_unlock")
                        AnalyticsHelper.logPathEvent("unlock_share_color", unlockPath)
                        val mainIntent = Intent(this@ShareActivity, MainActivity::class.java)
                        startActivity(mainIntent)
                        EventBus.getDefault().post(MessageEvent(unlockPath,
                                MessageEvent.MessageType.SHOW_ADS,
                                MessageEvent.EventCode.PIXEL_ACTIVITY))
                        finish()
                    }
                    // Close only records the time and logs the event; the screen stays open.
                    setCloseCallback {
                        AppOpenAds.lastShownMillis = System.currentTimeMillis()
                        val bundle = Bundle()
                        bundle.putString("mPath", unlockPath)
                        bundle.putString("mType", "unlock_share_click_close")
                        AnalyticsHelper.firebaseAnalytics.logEvent("unlock_pic", bundle)
                    }
                }
                // Clearing this means a second reward does nothing until a new path is set; the
                // callbacks above use the local unlockPath, so clearing it does not affect them.
                unlockPicPath = ""
            }
        }
    }
    /**
     * Null when the picture has no drawing record or the Realm query has not returned.
     */
    var videoPlayer: PixelCanvasController? = null
    var watchAdsPopup: WatchAdsForPicPopup? = null
    var stateList: ArrayList<PixelState> = ArrayList()
    var picPath: String = ""
    var rewardAd: RewardedAdManager? = null
    /**
     * Becomes true only at the end of delayTimer.onFinish.
     */
    var playerReady: Boolean = false
    /**
     * Set by the Realm callback; it is null until then, so save and share do nothing before it
     * arrives.
     */
    var originalBitmap: Bitmap? = null
    var unlockPicPath = ""
    lateinit var binding: GridBinding
    lateinit var adapter: PicAdapter
    /**
     * The pending action for saveOrShare: 0 saves, 1 shares.
     */
    var permissionAction: Int = 0

}

/** The share layout's views under this screen's names (q4.GridBinding is its binding, layout activity_share). */
val GridBinding.ivBack get() = closeImage
val GridBinding.ivHome get() = headerImage
val GridBinding.ivPlay get() = coverImage
val GridBinding.ivPic get() = backgroundImage
val GridBinding.btnLike get() = applyButton
val GridBinding.btnDislike get() = resetButton
val GridBinding.btnLiked get() = confirmButton
val GridBinding.btnDisliked get() = cancelButton
val GridBinding.rlSave get() = topLayout
val GridBinding.rlShare get() = footerLayout
val GridBinding.lavLoading get() = lottieView
val GridBinding.colorVideo get() = videoView
val GridBinding.rvRecommend get() = recyclerView

/** The replay view's fields under the names this screen uses. */
var ColorVideoView.player: PixelCanvasController
    get() = canvasController
    set(value) { canvasController = value }
/**
 * Maps to the view's scale field; initData writes it twice, first the base cell size and then the
 * zoomed one.
 */
var ColorVideoView.cellSize: Float
    get() = scale
    set(value) { scale = value }
var ColorVideoView.offsetX: Float
    get() = translateX
    set(value) { translateX = value }
var ColorVideoView.offsetY: Float
    get() = translateY
    set(value) { translateY = value }
/**
 * startVideo sets this to 0 before play, so every replay starts at the first frame.
 */
var ColorVideoView.frameIndex: Int
    get() = currentFrame
    set(value) { currentFrame = value }
/**
 * Used by startVideo after a frame reset and by onResume without one.
 */
fun ColorVideoView.play() = startPlayback()

/** The replayed picture: its board size, its zoom start and its tiles (one per colour, in the chosen shape). */
val PixelCanvasController.frameData: PixelPicture get() = colorData
val PixelPicture.columns get() = boardWidth
val PixelPicture.rows get() = boardHeight
/**
 * Compared with 0.7 in initData to decide whether the cell size is multiplied by it.
 */
val PixelPicture.scale get() = minScale
/**
 * This is the picture's selected shape, and it is passed as the shape argument of
 * createBitmapCache.
 */
val PixelPicture.cacheSize get() = selectedShape
/**
 * initData casts the result to HashMap<Int, Bitmap> and stores it as the replay view's
 * bitmapCache.
 */
fun PixelPicture.createBitmapCache(activity: ShareActivity, cellSize: Float, shape: PixelShape?) = getBgBitmap(activity, cellSize, shape)
