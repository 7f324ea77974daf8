/*
 * Renders small pixel-art pictures as enlarged images in which each source pixel becomes a filled
 * square, then saves or shares them and resolves image URIs and storage paths. The render methods
 * decode a source picture. They can turn the cells not yet coloured gray before drawing every
 * pixel as a square. createBitmap chooses which render to use from a PixelState's state. Shared
 * images are upscaled and passed to writeBitmap, which writes either a plain file or a MediaStore
 * entry depending on the SDK level, and the media scanner is then notified. Picked URIs are
 * normalized to media-store image URIs, and some URI forms are first copied into the gallery; all
 * paths come from the context held in MyApplication.res.
 */
package w4

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.fragment.app.FragmentActivity

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import net.lorsalin.allamazing.app.MyApplication
import net.lorsalin.allamazing.bean.PixelState

object PixelImageUtils {
    /**
     * Paths under the app's internal files directory, built once when the object is first
     * accessed.
     */
    val undonePath =
        MyApplication.res?.filesDir?.absolutePath + File.separator + "undone"
    val completedPath =
        MyApplication.res?.filesDir?.absolutePath + File.separator + "completed"
    val grayFilePath =
        MyApplication.res?.filesDir?.absolutePath + File.separator + "graycolor"

    /**
     * Draws the whole picture in full colour. Only a w by w block is read and drawn, so the source
     * is expected to be square.
     */
    fun renderPreview(context: Context, path: String,): Bitmap? {
        val srcBitmap = PictureLoader.decodeBitmap(context, path) ?: return null
        val w = srcBitmap.width
        val h = srcBitmap.height
        val screenWidth = context.resources.displayMetrics.widthPixels

        // Half the screen width after removing 30 dp, rounded to whole pixels. On a 1080 px screen
        // at density 3 this gives 90.5 → 90 and (1080-90)/2 = 495, so a 32 px picture gets
        // pixelSize 495/32 = 15 and a 480 px output.
        val targetWidth = (screenWidth - (30 * context.resources.displayMetrics.density + 0.5f).toInt()) / 2
        val pixels = IntArray(w * w)
        srcBitmap.getPixels(pixels, 0, w, 0, 0, w, w)
        val pixelSize = targetWidth / w

        val coloredBitmap = Bitmap.createBitmap(w * pixelSize, w * pixelSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(coloredBitmap)
        canvas.drawColor(Color.TRANSPARENT)

        val paint = Paint().apply {
            style = Paint.Style.FILL
        }

        for (x in 0..<w) {
            for (y in 0..<h) {
                // Pixels are row-major, so cell (x, y) is at index x + y * w.
                paint.color = pixels[x + y * w]

                canvas.drawRect( // colour
                    (x * pixelSize).toFloat(),
                    (y * pixelSize).toFloat(),
                    ((x * pixelSize) + pixelSize).toFloat(),
                    ((y * pixelSize) + pixelSize).toFloat(),
                    paint
                )
            }
        }
        return coloredBitmap
    }

    /**
     * pixelOrderList holds the row-major indices of cells already coloured. Those cells keep their
     * colour and all others are drawn gray, so an empty list grays the whole picture.
     */
    fun renderCompleted(context: Context, path: String, pixelOrderList: List<Number>): Bitmap? {
        val srcBitmap = PictureLoader.decodeBitmap(context, path) ?: return null
        val w = srcBitmap.width
        val h = srcBitmap.height
        val screenWidth = context.resources.displayMetrics.widthPixels
        // Uses a fixed 185 px margin. On a 1080 px screen this gives (1080-185)/2 = 447, so a 32
        // px picture gets pixelSize 13 and a 416 px output.
        val targetWidth = (screenWidth - 185) / 2
        val pixels = IntArray(w * w)
        srcBitmap.getPixels(pixels, 0, w, 0, 0, w, w)
        val pixelSize = targetWidth / w

        val coloredBitmap = Bitmap.createBitmap(w * pixelSize, w * pixelSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(coloredBitmap)
        canvas.drawColor(Color.TRANSPARENT)

        val paint = Paint().apply {
            style = Paint.Style.FILL
        }

        // Converts the numbers to Int and drops duplicates. Only membership is tested below.
        val set = linkedSetOf<Int?>()
        for (i in pixelOrderList) {
            set.add(i.toInt())
        }

        val indexOfList = List(w * w) { it }

        // Indices to gray: all w*w when nothing is coloured, otherwise those not in the set. Set
        // entries outside 0 until w*w match nothing.
        val list: Set<Int> = if (set.isEmpty()) {
            indexOfList.toSet()
        } else {
            indexOfList.filterNot { it in set }.toSet()
        }

        // pixels not yet colored are shown in gray (integer luminance approximation)
        for (num in list) {
            val pixel = pixels[num]
            // The weights 77 + 150 + 29 sum to 256, so shr 8 divides by 256 and the +128 rounds to
            // nearest. For pure red (255, 0, 0): 255*77 + 128 = 19763, and shr 8 gives 77.
            val gray = (Color.red(pixel) * 77 + Color.green(pixel) * 150 + Color.blue(pixel) * 29 + 128) shr 8
            val newPixel = Color.argb(255, gray, gray, gray)
            // Nearly transparent pixels (alpha below 20) and zero pixels stay transparent rather
            // than becoming opaque gray.
            val gray2 = if (Color.alpha(pixel) < 20 || pixel == 0) {
                Color.TRANSPARENT
            } else {
                newPixel
            }
            pixels[num] = gray2
        }

        for (x in 0..<w) {
            for (y in 0..<h) {
                paint.color = pixels[x + y * w]

                canvas.drawRect(// colour
                    (x * pixelSize).toFloat(),
                    (y * pixelSize).toFloat(),
                    ((x * pixelSize) + pixelSize).toFloat(),
                    ((y * pixelSize) + pixelSize).toFloat(),
                    paint
                )
            }
        }

        return coloredBitmap
    }

    /**
     * On SDK 29 and lower the PNG goes straight to file. Above 29 only file.name is used, and a
     * new MediaStore image is created under DCIM/PixelColor. Exceptions are caught and dropped, so
     * the caller gets no result either way.
     */
    fun writeBitmap(bitmap: Bitmap?, file: File) {
        if (Build.VERSION.SDK_INT <= 29) {
            var outputStream: FileOutputStream? = null
            try {
                outputStream = FileOutputStream(file)
                bitmap!!.compress(Bitmap.CompressFormat.PNG, 70, outputStream)
            }
            catch (_: FileNotFoundException) {
            }
            finally {
                // This also runs when opening the file failed. The null stream then throws, and
                // the inner catch absorbs it.
                try {
                    outputStream!!.flush()
                    outputStream.close()
                }
                catch (_: java.lang.Exception) {
                }
            }
        }
        else {
            val contentValues = ContentValues()
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/PixelColor" + File.separator)
            val resolver = MyApplication.res?.contentResolver
            if (resolver != null) {
                try {
                    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                    val outputStream = resolver.openOutputStream(uri!!)
                    if (outputStream != null) {
                        bitmap!!.compress(Bitmap.CompressFormat.PNG, 70, outputStream)
                        outputStream.close()
                    }
                }
                catch (_: java.lang.Exception) {
                }
            }
        }
    }

    /**
     * Redraws each pixel as a square of 720/w px on a white background and saves the result. It
     * returns the absolute path. For a 32 px picture, 720/32 = 22 gives a 704 x 704 image.
     */
    fun shareBitmap(bitmap: Bitmap): String? {
            val w = bitmap.width
            val h = bitmap.height
            val pixels = IntArray(w * h)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            if (pixels.isEmpty()) return null
            val pixelSize = 720 / w
            val coloredBitmap = Bitmap.createBitmap(w * pixelSize, h * pixelSize, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(coloredBitmap)
            canvas.drawColor(Color.WHITE)
            val paint = Paint()
            for (x in 0 until w) {
                for (y in 0 until h) {
                    paint.color = pixels[x + y * w]
                    canvas.drawRect(x * pixelSize.toFloat(),
                            y * pixelSize.toFloat(),x * pixelSize+pixelSize.toFloat(),y * pixelSize + pixelSize.toFloat(), paint)
                }
            }
            val dirPath = Environment.getExternalStorageDirectory().absolutePath + "/PixelColor/"
            // The name is the current local time in yyyyMMdd_HHmmss form followed by _share.png,
            // so two shares within the same second get the same name.
            var shareFile = File(dirPath+ SimpleDateFormat("yyyyMMdd_HHmmss").format(Date(System.currentTimeMillis()))+ "_share.png")
            val dir = File(dirPath)
            if (!dir.exists())
                dir.mkdirs()
            // save to the SD card
            if (Build.VERSION.SDK_INT > 29) {
                // Above SDK 29, writeBitmap stores the image through MediaStore under
                // DCIM/PixelColor. The path is rebuilt to point there, keeping the same name.
                shareFile = File(Environment.getExternalStorageDirectory().absolutePath + File.separator+Environment.DIRECTORY_DCIM + "/PixelColor" + File.separator, shareFile.name)
            }
            writeBitmap(coloredBitmap, shareFile)
            MyApplication.res?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + shareFile.absolutePath)))
            return shareFile.absolutePath
    }

    /**
     * Joins the lines without separators, so line breaks are dropped. Returns null if the asset
     * cannot be opened or read.
     */
    fun readAsset(context: Context, path: String): String? {
        val builder = StringBuilder()
        try {
            val inputStreamReader = InputStreamReader(context.assets.open(path))
            val bufferedReader = BufferedReader(inputStreamReader)
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                builder.append(line)
            }
            bufferedReader.close()
            inputStreamReader.close()
        }
        catch (e: IOException) {
            return null
        }
        return builder.toString()
    }

    // Maps the various gallery/picker uri forms to a media store image uri
    fun normalizeMediaUri(context: Context, uri: Uri): Uri? {
        var newUri = uri
        // For encoded media-store and mediakey URIs, the image is copied into the gallery and the
        // new URI is returned, or null if that fails.
        return if (newUri.toString().contains("content%3A%2F%2Fmedia%2Fexternal%2Fimages%2Fmedia")) {
            saveUriImage(context, newUri)
        }
        else if (newUri.toString().contains("mediakey%3A%2F")) {
            saveUriImage(context, newUri)
        }
        else if (newUri.toString().startsWith("content://com.miui.gallery.open")) {
            newUri
        }
        else if (newUri.toString().startsWith("content://media/external/gallery/picker/image")) {
            newUri
        }
        else {
           val uriContent = newUri.toString()
            // %2F is checked before %3A. A URI containing neither is returned as is.
            val stringSetP1 = when {
                uriContent.contains("%2F") -> {
                    "%2F"
                }
                uriContent.contains("%3A") -> {
                    "%3A"
                }
                else -> return newUri
            }

            val startIndex = uriContent.indexOf(stringSetP1)
            val endIndex = uriContent.indexOf("/", startIndex)
            val stringUri = if (endIndex == -1) {
                uriContent.substring(startIndex + 3)
            }
            else {
                uriContent.substring(startIndex + 3, endIndex)
            }
            newUri = Uri.parse("content://media/external/images/media/$stringUri")
            newUri
        }
    }

    /**
     * Decodes the stream and stores a copy through saveToGallery. Returns null when the URI has no
     * authority or when any step throws.
     */
    fun saveUriImage(context: Context, uri: Uri): Uri? {
        return if (uri.authority != null) {
            try {
                val inputStream = context.contentResolver.openInputStream(uri)
                val bitmap = BitmapFactory.decodeStream(inputStream)
                val pathUri = saveToGallery(context, bitmap)
                inputStream?.close()
                pathUri
            }
            catch (e: Exception) {
                null
            }
        }
        else {
            null
        }
    }

    /**
     * Plain string paths built from MyApplication.res directories. internalCreateDirPrefix is
     * internalCreateDirPath with a trailing separator.
     */
    fun internalDirPath(): String {
        val path = StringBuilder()
        path.append(MyApplication.res?.filesDir).append(File.separator)
        return path.toString()
    }

    fun internalCreateDirPath(): String {
        val path = StringBuilder()
        path.append(MyApplication.res?.filesDir).append(File.separator).append("my_create")
        return path.toString()
    }

    fun externalCreateDirPath(): String {
        val path = StringBuilder()
        path.append(MyApplication.res?.getExternalFilesDir(null)).append(File.separator).append("my_create")
        return path.toString()
    }

    fun internalCreateDirPrefix(): String {
        val path = StringBuilder(internalCreateDirPath())
        path.append(File.separator)
        return path.toString()
    }

    /**
     * Scales x and y independently, so the aspect ratio follows the requested size. The true flag
     * enables bilinear filtering.
     */
    fun scaleBitmap(bitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val matrix = Matrix()
        matrix.postScale(newWidth.toFloat() / width, newHeight.toFloat() / height)
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    /**
     * Returns null for a null URI, and the URI's path for file URIs or URIs with no scheme. For
     * content URIs it returns the DATA column of the first row. It returns null for other schemes,
     * for an empty or column-less result, and for any query error.
     */
    fun getRealPathFromUri(context: Context, contentUri: Uri?): String? {
        contentUri ?: return null
        val scheme = contentUri.scheme ?: return contentUri.path
        if (ContentResolver.SCHEME_FILE == scheme) {
            return contentUri.path
        }

        if (ContentResolver.SCHEME_CONTENT == scheme) {
            try {
                val cursor = context.contentResolver.query(
                    contentUri, arrayOf(MediaStore.MediaColumns.DATA),
                    null, null, null
                ) ?: return null
                val columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                val answer: String? = if (cursor.moveToFirst() && columnIndex > -1) {
                    cursor.getString(columnIndex)
                } else {
                    null
                }
                cursor.close()
                return answer
            }
            catch (e: java.lang.Exception) {
                return null
            }
        }
        return null
    }

    /**
     * First inserts the bitmap into the MediaStore image collection with no title. If that throws,
     * it retries with the title "IMG" plus the current time, and if the URL is still null it
     * inserts once more with such a title before parsing.
     */
    fun saveToGallery(context: Context, bitmap: Bitmap): Uri {
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        // try to save to the album
        val url = try {
            MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, null, null)
        }
        catch (e: Exception) {
            MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "IMG" + Calendar.getInstance().time, null)
        }
        return Uri.parse(url ?: MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "IMG" + Calendar.getInstance().time, null))
    }

    /**
     * State 1 keeps the saved coloured cells and grays the rest, and state 2 draws the full-colour
     * preview. State 0 and any other value draw the whole picture gray. A failed decode throws
     * NullPointerException through the !! operators.
     */
    fun createBitmap(context: FragmentActivity, pixelArt: PixelState): Bitmap {
        val bitmap = when(pixelArt.state) {
            0 -> {
                renderCompleted(context, pixelArt.path, emptyList())!!
            }
            1 -> {
                renderCompleted(context, pixelArt.path, pixelArt.getPixelOrderJsonList())!!
            }
            2 -> {
                renderPreview(context, pixelArt.path)!!
            }
            else -> {
                renderCompleted(context, pixelArt.path, emptyList())!!
            }
        }

        return bitmap
    }
}
