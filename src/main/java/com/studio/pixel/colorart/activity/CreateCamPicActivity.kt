/*
 * Turns a picture file named by the launching intent into a pixel-art preview and saves the
 * result. onCreate decodes, downsamples, fits and rotates the picture, writes it to a temporary
 * file and reads it back as sourceBitmap. The two seek bars set sizeValue and colorCount. Each
 * release of a bar starts a PixelizeTask, which shrinks sourceBitmap to a sizeValue square,
 * reduces its colors with a seeded clustering pass, and fills pixelatedBitmap and the enlarged
 * finalBitmap shown in the preview. Saving becomes possible only once SaveButtonTimer wires
 * SaveClickListener, which writes pixelatedBitmap under a random id, posts that id on EventBus and
 * closes the screen.
 */
package com.studio.pixel.colorart.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AnalyticsHolder
import androidx.core.content.ContextCompat

import com.studio.pixel.colorart.R
import com.studio.pixel.colorart.crop.ImageUtils
import com.studio.pixel.colorart.bean.MessageEvent
import net.lorsalin.allamazing.bean.ColorPixelBean

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Random
import java.util.UUID

import org.greenrobot.eventbus.EventBus

class CreateCamPicActivity : BaseActivity() {
    /**
     * Decoded back from the temporary file written in onCreate, and every PixelizeTask starts from
     * it; while it stays null no seek listeners are attached.
     */
    var sourceBitmap: Bitmap? = null
    /**
     * Small result with one pixel per cell, for example 70 x 70; SaveClickListener writes this
     * bitmap, not the enlarged preview.
     */
    var pixelatedBitmap: Bitmap? = null
    /**
     * Assigned only inside PixelizeTask.doInBackground, so it is uninitialized until the first
     * task runs.
     */
    lateinit var rebuildBitmap: Bitmap
    /**
     * Preview copy enlarged to the preview width, rebuilt by each task and shown in onPostExecute.
     */
    var finalBitmap: Bitmap? = null
    var tempOptImagePath: String? = null
    var outputImagePath: String? = null
    /**
     * Cells per side, computed as (4 + size progress) * sizeIndexW, so it ranges from 40 at
     * progress 0 to 140 at progress 10.
     */
    var sizeValue: Int = 0
    /**
     * Target palette size, computed as color progress + baseColorSize, so 16 to 99 with maxColor
     * 83; it starts at 32 because the bar starts at progress 16.
     */
    var colorCount: Int = 0


    lateinit var sizeTv: TextView
    lateinit var preViewImage: ImageView
    lateinit var colorTv: TextView
    lateinit var sizeSeekBar: SeekBar
    lateinit var colorSeekBar: SeekBar
    lateinit var saveBtn: ImageView
    lateinit var levelTv: TextView

    var maxColor = 83
    var baseColorSize = 16 //16

    var sizeMaxProgress = 10
    var sizeIndexW = 10
    var initSizeProgress = 3
    /**
     * 10 * (4 + 3) = 70 cells, which updateLevelView maps to the generally level.
     */
    var initSizeValue = sizeIndexW * (4 + initSizeProgress)
    /**
     * Level key sent as mOther in the creation analytics event; updateLevelView keeps it in step
     * with sizeValue.
     */
    var colorLevel = "generally"

    /**
     * Random file name of the last save, which is also the payload of the EventBus message.
     */
    var tempSaveID = ""

    override fun initData() {}


    override fun initViews() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initContent(R.layout.activity_cam_creation)
        val currentColor = resources.getColor(R.color.new_color_code_white_transparent)
        window.statusBarColor = currentColor


        levelTv = findViewById(R.id.txtPiexlLevel)
        preViewImage = findViewById(R.id.img_preview)


        findViewById<ImageView>(R.id.img_preview_cancel).setOnClickListener(CloseClickListener()) //cancel click evet listener.  

        saveBtn = findViewById(R.id.img_preview_save)
        // Hidden until SaveButtonTimer fires, and stays hidden if onCreate returns early before
        // starting that timer.
        saveBtn.visibility = View.INVISIBLE


        sizeSeekBar = findViewById(R.id.size_seekbar)
        sizeSeekBar.max = sizeMaxProgress
        sizeSeekBar.progress = initSizeProgress //initial position

        sizeTv = findViewById(R.id.size_value)
        sizeTv.text = "" + initSizeValue

        colorSeekBar = findViewById(R.id.color_seekbar)
        colorSeekBar.max = maxColor
        colorSeekBar.progress = baseColorSize //initial position

        colorTv = findViewById(R.id.color_value)
        // Shows 32 at start (progress 16 plus base 16), matching colorCount below.
        colorTv.text = "" + (colorSeekBar.progress + baseColorSize)

        sizeValue = initSizeValue
        colorCount = baseColorSize + colorSeekBar.progress

        // Fixed temporary path, which clearTempFiles deletes again when the screen closes.
        tempOptImagePath = j3.encoding_2.xml.schemas() + "" + "opt_finish.png"

        val srcPath = intent.getStringExtra("extra_pic_path_pre")

        var bitmap: Bitmap? = null

        if (!TextUtils.isEmpty(srcPath)) {

            var btmOption = BitmapFactory.Options()
            // The first pass reads only the dimensions, so a sampling factor can be chosen before
            // any pixels are decoded.
            btmOption.inJustDecodeBounds = true
            BitmapFactory.decodeFile(srcPath, btmOption)
            val bit_w = btmOption.outWidth
            val bit_h = btmOption.outHeight

            //屏幕尺寸
            val dm = windowManager.defaultDisplay
            val screen_w = dm.width
            val screen_h = dm.height

            btmOption.inSampleSize = 1

            // The longer side sets the factor by integer division: a 4000 x 3000 photo on a
            // 1080-wide display gives 4000 / 1080 = 3, and pictures that fit keep factor 1.
            if (bit_w > bit_h) {
                if (bit_w > screen_w) {
                    btmOption.inSampleSize = bit_w / screen_w
                }
            } else {
                if (bit_h > screen_h) {
                    btmOption.inSampleSize = bit_h / screen_h
                }
            }
            btmOption.inJustDecodeBounds = false

            // An undecodable or removed file leaves nothing wired, like a failed temp write below.
            bitmap = BitmapFactory.decodeFile(srcPath, btmOption) ?: return

            val dMetric = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(dMetric)
            val width = dMetric.widthPixels
            val height = dMetric.heightPixels

            if (bitmap!!.width > width || bitmap.height > height) {
                val rateW = width * 1.0f / bitmap.width
                val rateH = height * 1.0f / bitmap.height

                if (rateW >= rateH) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, (bitmap.height * rateW).toInt(), true)
                } else {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * rateH).toInt(), height, true)
                }
            }

            // Rotation comes from the file's EXIF tag and is applied after fitting; a missing tag
            // yields -1, which matches no case and leaves the picture unrotated.
            val orientation = ExifInterface(srcPath).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)
            var rotate = 0
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotate = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> rotate = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> rotate = 270
            }
            if (rotate != 0) {
                val matrix = Matrix()
                matrix.postRotate(rotate.toFloat())
                bitmap = Bitmap.createBitmap(bitmap!!, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }
        }

        // The picture makes a round trip through a file; if writing throws, the error is logged
        // and onCreate returns before any listener or the save timer is set up.
        try {
            saveBitmap(bitmap, tempOptImagePath)
        } catch (e: IOException) {
            e.toString()
            val bundle = Bundle()
            bundle.putString("mName", "CreationCamAty_saveBitmapToFile_IOException")
            bundle.toString()
            AnalyticsHolder.firebaseAnalytics.logEvent("err", bundle)
            return
        }


        val tempOptFile = File(tempOptImagePath)
        // saveBitmap returns without writing when the folder step throws, so this file may be
        // missing and sourceBitmap then stays null.
        if (tempOptFile.exists() && sourceBitmap == null) {
            sourceBitmap = BitmapFactory.decodeFile(tempOptImagePath)
        }


        // Pixelation is wired only when a source exists, while the save timer below starts in both
        // cases.
        if (sourceBitmap != null) {
            sizeSeekBar.setOnSeekBarChangeListener(SizeSeekListener())
            colorSeekBar.setOnSeekBarChangeListener(ColorSeekListener())
            preViewImage.post(RefreshRunnable())
            updateLevelView()
        } else {
            val bundle = Bundle()
            bundle.putString("mName", "CreationCamAty_startBitmap=null")
            bundle.toString()
            AnalyticsHolder.firebaseAnalytics.logEvent("err", bundle)
        }
        SaveButtonTimer(saveBtn, this).start()
    }

    internal inner class ColorSeekListener : SeekBar.OnSeekBarChangeListener {
        /**
         * Updates only the value and label while dragging; the costly pixelation waits until the
         * finger lifts.
         */
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, b: Boolean) {
            colorCount = progress + baseColorSize
            colorTv.text = "" + (colorSeekBar.progress + baseColorSize)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {

        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            //Perform the pixelation operation
            PixelizeTask().execute()

        }
    }


    internal inner class SizeSeekListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, b: Boolean) {
            sizeValue = (4 + progress) * sizeIndexW
            sizeTv.text = "" + (4 + sizeSeekBar.progress) * sizeIndexW
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {

        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {

            //Perform the pixilation operation
            PixelizeTask().execute()

            // Unlike the color bar, a size change also updates the level badge, because the level
            // depends only on sizeValue.
            updateLevelView()

        }
    }

    /**
     * Maps sizeValue to a level: 130 and up (progress 9 to 10) is challenge, 100 to 129 (6 to 8)
     * is difficile, 70 to 99 (3 to 5) is generally, and below 70 (0 to 2) is easy; each branch
     * sets colorLevel, text, text color and background together.
     */
    fun updateLevelView() {

        if (sizeValue >= 130){
            //"challenging"
            colorLevel = "challenge"
            levelTv.setText(R.string.challenging)
            levelTv.setTextColor(ContextCompat.getColor(this,R.color.text_day_challenging))
            levelTv.setBackgroundResource(R.drawable.yellow_round_bg)
        }else if(sizeValue >= 100){
            //"difficult"
            colorLevel = "difficile"
            levelTv.setText(R.string.difficulty)
            levelTv.setTextColor(ContextCompat.getColor(this,R.color.text_day_red))
            levelTv.setBackgroundResource(R.drawable.red_round_bg)
        }else if(sizeValue >= 70){
            //"generally"
            colorLevel = "generally"
            levelTv.setText(R.string.generally)
            levelTv.setTextColor(ContextCompat.getColor(this,R.color.text_day_generally))
            levelTv.setBackgroundResource(R.drawable.purple_round_bg)
        }else{
            //"easy"
            colorLevel = "easy"
            levelTv.setText(R.string.easy)
            levelTv.setTextColor(ContextCompat.getColor(this,R.color.text_day_easy))
            levelTv.setBackgroundResource(R.drawable.blue_round_bg)
        }



    }

    //Runs the first pixelation once the preview has been laid out
    internal inner class RefreshRunnable : Runnable {
        override fun run() {
            PixelizeTask().execute()
        }
    }


    /**
     * Every bar release starts a new task. execute queues tasks on AsyncTask's serial executor, so
     * they run one after another, and each writes the activity's bitmap fields from the background
     * thread.
     */
    inner class PixelizeTask : AsyncTask<Void, Void, Void>() {


        override fun onPreExecute() {
            super.onPreExecute()
            multidex(5000)
        }

        override fun doInBackground(vararg params: Void): Void? {
            if (sourceBitmap != null) {
                //Create a default Matrix
                val matrix = Matrix()

                // Width and height are scaled separately to sizeValue, so the result is about a
                // sizeValue square whatever the source aspect; a 1080 x 810 source at 70 becomes
                // roughly 70 x 70.
                matrix.postScale(sizeValue.toFloat() / sourceBitmap!!.width, sizeValue.toFloat() / sourceBitmap!!.height)

                //Create a Bitmap with the new Matrix
                rebuildBitmap = Bitmap.createBitmap(sourceBitmap!!, 0, 0, sourceBitmap!!.width, sourceBitmap!!.height, matrix, true)

                //Collect every pixel of the scaled bitmap as a color point
                val quantizer = w4.PixelClusterer()
                val rebuildWidth = rebuildBitmap.width
                val rebuildHeight = rebuildBitmap.height
                // Rows are the outer loop and columns the inner one, so point i is pixel (i %
                // width, i / width); the rebuild below relies on this same row-major order.
                for (y in 0 until rebuildHeight) {
                    for (x in 0 until rebuildWidth) {
                        val point = ColorPixelBean(rebuildBitmap.getPixel(x, y))
                        if (quantizer.points == null) {
                            quantizer.points = ArrayList()
                        }
                        quantizer.points?.add(point)
                    }
                }

                val targetCount = colorCount
                if (targetCount >= 1) {
                    quantizer.version = targetCount
                    quantizer.encoding = 30
                    val points = quantizer.points!!
                    val size = points.size
                    if (size != 0) {
                        // Caps the cluster count at the number of points; for example, 32 colors
                        // over 4900 points stays 32.
                        val clusterCount = if (colorCount > size) size else quantizer.version

                        //Pick the starting colors, each new one weighted by its distance to the previous pick
                        val seeds = ArrayList<ColorPixelBean>()
                        val random = Random()
                        var lastIndex = random.nextInt(points.size)
                        seeds.add(points[lastIndex])
                        val minDistances = DoubleArray(size)
                        val probabilities = DoubleArray(size)
                        for (i in 0 until size) {
                            minDistances[i] = Double.MAX_VALUE
                        }
                        seeding@ while (seeds.size < clusterCount) {
                            var total = 0.0
                            for (i in 0 until size) {
                                // minDistances holds each point's distance to its nearest seed so
                                // far, so each round only has to compare against the newest seed,
                                // the last element of seeds.
                                minDistances[i] = Math.min(minDistances[i], quantizer.distance(points[i], seeds[seeds.size - 1]))
                                total += minDistances[i]
                            }
                            // A zero total means every point already coincides with a seed, so
                            // seeding stops with fewer seeds than clusterCount.
                            if (total == 0.0) {
                                break
                            }
                            // The running sum of normalized distances is compared with a uniform
                            // random draw, and the first index whose sum exceeds the draw is
                            // chosen, so distant points are more likely picks.
                            val cumulative = DoubleArray(size)
                            cumulative[0] = probabilities[0]
                            for (i in 0 until size) {
                                probabilities[i] = minDistances[i] / total
                                if (i > 0) {
                                    cumulative[i] = probabilities[i] + cumulative[i - 1]
                                }
                            }
                            val available = BooleanArray(size)
                            for (i in 0 until size) {
                                available[i] = true
                            }
                            // The seed just chosen cannot be picked again in this round.
                            available[lastIndex] = false
                            // Draws repeat until they hit an available index; the labeled continue
                            // then starts the next seeding round.
                            while (true) {
                                val randomValue = Random().nextFloat()
                                for (i in 0 until size) {
                                    if (randomValue < cumulative[i] && available[i]) {
                                        available[i] = false
                                        lastIndex = i
                                        seeds.add(points[lastIndex])
                                        continue@seeding
                                    }
                                }
                            }
                        }

                        //Assign every point to its nearest starting color
                        val nearestDistances = DoubleArray(size)
                        val nearestIndexes = IntArray(size)
                        for (i in 0 until size) {
                            nearestDistances[i] = Double.MAX_VALUE
                        }
                        for (i in 0 until size) {
                            nearestIndexes[i] = 0
                        }
                        // Records, for each point, the index of the closest seed and its distance;
                        // both arrays are handed to quantizer.cluster together with the seeds.
                        for (i in 0 until size) {
                            val point = points[i]
                            val seedCount = seeds.size
                            for (j in 0 until seedCount) {
                                val distance = quantizer.distance(point, seeds[j])
                                if (distance < nearestDistances[i]) {
                                    nearestDistances[i] = distance
                                    nearestIndexes[i] = j
                                }
                            }
                        }
                        quantizer.cluster(seeds, 0, nearestDistances, nearestIndexes)
                    }
                    // Read after clustering: the values in quantizer.assignments, one per point in
                    // point order, are used as indexes into these palette entries.
                    val palette = quantizer.clusters!!
                    val clusterIndexes = quantizer.assignments

                    //Rebuild the bitmap from the palette colors
                    val pixelCount = rebuildBitmap.width * rebuildBitmap.height
                    val colorPixels = IntArray(pixelCount)
                    val paletteColors = IntArray(palette.size)
                    val paletteSize = palette.size
                    for (i in 0 until paletteSize) {
                        // Alpha is fixed at 255, and the three channels come from the xml, version
                        // and encoding fields of each palette entry.
                        paletteColors[i] = Color.argb(255, palette[i].xml.toInt(), palette[i].version.toInt(), palette[i].encoding.toInt())
                    }
                    for (i in 0 until pixelCount) {
                        // Because points were added row by row, assignment i is the palette index
                        // for pixel i of the row-major array.
                        colorPixels[i] = paletteColors[clusterIndexes[i]]
                    }
                    pixelatedBitmap = Bitmap.createBitmap(colorPixels, rebuildBitmap.width, rebuildBitmap.height, Bitmap.Config.ARGB_8888)

                    val width = preViewImage.width
                    val width_pixels = pixelatedBitmap!!.height
                    val height_pixels = pixelatedBitmap!!.width
                    val pixels = IntArray(width_pixels * height_pixels)
                    pixelatedBitmap!!.getPixels(pixels, 0, height_pixels, 0, 0, height_pixels, width_pixels)
                    // Integer enlargement factor per cell: a 1000-pixel-wide preview with 70 cells
                    // gives 14, so the preview bitmap is 980 x 980 and the remainder is dropped.
                    val scale_rate = (width * 1.0f / pixelatedBitmap!!.width).toInt() //一像素多少像素


                    //Create default sized bitmap
                    val mBitmap = Bitmap.createBitmap(scale_rate * pixelatedBitmap!!.width, scale_rate * pixelatedBitmap!!.height, Bitmap.Config.ARGB_8888)
                    //Create a Paint
                    val paint = Paint()
                    paint.style = Paint.Style.FILL
                    val canvas = Canvas(mBitmap)
                    // White background first, then one filled square of scale_rate pixels for each
                    // cell.
                    canvas.drawColor(Color.WHITE)
                    for (h in 0 until pixelatedBitmap!!.width) {
                        for (w in 0 until pixelatedBitmap!!.height) {
                            paint.color = pixels[pixelatedBitmap!!.width * h + w]
                            canvas.drawRect((w * scale_rate).toFloat(), (h * scale_rate).toFloat(), (w * scale_rate +
                                    scale_rate).toFloat(), (h * scale_rate + scale_rate).toFloat(), paint)
                        }
                    }




                    //Update reference
                    val outWidth = mBitmap.width
                    val outHeight = mBitmap.height
                    val resultPixels = IntArray(outWidth * outHeight)
                    mBitmap.getPixels(resultPixels, 0, outWidth, 0, 0, outWidth, outHeight)

                    // Copies the drawn pixels into an RGB_565 bitmap; every color is opaque, so
                    // only color depth is reduced.
                    finalBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565)
                    finalBitmap!!.setPixels(resultPixels, 0, outWidth, 0, 0, outWidth, outHeight)
                }


            }

            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            // Runs on the main thread; if the task produced nothing, finalBitmap still holds the
            // previous result or null.
            preViewImage.setImageBitmap(finalBitmap)
            support()
            super.onPostExecute(aVoid)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        clearTempFiles()

    }

    /**
     * Deletes the temporary files as soon as a finishing screen pauses; onDestroy deletes them
     * again, which does no harm because File.delete only returns false for a missing file.
     */
    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            clearTempFiles()
        }
    }


    inner class SaveClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Disabled first, so repeated taps cannot start a second save while this one runs.
            saveBtn.isEnabled = false
            tempSaveID = UUID.randomUUID().toString()
            // A fresh random name for each save; the same id is posted on EventBus below.
            outputImagePath = j3.encoding_2.xml.schemas() + "" + tempSaveID
            val outputImage = File(outputImagePath)
            if (outputImage.exists()) {
                outputImage.delete()
            }
            try {
                val fos = FileOutputStream(outputImage)
                // pixelatedBitmap is null until the first task finishes; the !! then throws, and
                // the catch below handles that like a failed write.
                val outBitmap = pixelatedBitmap
                val written = outBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, fos)


                fos.flush()
                fos.close()
                // compress reports a failed write by returning false.
                if (!written) throw IOException("picture not written")
            } catch (e: Exception) {
                // Nothing was written: keep the screen and let the user save again.
                saveBtn.isEnabled = true
                return
            } finally {
                // Runs on success and failure alike, deleting the temporary picture files.
                clearTempFiles()
            }

            val bundle = Bundle()
            bundle.putString("mName", "btn_preview_save")
            bundle.toString()
            AnalyticsHolder.firebaseAnalytics.logEvent("click_common", bundle)

            //埋点上报创建宫格的信息
            // level
            val bundle2 = Bundle()
            // Recomputes the same value as sizeValue from the bar position.
            val mWith =(4+sizeSeekBar.progress) * sizeIndexW

            val mCount = baseColorSize+colorSeekBar.progress
            val mOther  = colorLevel
            bundle2.putInt("mWidth", mWith)
            bundle2.putInt("mCount", mCount)
            bundle2.putString("mOther", mOther)

            bundle2.toString()
            AnalyticsHolder.firebaseAnalytics.logEvent("diy_create_pic", bundle2)


            // finish only schedules the close, so the EventBus post below still runs.
            finish()
            EventBus.getDefault().post(MessageEvent(tempSaveID, MessageEvent.MessageType.CREATE_PIC))
        }
    }

    inner class CloseClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val bundle = Bundle()
            bundle.putString("mName", "btn_preview_cancel")
            bundle.toString()
            AnalyticsHolder.firebaseAnalytics.logEvent("click_common", bundle)
            finish()
        }
    }

    /**
     * Writes bm as a JPEG at quality 100 to path after bounding its width. If creating the folder
     * throws, it returns without writing, which onCreate notices by the missing file. Errors from
     * opening or writing the stream propagate as IOException.
     */
    @Throws(IOException::class)
    fun saveBitmap(bm: Bitmap?, path: String?) {
        //make sure the target folder exists
        try {
            val folderLoaded = File(j3.encoding_2.xml.icon())
            if (!folderLoaded.exists()) {
                folderLoaded.mkdirs()
            }
        } catch (e: Exception) {
            e.toString()
            return
        }
        var resultImage = bm
        val f = File(path)
        if (f.exists()) {
            f.delete()
        }
        val out = FileOutputStream(f)


        // Widths over 1024 or under 100 are passed through ImageUtils.scale with that bound
        // on both sides.
        if (resultImage!!.width > 1024) {
            resultImage = ImageUtils.scale(resultImage, 1024, 1024)
        } else if (resultImage.width < 100) {
            resultImage = ImageUtils.scale(resultImage, 100, 100)
        }

        resultImage!!.compress(Bitmap.CompressFormat.JPEG, 100, out)
        out.flush()
        out.close()

    }

    fun clearTempFiles() {

        // Deletes two fixed names in the same folder as tempOptImagePath; deleting a missing file
        // does not throw.
        val tempOptPath = j3.encoding_2.xml.schemas() + "" + "opt_finish.png"
        val tempSavePath = j3.encoding_2.xml.schemas() + "" + "pic_cam.png"

        val file = File(tempOptPath)
        file.delete()
        val file1 = File(tempSavePath)
        file1.delete()

    }
}
