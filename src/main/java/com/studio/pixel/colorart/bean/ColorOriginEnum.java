/*
 * Origin values whose ordinals ImageFile and PixelState store as origin.
 */
package com.studio.pixel.colorart.bean;

public enum ColorOriginEnum {
    LOCAL,
    CAMERA,
    DOWNLOAD
}
