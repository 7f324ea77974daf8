/*
 * Loads the picture named by the "extra_pic_path" extra, shrinks it toward the screen size, turns
 * it by its EXIF orientation and shows it in an ImageCropView locked to a square crop. Cancel,
 * mirror and rotate act on the view directly, and each click logs a "click_common" analytics
 * event. Save runs CropRunnable on the view's executor. That crops the image, optionally masks and
 * rescales it, then posts PostCropRunnable to the UI thread. PostCropRunnable starts SaveTask,
 * which flips the result if the mirrored flag is set, writes it to prePath and hands that path to
 * CreateCamPicActivity. cropView.isSaving is set by the click and cleared by CropRunnable, so only
 * one crop runs at a time.
 */
package com.studio.pixel.colorart.activity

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
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AnalyticsHolder

import com.studio.pixel.colorart.R
import com.studio.pixel.colorart.crop.CropCallback
import com.studio.pixel.colorart.crop.ImageUtils
import com.studio.pixel.colorart.crop.ResultNotifier
import com.studio.pixel.colorart.storage.Storage
import com.studio.pixel.colorart.view.ImageCropView
import com.studio.pixel.colorart.widget.PressEffect

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class CropActivity : BaseActivity() {
    /**
     * Holds the scaled, rotated picture shown by onResume and recycled in onDestroy. It stays null
     * if decoding fails in onCreate.
     */
    var originalBitmap: Bitmap? = null
    lateinit var cropView: ImageCropView
    /**
     * Tracks only whether the display is flipped, because the view flip in MirrorClickListener
     * does not change the bitmap. SaveTask applies the real flip from this flag.
     */
    var mirrored: Boolean = false
    lateinit var prePath: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_crop)
        window.statusBarColor = resources.getColor(R.color.bg_crop_tool)

        try {
            val picPath = intent.getStringExtra("extra_pic_path")
            var originalBitmap = ImageUtils.decode(this, picPath)
            val dm = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(dm)
            val maxWidth = dm.widthPixels
            val maxHeight = dm.heightPixels
            // Scale down to the screen size, keeping the larger of the two ratios
            if (originalBitmap.width > maxWidth || originalBitmap.height > maxHeight) {
                // Example: a 2160x3840 picture on a 1080x1920 screen gives both ratios as 0.5, so
                // the width branch yields 1080x1920.
                val widthRatio = (maxWidth * 1.0f) / originalBitmap.width
                val heightRatio = (maxHeight * 1.0f) / originalBitmap.height
                if (widthRatio >= heightRatio) {
                    originalBitmap = Bitmap.createScaledBitmap(originalBitmap, maxWidth, (originalBitmap.height * widthRatio).toInt(), true)
                } else {
                    originalBitmap = Bitmap.createScaledBitmap(originalBitmap, (originalBitmap.width * heightRatio).toInt(), maxHeight, true)
                }
            }
            // The field is stored before the EXIF step. If reading the orientation throws, the
            // scaled but unrotated picture is still displayed.
            this.originalBitmap = originalBitmap
            val degree: Int
            val bitmap: Bitmap?
            // Apply the EXIF orientation of the source picture
            val attribute = ExifInterface(picPath!!).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)
            degree = when (attribute) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
            if (degree != 0) {
                val matrix = Matrix()
                matrix.postRotate(degree.toFloat())
                bitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.width, originalBitmap.height, matrix, true)
            } else {
                bitmap = originalBitmap
            }
            this.originalBitmap = bitmap
        } catch (ignored: Exception) {
        }
        // Any exception above is swallowed, so the view is still set up and may show nothing if
        // originalBitmap is null.
        cropView = findViewById<View>(R.id.crop_view) as ImageCropView
        cropView.scaleType = ImageView.ScaleType.FIT_XY
        cropView.adjustViewBounds = true
        cropView.setCropMode(ImageCropView.CropMode.SQUARE)
        mirrored = false
        findViewById<ImageView>(R.id.btn_crop_cancel).setOnClickListener(CancelClickListener())
        findViewById<ImageView>(R.id.btn_crop_save).setOnClickListener(SaveClickListener())
        findViewById<View>(R.id.btn_crop_mirror).setOnClickListener(MirrorClickListener())
        findViewById<View>(R.id.btn_crop_rotate).setOnClickListener(RotateClickListener())
        val pressEffect = PressEffect(0.92f)
        findViewById<View>(R.id.btn_crop_mirror).setOnTouchListener(pressEffect)
        findViewById<View>(R.id.btn_crop_rotate).setOnTouchListener(pressEffect)
        // prePath is lateinit, so it must be set here before any save path reads it in saveBitmap
        // or SaveTask.
        this.prePath = Storage.pictureDir() + "pre_ok.png"
    }

    override fun initData() {

    }

    override fun initViews() {

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view's reference is dropped first so it never draws the bitmap after it is recycled
        // below.
        cropView.setImageBitmap(null)
        originalBitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
                originalBitmap = null
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The image is detached while paused and reattached by onResume from originalBitmap.
        cropView.setImageBitmap(null)
    }

    override fun onResume() {
        super.onResume()
        cropView.setImageBitmap(originalBitmap)
    }

    @Throws(IOException::class)
    fun saveBitmap(bitmap: Bitmap) {
        try {
            val picOut = File(Storage.pictureDir())
            if (!picOut.exists()) {
                picOut.mkdirs()
            }
        } catch (e: Exception) {
            e.toString()
            return
        }
        val outFile = File(prePath)
        if (outFile.exists()) {
            outFile.delete()
        }
        val fos = FileOutputStream(outFile)
        var saveBitmap: Bitmap? = bitmap
        // Only the width is checked. Wider than 1024 passes 1024x1024 to ImageUtils.scale,
        // narrower than 100 passes 100x100, and anything else is saved unscaled as JPEG at quality
        // 100.
        if (bitmap.width > 1024) {
            saveBitmap = ImageUtils.scale(saveBitmap, 1024, 1024)
        } else if (bitmap.width < 100) {
            saveBitmap = ImageUtils.scale(saveBitmap, 100, 100)
        }
        saveBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        fos.flush()
        fos.close()
    }

    inner class CancelClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val bundle = Bundle()
            bundle.putString("mName", "btn_crop_cancel")
            bundle.toString()
            AnalyticsHolder.firebaseAnalytics.logEvent("click_common", bundle)
            this@CropActivity.finish()
        }
    }

    inner class SaveClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val bundle = Bundle()
            bundle.putString("mName", "btn_crop_save")
            bundle.toString()
            AnalyticsHolder.firebaseAnalytics.logEvent("click_common", bundle)
            // Shadows the outer field with the same view so the save settings below are written
            // onto it.
            val cropView = this@CropActivity.cropView
            // No save uri: CropRunnable only crops, and SaveTask alone writes prePath.
            val uri: Uri? = null
            // A non-null callback is what makes PostCropRunnable start SaveTask after the crop.
            val callback = SaveCallback()
            cropView.saveUri = uri
            cropView.callback = callback
            cropView.saveCallback = null
            // A crop is already running: report both callbacks as failed
            if (cropView.isSaving) {
                cropView.postErrorOnMainThread(callback)
                cropView.postErrorOnMainThread(cropView.saveCallback)
                return
            }
            // Set before submitting, so a second tap while the crop runs takes the branch above.
            // CropRunnable clears the flag on both of its exit paths.
            cropView.isSaving = true
            cropView.executor.submit(CropRunnable(cropView))
        }

        /**
         * Has no body of its own. Here it serves only as the non-null cropView.callback that
         * PostCropRunnable checks.
         */
        inner class SaveCallback : CropCallback
    }

    inner class MirrorClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Negating scaleX mirrors the view about its centre, and a second tap restores it. The
            // toggled flag keeps the saved output in step with what is shown.
            this@CropActivity.mirrored = !this@CropActivity.mirrored
            this@CropActivity.cropView.scaleX = this@CropActivity.cropView.scaleX * -1.0f
            val bundle = Bundle()
            bundle.putString("mName", "btn_crop_mirror")
            bundle.toString()
            AnalyticsHolder.firebaseAnalytics.logEvent("click_common", bundle)
        }
    }

    inner class RotateClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Each tap turns the crop view a further 90 degrees.
            this@CropActivity.cropView.rotate(ImageCropView.RotateDegrees.ROTATE_90D)
            val bundle = Bundle()
            bundle.putString("mName", "btn_crop_rotate")
            bundle.toString()
            AnalyticsHolder.firebaseAnalytics.logEvent("click_common", bundle)
        }
    }

    /**
     * Runs on the main thread's AsyncTask machinery with the final cropped bitmap and the mirror
     * state captured at launch.
     */
    inner class SaveTask(val bitmap: Bitmap, val mirror: Boolean) : AsyncTask<Void, Void, Void?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            // Shows the cropped result in the view while the file is written.
            cropView.setImageBitmap(bitmap)
        }

        override fun onPostExecute(aVoid: Void?) {
            // Runs even when saveBitmap failed or returned early, so the next screen receives
            // prePath whether or not a new file was written.
            val intent = Intent(this@CropActivity, CreateCamPicActivity::class.java)
            intent.putExtra("extra_pic_path_pre", prePath)
            this@CropActivity.startActivity(intent)
            this@CropActivity.finish()
        }

        override fun doInBackground(vararg params: Void): Void? {
            try {
                var bm = bitmap
                if (mirror) {
                    val matrix = Matrix()
                    // A scale of -1 on x flips the bitmap horizontally, matching the scaleX flip
                    // shown on screen.
                    matrix.postScale(-1f, 1f)
                    bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
                }
                saveBitmap(bm)
            } catch (e: IOException) {
                e.toString()
            }
            return null
        }
    }

    /**
     * Posted through cropView.uiHandler so the AsyncTask is started from the main thread.
     */
    inner class PostCropRunnable(val bitmap: Bitmap, val cropView: ImageCropView) : Runnable {
        override fun run() {
            if (cropView.callback != null) {
                // Reads mirrored when it runs, not when the crop began.
                SaveTask(bitmap, this@CropActivity.mirrored).execute()
            }
            if (cropView.needsRedraw) {
                cropView.invalidate()
            }
        }
    }


    /**
     * Runs on cropView.executor, off the main thread. It produces the cropped bitmap, then reports
     * through the view's handler and clears isSaving.
     */
    inner class CropRunnable(val cropView: ImageCropView) : Runnable {
        override fun run() {
            var cropped: Bitmap?
            if (cropView.sourceUri == null) {
                cropped = cropView.getCroppedBitmap()
            } else {
                var `is`: InputStream? = null
                try {
                    // Decode only the cropped region of the source image
                    `is` = cropView.context.contentResolver.openInputStream(cropView.sourceUri!!)
                    // The region decoder lets only the crop rectangle be decoded, instead of the
                    // whole source image.
                    val decoder = BitmapRegionDecoder.newInstance(`is`, false)
                    val originalWidth = decoder.width
                    val originalHeight = decoder.height
                    var cropRect = cropView.getCropRect(originalWidth, originalHeight)
                    if (cropView.angle != 0.0f) {
                        val matrix = Matrix()
                        // The crop rect is rotated back by the view's angle about the origin and
                        // shifted into positive coordinates. Example: angle 90, image 1000x800,
                        // rect (100,200,300,400) maps to (200,-300,400,-100). Because top is
                        // negative, the rect is offset by 800 to (200,500,400,700).
                        matrix.setRotate(-cropView.angle)
                        val result = RectF()
                        matrix.mapRect(result, RectF(cropRect))
                        result.offset(if (result.left < 0) originalWidth.toFloat() else 0f, if (result.top < 0) originalHeight.toFloat() else 0f)
                        cropRect = Rect(result.left.toInt(), result.top.toInt(), result.right.toInt(), result.bottom.toInt())
                    }
                    val wholeImage = decoder.decodeRegion(cropRect, BitmapFactory.Options())
                    cropped = wholeImage
                    if (cropView.angle != 0.0f) {
                        val croppedImage = cropView.rotateBitmap(wholeImage)
                        // The decoded region is recycled only when it is neither the view's own
                        // bitmap nor the object returned by rotateBitmap.
                        if (wholeImage != cropView.bitmap && wholeImage != croppedImage) {
                            wholeImage.recycle()
                        }
                        cropped = croppedImage
                    }
                } catch (e: OutOfMemoryError) {
                    e.message
                    cropped = null
                } catch (e: Exception) {
                    e.message
                    cropped = null
                } finally {
                    AnalyticsHolder.closeQuietly(`is`)
                }
                // The circle mask is applied only on the sourceUri path. getCroppedBitmap results
                // are used as they come.
                if (cropView.currentCropMode == ImageCropView.CropMode.CIRCLE) {
                    val circleCropped = cropView.applyCircleMask(cropped)
                    if (cropped != cropView.bitmap && !cropped!!.isRecycled) {
                        cropped.recycle()
                    }
                    cropped = circleCropped
                }
            }
            if (cropped != null) {
                val croppedWidth = cropped.width
                val croppedHeight = cropped.height
                val cropAreaWidth = cropView.measureWidth(cropView.aspectRatio.width())
                val cropAreaHeight = cropView.measureHeight(cropView.aspectRatio.height())
                // The output size follows the on-screen crop area's aspect, with fixed outputWidth
                // or outputHeight taking priority. Example: no fixed size, max 1024x1024, cropped
                // 2000x1000 and aspect 2.0 give maxAspect 1.0, so the output is 1024x512.
                val aspectRatio = cropAreaWidth.toFloat() / cropAreaHeight.toFloat()
                var width = cropView.outputWidth
                var height: Int
                if (width > 0) {
                    height = Math.round(cropView.outputWidth.toFloat() / aspectRatio)
                } else if (cropView.outputHeight > 0) {
                    width = Math.round(cropView.outputHeight.toFloat() * aspectRatio)
                    height = cropView.outputHeight
                } else if (cropView.outputMaxWidth > 0 && cropView.outputMaxHeight > 0 && (croppedWidth > cropView.outputMaxWidth || croppedHeight > cropView.outputMaxHeight)) {
                    val maxAspect = cropView.outputMaxWidth.toFloat() / cropView.outputMaxHeight.toFloat()
                    if (maxAspect >= aspectRatio) {
                        width = Math.round(cropView.outputMaxHeight.toFloat() * aspectRatio)
                        height = cropView.outputMaxHeight
                    } else {
                        height = Math.round(cropView.outputMaxWidth.toFloat() / aspectRatio)
                        width = cropView.outputMaxWidth
                    }
                } else {
                    // Zero means no rescale: the crop keeps its own size.
                    width = 0
                    height = 0
                }
                if (width > 0 && height > 0) {
                    val matrix = Matrix()
                    matrix.postScale(width.toFloat() / croppedWidth, height.toFloat() / croppedHeight)
                    val scaledBitmap = Bitmap.createBitmap(cropped, 0, 0, croppedWidth, croppedHeight, matrix, true)
                    // The unscaled crop is recycled unless the view still owns it or createBitmap
                    // returned the same object.
                    if (cropped != cropView.bitmap && cropped != scaledBitmap) {
                        cropped.recycle()
                    }
                    cropped = scaledBitmap
                }
                cropView.cropWidth = cropped.width
                cropView.cropHeight = cropped.height
                cropView.uiHandler.post(PostCropRunnable(cropped, cropView))
            } else {
                // A null crop reports failure to the callback, and no SaveTask is started.
                cropView.postErrorOnMainThread(cropView.callback)
            }
            val saveUri = cropView.saveUri
            // With the null uri set by SaveClickListener, this activity's saves always end here.
            // The flag is cleared on this thread after the error is posted.
            if (saveUri == null) {
                cropView.postErrorOnMainThread(cropView.saveCallback)
                cropView.isSaving = false
                return
            }
            var outputStream: OutputStream? = null
            try {
                outputStream = cropView.context.contentResolver.openOutputStream(saveUri)
                if (outputStream != null) {
                    // Encodes with the view's format and quality when the resolver returns a
                    // stream.
                    cropped!!.compress(cropView.format, cropView.quality, outputStream)
                }
            } catch (e: IOException) {
                saveUri.toString()
                cropView.postErrorOnMainThread(cropView.saveCallback)
            }
            AnalyticsHolder.closeQuietly(outputStream)
            // ResultNotifier is posted even after an IOException, once the stream is closed.
            cropView.uiHandler.post(ResultNotifier(cropView, saveUri))
            cropView.isSaving = false
        }

    }
}
