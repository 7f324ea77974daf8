/*
 * Realm-stored record of an image's path, timestamp and origin code. The category and file names
 * are derived from the last two path segments. The no-argument constructor sets origin to LOCAL's
 * ordinal, and the path constructor runs it before setting the path.
 */
package net.lorsalin.allamazing.bean

import io.realm.RealmObject

open class ImageFile : RealmObject {
    constructor(path:String):this(){
        this.path = path
    }
    constructor() {
        path = ""
        origin = ColorOriginEnum.LOCAL.ordinal
    }
    /**
     * Copies the three stored fields from another instance onto this one.
     */
    fun copyData(imageFile: ImageFile){
        path = imageFile.path
        timeStamp = imageFile.timeStamp
        origin = imageFile.origin
    }
    // 00.填色路径
    var path: String = ""
    // 01.时间戳
    var timeStamp: Long = 0
    // 02.起源
    var origin: Int = 0

    val categoryName:String
        get() {val segments =  path.split("/")
            // For "a/b/c.png" this gives "b"; a path without a slash gives "".
            val categoryName:String = if(segments.size >= 2) segments[segments.size-2] else "";
            return categoryName
        }
    val picName:String
        get() {var name = "";
            // A path ending in a slash, such as "a/", gives the empty last segment.
            if(path.indexOf("/")>=0 && path!=null){
                val arr:List<String> = path.split("/")
                if(arr.size>=2){
                    name = arr[arr.size-1] ?:""
                }
            }
            return name;
        }
}
