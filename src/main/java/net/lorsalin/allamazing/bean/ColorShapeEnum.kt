/*
 * Lists tile shapes; SQUARE, the one marked as default, has ordinal 0.
 */
package net.lorsalin.allamazing.bean

enum class ColorShapeEnum{
    SQUARE, // 缺省
    CIRCLE, LOVE, STAR;   // 圆形、爱心、五角星
}
