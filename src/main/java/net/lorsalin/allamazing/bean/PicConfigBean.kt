/*
 * Holds a version, default "0", one picture directory and a list of pictures.
 */
package net.lorsalin.allamazing.bean

import java.util.ArrayList

class PicConfigBean {
    var version = "0"
    var pic_dir = ""
    var pic_list: List<String> = ArrayList<String>()
}
