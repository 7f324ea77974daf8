/*
 * Holds a version string, default "0", and a list of directory names.
 */
package net.lorsalin.allamazing.bean

import java.util.ArrayList

class AllPicConfigBean {

    var version = "0"

    var dir_list: List<String> = ArrayList<String>()
}
