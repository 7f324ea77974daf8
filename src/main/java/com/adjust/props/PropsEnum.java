/*
 * Five prop kinds, each declared with a lowercase string label.
 */
package com.adjust.props;

public enum PropsEnum {
    FINGER_AUTO("auto"),
    FINGER("finger"),
    BOMB("bomb"),
    BUCKET("bucket"),
    WAND("wand");

    PropsEnum(String value){
    }
}
