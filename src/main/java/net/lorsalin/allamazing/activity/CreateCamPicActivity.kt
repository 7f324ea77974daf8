/*
 * Turns a picture passed in by path into a colour-reduced pixel mosaic and saves it as a new
 * picture. onCreate loads the picture, writes a copy to a fixed temp file, decodes that copy as
 * originalBitmap and starts a GenerateTask. Each time a seek bar is released, the task runs again:
 * it scales the original to a square grid of sizeValue cells, clusters the grid's colours down to
 * colorCount and draws an enlarged preview. A one-second countdown then shows the save button,
 * which writes mosaicBitmap as a PNG named by a UUID, logs analytics, finishes and posts a
 * CREATE_PIC event with that name. The temp files are deleted on save, on a finishing pause and on
 * destroy.
 */
package net.lorsalin.allamazing.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import android.os.AsyncTask
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.studio.pixel.colorart.R

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

import net.lorsalin.allamazing.app.MyApplication
import net.lorsalin.allamazing.bean.ColorPixelBean
import net.lorsalin.allamazing.bean.MessageEvent

import v4.AnalyticsHelper
import org.greenrobot.eventbus.EventBus
import w4.PixelImageUtils
import w4.PixelClusterer

class CreateCamPicActivity : BaseActivity() {
    /**
     * The clustered image at grid size, one pixel per cell; this, not the preview, is what the
     * save button writes. It stays null until a GenerateTask has run.
     */
    private var mosaicBitmap: Bitmap? = null
    /**
     * Decoded from the re-encoded temp file, not from the caller's file; while it is null no seek
     * bar listener is attached and no preview is generated.
     */
    private var originalBitmap: Bitmap? = null
    /**
     * An enlarged copy of mosaicBitmap for display; it is written on the task's worker thread and
     * read in onPostExecute on the main thread.
     */
    private var previewBitmap: Bitmap? = null
    private var preViewImage: ImageView? = null
    lateinit var levelTv: TextView
    private var saveBtn: ImageView?=null

    private var sizeSeekBar: SeekBar? = null
    lateinit var colorSeekBar: SeekBar
    private var colorTv: TextView? = null
    private var sizeTv: TextView? = null

    /**
     * Assigned only inside doInBackground, so reading it before the first task has run throws.
     */
    lateinit var rebuildBitmap: Bitmap

    private var picPath: String? = null

    /**
     * The grid side is (progress + 4) * sizeStep, so size progress 0..10 maps to 40..140 cells;
     * the initial progress 3 gives 70, which matches sizeInitial.
     */
    private val sizeStep = 10
    /**
     * colorCount is colorMin + progress, so the colour bar's range 0..96 maps to 3..99 colours;
     * the initial progress of colorMin (3) gives 6.
     */
    private var colorCount = 0
    private val colorMin = 3
    private val colorMax = 96
    private val sizeMax = 10
    private val sizeInitialProgress = 3
    private var sizeValue = 0
    private val sizeInitial = 70

    private var savePath: String? = null
    // generally | easy | difficile | challenge
    private var levelName = "generally"
    /**
     * A fresh UUID on each save attempt; it is both the saved file name and the payload of the
     * posted event.
     */
    private var picName = ""

    private var countDown: MyCountDown? = null

    /**
     * A single one-second countdown: the save button only becomes visible and clickable when it
     * finishes, and onTick does nothing.
     */
    private class MyCountDown(private val saveBtn: ImageView?,private val activity: CreateCamPicActivity) : CountDownTimer(1000,1000){
        override fun onFinish() {
                saveBtn?.visibility=View.VISIBLE
                saveBtn?.setOnClickListener(activity.SaveClickListener())
        }

        override fun onTick(millisUntilFinished: Long) {

        }

    }

    override fun initData() {

    }


    override fun initView() {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        val app = MyApplication.instance
        // A missing application instance or an app state of -1 sends the user to the splash screen
        // and finishes this screen.
        if ((app?.appState ?: -1) == -1) {
            val intent = Intent(this, SplashActivity::class.java)
            startActivity(intent)
            finish()
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aj)
        setupWindow()
        window.statusBarColor = resources.getColor(R.color.s7)
        levelTv = findViewById(R.id.us)
        preViewImage = findViewById(R.id.k9)

        val cancelBtn = findViewById<ImageView>(R.id.dx)
        cancelBtn.setOnClickListener(CancelClickListener())

        saveBtn = findViewById(R.id.ec)
        // The button stays hidden until MyCountDown.onFinish makes it visible and attaches
        // SaveClickListener.
        saveBtn?.visibility=View.INVISIBLE
        // size seekbar
        sizeSeekBar = findViewById(R.id.qk)
        sizeSeekBar?.max = sizeMax
        sizeSeekBar?.progress = sizeInitialProgress

        sizeTv = findViewById<TextView>(R.id.v6)
        sizeTv?.text = "" + sizeInitial

        // color seekbar
        colorSeekBar = findViewById(R.id.qj)
        colorSeekBar.max = colorMax
        colorSeekBar.progress = colorMin

        colorTv = findViewById(R.id.uk)
        // With the colour bar's progress at colorMin this shows 3 + 3 = 6.
        colorTv!!.text = "" + (colorMin + colorSeekBar.progress)

        sizeValue = sizeInitial
        colorCount = colorMin + colorSeekBar.progress

        // A fixed temp name: the chosen picture is written here and read back, and deleteTempFiles
        // removes the same path.
        picPath = PixelImageUtils.internalCreateDirPrefix() + "opt_finish.png"
        val prePicPath = intent.getStringExtra("extra_pic_path_pre")
        // loadBitmap runs only for a non-empty extra; otherwise saveBitmap gets null and writes
        // nothing.
        val preBitmap = if (TextUtils.isEmpty(prePicPath)) null else loadBitmap(this, prePicPath!!)
        try {
            saveBitmap(picPath!!, preBitmap) // write the bitmap to disk
        } catch (e: IOException) {
            val bundle = Bundle()
            bundle.putString("mName", "CreationCamAty_saveBitmapToFile_IOException")
            AnalyticsHelper.logEvent(
                "err",bundle)
            // Returning here leaves the seek bars without listeners and never starts the
            // countdown, so the save button stays hidden.
            return
        }

        if (picPath != null) {
            val file = File(picPath)
            if (file.exists() && originalBitmap == null) {
                // Decoding the written copy means the working image has already gone through
                // saveBitmap's width limits and JPEG encoding.
                originalBitmap = BitmapFactory.decodeFile(picPath)
            }
        }


        if (originalBitmap != null) {
            sizeSeekBar!!.setOnSeekBarChangeListener(SizeSeekBarListener())
            colorSeekBar.setOnSeekBarChangeListener(ColorSeekBarListener())
            // The run is posted to the preview's queue so that the view has normally been laid out
            // when GenerateTask reads its width to size the cells.
            preViewImage!!.post(PreviewRunnable())
            transition()
        } else {
            val bundle = Bundle().apply {
                putString("mName", "CreationCamAty_startBitmap=null")
            }
            AnalyticsHelper.logEvent(
                "err",bundle)
        }

        // The countdown starts whether or not a bitmap was loaded.
        countDown = MyCountDown(saveBtn,this)
        countDown!!.start()

    }

    override fun onPause() {
        super.onPause()
        // delete the generated files when finishing
        if (isFinishing) {
            // Only when the screen is really closing; an ordinary pause keeps the temp files.
            deleteTempFiles()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // leaving this screen deletes the generated files
        deleteTempFiles()
        // Cancelling stops a pending onFinish from touching the button of a destroyed screen.
        if (countDown!=null)  countDown?.cancel()
    }

    /**
     * Sets levelName, the label text, its colour and its background from sizeValue. levelName is
     * later logged as mOther.
     */
    fun transition() {
        val drawableId: Int
        // sizeValue moves in steps of 10 from 40 to 140, so 40–60 gives easy, 70–90 generally,
        // 100–120 difficile and 130–140 challenge; the initial 70 is generally.
        if (sizeValue >= 130) {
            levelName = "challenge"
            drawableId = R.drawable.j2
            levelTv.setText(R.string.bo)
            levelTv.setTextColor(ContextCompat.getColor(this, R.color.rr))
        } else if (sizeValue >= 100) {
            // difficult
            levelName = "difficile"
            drawableId = R.drawable.j4
            levelTv.setText(R.string.bq)
            levelTv.setTextColor(ContextCompat.getColor(this, R.color.rt))
        } else if (sizeValue >= 70) {
            // normal
            levelName = "generally"
            drawableId = R.drawable.j5
            levelTv.setText(R.string.br)
            levelTv.setTextColor(ContextCompat.getColor(this, R.color.ru))
        } else {
            // easy
            levelName = "easy"
            drawableId = R.drawable.j3
            levelTv.setText(R.string.bp)
            levelTv.setTextColor(ContextCompat.getColor(this, R.color.rs))
        }

        levelTv.setBackgroundResource(drawableId)
    }

    private inner class PreviewRunnable : Runnable {
        override fun run() {
            // Each run makes a new task, because an AsyncTask can execute only once.
            GenerateTask().execute()
        }
    }

    internal inner class SaveClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Disabled first so that repeated taps during the write cannot start a second save.
            saveBtn!!.setEnabled(false)
            picName = UUID.randomUUID().toString()
            savePath = PixelImageUtils.internalCreateDirPrefix() + picName
            val savePathFile = File(savePath)
            if (savePathFile.exists()) {
                savePathFile.delete()
            }

            try {
                val fileOutputStream = FileOutputStream(savePathFile)
                // If no preview has been generated yet, mosaicBitmap is null and the !! throws;
                // the catch below handles that like a failed write.
                val written = mosaicBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                fileOutputStream.flush()
                fileOutputStream.close()
                // compress reports a failed write by returning false.
                if (!written) throw IOException("picture not written")
            } catch (e: Exception) {
                // Nothing was written (no picture yet, or the write failed): the screen stays and
                // the user can save again.
                saveBtn!!.setEnabled(true)
                return
            } finally {
                // Runs on both outcomes; later regenerations still work because originalBitmap is
                // already in memory.
                deleteTempFiles()
            }

            val bundle = Bundle().apply {
                putString("mName", "btn_preview_save")
            }
            AnalyticsHelper.logEvent(
                "click_common",bundle)

            // Recomputed from the bars with the same formulas as the listeners, so these equal
            // sizeValue and colorCount.
            val width = (sizeSeekBar!!.progress + 4) * sizeStep
            val count = colorMin + colorSeekBar.progress
            val bundle2 = Bundle().apply {
                putInt("mWidth",width)
                putInt("mCount",count)
                putString("mOther",levelName)
            }
            AnalyticsHelper.logEvent(
                "diy_create_pic",bundle2)

            finish()
            // Posted after finish(); receivers get only picName and must find the file under the
            // internal create directory.
            EventBus.getDefault().post(MessageEvent(picName,MessageEvent.MessageType.CREATE_PIC))
        }

    }

    private inner class SizeSeekBarListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            sizeValue = (progress + 4) * sizeStep
            // The label follows every step, but regeneration waits for onStopTrackingTouch so that
            // a drag starts one task, not one per step.
            sizeTv!!.text = "" + (seekBar.progress + 4) * sizeStep
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            generate()
            // transition runs right after the task starts, so the level label updates before the
            // new preview arrives.
            transition()
        }

    }

    private inner class ColorSeekBarListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            colorCount = colorMin + progress
            colorTv!!.text = "" + (colorMin + seekBar.progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            generate()
        }
    }

    private inner class CancelClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val bundle = Bundle()
            bundle.putString("mName", "btn_preview_cancel")
            AnalyticsHelper.logEvent(
                "click_common",bundle)
            finish()
        }
    }

    private fun generate() {
        GenerateTask().execute()
    }

    /**
     * Tasks started by execute run one after another on AsyncTask's serial executor, so quick
     * releases queue rather than overlap.
     */
    private inner class GenerateTask : AsyncTask<Void?, Void?, Void?>() {
        override fun doInBackground(vararg voids: Void?): Void? {
            if (originalBitmap != null) {
                val matrix = Matrix()
                // Width and height are scaled separately, so the aspect ratio is not kept: a
                // 1024×768 original at sizeValue 70 uses factors of about 0.068 and 0.091 and
                // yields a grid of about 70×70.
                val scaleX = sizeValue.toFloat() / originalBitmap!!.width
                val scaleY = sizeValue.toFloat() / originalBitmap!!.height
                matrix.postScale(scaleX, scaleY)
                rebuildBitmap = Bitmap.createBitmap(
                    originalBitmap!!, 0, 0, originalBitmap!!.width,
                    originalBitmap!!.height, matrix, true
                )

                val clusterer = PixelClusterer()
                val width = rebuildBitmap.width
                val height = rebuildBitmap.height
                for (y in 0 until height) {
                    // Pixels are added row by row, so assignment index y * width + x matches the
                    // row-major order that createBitmap expects below.
                    for (x in 0 until width) {
                        val pixel = ColorPixelBean(rebuildBitmap.getPixel(x, y))
                        clusterer.addPixel(pixel)
                    }
                }
                // The colour bar keeps colorCount at 3 or more once onCreate has run, so this
                // branch is taken.
                if (colorCount >= 1) {
                    clusterer.generalCluster(colorCount)
                    val clusters = clusterer.clusters!!
                    val pixels = clusterer.assignments
                    val newImgPixels = IntArray(rebuildBitmap.width * rebuildBitmap.height)
                    val clusterColors = IntArray(clusters.size)
                    for (i in clusters.indices) {
                        val clusterColor = clusters[i]
                        // Each cluster centre becomes an opaque colour; toInt truncates fractional
                        // channel values.
                        clusterColors[i] = Color.argb(255, clusterColor.red.toInt(), clusterColor.green.toInt(), clusterColor.blue.toInt())
                    }
                    for (i in newImgPixels.indices) {
                        // assignments holds the cluster index of each pixel, so every pixel takes
                        // its cluster's colour.
                        newImgPixels[i] = clusterColors[pixels[i]]
                    }
                    mosaicBitmap = Bitmap.createBitmap(newImgPixels, rebuildBitmap.width, rebuildBitmap.height, Bitmap.Config.ARGB_8888)
                    val previewWidth = preViewImage!!.width
                    val bitmapToPixels = IntArray(mosaicBitmap!!.width * mosaicBitmap!!.height)
                    mosaicBitmap!!.getPixels(bitmapToPixels, 0, mosaicBitmap!!.width, 0, 0, mosaicBitmap!!.width, mosaicBitmap!!.height)
                    // Integer cell size: a 1080-pixel-wide preview and a 70-cell grid give 1080 /
                    // 70 = 15.4, truncated to 15, so the canvas is 1050 wide.
                    val squareSize = (previewWidth * 1.0f / mosaicBitmap!!.width).toInt()
                    val canvasWidth = mosaicBitmap!!.width * squareSize
                    val canvasHeight = mosaicBitmap!!.height * squareSize
                    val newMapBmp =
                        Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888)
                    val paint = Paint()
                    paint.style = Paint.Style.FILL
                    val canvas = Canvas(newMapBmp)
                    // -1 is 0xFFFFFFFF, opaque white, which shows wherever the cells do not reach.
                    canvas.drawColor(-1)

                    // row gives the vertical cell position and j the horizontal one. Each colour
                    // fills a squareSize-sized square.
                    for (row in 0 until mosaicBitmap!!.width) {
                        for (j in 0 until mosaicBitmap!!.height) {
                            val pixelColor = bitmapToPixels[row * mosaicBitmap!!.width + j]
                            paint.color = pixelColor
                            val left = j * squareSize
                            val top = row * squareSize
                            val right = left + squareSize
                            val bottom = top + squareSize
                            canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
                        }
                    }

                    val tempPixels = IntArray(newMapBmp.width * newMapBmp.height)
                    newMapBmp.getPixels(
                        tempPixels, 0, newMapBmp.width, 0, 0,
                        newMapBmp.width, newMapBmp.height
                    )
                    // RGB_565 uses half the memory per pixel of ARGB_8888 and has no alpha, which
                    // costs nothing here because every cell colour is opaque.
                    previewBitmap = Bitmap.createBitmap(
                        newMapBmp.width, newMapBmp.height, Bitmap.Config.RGB_565
                    )
                    previewBitmap!!.setPixels(
                        tempPixels, 0, newMapBmp.width, 0, 0,
                        newMapBmp.width, newMapBmp.height
                    )
                }
            }
            return null
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // The overlay shown here is hidden again in onPostExecute on the main thread.
            showOverlay(5000)
        }

        override fun onPostExecute(aVoid: Void?) {
            // If originalBitmap was null the task did nothing, and previewBitmap keeps its
            // previous value, possibly null.
            preViewImage!!.setImageBitmap(previewBitmap)
            hideOverlay()
            super.onPostExecute(aVoid)
        }
    }

    companion object {
        // sampled and scaled to the screen size, then rotated by the EXIF orientation
        private fun loadBitmap(activity: Activity, pathName: String): Bitmap {
            val options = BitmapFactory.Options()
            // This first pass reads only the dimensions; no pixels are allocated.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(pathName, options)
            val outWidth = options.outWidth
            val outHeight = options.outHeight
            val defaultDisplay = activity.windowManager.defaultDisplay
            val displayWidth = defaultDisplay.width
            val displayHeight = defaultDisplay.height
            options.inSampleSize = 1
            if (outWidth > outHeight) {
                if (outWidth > displayWidth) {
                    // Integer division by the screen size: a 4000×3000 picture on a 1080-wide
                    // display gives 4000 / 1080 = 3.
                    options.inSampleSize = outWidth / displayWidth
                }
            } else if (outHeight > displayHeight) {
                options.inSampleSize = outHeight / displayHeight
            }
            options.inJustDecodeBounds = false
            var bitmap: Bitmap = BitmapFactory.decodeFile(pathName, options)
            val metrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(metrics)
            var widthPixels = metrics.widthPixels
            var heightPixels = metrics.heightPixels
            if (bitmap.width > widthPixels || bitmap.height > heightPixels) {
                val scaleX = widthPixels * 1.0f / bitmap.width
                val scaleY = heightPixels * 1.0f / bitmap.height
                // The larger ratio is applied to both sides, which keeps the aspect ratio: a
                // 1500×1000 bitmap on a 1000×2000 screen gives ratios 0.67 and 2.0, so it becomes
                // 3000×2000.
                if (scaleX >= scaleY) {
                    heightPixels = (bitmap.height * scaleX).toInt()
                } else {
                    widthPixels = (bitmap.width * scaleY).toInt()
                }
                bitmap = Bitmap.createScaledBitmap(bitmap, widthPixels, heightPixels, true)
            }
            val orientation = ExifInterface(pathName).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)
            // Only the plain rotations are handled; flipped, transposed and missing orientations
            // (default -1) give 0 and leave the bitmap as it is.
            val degree = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
            if (degree != 0) {
                val matrix = Matrix()
                matrix.postRotate(degree.toFloat())
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }
            return bitmap
        }

        /**
         * Deletes both fixed temp names; File.delete just returns false when a file is absent.
         */
        fun deleteTempFiles() {
            val picPath = (PixelImageUtils.internalCreateDirPrefix() + "opt_finish.png")
            val path = (PixelImageUtils.internalCreateDirPrefix() + "pic_cam.png")
            File(picPath).delete()
            File(path).delete()
        }
        @Throws(IOException::class)
        fun saveBitmap(path: String?, bitmap: Bitmap?) {
            try {
                // Creates the internal directory first; if that throws, the method returns without
                // writing the picture and without reporting an error.
                val saveFile = File(PixelImageUtils.internalCreateDirPath())
                if (!saveFile.exists()) {
                    saveFile.mkdirs()
                }
            } catch (e: Exception) {
                return
            }

            val f = File(path)
            if (f.exists()) {
                f.delete()
            }
            // No picture (no or empty extra): nothing is written, and onCreate logs the null bitmap.
            if (bitmap == null) return

            val outputStream = FileOutputStream(f)
            var b = bitmap
            // Only the width is checked: pictures wider than 1024 or narrower than 100 go through
            // PixelImageUtils.scaleBitmap with the limit for both sides.
            if (bitmap.width > 1024) {
                b = PixelImageUtils.scaleBitmap(bitmap, 1024, 1024)
            } else if (bitmap.width < 100) {
                b = PixelImageUtils.scaleBitmap(bitmap, 100, 100)
            }

            // Encoded as JPEG despite the .png name; BitmapFactory.decodeFile detects the format
            // from the content, so onCreate still decodes it.
            b.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.flush()
            outputStream.close()
        }
    }
}
