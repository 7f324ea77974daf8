/*
 * Turns a decoded picture into a paint-by-number board. The constructor counts the picture's
 * colours and numbers them from 1 in sorted order. It pre-renders a plain and a selected number
 * tile for each colour, then creates one BitmapRegion per pixel, with a board rectangle and a
 * thumbnail rectangle. It derives zoom limits from the screen width and, when a DrawWorkProperty
 * is given, replays its saved pixel order to restore painted cells. The remaining methods read
 * that shared state: getBgBitmap tints a shape image per colour, compactPaintedIndexes removes
 * duplicates from the painted list, and getNotifyPicture saves current progress as a PNG and
 * schedules a reminder.
 */
package game

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.ArrayMap
import android.util.SparseIntArray
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.studio.pixel.colorart.R
import com.tencent.mmkv.MMKV
import b1.Utils
import f.BitmapRegion
import f.CanvasData
import f.ColorItem
import h.DrawWorkProperty
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.Collections
import java.util.concurrent.TimeUnit
import net.lorsalin.allamazing.activity.ShareActivity
import net.lorsalin.allamazing.app.MyApplication
import net.lorsalin.allamazing.push.NotificationTask
import shape.PixelShape
import w4.AppSettings
import w4.PictureLoader

/**
 * 为不同的区域color生成对应的label
 */
class PixelPicture(path: String?, record: DrawWorkProperty?) : CanvasData() {

    /**
     * Shared by getBgBitmap, which sets a tint filter on it for one draw and clears it again
     * before the next colour.
     */
    @JvmField
    val tintPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    /**
     * Holds each numbered colour's originColor in number order, followed by picWidth and
     * picHeight. For example, three colours on a 20x30 picture give [c1, c2, c3, 20, 30].
     */
    @JvmField
    var colorInfo: ArrayList<Int> = ArrayList()
    /** 夜间模式  */
    @JvmField
    var nightMode = false
    /**
     * Created in the constructor with centred alignment. createNumberBitmap reuses it for every
     * tile, so its textSize and fake-bold flag hold whatever the last tile set.
     */
    @JvmField
    var numberPaint: TextPaint? = null
    /**
     * Fill paint for the background of selected number tiles. Its alpha of 155 is set after the
     * colour, so it replaces the colour's own alpha.
     */
    @JvmField
    var selectPaint: Paint? = null
    /**
     * Assigned only once a non-empty pixel array has been read, so it stays null when the path is
     * null or decoding fails.
     */
    @JvmField
    var record: DrawWorkProperty? = null

    /**
     * Nothing below runs unless the path is non-null, an application instance exists, the picture
     * decodes and it has at least one pixel.
     */
    init {
        picPath = path
        if (path != null) {
            val app = MyApplication.instance
            val bitmap: Bitmap? = if (app != null) PictureLoader.decodeBitmap(app, path) else null
            if (bitmap != null) {
                picWidth = bitmap.width
                picHeight = bitmap.height
                val width = bitmap.width
                // Pixels are stored row by row, so a pixel's index is y * width + x. The same
                // index is the key in tileMap and the value stored in paintedIndexes.
                val colors = IntArray(bitmap.height * width)
                bitmap.getPixels(colors, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
                pixels = colors
                if (pixels != null && pixels.size > 0) {
                    remainingColors = ArrayList()
                    tileMap = LinkedHashMap()
                    cells = ArrayList()
                    paintedIndexes = ArrayList()
                    numberedCells = ArrayList()
                    finishedColors = ArrayList()
                    colorInfo = ArrayList()
                    lightCells = ArrayList()
                    val shapes = listOf(
                        PixelShape(),
                        PixelShape(R.drawable.d3, R.drawable.d2, 4),
                        PixelShape(R.drawable.d7, R.drawable.d6, 1),
                        PixelShape(R.drawable.dc, R.drawable.db, 2),
                        PixelShape(R.drawable.d9, R.drawable.d8, 5),
                        PixelShape(R.drawable.d4, R.drawable.d5, 3)
                    )
                    this.shapes = shapes
                    selectedShape = shapes[0]
                    val app1 = MyApplication.instance
                    val screenWidth: Double? = if (app1 != null) app1.resources.displayMetrics.widthPixels.toDouble() else null
                    // Thumbnail cell side is the screen width divided by four times the picture
                    // width, rounded, and never below 1. For example, a 1080-pixel screen and a
                    // 100-pixel picture give 1080 / 400 = 2.7, which rounds to 3. Without an
                    // application instance the width counts as 0, which gives 1.
                    thumbItemSize = Math.max(1, Math.round((screenWidth ?: 0.0) / (picWidth * 4.0)).toInt())
                    // 根据图片宽度确定每格大小
                    val picW = picWidth
                    // Wider pictures get smaller cells. For example, 180 gives 40 and 320 gives
                    // 12. Widths from 500 to 599 fall through to the final else and get 7, 600 to
                    // 699 get 6, and 700 or more get 5.
                    if (picW < 200) {
                        itemSize = 40
                    } else if (picW < 250) {
                        itemSize = 16
                    } else if (picW < 300) {
                        itemSize = 14
                    } else if (picW < 350) {
                        itemSize = 12
                    } else if (picW < 400) {
                        itemSize = 10
                    } else if (picW < 450) {
                        itemSize = 9
                    } else if (picW < 500) {
                        itemSize = 8
                    } else if (picW >= 550 && picW >= 600) {
                        if (picW < 650 || picW < 700) {
                            itemSize = 6
                        } else {
                            itemSize = 5
                        }
                    } else {
                        itemSize = 7
                    }
                    val kv: MMKV? = AppSettings.mmkv
                    // Night mode is on only when the stored value is 1. A missing store counts as
                    // off.
                    val night = (kv?.decodeInt("switch_nightmode", 0) ?: 0) == 1
                    nightMode = night
                    numberPaint = TextPaint(1)
                    numberPaint!!.isDither = true
                    numberPaint!!.isAntiAlias = true
                    numberPaint!!.isFilterBitmap = true
                    numberPaint!!.textAlign = Paint.Align.CENTER
                    if (night) {
                        // In night mode only the number text colour changes. Otherwise the text
                        // keeps the paint's default colour.
                        numberPaint!!.color = Color.parseColor("#84848A")
                    }
                    selectPaint = Paint()
                    selectPaint!!.style = Paint.Style.FILL
                    selectPaint!!.color = Color.parseColor("#ff888888")
                    selectPaint!!.alpha = 155
                    // 统计每种颜色出现的次数, 忽略透明与接近白色的像素
                    val counts = SparseIntArray()
                    for (x in 0 until picWidth) {
                        for (y in 0 until picHeight) {
                            val color = pixels[picWidth * y + x]
                            // Skips pixels equal to 0 or -1, and any pixel whose red, green and
                            // blue are all 250 or more. So 0xFFFAFAFA is skipped, while 0xFFF9FFFF
                            // is counted.
                            if (color != 0 && color != -1
                                && (Color.red(color) < 250 || Color.green(color) < 250 || Color.blue(color) < 250)) {
                                // Adds one to this colour's tally, starting from 0 the first time
                                // the colour appears.
                                counts.put(color, (if (counts.indexOfKey(color) >= 0) counts.get(color) else 0) + 1)
                            }
                        }
                    }
                    val mapper = ObjectMapper()
                    // Lets the saved JSON carry fields this code does not read without failing the
                    // parse.
                    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                    this.record = record
                    var colorMap: Map<*, *>? = null
                    // The colour map is a JSON object keyed by the decimal string of a picture
                    // colour. If parsing fails, the map is null and every colour keeps its own
                    // value.
                    if (record != null && record.colorMapJson != null) {
                        colorMap = try {
                            mapper.readValue(record.colorMapJson!!, HashMap::class.java)
                        } catch (e: IOException) {
                            null
                        }
                    }
                    for (i in 0 until counts.size()) {
                        val key = counts.keyAt(i)
                        var colorData: ColorItem? = null
                        if (colorMap != null) {
                            // A missing entry or a mapped value of 0 falls back to the picture
                            // colour itself. The ColorItem receives the display colour, the pixel
                            // count and the picture colour as its origin.
                            val mapped = colorMap[key.toString()] as Int?
                            if (mapped != null && mapped != 0) {
                                colorData = ColorItem(mapped, counts.valueAt(i), key)
                            }
                        }
                        if (colorData == null) {
                            colorData = ColorItem(key, counts.valueAt(i), key)
                        }
                        remainingColors.add(colorData)
                    }
                    // Numbers follow ColorItem's natural ordering, because they are assigned in
                    // list order right after this sort.
                    Collections.sort(remainingColors)
                    // 为每种颜色生成编号图片
                    if (remainingColors.size > 0) {
                        val count = remainingColors.size
                        var i = 0
                        while (i < count) {
                            val colorData = remainingColors[i]
                            // The pre-increment both advances the loop and numbers the colours 1
                            // to count. Number -1 is left for cells that have no colour.
                            colorData.number = ++i
                            val size = (itemSize * itemScale).toInt()
                            val paint = numberPaint!!
                            val side = size.toFloat()
                            paint.textSize = side * 0.5f
                            val rect = RectF(0f, 0f, side, side)
                            // Because the font's top metric is negative, this centres the text
                            // vertically. For example, with size 40, top -21 and bottom 6, the
                            // baseline is (40 - 6 + 21) / 2 = 27.5.
                            val baseline = (size - numberPaint!!.fontMetricsInt.bottom - numberPaint!!.fontMetricsInt.top) / 2.0f
                            val normal = createNumberBitmap(size, rect, baseline, colorData.number.toString(), false)
                            val selected = createNumberBitmap(size, rect, baseline, colorData.number.toString(), true)
                            colorData.numberBitmap = normal
                            colorData.selectedBitmap = selected
                            // Only counted colours add to the total, so skipped near-white and
                            // transparent pixels never count toward progress.
                            totalPixelCount += colorData.pixelCount
                            colorInfo.add(colorData.originColor)
                        }
                    }
                    colorInfo.add(picWidth)
                    colorInfo.add(picHeight)
                    if (picWidth > 0) {
                        // The outer loop runs over x, so cells is filled column by column, while
                        // each cell's index is still row-major.
                        for (x in 0 until picWidth) {
                            if (picHeight > 0) {
                                for (y in 0 until picHeight) {
                                    val index = picWidth * y + x
                                    val color = pixels[index]
                                    val colorData = findColorData(color, color)
                                    // When findColorData returns no ColorItem, the cell gets
                                    // number -1 and no tile bitmaps, and it stays out of
                                    // numberedCells.
                                    val normal: Bitmap?
                                    val number: Int
                                    val selected: Bitmap?
                                    if (colorData != null) {
                                        selected = colorData.selectedBitmap
                                        number = colorData.number
                                        normal = colorData.numberBitmap
                                    } else {
                                        number = -1
                                        selected = null
                                        normal = null
                                    }
                                    val gray = Utils.toGrayscale(color)
                                    val size = itemSize
                                    val left = x * size
                                    val top = y * size
                                    // Board rectangles use itemSize without itemScale. For
                                    // example, x=3, y=2 with itemSize 10 gives (30, 20, 40, 30).
                                    val rect = Rect(left, top, left + size, size + top)
                                    val thumbSize = thumbItemSize
                                    val thumbLeft = x * thumbSize
                                    val thumbTop = y * thumbSize
                                    val thumbRect = Rect(thumbLeft, thumbTop, thumbLeft + thumbSize, thumbSize + thumbTop)
                                    val region = BitmapRegion(number, color, color, gray, index, selected, normal, rect, thumbRect)
                                    tileMap[index] = region
                                    cells.add(region)
                                    if (region.colorNumber != -1) {
                                        numberedCells.add(region)
                                    }
                                    // lightCells is filled only in night mode, with cells whose
                                    // original colour has every channel at 250 or more.
                                    if (nightMode) {
                                        val originColor = region.originColor
                                        if (Color.red(originColor) >= 250 && Color.green(originColor) >= 250
                                            && Color.blue(originColor) >= 250) {
                                            lightCells.add(region)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    boardHeight = picHeight * itemSize
                    originBoardHeight = boardHeight
                    // Worked case: a 1080-pixel screen, picHeight 100 and itemSize 40 give
                    // boardHeight 4000 and fitScale 0.27. The scale is then min(0.27, 0.7) = 0.27,
                    // scaledItem is 10.8 and there are 100 columns, which takes the else branch.
                    val fitScale = MyApplication.instance!!.resources.displayMetrics.widthPixels * 1.0f / boardHeight
                    val scale = Math.min(fitScale, 0.7f)
                    minScale = Math.min(fitScale, 0.7f)
                    val scaledItem = itemSize * scale
                    val columns = (MyApplication.instance!!.resources.displayMetrics.widthPixels / scaledItem).toInt()
                    val bigScale: Float
                    // With few visible columns, midScale is a small step above the starting scale,
                    // and bigScale is chosen so that columns - 6 cells span the screen width.
                    if (columns <= 20) {
                        midScale = scale + 0.1f
                        val app2 = MyApplication.instance
                        bigScale = (if (app2 != null) app2.resources.displayMetrics.widthPixels * 1.0f / (columns - 6) else 0f) / itemSize
                    } else {
                        // Worked case from above: midScale is 1080 / 2000 = 0.54, so 50 cells fill
                        // the width. bigScale is 1080 / 560, about 1.93, so 14 cells fill the
                        // width.
                        val fiftyItems = (itemSize * 50).toFloat()
                        val app2 = MyApplication.instance
                        midScale = if (app2 != null) app2.resources.displayMetrics.widthPixels * 1.0f / fiftyItems else 0f
                        val app3 = MyApplication.instance
                        bigScale = if (app3 != null) app3.resources.displayMetrics.widthPixels * 1.0f / (itemSize * 14) else 0f
                    }
                    maxScale = bigScale
                    // 恢复已涂色的进度
                    if (this.record != null) {
                        val mapper2 = ObjectMapper()
                        mapper2.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                        // Tracks cells already replayed, so an index repeated in the saved order
                        // is painted and counted only once.
                        val painted = ArrayMap<Int, Boolean>()
                        val indexList: List<*>? = try {
                            if (this.record!!.pixelOrderJson != null) {
                                mapper2.readValue(this.record!!.pixelOrderJson, List::class.java)
                            } else {
                                null
                            }
                        } catch (e: IOException) {
                            null
                        }
                        if (indexList != null && indexList.size > 0) {
                            for (i in 0 until indexList.size) {
                                // Each entry must be an Int. Indices with no matching cell are
                                // skipped.
                                val index = indexList[i] as Int
                                val region = tileMap[index]
                                if (region != null) {
                                    // Colour numbers start at 1, so a cell with -1 matches no
                                    // ColorItem and is left unpainted.
                                    val number = region.colorNumber
                                    var colorData: ColorItem? = null
                                    var found = false
                                    // Colours that are already complete live in finishedColors, so the
                                    // search checks it after remainingColors.
                                    for (item in remainingColors) {
                                        if (item.number == number) {
                                            colorData = item
                                            found = true
                                            break
                                        }
                                    }
                                    if (!found) {
                                        for (item in finishedColors) {
                                            if (item.number == number) {
                                                colorData = item
                                                break
                                            }
                                        }
                                    }
                                    if (colorData != null && painted[index] == null) {
                                        painted[index] = true
                                        // A restored cell shows its target colour directly and is
                                        // added to the painted list in the saved order.
                                        region.currentColor = region.targetColor
                                        paintedIndexes.add(index)
                                        // Once every cell of a colour is painted, it moves from
                                        // remainingColors to finishedColors. finishedColors is re-sorted after the
                                        // whole list is restored.
                                        if (++colorData.paintedCount == colorData.pixelCount) {
                                            remainingColors.remove(colorData)
                                            finishedColors.add(colorData)
                                        }
                                    }
                                }
                            }
                        }
                        if (finishedColors.size > 0) {
                            Collections.sort(finishedColors)
                        }
                        // Also restores the saved case index and shape. An unknown shape id keeps
                        // the first shape chosen earlier.
                        caseIndex = this.record!!.savedCaseIndex
                        val shapeType = this.record!!.shape
                        for (item in this.shapes!!) {
                            if (item.shapeId == shapeType) {
                                selectedShape = item
                                break
                            }
                        }
                    }
                    // Both counters start at the restored size. compactPaintedIndexes returns early while
                    // paintedSize still equals the list size.
                    startPaintedCount = paintedIndexes.size
                    paintedSize = paintedIndexes.size
                    filledPixels = paintedIndexes.size
                }
            }
        }
    }

    /**
     * Returns an empty map when no shape is given. Otherwise it builds one bitmap per colour,
     * covering both remaining and finished colours, keyed by originColor. Each bitmap draws the
     * backRes image untinted, then the maskRes image with every pixel replaced by the colour while
     * keeping that image's own alpha. Both images are scaled to itemSize times widthHeightScale.
     */
    override fun getBgBitmap(context: ShareActivity, widthHeightScale: Float, type: PixelShape?): HashMap<Any, Any> {
        val map = HashMap<Any, Any>()
        if (type == null) {
            return map
        }
        val itemWH = itemSize * widthHeightScale
        val backBitmap = Utils.scaleBitmap(BitmapFactory.decodeResource(context.resources,
            type.maskRes), itemWH, itemWH)
        val backMask = Utils.scaleBitmap(BitmapFactory.decodeResource(
            context.resources, type.backRes), itemWH, itemWH)
        val colors = ArrayList<Any>()
        colors.addAll(remainingColors)
        colors.addAll(finishedColors)
        for (item in colors) {
            val colorData = item as ColorItem
            val maskColor = colorData.color
            var maskBG: Bitmap? = null
            var tempBitmap: Bitmap? = null
            try {
                // If allocation fails with OutOfMemoryError, this colour is simply left out of the
                // map, so callers must allow for missing keys.
                tempBitmap = Bitmap.createBitmap(backMask.width, backMask.height, Bitmap.Config.ARGB_8888)
            } catch (e: OutOfMemoryError) {
                //ignore
            }
            if (tempBitmap != null) {
                val tempCanvas = Canvas()
                tempCanvas.setBitmap(tempBitmap)
                val tempPaint = tintPaint
                tempCanvas.drawBitmap(backMask, 0f, 0f, tempPaint)
                // SRC_ATOP as a colour filter swaps the source image's colour for maskColor inside
                // the image's existing alpha.
                tempPaint.colorFilter = PorterDuffColorFilter(maskColor,
                    PorterDuff.Mode.SRC_ATOP)
                tempCanvas.drawBitmap(backBitmap!!, 0f, 0f, tempPaint)
                tempPaint.colorFilter = null
                // Detaching the canvas leaves the finished bitmap owned only by the map.
                tempCanvas.setBitmap(null)
                maskBG = tempBitmap
            }
            if (maskBG != null) {
                map[colorData.originColor] = maskBG
            }
        }

        // Only the two scaled source images are recycled here. The tinted bitmaps in the returned
        // map are left for the caller.
        if (backMask != null && !backMask.isRecycled) {
            backMask.recycle()
        }
        if (backBitmap != null) {
            if (!backBitmap.isRecycled) {
                backBitmap.recycle()
            }
        }
        return map
    }

    /** 去掉已涂色列表中重复或无编号的格子  */
    fun compactPaintedIndexes() {
        // Returns early when paintedSize still equals the list size. Otherwise it keeps the first
        // occurrence of each index whose cell exists and is numbered. For example, [4, 9, 4]
        // becomes [4, 9] with paintedSize 2. An empty list leaves both fields unchanged.
        if (paintedSize == paintedIndexes.size)
            return
        val newList: ArrayList<Int> = ArrayList()
        for (index in paintedIndexes) {
            val cell = tileMap[index]
            if (cell != null && cell.colorNumber != -1) {
                // The contains check is a linear search, so the pass grows quadratically with the
                // list length.
                if (!newList.contains(index))
                    newList.add(index)
            }
            // The for loop keeps walking the list it started with, because its iterator was taken
            // before this reassignment. Both fields end up holding the rebuilt list.
            paintedIndexes = newList
            paintedSize = newList.size
        }
    }

    /**
     * Renders the board's current state into a square PNG in app storage, replaces any queued
     * reminder tagged tag_notify_unfinish, and schedules NotificationTask after a delay.
     */
    fun getNotifyPicture() {
        val context: Context = MyApplication.instance ?: return
        context.deleteFile("pic_notify.png")
        // The preview side is half of the screen width minus 50dp. The cell size is that side
        // divided by picWidth with integer division, and at least 1. For example, 1080 - 150 =
        // 930, halved to 465, gives cellSize 4 for a 100-pixel-wide picture and a 400-pixel
        // square.
        val previewSide = (context.resources.displayMetrics.widthPixels - Utils.dpToPx(context, 50f)) / 2
        val cellSize = Math.max(1, previewSide / picWidth)
        val side = cellSize * picWidth
        val output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        canvas.drawColor(0)
        val paint = Paint()
        paint.style = Paint.Style.FILL
        val colors = IntArray(picWidth * picHeight)
        var i = 0
        while (i < picWidth) {
            for (j in 0 until picHeight) {
                val index = j * picWidth + i
                val bitmapRegion = tileMap[index]
                if (bitmapRegion != null) {
                    if (bitmapRegion.colorNumber != -1) {
                        // Unpainted numbered cells use grayColor at alpha 200. Painted cells use
                        // their painted colour, and unnumbered cells use originColor.
                        if (bitmapRegion.currentColor == 0) {
                            colors[index] = bitmapRegion.grayColor
                            paint.color = colors[index]
                            // Alpha is set after the colour, so unpainted cells are drawn as grey
                            // at alpha 200.
                            paint.alpha = 200
                        } else {
                            colors[index] = bitmapRegion.currentColor
                            paint.color = bitmapRegion.currentColor
                        }
                    } else {
                        colors[index] = bitmapRegion.originColor
                        paint.color = bitmapRegion.originColor
                    }
                    val rect = RectF((i * cellSize).toFloat(), (j * cellSize).toFloat(), (i * cellSize + cellSize).toFloat(),
                        (j * cellSize + cellSize).toFloat())
                    canvas.drawRect(rect, paint)
                }
            }
            i++
        }
        // Same name as the file deleted at the start, so a failed write leaves no stale image.
        // IOException is ignored here and caught by the existence check below.
        val file = File(context.filesDir.toString() + File.separator + "pic_notify.png")
        try {
            FileOutputStream(file).use { output.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: IOException) {
        }
        MyApplication.instance?.let {
            // Cancelling by tag first means a reminder queued by an earlier call is replaced
            // rather than added to.
            WorkManager.getInstance(it).cancelAllWorkByTag("tag_notify_unfinish")
        }

        val notifyFile = if (MyApplication.instance != null) File(MyApplication.instance?.filesDir.toString() + File.separator + "pic_notify.png") else null
        // If the image was not written, no reminder is scheduled, though earlier ones have already
        // been cancelled.
        if (notifyFile != null && !notifyFile.exists()) {
            return
        }
        val nowTime = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        // The first choice is four hours from now, unless that lands at or after 18:00 today. For
        // example, a call at 10:00 gives 14:00, while a call at 14:00 or 15:00 moves to 12:00
        // tomorrow.
        calendar.add(Calendar.HOUR_OF_DAY, 4)
        var newShowTime = calendar.timeInMillis
        val sixPm = Calendar.getInstance()
        sixPm.add(Calendar.DAY_OF_YEAR, 0)
        sixPm.set(Calendar.HOUR_OF_DAY, 18)
        sixPm.set(Calendar.MINUTE, 0)
        sixPm.set(Calendar.SECOND, 0)
        sixPm.set(Calendar.MILLISECOND, 0)
        // 超过当天18点则改到次日12点提醒
        if (newShowTime - sixPm.timeInMillis >= 0) {
            val noonTomorrow = Calendar.getInstance()
            noonTomorrow.add(Calendar.DAY_OF_YEAR, 1)
            noonTomorrow.set(Calendar.HOUR_OF_DAY, 12)
            noonTomorrow.set(Calendar.MINUTE, 0)
            noonTomorrow.set(Calendar.SECOND, 0)
            noonTomorrow.set(Calendar.MILLISECOND, 0)
            newShowTime = noonTomorrow.timeInMillis
        }
        // The delay is truncated to whole seconds, and nothing is enqueued if it would be
        // negative.
        val delaySeconds = (newShowTime - nowTime) / 1000
        if (delaySeconds >= 0) {
            val app = MyApplication.instance
            if (app != null) {
                val request = OneTimeWorkRequest.Builder(
                    NotificationTask::class.java).setInitialDelay(
                    delaySeconds, TimeUnit.SECONDS).addTag("tag_notify_unfinish").build()
                WorkManager.getInstance(app).enqueue(request)
            }
        }
    }

    /** 生成带编号文字的方块图片, bold为true时带选中背景  */
    fun createNumberBitmap(size: Int, rect: RectF?, baseline: Float, text: String?, bold: Boolean): Bitmap {
        val canvas = Canvas()
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444)
        canvas.setBitmap(bitmap)
        val paint = numberPaint!!
        paint.isFakeBoldText = bold
        if (bold) {
            canvas.drawRect(rect!!, selectPaint!!)
        }
        // Text is centred horizontally at size / 2 because numberPaint uses centre alignment. The
        // baseline comes from the caller.
        canvas.drawText(text!!, size / 2.0f, baseline, paint)
        canvas.setBitmap(null)
        return bitmap
    }
}
