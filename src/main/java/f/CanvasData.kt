package f

import shape.PixelShape
import net.lorsalin.allamazing.activity.ShareActivity

/**
 * Holds the canvas layout, color lists and bitmap regions of a picture.
 */
abstract class CanvasData {
    var folderIndex: Int = 0            // 代表raw文件夹的编号
    var canvasIndex: Int = 0            // 画布的序号
    var bitmapScale: Float = 0f         // bitmap在画布中的缩放比例
    var iconScale: Float = 0f           // 小图标缩放倍数
    var canvasPadding: Float = 0f       // 在画布布局时的padding
    var imagesPerCanvas: Int = 0        // 每个画布上面bitmap中的图像数量
    val defaultSpacing = 6f

    var remainingColors = mutableListOf<ColorItem>()
    var currentIndex = 0
    var finishedColors = mutableListOf<ColorItem>()

    var tileMap = mutableMapOf<Int, BitmapRegion>() //一屏画布
    var cells = mutableListOf<BitmapRegion>()
    open var numberedCells = mutableListOf<BitmapRegion>()
    open var lightCells = mutableListOf<BitmapRegion>()
    lateinit var pixels: IntArray
    var paintedIndexes = mutableListOf<Int>()
    var picPath: String? = null
    var shapes: List<PixelShape>? = null

    var resId: Int = 0


    var selectedShape: PixelShape? = null
    var caseIndex: Int = 0
    var picWidth: Int = 0
    var picHeight: Int = 0
    var itemSize: Int = 0
    var itemScale: Float = 1f
    var thumbItemSize: Int = 0
    var totalPixelCount: Int = 0
    var boardHeight: Int = 0
    var originBoardHeight: Int = 0
    val boardWidth: Float get() = (picWidth * itemSize).toFloat()
    var minScale: Float = 0f
    var midScale: Float = 0f
    var maxScale: Float = 0f
    var startPaintedCount: Int = 0
    var paintedSize: Int = 0
    var filledPixels: Int = 0
    var frameCount: Int = 0
    var frameIndex: Int = 0

    abstract fun getBgBitmap(context: ShareActivity, widthHeightScale: Float, type: PixelShape?): HashMap<Any, Any>

    /**
     * Throws UninitializedPropertyAccessException if pixels has not been set yet.
     */
    fun requirePixelData() = pixels


    /**
     * Both color and originColor must match. remainingColors is searched before finishedColors, so the first
     * match there wins; returns null when neither list holds it.
     */
    fun findColorData(color: Int, originColor: Int): ColorItem? {
        remainingColors?.forEach {
            if(it.color == color && it.originColor == originColor) {
                return it
            }
        }

        finishedColors.forEach {
            if(it.color == color && it.originColor == originColor) {
                return it
            }
        }
        return null
    }
}
