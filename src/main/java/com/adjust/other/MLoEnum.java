/*
 * Declares an enum with the single constant ERROR; enums are already Serializable.
 */
package com.adjust.other;

import java.io.Serializable;

public enum MLoEnum implements Serializable {
    ERROR
}
