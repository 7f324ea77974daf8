/*
 * Static helpers: precondition checks that throw on a false condition or a null, color math
 * between sRGB and linear light, view lookup, dp-to-pixel conversion, comparison of paging extras,
 * and bitmap scaling. The public static FirebaseAnalytics, Context and MMKV fields are shared by
 * all callers and are assigned nowhere here, so they stay null until other code sets them.
 */
package b1;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.mmkv.MMKV;

public final class Utils {
    /**
     * Message comes before condition here and in checkArgument, but after the object in
     * checkNotNull.
     */
    public static void checkState(String message, boolean condition) {
        if (!condition) throw new IllegalStateException("state should be: " + message);
    }

    public static void checkNotNull(Object object, String message) {
        if (object == null) throw new IllegalArgumentException(message + " can not be null");
    }

    public static FirebaseAnalytics firebaseAnalytics;
    public static Context context;

    /**
     * Weights 77, 150 and 29 sum to 256, so adding 128 and shifting right by 8 rounds the weighted
     * mean: pure red gives (255*77+128)>>8 = 77. Zero, near-white (every channel at least 250) and
     * nearly transparent (alpha under 20) pixels become white.
     */
    public static int toGrayscale(int pixel) {
        if (pixel == 0 || (Color.red(pixel) >= 250 && Color.green(pixel) >= 250 && Color.blue(pixel) >= 250) || Color.alpha(pixel) < 20)
            return Color.WHITE;

        final int red = Color.red(pixel) * 77;
        final int green = Color.green(pixel) * 150;
        final int blue = Color.blue(pixel) * 29;
        final int total = (red + green + blue + 128) >> 8;

        return Color.argb(255, total, total, total);
    }

    /**
     * Standard sRGB encoding with a linear segment near zero; toLinear inverts it, so
     * toLinear(0.5) is about 0.214.
     */
    public static float toSrgb(float linear) {
        if (linear <= 0.0031308f) return 12.92f * linear;
        else return (float) (1.055f * Math.pow(linear, 1f / 2.4f) - 0.055f);
    }

    public static float toLinear(float srgb) {
        if (srgb <= 0.04045f) return srgb / 12.92f;
        else return (float) Math.pow((srgb + 0.055f) / 1.055f, 2.4f);
    }

    /**
     * Blends red, green and blue in linear light and alpha directly, so halfway between black and
     * white gives gray 188, not 128.
     */
    public static int interpolateColor(int color1, float ratio,  int color2) {
        // Equal colors need no interpolation.
        if (color1 == color2) return color1;
        // Get the alpha components.
        float a1 = ((float) (color1 >> 24 & 0xff)) / 255f;
        float a2 = ((float) (color2 >> 24 & 0xff)) / 255f;
        // Get the red components in linear space.
        float r1 = toLinear(((float) (color1 >> 16 & 0xff)) / 255f);
        float r2 = toLinear(((float) (color2 >> 16 & 0xff)) / 255f);
        // Get the green components in linear space.
        float g1 = toLinear(((float) (color1 >> 8 & 0xff)) / 255f);
        float g2 = toLinear(((float) (color2 >> 8 & 0xff)) / 255f);
        // Get the blue components in linear space.
        float b1 = toLinear(((float) (color1 & 0xff)) / 255f);
        float b2 = toLinear(((float) (color2 & 0xff)) / 255f);
        // Get the interpolated color components.
        float a = a1 + ratio * (a2 - a1);
        float r = r1 + ratio * (r2 - r1);
        float g = g1 + ratio * (g2 - g1);
        float b = b1 + ratio * (b2 - b1);
        // Convert to an integer and return.
        return Math.round(toSrgb(r) * 255f) << 16
                | Math.round(toSrgb(g) * 255f) << 8
                | Math.round(toSrgb(b) * 255f)
                | Math.round(a * 255f) << 24;
    }

    /**
     * Searches each child and its descendants in child order and returns the first match; the view
     * itself is not checked, and a non-ViewGroup gives null.
     */
    public static View findChildView(int resId, View view) {
        if (!(view instanceof ViewGroup group)) return null;
        for (int i = 0, childCount = group.getChildCount(); i < childCount; i++) {
            var child = group.getChildAt(i).findViewById(resId);
            if (child != null) return child;
        }
        return null;
    }

    public static void checkArgument(String message, boolean condition) {
        if (!condition) throw new IllegalArgumentException("state should be: " + message);
    }

    public static MMKV mmkv;

    /**
     * Adding 0.5 before the cast rounds a positive result: 3dp at density 1.5 is 4.5, giving 5
     * pixels.
     */
    public static int dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        return (int) (dp * r.getDisplayMetrics().density + 0.5f);
    }

    /**
     * Only the page and page-size extras are compared, with -1 meaning absent; a null bundle
     * equals one that sets neither, and all other keys are ignored.
     */
    public static boolean pageBundlesEqual(Bundle oldBundle, Bundle newBundle) {
        if (oldBundle == newBundle) return true;

        if (oldBundle == null) {
            return newBundle.getInt("android.media.browse.extra.PAGE", -1) == -1 && newBundle.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1;
        } else if (newBundle == null) {
            return oldBundle.getInt("android.media.browse.extra.PAGE", -1) == -1 && oldBundle.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1;
        } else {
            return oldBundle.getInt("android.media.browse.extra.PAGE", -1) == newBundle.getInt("android.media.browse.extra.PAGE", -1) && oldBundle.getInt("android.media.browse.extra.PAGE_SIZE", -1) == newBundle.getInt("android.media.browse.extra.PAGE_SIZE", -1);
        }
    }

    /**
     * Scales each axis on its own, so the aspect ratio can change: 200x100 to 100x100 uses factors
     * 0.5 and 1; the final true enables filtering.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, float newWidth, float newHeight) {
        if (bitmapToScale == null) return null;
        //get the original width and height
        int width = bitmapToScale.getWidth();
        int height = bitmapToScale.getHeight();
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // scale to the requested size
        matrix.postScale(newWidth / width, newHeight / height);
        // create the scaled bitmap
        return Bitmap.createBitmap(bitmapToScale, 0, 0, width, height, matrix, true);
    }


}
