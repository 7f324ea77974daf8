/*
 * Writes interpolated float values onto a view by reflection, calling the public method named
 * "set" plus the attribute name with an argument shaped by the attribute's type. The color types
 * turn the first three values into channels raised to the power 1/2.2 and the fourth into a linear
 * alpha, clamp each channel to 0–255 and pack them as ARGB. A missing or inaccessible setter is
 * reported to ViewLogger, while an exception thrown inside the setter is dropped.
 */
package com;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintAttribute;

import data.ViewLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class CustomAttributeHelper {
    // Branch-free clamp of n to the range [0, 255].
    public static int clamp(int n) {
        // n >> 31 is -1 for negatives and 0 otherwise, so the first mask turns negatives into 0.
        // The second mask keeps n1 only while it is below zero, which means n was under 255.
        // Examples: 300 gives 45, masked to 0, plus 255 = 255; -7 gives 0; 100 stays 100.
        int n1 = (n & ~(n >> 31)) - 255;
        return (n1 & n1 >> 31) + 255;
    }

    public static void applyCustomAttribute(ConstraintAttribute ca, View view, float[] values) {
        Class c = view.getClass();
        String setterName = "set" + ca.mName;
        try {
            switch (ca.mType) {
                case INT_TYPE:
                    c.getMethod(setterName, new Class[]{Integer.TYPE}).invoke(view, new Object[]{(int) values[0]});
                    break;
                case FLOAT_TYPE:
                    c.getMethod(setterName, float.class).invoke(view, new Object[]{values[0]});
                    break;
                case COLOR_DRAWABLE_TYPE:
                    Method method = c.getMethod(setterName, new Class[]{Drawable.class});
                    // Example: values[0] = 0.5 gives 0.5^(1/2.2) ≈ 0.73, and times 255 that is
                    // about 186. The color cases read values[0] to values[3], so values needs four
                    // entries.
                    int r = clamp((int) (((float) Math.pow((double) values[0], 0.45454545454545453D) * 255.0f)));
                    int g = clamp((int) (((float) Math.pow((double) values[1], 0.45454545454545453D) * 255.0f)));
                    int b = clamp((int) (((float) Math.pow((double) values[2], 0.45454545454545453D) * 255.0f)));
                    // Alpha skips the power step, so 0.5 becomes 127.
                    int alpha = clamp((int) (values[3] * 255.0f));
                    int color = (alpha) << 24 | r << 16 | g << 8 | b;
                    ColorDrawable drawable = new ColorDrawable();
                    drawable.setColor(color);
                    method.invoke(view, new Object[]{drawable});
                    break;
                case COLOR_TYPE:
                    Method method2 = c.getMethod(setterName, new Class[]{int.class});
                    int r2 = clamp((int) (((float) Math.pow((double) values[0], 0.45454545454545453D) * 255.0f)));
                    int g2 = clamp((int) (((float) Math.pow((double) values[1], 0.45454545454545453D) * 255.0f)));
                    int b2 = clamp((int) (((float) Math.pow((double) values[2], 0.45454545454545453D) * 255.0f)));
                    int alpha2 = clamp((int) (values[3] * 255.0f));
                    int color2 = (alpha2) << 24 | r2 << 16 | g2 << 8 | b2;
                    method2.invoke(view, new Object[]{color2});
                    break;
                case STRING_TYPE:
                    throw new RuntimeException("unable to interpolate strings " + ca.mName);
                case BOOLEAN_TYPE:
                    // A boolean is true only when the value is above 0.5.
                    c.getMethod(setterName, new Class[]{Boolean.TYPE}).invoke(view, new Object[]{(values[0] > 0.5f)});
                    break;
                case DIMENSION_TYPE:
                    c.getMethod(setterName, float.class).invoke(view, new Object[]{values[0]});
                    break;
            }
        } catch (NoSuchMethodException | IllegalAccessException e) {
            ViewLogger.logMissingSetter(view);
        } catch (InvocationTargetException e) {
        }
    }
}
