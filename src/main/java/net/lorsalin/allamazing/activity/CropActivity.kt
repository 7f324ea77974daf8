package net.lorsalin.allamazing.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.AsyncTask
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView

import com.isseiaoki.simplecropview.CropImageView
import com.isseiaoki.simplecropview.callback.CropCallback

import com.studio.pixel.colorart.R

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import net.lorsalin.allamazing.app.MyApplication
import w4.PixelImageUtils
import v4.AnalyticsHelper
import x4.TouchEffectListener

class CropActivity : BaseActivity() {

    var cropView: CropImageView? = null
    var outputPath: String = ""
    var sourceBitmap: Bitmap? = null
    var mirrored: Boolean = false
    override fun onCreate(bundle: Bundle?) {
        val application = application as MyApplication
        // When appStatus is -1 the splash screen is started and this activity is finished, but the
        // rest of onCreate still runs.
        if (application.appState == -1) {
            val intent = Intent(this, SplashActivity::class.java)
            startActivity(intent)
            finish()
        }
        super.onCreate(bundle)
        setContentView(R.layout.ao)
        setupWindow()
        val color = resources.getColor(R.color.s7)
        window.statusBarColor = color
        try {
            val stringExtra = intent.getStringExtra("extra_pic_path")
            var bitmap = loadBitmap(this, stringExtra!!)
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            val width = displayMetrics.widthPixels
            val height = displayMetrics.heightPixels
            // The larger of the two ratios wins, so one side ends up equal to the screen side and
            // the other follows the picture's aspect ratio.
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
            // EXIF orientation 3, 6 and 8 mean 180, 90 and 270 degrees. The rotation is applied to
            // the already scaled bitmap. A null path throws here, and the catch below handles it.
            val attributeInt = ExifInterface(stringExtra!!).getAttributeInt("Orientation", -1)
            val degrees = when (attributeInt) {
                3 -> 180
                6 -> 90
                8 -> 270
                else -> 0
            }
            if (degrees != 0) {
                val matrix = Matrix()
                matrix.postRotate(degrees.toFloat())
                sourceBitmap = Bitmap.createBitmap(sourceBitmap!!, 0, 0, sourceBitmap!!.width, sourceBitmap!!.height, matrix, true)
            }

        } catch (e: Exception) {
            // A picture that cannot be loaded or rotated leaves the preview empty
        }

        cropView = findViewById<View>(R.id.g9) as CropImageView
        cropView!!.scaleType = ImageView.ScaleType.FIT_XY
        cropView!!.adjustViewBounds = true
        // Square crop mode combined with FIT_XY means the view stretches the bitmap to its own
        // bounds.
        cropView!!.setCropMode(CropImageView.CropMode.SQUARE)
        // Mirroring only flips the view. This flag carries the flip to SaveTask, which applies it
        // to the saved pixels.
        mirrored = false
        (findViewById<View>(R.id.jp) as ImageView).setOnClickListener(CancelClickListener())
        (findViewById<View>(R.id.jq) as ImageView).setOnClickListener(SaveClickListener())
        findViewById<View>(R.id.ku).setOnClickListener(MirrorClickListener())
        findViewById<View>(R.id.kv).setOnClickListener(RotateClickListener())
        // Both buttons share one listener instance.
        val repeatTouchListener = TouchEffectListener(0)
        findViewById<View>(R.id.ku).setOnTouchListener(repeatTouchListener)
        findViewById<View>(R.id.kv).setOnTouchListener(repeatTouchListener)
        // Every save deletes and rewrites this single file.
        outputPath = PixelImageUtils.internalCreateDirPrefix() + "pre_ok.png"
    }
    inner class RotateClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            cropView!!.rotateImage(CropImageView.RotateDegrees.ROTATE_90D)
            val bundle = Bundle()
            bundle.putString("mName", "btn_crop_rotate")
            AnalyticsHelper.firebaseAnalytics.logEvent("click_common", bundle)
        }

    }

    inner class MirrorClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            mirrored = !mirrored
            // Multiplying by -1 toggles the flip, so two taps restore the original orientation.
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
            val cropMirror = this@CropActivity.cropView
            val cropCallback = EmptyCropCallback()
            // No save uri: the view only crops, and SaveTask below is the one writer of the file.
            cropMirror!!.startCrop(null, cropCallback, null)
        }

        /**
         * Runs on the main thread with the cropped bitmap. It reads mirrored at that moment, so a
         * flip made after the crop finished still counts.
         */
        inner class EmptyCropCallback : CropCallback {
            override fun onSuccess(cropped: Bitmap) {
                this@CropActivity.SaveTask(cropped, mirrored).execute()
            }

            override fun onError(e: Throwable) {
            }
        }

    }

    inner class CancelClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            val bundle = Bundle()
            bundle.putString("mName", "btn_crop_cancel")
            AnalyticsHelper.firebaseAnalytics.logEvent("click_common", bundle)
            finish()
        }

    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view releases the bitmap on pause, and onResume attaches sourceBitmap again.
        cropView!!.setImageBitmap(null)
        sourceBitmap = null
    }

    override fun onPause() {
        super.onPause()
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

    @Throws(IOException::class)
    fun saveBitmap(bitmap: Bitmap?) {
        try {
            // If the directory cannot be created, nothing is written.
            val dirPath = PixelImageUtils.internalCreateDirPrefix()
            val file = File(dirPath)
            if (!file.exists()) {
                file.mkdirs()
            }
        } catch (e: Exception) {
            e.toString()
            return
        }
        val outputFile = File(outputPath)
        if (outputFile.exists()) {
            outputFile.delete()
        }
        val fileOutputStream = FileOutputStream(outputFile)
        var scaled = bitmap
        // Width decides the bound. Wider than 1024 is scaled within 1024 by 1024, and narrower
        // than 100 within 100 by 100.
        if (scaled!!.width > 1024) {
            scaled = PixelImageUtils.scaleBitmap(scaled, 1024, 1024)
        } else if (scaled.width < 100) {
            scaled = PixelImageUtils.scaleBitmap(scaled, 100, 100)
        }
        scaled!!.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
        fileOutputStream.flush()
        fileOutputStream.close()
    }

    inner class SaveTask(val bitmap: Bitmap?, val mirror: Boolean) :
        AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg voidArr: Void): Void? {
            try {
                if (mirror) {
                    val matrix = Matrix()
                    // A horizontal flip matching the view's negative scaleX.
                    matrix.postScale(-1.0f, 1.0f)
                    val mirroredBitmap = Bitmap.createBitmap(bitmap!!, 0, 0, bitmap.width, bitmap.height, matrix, false)
                    saveBitmap(mirroredBitmap)
                } else {
                    saveBitmap(bitmap)
                }
            } catch (e: IOException) {
                // A failed write still opens the next screen.
                e.toString()
            }
            return null
        }

        /**
         * The next screen receives only the file path, and this activity closes.
         */
        override fun onPostExecute(result: Void?) {
            val intent = Intent(this@CropActivity, CreateCamPicActivity::class.java)
            intent.putExtra("extra_pic_path_pre", outputPath)
            startActivity(intent)
            finish()
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // Shows the cropped result while the file is being written.
            cropView!!.setImageBitmap(bitmap)
        }

    }

    companion object {
        // Sampled decode only: the bounds pass picks inSampleSize from the longer side.
        fun loadBitmap(activity: Activity, pathName: String): Bitmap {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(pathName, options)
            val defaultDisplay = activity.windowManager.defaultDisplay
            options.inSampleSize = 1
            if (options.outWidth > options.outHeight) {
                if (options.outWidth > defaultDisplay.width) {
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
