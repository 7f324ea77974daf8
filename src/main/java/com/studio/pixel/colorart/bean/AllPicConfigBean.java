/*
 * Holds a version string (default "0") and a list of directory strings (initially an empty
 * ArrayList); setDir_list stores the given list reference as is.
 */
package com.studio.pixel.colorart.bean;

import java.util.ArrayList;
import java.util.List;

public final class AllPicConfigBean {
    private String version = "0";
    private List<String> dir_list = new ArrayList<>();

    public final List<String> getDir_list() {
        return this.dir_list;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setDir_list(List<String> list) {
        this.dir_list = list;
    }

    public final void setVersion(String str) {
        this.version = str;
    }
}
