/*
 * Shape constants SQUARE, CIRCLE, LOVE and STAR, in declaration order.
 */
package com.studio.pixel.colorart.bean;

public enum ColorShapeEnum {
    SQUARE,
    CIRCLE,
    LOVE,
    STAR
}
