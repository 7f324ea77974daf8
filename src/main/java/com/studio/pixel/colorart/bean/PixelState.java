/*
 * Realm-persisted coloring progress for one picture path: pixel counts, selected color, shape,
 * state and timestamp, plus two JSON strings that hold lists. Gson parses colorNumberJson and
 * pixelOrderJson into lists on every call, and getFinishedPro derives a percentage from the size
 * of the pixel-order list over pixelSize. The path constructor fills category and origin from the
 * path. Every accessor goes through the realmGet$/realmSet$ methods.
 */
package com.studio.pixel.colorart.bean;

import c5.hello_2;

import com.google.gson.Gson;

import g4.class__2;

import io.realm.active_2;
import io.realm.RealmObject;

import java.lang.reflect.Type;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.text.StringsKt;

public class PixelState extends RealmObject implements active_2 {
    private int allPixelSize;
    /**
     * Filled from getCategoryName by the path constructor; copyData does not copy it.
     */
    private String category;
    /**
     * JSON array text; an empty string stands for no data and reads back as an empty list.
     */
    private String colorNumberJson;
    private int curSelColor;
    private int origin;
    private String path;
    /**
     * JSON array text whose element count is the numerator in getFinishedPro.
     */
    private String pixelOrderJson;
    /**
     * Denominator in getFinishedPro; allPixelSize is not used there.
     */
    private int pixelSize;
    private int shape;
    private int state;
    private long timeStamp;

    /**
     * Strings start as empty rather than null, so the JSON getters return empty lists on a fresh
     * object; ints start at 0 and origin at LOCAL.
     */
    public PixelState() {
        if (this instanceof class__2) {
            ((class__2) this).xml();
        }
        realmSet$path("");
        realmSet$category("");
        realmSet$origin(ColorOriginEnum.LOCAL.ordinal());
        realmSet$colorNumberJson("");
        realmSet$pixelOrderJson("");
    }

    /**
     * Copies nine fields; category and allPixelSize on this object keep their current values.
     */
    public final void copyData(PixelState pixelState) {
        realmSet$path(pixelState.realmGet$path());
        realmSet$curSelColor(pixelState.realmGet$curSelColor());
        realmSet$colorNumberJson(pixelState.realmGet$colorNumberJson());
        realmSet$pixelOrderJson(pixelState.realmGet$pixelOrderJson());
        realmSet$timeStamp(pixelState.realmGet$timeStamp());
        realmSet$state(pixelState.realmGet$state());
        realmSet$shape(pixelState.realmGet$shape());
        realmSet$origin(pixelState.realmGet$origin());
        realmSet$pixelSize(pixelState.realmGet$pixelSize());
    }

    public final int getAllPixelSize() {
        return realmGet$allPixelSize();
    }

    public final String getCategory() {
        return realmGet$category();
    }

    /**
     * Same rule as ImageFile: the second-to-last element of the list for path and "/", so [art,
     * animals, cat.png] gives animals; fewer than two elements give an empty string.
     */
    public final String getCategoryName() {
        String fullPath = realmGet$path();
        String categoryName = "";
        List<String> parts = hello_2.json(fullPath, new String[]{"/"});
        if (parts.size() >= 2) {
            categoryName = parts.get(parts.size() - 2);
        }
        return categoryName;
    }

    public final String getColorNumberJson() {
        return realmGet$colorNumberJson();
    }

    /**
     * Null, empty text, JSON null or an empty array all give a new empty ArrayList; otherwise the
     * Gson-parsed list is returned. Malformed JSON throws from Gson, because nothing here catches
     * it.
     */
    public final List<String> getColorNumberList() {
        String json = realmGet$colorNumberJson();
        List<String> list = null;
        if (json != null) {
            if (json.length() > 0) {
                List parsed = (List) new Gson().fromJson(realmGet$colorNumberJson(), (Type) List.class);
                if (parsed != null && parsed.size() > 0) {
                    list = parsed;
                }
            }
        }
        return list == null ? new ArrayList<>() : list;
    }

    public final int getCurSelColor() {
        return realmGet$curSelColor();
    }

    /**
     * Returns CAMERA when hello_2.popup returns anything other than -1 for the path and my_create,
     * else LOCAL; the path constructor calls it.
     */
    public final int getDefaultOrigin() {
        return hello_2.popup(realmGet$path(), "my_create", 0, false, 6) != -1 ? ColorOriginEnum.CAMERA.ordinal() : ColorOriginEnum.LOCAL.ordinal();
    }

    public final int getOrigin() {
        return realmGet$origin();
    }

    public final String getPath() {
        return realmGet$path();
    }

    /**
     * Returns the last element of the list, only when it has two or more elements.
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

    public final String getPixelOrderJson() {
        return realmGet$pixelOrderJson();
    }

    /**
     * Same empty-list rules as getColorNumberList, applied to pixelOrderJson.
     */
    public final List<Integer> getPixelOrderJsonList() {
        String json = realmGet$pixelOrderJson();
        List<Integer> list = null;
        if (json != null) {
            if (json.length() > 0) {
                List parsed = (List) new Gson().fromJson(realmGet$pixelOrderJson(), (Type) List.class);
                if (parsed != null && parsed.size() > 0) {
                    list = parsed;
                }
            }
        }
        return list == null ? new ArrayList<>() : list;
    }

    public final int getPixelSize() {
        return realmGet$pixelSize();
    }

    public final int getShape() {
        return realmGet$shape();
    }

    public final int getState() {
        return realmGet$state();
    }

    /**
     * Example: 37 entries and pixelSize 120 give 0.30833. That is floored to three decimals in US
     * format as 0.308, multiplied by 100 and formatted as 30.8. The second format uses the default
     * locale, so its decimal separator may not be a dot.
     */
    public final String getFinishedPro() {
        // Keeps the division below from dividing by zero.
        if (realmGet$pixelSize() <= 0) {
            return "0.0";
        }
        try {
            float progress = (float) ((((double) getPixelOrderJsonList().size()) * 1.0d) / ((double) realmGet$pixelSize()));
            String rounded = "";
            try {
                DecimalFormat decimalFormat = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
                decimalFormat.setRoundingMode(RoundingMode.FLOOR);
                rounded = decimalFormat.format(Float.valueOf(progress));
            } catch (Exception ignored) {
            }
            // If the first format failed, rounded is still empty, Float.parseFloat throws, and the
            // outer catch returns 0.0.
            String format = new DecimalFormat("##0.0").format(Float.valueOf(Float.parseFloat(rounded) * 100));
            return format;
        } catch (Exception ignored) {
            return "0.0";
        }
    }

    public final long getTimeStamp() {
        return realmGet$timeStamp();
    }

    /**
     * Order matters: path is set before category and origin because getCategoryName and
     * getDefaultOrigin both read it.
     */
    public PixelState(String path) {
        this();
        if (this instanceof class__2) {
            ((class__2) this).xml();
        }
        realmSet$path(path);
        realmSet$category(getCategoryName());
        realmSet$origin(getDefaultOrigin());
    }

    @Override
    public int realmGet$allPixelSize() {
        return allPixelSize;
    }

    @Override
    public String realmGet$category() {
        return category;
    }

    @Override
    public String realmGet$colorNumberJson() {
        return colorNumberJson;
    }

    @Override
    public int realmGet$curSelColor() {
        return curSelColor;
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
    public String realmGet$pixelOrderJson() {
        return pixelOrderJson;
    }

    @Override
    public int realmGet$pixelSize() {
        return pixelSize;
    }

    @Override
    public int realmGet$shape() {
        return shape;
    }

    @Override
    public int realmGet$state() {
        return state;
    }

    @Override
    public long realmGet$timeStamp() {
        return timeStamp;
    }

    public void realmSet$allPixelSize(int allPixelSize) {
        this.allPixelSize = allPixelSize;
    }

    public void realmSet$category(String category) {
        this.category = category;
    }

    public void realmSet$colorNumberJson(String colorNumberJson) {
        this.colorNumberJson = colorNumberJson;
    }

    public void realmSet$curSelColor(int curSelColor) {
        this.curSelColor = curSelColor;
    }

    public void realmSet$origin(int origin) {
        this.origin = origin;
    }

    public void realmSet$path(String path) {
        this.path = path;
    }

    public void realmSet$pixelOrderJson(String pixelOrderJson) {
        this.pixelOrderJson = pixelOrderJson;
    }

    public void realmSet$pixelSize(int pixelSize) {
        this.pixelSize = pixelSize;
    }

    public void realmSet$shape(int shape) {
        this.shape = shape;
    }

    public void realmSet$state(int state) {
        this.state = state;
    }

    public void realmSet$timeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public final void setAllPixelSize(int allPixelSize) {
        realmSet$allPixelSize(allPixelSize);
    }

    public final void setCategory(String category) {
        realmSet$category(category);
    }

    public final void setColorNumberJson(String colorNumberJson) {
        realmSet$colorNumberJson(colorNumberJson);
    }

    public final void setCurSelColor(int curSelColor) {
        realmSet$curSelColor(curSelColor);
    }

    public final void setOrigin(int origin) {
        realmSet$origin(origin);
    }

    public final void setPath(String path) {
        realmSet$path(path);
    }

    public final void setPixelOrderJson(String pixelOrderJson) {
        realmSet$pixelOrderJson(pixelOrderJson);
    }

    public final void setPixelSize(int pixelSize) {
        realmSet$pixelSize(pixelSize);
    }

    public final void setShape(int shape) {
        realmSet$shape(shape);
    }

    public final void setState(int state) {
        realmSet$state(state);
    }

    public final void setTimeStamp(long timeStamp) {
        realmSet$timeStamp(timeStamp);
    }
}
