package com.studio.pixel.colorart.bean;

/**
 * Two moving types, DRAG and FILL, with no other members.
 */
public enum MovingTypeEnum {
    DRAG,
    FILL
}
