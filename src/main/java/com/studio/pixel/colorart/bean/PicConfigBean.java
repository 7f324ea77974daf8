/*
 * Holds one directory string, a string list and a version string, starting as an empty string, an
 * empty list and "0".
 */
package com.studio.pixel.colorart.bean;

import java.util.ArrayList;
import java.util.List;

public final class PicConfigBean {
    private String pic_dir;
    private List<String> pic_list;
    private String version = "0";

    /**
     * Starts with non-null values, so getters return empty values rather than null until a setter
     * stores something else.
     */
    public PicConfigBean() {
        this.pic_dir = "";
        this.pic_list = new ArrayList<>();
    }

    public final String getPic_dir() {
        return this.pic_dir;
    }

    public final List<String> getPic_list() {
        return this.pic_list;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setPic_dir(String str) {
        this.pic_dir = str;
    }

    public final void setPic_list(List<String> list) {
        this.pic_list = list;
    }

    public final void setVersion(String str) {
        this.version = str;
    }
}
