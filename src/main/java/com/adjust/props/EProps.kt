package com.adjust.props

/**
 * label is a plain constructor parameter, not a property, so it cannot be read after construction.
 */
enum class EProps(label: String) {
    FINGER_AUTO("auto"),    //手指
    FINGER("finger"),    //手指
    BOMB("bomb"),    //炸弹
    BUCKET("bucket"),    //水桶
    WAND("wand"),  //魔法棒
    FASTCOLOR("fastcolor"),//快速上色
    DEFAULT("default")
}
