/*
 * Realm-stored coloring progress for one image. It holds the path, the selected color, state,
 * shape and origin codes, pixel counts, and two JSON strings. colorNumberJson decodes to a list of
 * strings and pixelOrderJson to a list of order entries, and Gson decodes them again on every
 * call. getFinishedPro compares the number of order entries with pixelSize and returns a
 * percentage string.
 */
package net.lorsalin.allamazing.bean

import com.google.gson.Gson
import io.realm.RealmObject
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Description:
 * 涂色图片的状态实体
 */
open class PixelState : RealmObject {
    /**
     * Category and origin are derived from the path, so the path must be set before these two
     * calls.
     */
    constructor(path:String):this(){
        this.path = path
        this.category = getCategoryName()
        this.origin = getDefaultOrigin()
    }
    constructor() {
        path = ""
        category = ""
        origin = ColorOriginEnum.LOCAL.ordinal
        colorNumberJson = ""
        pixelOrderJson = ""
    }
    /**
     * Copies every stored field except category and allPixelSize.
     */
    fun copyData(pixelState: PixelState){
        path = pixelState.path
        curSelColor = pixelState.curSelColor
        colorNumberJson = pixelState.colorNumberJson
        pixelOrderJson = pixelState.pixelOrderJson
        timeStamp = pixelState.timeStamp
        state = pixelState.state
        shape = pixelState.shape
        origin = pixelState.origin
        pixelSize = pixelState.pixelSize
    }

    // 00.填色路径
    var path: String = ""
    // 01.当前选择的颜色
    var curSelColor: Int = 0
    // 02.需要涂色的不同颜色的分类
    // 用Gson解析即可为具体集合
    var colorNumberJson: String = ""
    // 03.颜色按区域顺序排序的数组
    var pixelOrderJson: String = ""
    // 04.时间戳
    var timeStamp: Long = 0
    // 05.颜色图片的状态（完成)
    var state: Int = 0
    // 06.涂色图块是方形还是其他不负规则形状
    var shape: Int = 0
    // 07.起源
    var origin: Int = 0
    // 08.需要涂色的像素个数
    var pixelSize: Int = 0
    // 09.分类文件名字
    var category: String = ""
    // 10.所有像素点个数
    var allPixelSize: Int = 0

    /**
     * Example: 123 entries over a pixelSize of 1000 give 0.123, which becomes "12.3". For 2 over
     * 3, flooring 0.666… to 0.666 gives "66.6". A pixelSize of zero or less, or any exception,
     * returns "0.0".
     */
    fun getFinishedPro():String{
        var default = "0.0"
        if(pixelSize <= 0){ return default }
        try{
            var pro:Float = (getPixelOrderJsonList().size*1.0/pixelSize).toFloat()
            var proStr = ""
            try{
                val df = DecimalFormat("0.###", DecimalFormatSymbols(Locale.US))
                // 保留3位小数,多余部分向下舍去
                df.roundingMode = RoundingMode.FLOOR
                proStr = df.format(pro)
            }catch (e:Exception){}
            // If the first format failed, proStr is still empty, so toFloat throws and the outer
            // catch returns "0.0".
            pro = proStr.toFloat()

            val df =  DecimalFormat("##0.0", DecimalFormatSymbols(Locale.US))
            default = df.format(pro * 100)
        }catch (e:Exception){}
        return default
    }
    // 路径的上级目录名
    fun getCategoryName():String{
        var category = "";
        val segments =  path.split("/")
        // Takes the second-to-last path segment, or "" when the path has no slash.
        category = if(segments.size >= 2) segments[segments.size-2] else "";
        return category
    }
    fun getPicName():String{
        var name = "";
        if(path.indexOf("/")>=0 && path!=null){
            val arr:List<String> = path.split("/")
            if(arr.size>=2){
                name = arr[arr.size-1] ?:""
            }
        }
        return name;
    }
    fun getDefaultOrigin(): Int{
        // Paths containing "my_create" (case-sensitive) count as CAMERA and all others as LOCAL;
        // the ordinal is what gets stored.
        return(if (path.indexOf("my_create",ignoreCase = false) !=-1) ColorOriginEnum.CAMERA else ColorOriginEnum.LOCAL).ordinal
    }
    fun getColorNumberList():List<String>{
        if(colorNumberJson!="" ){
            val gson = Gson()
            // Parses the JSON array into a list; a blank string, a null result or an empty list
            // falls through to a new empty list.
            val stringlist :List<String>? = gson.fromJson(colorNumberJson,List::class.java) as List<String>?
            if(stringlist!=null){
                if(stringlist.size>0){
                    return stringlist
                }
            }
        }
        return ArrayList<String>()
    }
    fun getPixelOrderJsonList():List<Int>{
        // Uses the same empty-input fallback as getColorNumberList, which means getFinishedPro
        // reads zero progress.
        if(pixelOrderJson!="" ){
            val gson = Gson()
            val intList :List<Int>? = gson.fromJson(pixelOrderJson,List::class.java) as List<Int>?
            if(intList!=null){
                if(intList.size>0){
                    return intList
                }
            }
        }
        return ArrayList<Int>()
    }
}
