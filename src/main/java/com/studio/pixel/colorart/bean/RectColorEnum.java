/*
 * Two rectangle color modes, NORMAL and COLOR, with no other members.
 */
package com.studio.pixel.colorart.bean;

public enum RectColorEnum {
    NORMAL,
    COLOR
}
