package f

import filter.ImageFilter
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

    var colorList = mutableListOf<ColorItem>()
    var currentIndex = 0
    var tileList = mutableListOf<ColorItem>()

    var tileMap = mutableMapOf<Int, BitmapRegion>() //一屏画布
    var bitmapList = mutableListOf<BitmapRegion>()
    open var activeRegions = mutableListOf<BitmapRegion>()
    open var recycledRegions = mutableListOf<BitmapRegion>()
    lateinit var bitmapPixelDatas: IntArray
    var dataList = mutableListOf<Int>()
    var sourceName: String? = null
    var filterList = mutableListOf<ImageFilter>()

    var resId: Int = 0


    var currentFilter: ImageFilter? = null
    var progressIndex: Int = 0
    var outputWidth: Int = 0
    var outputHeight: Int = 0
    var frameCount: Int = 0
    var frameIndex: Int = 0

    abstract fun buildShareData(activity: ShareActivity, scale: Float, filter: ImageFilter?): HashMap<Int, ByteArray>

    /**
     * Throws UninitializedPropertyAccessException if bitmapPixelDatas has not been set yet.
     */
    fun requirePixelData() = bitmapPixelDatas


    /**
     * Both color and originColor must match. colorList is searched before tileList, so the first
     * match there wins; returns null when neither list holds it.
     */
    fun findNewSelectColorDataFromList(color: Int, originColor: Int): ColorItem? {
        printLog("findNewSelectColorDataFromList--->", "color:$color,orginColor:$originColor")

        colorList?.forEach {
            if(it.color == color && it.originColor == originColor) {
                return it
            }
        }

        tileList.forEach {
            if(it.color == color && it.originColor == originColor) {
                return it
            }
        }
        return null
    }
}
