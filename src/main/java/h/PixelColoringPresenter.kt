/*
 * Drives the coloring screen by keeping the view and canvas controller, running a main-thread
 * interval timer and saving progress. attachController stores the controller and subscribes one
 * timer observer after disposing earlier ones. scheduleRetry hands the controller to the view and
 * posts a delayed message. saveColoring serialises the controller's picture and passes it to
 * PixelStateStore.saveState, and SaveResultCallback later gets the outcome through
 * SaveCallbackArgs. saveColoring and finishActivityIf need view to be a PixelColoringActivity.
 */
package h

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import android.os.Handler
import android.os.Looper
import e.ColoringView
import f.ColorItem
import game.PixelPicture
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.LambdaObserver
import kotlin.jvm.internal.Ref
import net.lorsalin.allamazing.activity.PixelColoringActivity
import w4.AppSettings
import java.util.concurrent.TimeUnit

class PixelColoringPresenter
{
    // Set elsewhere. The casts in finishActivityIf and saveColoring throw unless it is a
    // PixelColoringActivity, and attachController does nothing while it is null.
    var view: ColoringView? = null

    // Holds the live timer observer, and attachController casts each element to Disposable when it
    // clears them.
    var subscriptions = ArrayList<Any>()

    var controller: PixelCanvasController? = null
    val delays = intArrayOf(60000, 90000, 120000, 120000)
    var handler: Handler? = null
    var picPath: String? = null

    interface ControllerAttachListener
    {
        fun onControllerReady(controller: PixelCanvasController?)
    }

    fun finishActivityIf(finish: Boolean)
    {
        if (finish)
        {
            (view as PixelColoringActivity).finish()
        }
    }

    fun scheduleRetry()
    {
        val coloringView = this.view
        val controller = this.controller
        // The view is told only when both a controller and a view exist, but the message is posted
        // either way.
        if (controller != null && coloringView != null)
            coloringView.onControllerReady(controller)

        if (handler == null)
        {
            handler = Handler(Looper.getMainLooper())
        }
        // Only the first entry is read, so each call posts message 0 to run 60000 ms later.
        val delay = delays[0]
        handler!!.sendEmptyMessageDelayed(0, delay.toLong())
    }

    fun saveColoring(shareAfterSave: Boolean, finishOnError: Boolean)
    {
        // The holder lets SaveResultCallback start ShareActivity from this activity after saving.
        // The cast throws before any check if view is null or of another type.
        val activityRef = Ref.ObjectRef<PixelColoringActivity>()
        activityRef.element = view as PixelColoringActivity

        val controller = this.controller
        if (controller == null)
        {
            finishActivityIf(finishOnError)
            return
        }

        val picture = controller.colorData

        // A zero-sized picture, or one with no painted pixels, is never saved.
        if (picture.picWidth == 0
                || picture.picHeight == 0
                || picture.paintedIndexes.size == 0)
        {

            finishActivityIf(finishOnError)
            return
        }
        var adjustedPalette = false
        val colorMap = HashMap<Int, Int>()
        val colors = ArrayList<ColorItem?>()

        // Remaining and finished colours are scanned together. A color differing from initialColor
        // marks the palette adjusted; one differing from originColor is mapped originColor to color,
        // and a later entry with the same originColor overwrites. Example: original 3 now 5 gives {3=5},
        // written by Jackson as {"3":5}.
        colors.addAll(picture.remainingColors)
        colors.addAll(picture.finishedColors)
        for (item in colors)
        {
            val colorItem = item as ColorItem
            val currentColor = colorItem.color
            val initialColor = colorItem.initialColor
            if (currentColor != initialColor)
            {
                adjustedPalette = true
            }
            val originColor = colorItem.originColor
            if (currentColor != originColor)
            {
                colorMap[originColor] = colorItem.color
            }
        }
        // JSON is made only when some colour left its initial value and the map has entries.
        // Example: a colour equal to initialColor but not to originColor fills the map yet leaves
        // adjustedPalette false, so the result is null.
        val colorMapJson = if (adjustedPalette && colorMap.isNotEmpty())
        {

            val mapper = ObjectMapper()
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

            try
            {
                mapper.writeValueAsString(colorMap)
            }
            catch (e1: JsonProcessingException)
            {
                // A failed write counts as no remapped palette.
                null
            }

        }
        else
        {
            null
        }

        // Reads as (caseIndex 0 and already complete at start) or (painted count changed) or
        // (palette remapped). Example: 120 painted at start and 150 now gives a save, while 150
        // and 150 with no map and caseIndex 1 only finishes.
        if (picture.caseIndex == 0 && picture.startPaintedCount >= picture.totalPixelCount
                || picture.startPaintedCount != picture.paintedIndexes.size || colorMapJson != null)
        {
            val mapper = ObjectMapper()
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            try
            {
                // Runs before any size is read, so the checks and counts below all use the
                // compacted list.
                picture.compactPaintedIndexes()
                var shapeId = 0
                val shape = picture.selectedShape
                // The shape id is sent only for a fully colored picture whose selected shape has a
                // non-zero id; an unfinished picture instead gets an icon.
                if (shape != null && picture.paintedIndexes.size == picture.totalPixelCount && shape.shapeId != 0)
                {
                    shapeId = shape.shapeId
                }
                else if (picture.paintedIndexes.size < picture.totalPixelCount)
                {
                    // picture not finished: remember its path under "icon_notify"
                    picture.getNotifyPicture()
                    // Throws if picPath is unset; the catch below then finishes the activity if
                    // requested.
                    val path = this.picPath!!
                    AppSettings.mmkv?.encode("icon_notify", path)
                }
                val workProperty = DrawWorkProperty(
                        mapper.writeValueAsString(picture.paintedIndexes), picture.picPath,
                        picture.paintedIndexes.size, picture.totalPixelCount,
                        colorMapJson,
                        mapper.writeValueAsString(picture.colorInfo), shapeId)
                // saveState is static and never reads instance, so this only makes sure it exists.
                if (PixelStateStore.instance == null)
                {
                    PixelStateStore.instance = PixelStateStore()
                }
                val localRealm = activityRef.element!!.realm()

                // The finish request travels in SaveCallbackArgs, so SaveResultCallback acts on it
                // once the save reports back.
                PixelStateStore.saveState(workProperty, localRealm,
                        SaveCallbackArgs(picture, shareAfterSave, activityRef, this, finishOnError)
                )
            }
            catch (e: Exception)
            {
                // Any failure while building or saving ends here, such as a missing picPath or a
                // serialisation error, and the save is dropped.
                finishActivityIf(finishOnError)
            }
        }
        else
        {
            finishActivityIf(finishOnError)
        }
    }

    // @Throws only declares the exception for Java callers, and PixelControllerAdapter discards
    // anything thrown here.
    @Throws(Exception::class)
    fun attachController(canvasController: PixelCanvasController)
    {

        // Without a view, the controller is not stored either.
        if (view != null)
        {
            // Stored before the size check, so a palette over the limit keeps this controller but
            // starts no timer and leaves earlier observers running.
            this.controller = canvasController
            val maxColorCount = 200
            // Example: 201 remaining colours returns here, while 200 continues.
            if (canvasController.colorData.remainingColors.size > maxColorCount)
            {
                return
            }
            val active = canvasController.active
            if (active)
            {
                val coloringView = view
                coloringView?.refresh()
            }
            val onCompleteAction = Functions.EMPTY_ACTION
            // LambdaObserver hands the Disposable to this consumer on subscribe, and the consumer
            // ignores it.
            val bootstrapConsumer = Functions.emptyConsumer<io.reactivex.disposables.Disposable>()
            val timer: Observable<Long>
            val onNext: Consumer<in Long>
            val onError: Consumer<in Throwable>
            // An active controller refreshes the view; otherwise scheduleRetry runs once now. The
            // lifecycle consumers get the Disposable, not a tick, so their Long casts fail quietly.
            if (active)
            {
                val timer1 = Observable.interval(1000L, TimeUnit.MILLISECONDS)
                val timer2 = timer1.observeOn(AndroidSchedulers.mainThread())
                val onTimerTick = CallbackConsumer { value ->
                    val time = value as Long?
                    try
                    {
                        time as Long
                        this.scheduleRetry()
                    }
                    catch (e: Exception)
                    {
                    }
                }
                // doOnLifecycle calls its first argument on subscribe and its second on dispose,
                // and the dispose action is empty.
                timer = timer2.doOnLifecycle(
                    onTimerTick, 
                    onCompleteAction
                )
                onNext = LongConsumer()
                // With no handler set, an error goes to RxJava's global error handler as
                // OnErrorNotImplementedException.
                onError = Functions.ON_ERROR_MISSING
            }
            else
            {
                this.scheduleRetry()
                val timer1 = Observable.interval(800L, TimeUnit.MILLISECONDS)
                val timer2 = timer1.observeOn(AndroidSchedulers.mainThread())
                // the tick itself does no work here
                val onTimerTick = RealmTransaction({ value: Any? ->
                    val time = value as? Long
                    try
                    {
                        time as Long
                    }
                    catch (e: Exception)
                    {
                    }
                }, 0)
                timer = timer2.doOnLifecycle(
                    onTimerTick, 
                    onCompleteAction
                )
                onNext = Functions.emptyConsumer()
                onError = Functions.ON_ERROR_MISSING
            }
            val observer = LambdaObserver<Long>(
                onNext, 
                onError, 
                onCompleteAction, 
                bootstrapConsumer
            )
            // A new attach replaces the observers of an earlier one; the screen's onDestroy disposes
            // the last.
            subscriptions.forEach { (it as Disposable).dispose() }
            subscriptions.clear()
            // Because the old observers were disposed first, the list now holds only this
            // observer.
            timer.subscribe(observer)
            subscriptions.add(observer)
        }
    }
}
