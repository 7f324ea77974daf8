package net.lorsalin.allamazing.bean

enum class ColorStateEnum{
    /**
     * The ordinals match the 0, 1, 2 codes noted here, so keep this order.
     */
    NO_START, COLORING, FINISH  // 0 未开始作品, 1 正在画的作品, 2 已完成作品
}
