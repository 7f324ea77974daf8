/*
 * Lists two rectangle states, NORMAL and COLOR.
 */
package net.lorsalin.allamazing.bean

enum class RectColorEnum {
    NORMAL, COLOR;
}
