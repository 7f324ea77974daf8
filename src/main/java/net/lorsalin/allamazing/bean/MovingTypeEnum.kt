/*
 * Lists two movement modes, DRAG and FILL.
 */
package net.lorsalin.allamazing.bean

enum class MovingTypeEnum{
    DRAG,FILL;
}
