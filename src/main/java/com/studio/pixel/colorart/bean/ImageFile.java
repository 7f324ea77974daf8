/*
 * Realm-persisted record of an image path, its origin stored as a ColorOriginEnum ordinal, and a
 * timestamp. Helpers derive a category and a file name from the path. Every public accessor goes
 * through the realmGet$/realmSet$ methods instead of touching the fields directly.
 */
package com.studio.pixel.colorart.bean;

import c5.hello_2;

import g4.class__2;

import io.realm.RealmObject;
import io.realm.when_2;

import java.util.List;

import kotlin.text.StringsKt;

public class ImageFile extends RealmObject implements when_2 {
    /**
     * ColorOriginEnum ordinal; both constructors leave it at LOCAL.
     */
    private int origin;
    private String path;
    private long timeStamp;

    public ImageFile() {
        if (this instanceof class__2) {
            ((class__2) this).xml();
        }
        realmSet$path("");
        realmSet$origin(ColorOriginEnum.LOCAL.ordinal());
    }

    /**
     * Copies path, timeStamp and origin from the argument; a null argument throws
     * NullPointerException.
     */
    public final void copyData(ImageFile imageFile) {
        realmSet$path(imageFile.realmGet$path());
        realmSet$timeStamp(imageFile.realmGet$timeStamp());
        realmSet$origin(imageFile.realmGet$origin());
    }

    /**
     * Returns the second-to-last element of the list hello_2.json gives for the path and "/". For
     * elements [art, animals, cat.png] that is animals; fewer than two elements give an empty
     * string.
     */
    public final String getCategoryName() {
        String fullPath = realmGet$path();
        String category = "";
        List<String> parts = hello_2.json(fullPath, new String[]{"/"});
        if (parts.size() >= 2) {
            category = parts.get(parts.size() - 2);
        }
        return category;
    }

    public final int getOrigin() {
        return realmGet$origin();
    }

    public final String getPath() {
        return realmGet$path();
    }

    /**
     * Returns the last element of the same list, but only when it has at least two elements;
     * otherwise it returns an empty string.
     */
    public final String getPicName() {
        if (realmGet$path() != null || StringsKt.indexOf(realmGet$path(), "/", 0, false) >= 0) {
            List<String> parts = hello_2.json(realmGet$path(), new String[]{"/"});
            if (parts.size() >= 2) {
                return parts.get(parts.size() - 1);
            }
        }
        return "";
    }

    public final long getTimeStamp() {
        return realmGet$timeStamp();
    }

    /**
     * this() applies the defaults first, so origin stays LOCAL and only path is replaced.
     */
    public ImageFile(String path) {
        this();
        if (this instanceof class__2) {
            ((class__2) this).xml();
        }
        realmSet$path(path);
    }

    @Override
    public int realmGet$origin() {
        return origin;
    }

    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public long realmGet$timeStamp() {
        return timeStamp;
    }

    public void realmSet$origin(int origin) {
        this.origin = origin;
    }

    public void realmSet$path(String path) {
        this.path = path;
    }

    public void realmSet$timeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public final void setOrigin(int origin) {
        realmSet$origin(origin);
    }

    public final void setPath(String path) {
        realmSet$path(path);
    }

    public final void setTimeStamp(long timeStamp) {
        realmSet$timeStamp(timeStamp);
    }
}
