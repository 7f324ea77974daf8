/*
 * Three progress states: not started, coloring and finished.
 */
package com.studio.pixel.colorart.bean;

public enum ColorStateEnum {
    NO_START,
    COLORING,
    FINISH
}
