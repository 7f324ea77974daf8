/*
 * Lets the user crop a picture into a square, mirror or rotate it, and hand the result to
 * CreateCamPicActivity. onCreate loads the file named by the "extra_pic_path" extra, scales it
 * against the screen, applies the EXIF rotation and keeps it in sourceBitmap, which onResume shows
 * and onPause removes. Save submits a CropRunnable to the crop view's executor, and the crop
 * view's saving flag keeps a second crop from starting while one is running. The runnable crops
 * and sizes the bitmap, then posts ApplyResultRunnable to the main thread. That starts SaveTask,
 * which writes outputPath and opens the next activity.
 */
package net.lorsalin.allamazing.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.media.ExifInterface
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView


import com.studio.pixel.colorart.R

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import net.lorsalin.allamazing.app.MyApplication
import net.lorsalin.allamazing.view.ImageCropView
import net.lorsalin.allamazing.view.ImageCropView.CropCallback
import net.lorsalin.allamazing.view.ImageCropView.SaveCallback
import w4.PixelImageUtils
import v4.AnalyticsHelper
import x4.TouchEffectListener

class CropActivity : BaseActivity() {

    var cropView: ImageCropView? = null
    /**
     * Path of the single output file, set at the end of onCreate. saveBitmap writes it and
     * SaveTask passes it on, so each save replaces the file from the previous one.
     */
    var outputPath: String = ""
    /**
     * Picture fitted to the screen and EXIF-rotated. It stays null when loading throws, and then
     * onResume shows nothing.
     */
    var sourceBitmap: Bitmap? = null
    /**
     * True after an odd number of mirror taps. The on-screen mirror only changes the view's
     * scaleX, so SaveTask must flip the saved pixels itself when this is set.
     */
    var mirrored: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        val application = application as MyApplication
        // When appState is -1 the splash screen is started and this activity is finished, but the
        // rest of onCreate still runs.
        if (application.appState == -1) {
            val intent = Intent(this, SplashActivity::class.java)
            startActivity(intent)
            finish()
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ao)
        setupWindow()
        val color = resources.getColor(R.color.s7)
        window.statusBarColor = color
        try {
            val picPath = intent.getStringExtra("extra_pic_path")
            // loadBitmap only reduces by an integer sample factor, so the result can still exceed
            // the screen; the block below scales it further.
            var bitmap = loadBitmap(this, picPath!!)
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            val width = displayMetrics.widthPixels
            val height = displayMetrics.heightPixels
            // Uses the larger of the two ratios, so one side matches the screen and the other may
            // stay larger. Example: 2160x2880 on a 1080x1920 screen gives widthScale 0.5 and
            // heightScale about 0.667, and the else branch scales to 1440x1920.
            if (bitmap.width > width || bitmap.height > height) {
                val widthScale: Float = (1.0f * width) / bitmap.width.toFloat()
                val heightScale: Float = (1.0f * height) / bitmap.height.toFloat()
                bitmap = if (widthScale >= heightScale) {
                    Bitmap.createScaledBitmap(bitmap, width, (bitmap.height.toFloat() * widthScale).toInt(), true)
                } else {
                    Bitmap.createScaledBitmap(bitmap, (bitmap.width.toFloat() * heightScale).toInt(), height, true)
                }
            }
            sourceBitmap = bitmap
            val orientation = ExifInterface(picPath!!).getAttributeInt("Orientation", -1)
            // EXIF orientations 3, 6 and 8 are the pure 180, 90 and 270 degree rotations. Any
            // other value, including the mirrored ones and a missing tag (-1), means no rotation.
            val degrees = when (orientation) {
                3 -> 180
                6 -> 90
                8 -> 270
                else -> 0
            }
            if (degrees != 0) {
                val matrix = Matrix()
                matrix.postRotate(degrees.toFloat())
                // For 90 or 270 degrees the copy has width and height swapped.
                sourceBitmap = Bitmap.createBitmap(sourceBitmap!!, 0, 0, sourceBitmap!!.width, sourceBitmap!!.height, matrix, true)
            }

        } catch (e: Exception) {
            // A picture that cannot be loaded or rotated leaves the preview empty
        }

        cropView = findViewById(R.id.g9)
        cropView!!.scaleType = ImageView.ScaleType.FIT_XY
        cropView!!.adjustViewBounds = true
        cropView!!.setCropMode(ImageCropView.CropMode.SQUARE)
        mirrored = false
        findViewById<View>(R.id.jp).setOnClickListener(CancelClickListener())
        findViewById<View>(R.id.jq).setOnClickListener(SaveClickListener())
        findViewById<View>(R.id.ku).setOnClickListener(MirrorClickListener())
        findViewById<View>(R.id.kv).setOnClickListener(RotateClickListener())
        // One TouchEffectListener instance is shared by the mirror and rotate buttons.
        val touchEffectListener = TouchEffectListener(0)
        findViewById<View>(R.id.ku).setOnTouchListener(touchEffectListener)
        findViewById<View>(R.id.kv).setOnTouchListener(touchEffectListener)
        outputPath = PixelImageUtils.internalCreateDirPrefix() + "pre_ok.png"
    }
    inner class RotateClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // The rotation is kept in the crop view's angle, which CropRunnable reads when it
            // crops from a source uri.
            cropView!!.rotate(ImageCropView.RotateDegrees.ROTATE_90D)
            val bundle = Bundle()
            bundle.putString("mName", "btn_crop_rotate")
            AnalyticsHelper.firebaseAnalytics.logEvent("click_common", bundle)
        }

    }

    inner class MirrorClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            mirrored = !mirrored
            // Negating scaleX flips only how the view is drawn, and two taps restore the original
            // sign; the mirrored flag above carries the state to the save.
            cropView!!.scaleX = cropView!!.scaleX * -1.0f
            val bundle = Bundle()
            bundle.putString("mName", "btn_crop_mirror")
            AnalyticsHelper.firebaseAnalytics.logEvent("click_common", bundle)
        }

    }

    inner class SaveClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            val bundle = Bundle()
            bundle.putString("mName", "btn_crop_save")
            AnalyticsHelper.firebaseAnalytics.logEvent("click_common", bundle)
            val imageCropView = this@CropActivity.cropView
            // No save uri: the crop runnable only crops, SaveTask is the one writer of outputPath.
            val saveUri: Uri? = null
            // Its only role is to be a non-null callback, which is what ApplyResultRunnable checks
            // before it starts SaveTask.
            val cropCallback = EmptyCropCallback()
            imageCropView!!.saveUri = saveUri
            imageCropView.callback = cropCallback
            // A tap while a crop is still running submits no new task.
            if (imageCropView.saving) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    imageCropView.mainHandler.post(ImageCropView.CallbackRunnable(cropCallback))
                }
            } else {
                // The flag is set before submitting, so a second tap cannot queue another crop
                // before the worker starts. CropRunnable clears it when it finishes.
                imageCropView.saving = true
                val cropTask = this@CropActivity.CropRunnable(imageCropView)
                imageCropView.executor.submit(cropTask)
            }
        }

        /**
         * Adds no behaviour of its own beyond what CropCallback itself provides.
         */
        inner class EmptyCropCallback : CropCallback

    }

    inner class CancelClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            val bundle = Bundle()
            bundle.putString("mName", "btn_crop_cancel")
            AnalyticsHelper.firebaseAnalytics.logEvent("click_common", bundle)
            // Closes without writing anything.
            finish()
        }

    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
    }

    override fun onDestroy() {
        super.onDestroy()
        cropView!!.setImageBitmap(null)
        sourceBitmap = null
    }

    override fun onPause() {
        super.onPause()
        // The view holds no bitmap while the activity is paused; onResume puts sourceBitmap back.
        cropView!!.setImageBitmap(null)
    }

    override fun onResume() {
        super.onResume()
        cropView!!.setImageBitmap(sourceBitmap)
    }

    override fun initView() {

    }

    override fun initData() {

    }

    /**
     * Creates the output directory, replaces any existing file at outputPath and writes the bitmap
     * as JPEG at quality 100. Only the width is checked: above 1024 the bitmap goes through
     * scaleBitmap with 1024x1024 bounds, and below 100 with 100x100 bounds. IOException from
     * opening or writing reaches the caller.
     */
    @Throws(IOException::class)
    fun saveBitmap(bitmap: Bitmap?) {
        try {
            val dirPath = PixelImageUtils.internalCreateDirPrefix()
            val file = File(dirPath)
            if (!file.exists()) {
                file.mkdirs()
            }
        } catch (e: Exception) {
            // When the directory step throws, nothing is written. SaveTask still opens the next
            // activity with outputPath.
            return
        }
        val outputFile = File(outputPath)
        if (outputFile.exists()) {
            outputFile.delete()
        }
        val fileOutputStream = FileOutputStream(outputFile)
        var scaled = bitmap
        if (scaled!!.width > 1024) {
            scaled = PixelImageUtils.scaleBitmap(scaled, 1024, 1024)
        } else if (scaled.width < 100) {
            scaled = PixelImageUtils.scaleBitmap(scaled, 100, 100)
        }
        scaled.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
        fileOutputStream.flush()
        fileOutputStream.close()
    }

    /**
     * Runs on the crop view's executor. Without a sourceUri it takes the view's croppedBitmap;
     * with one, it decodes only the crop region of the full-resolution image. It then sizes the
     * result and hands it to the main thread.
     */
    inner class CropRunnable(val cropView: ImageCropView) :
        Runnable {
        override fun run() {
            var cropped: Bitmap?
            val outWidth: Int
            val outHeight: Int
            val uri = cropView.sourceUri
            if (uri == null) {
                cropped = cropView.croppedBitmap
            } else {
                var inputStream: InputStream? = null
                cropped = try {
                    inputStream = cropView.context.contentResolver.openInputStream(uri)
                    val decoder = BitmapRegionDecoder.newInstance(inputStream, false)
                    val width = decoder.width
                    val height = decoder.height
                    // Maps the on-screen frame to pixel coordinates of the full decoded image,
                    // width by height.
                    var cropRect = cropView.getCropRect(width, height)
                    if (cropView.angle != 0.0f) {
                        val matrix = Matrix()
                        // The crop rect is rotated back by the view's angle around the origin,
                        // which can move it to negative coordinates. Each negative axis is then
                        // shifted by the full image size. Example: Rect(0,0,100,200) rotated by
                        // -90 maps to left 0, top -100, right 200, bottom 0; top is negative, so
                        // the rect moves down by the image height.
                        matrix.setRotate(-cropView.angle)
                        val rectF = RectF()
                        matrix.mapRect(rectF, RectF(cropRect))
                        var offsetX = width.toFloat()
                        var offsetY = height.toFloat()
                        if (rectF.left >= 0.0f) {
                            offsetX = 0.0f
                        }
                        if (rectF.top >= 0.0f) {
                            offsetY = 0.0f
                        }
                        rectF.offset(offsetX, offsetY)
                        cropRect = Rect(rectF.left.toInt(), rectF.top.toInt(), rectF.right.toInt(), rectF.bottom.toInt())
                    }
                    var bitmap = decoder.decodeRegion(cropRect, BitmapFactory.Options())
                    if (cropView.angle != 0.0f) {
                        // The intermediate region bitmap is recycled unless it is the view's own
                        // bitmap or rotateBitmap returned that same object.
                        val rotated = cropView.rotateBitmap(bitmap)
                        if (!(bitmap == cropView.bitmap || bitmap == rotated)) {
                            bitmap.recycle()
                        }
                        bitmap = rotated
                    }
                    bitmap
                } catch (e: Exception) {
                    // A decode error or running out of memory gives a null result, which takes the
                    // failure branch below.
                    null
                } catch (e: OutOfMemoryError) {
                    null
                } finally {
                    try { inputStream?.close() } catch (e: IOException) { }
                }
                // Circle masking is applied only on the uri path.
                if (cropView.cropMode === ImageCropView.CropMode.CIRCLE) {
                    cropped = ImageCropView.toCircle(cropped)
                }

            }
            val handler = cropView.mainHandler
            if (cropped != null) {
                val real_width = cropped.width
                val real_height = cropped.height
                // The aspect ratio comes from the view's fitted frame, not from the cropped
                // bitmap, so scaling can stretch the bitmap when the two differ.
                val real_aspect = cropView.fitWidth(cropView.container.width()) / cropView.fitHeight(cropView.container.height())
                // Output size: explicit target size first, then the maximum size, keeping the frame's aspect ratio
                if (cropView.targetWidth <= 0) {
                    if (cropView.targetHeight <= 0) {
                        if (cropView.maxWidth <= 0 || cropView.maxHeight <= 0 || (real_width <= cropView.maxWidth && real_height <= cropView.maxHeight)) {
                            // Zero for both means the cropped bitmap keeps its own size.
                            outWidth = 0
                            outHeight = 0
                        } else {
                            // Example: no target size, max 1000x1000, cropped 2000x1500 and
                            // real_aspect 4/3. maxAspect 1.0 is below 1.333, so the output is 1000
                            // by round(1000 / 1.333) = 750.
                            val maxAspect = cropView.maxWidth.toFloat() / cropView.maxHeight.toFloat()
                            if (maxAspect >= real_aspect) {
                                outWidth = Math.round(real_aspect * cropView.maxHeight.toFloat())
                                outHeight = cropView.maxHeight
                            } else {
                                outWidth = cropView.maxWidth
                                outHeight = Math.round(outWidth.toFloat() / real_aspect)
                            }
                        }
                    } else {
                        outHeight = cropView.targetHeight
                        // Example: targetHeight 600 and real_aspect 1.5 give width 900.
                        outWidth = Math.round(outHeight * real_aspect)
                    }
                } else {
                    outWidth = cropView.targetWidth
                    outHeight = Math.round(outWidth / real_aspect)
                }
                if (!(outWidth <= 0 || outHeight <= 0)) {
                    val realWidth = cropped.width
                    val realHeight = cropped.height
                    val matrix2 = Matrix()
                    // The x and y factors are independent, so the bitmap is resized exactly to
                    // outWidth by outHeight.
                    matrix2.postScale(outWidth.toFloat() / realWidth, outHeight.toFloat() / realHeight)
                    val scaled = Bitmap.createBitmap(cropped, 0, 0, realWidth, realHeight, matrix2, true)
                    // The unscaled bitmap is recycled unless the view owns it or createBitmap
                    // returned the same object.
                    if (!(cropped == cropView.bitmap || cropped == scaled)) {
                        cropped.recycle()
                    }
                    cropped = scaled
                }
                // Records the final size on the view before the result leaves this thread.
                cropView.outputWidth = cropped.width
                cropView.outputHeight = cropped.height
                // The result is delivered on the main thread; saving the file happens from there.
                handler.post(ApplyResultRunnable(cropped, cropView))
            } else {
                // On failure, ApplyResultRunnable is not posted, so SaveTask never runs and the
                // activity stays open. The callback is posted only when a callback is set and this
                // code is off the main thread.
                val cropCallback = cropView.callback
                if (cropCallback != null && Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(ImageCropView.CallbackRunnable(cropCallback))
                }
            }
            // Without a saveUri (SaveClickListener sets none) the crop ends here, and saving is
            // cleared so that the next tap can crop again.
            val saveUri = cropView.saveUri
            if (saveUri == null) {
                cropView.saving = false
                return
            }
            var outputStream: OutputStream? = null
            try {
                // This path runs only when a saveUri is set. It compresses with the view's own
                // format and quality, then posts SaveCallback and clears the saving flag.
                outputStream = cropView.context.contentResolver.openOutputStream(saveUri)
                if (outputStream != null) {
                    cropped?.compress(cropView.compressFormat, cropView.quality, outputStream)
                }
            } catch (e: IOException) {
            }

            try { outputStream?.close() } catch (e: IOException) { }
            handler.post(SaveCallback(cropView, saveUri))
            cropView.saving = false
        }
    }

    /**
     * Runs on the main thread. SaveTask reads mirrored at this moment, so a mirror tap made while
     * the crop was running still counts.
     */
    inner class ApplyResultRunnable(val bitmap: Bitmap, val cropView: ImageCropView) :
        Runnable {
        override fun run() {
            if (cropView.callback != null) {
                this@CropActivity.SaveTask(bitmap, mirrored).execute()
            }
            if (cropView.invalidateRequested) {
                cropView.invalidate()
            }
        }
    }

    /**
     * onPreExecute shows the cropped result in the view. doInBackground writes it, mirrored first
     * if requested. onPostExecute opens CreateCamPicActivity with outputPath and finishes. A
     * swallowed IOException still leads to the next activity.
     */
    inner class SaveTask(val bitmap: Bitmap?, val mirror: Boolean) :
        AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg voidArr: Void): Void? {
            try {
                if (mirror) {
                    val matrix = Matrix()
                    // Scale x by -1 flips the bitmap horizontally; createBitmap applies it without
                    // filtering.
                    matrix.postScale(-1.0f, 1.0f)
                    val mirroredBitmap = Bitmap.createBitmap(bitmap!!, 0, 0, bitmap.width, bitmap.height, matrix, false)
                    saveBitmap(mirroredBitmap)
                } else {
                    saveBitmap(bitmap)
                }
            } catch (e: IOException) {
            }
            return null
        }

        override fun onPostExecute(result: Void?) {
            val intent = Intent(this@CropActivity, CreateCamPicActivity::class.java)
            intent.putExtra("extra_pic_path_pre", outputPath)
            startActivity(intent)
            finish()
        }

        override fun onPreExecute() {
            super.onPreExecute()
            cropView!!.setImageBitmap(bitmap)
        }

    }

    companion object {
        // Sampled decode only: the bounds pass picks inSampleSize from the longer side.
        fun loadBitmap(activity: Activity, pathName: String): Bitmap {
            // The first decodeFile only fills outWidth and outHeight. A square image is checked
            // against the display height.
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(pathName, options)
            val defaultDisplay = activity.windowManager.defaultDisplay
            options.inSampleSize = 1
            if (options.outWidth > options.outHeight) {
                if (options.outWidth > defaultDisplay.width) {
                    // Integer division, so a 4000-pixel-wide image on a 1080-pixel display gives a
                    // factor of 3.
                    options.inSampleSize = options.outWidth / defaultDisplay.width
                }
            } else if (options.outHeight > defaultDisplay.height) {
                options.inSampleSize = options.outHeight / defaultDisplay.height
            }
            options.inJustDecodeBounds = false
            return BitmapFactory.decodeFile(pathName, options)
        }
    }
}
