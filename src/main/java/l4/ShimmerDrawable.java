package l4;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.lang.ref.WeakReference;

/**
 * A rectangle drawn in the base color, with a horizontal gradient band that slides across it. The
 * drawable runs its own animator.
 */
public final class ShimmerDrawable extends ShapeDrawable {

    public int baseColor; // the color for the shape
    public int[] gradientColors; // the three colors for making the shimmer effect
    public int offset;
    public TimeInterpolator interpolator;
    public ValueAnimator animator; // the animator for animating the offset

    public Canvas maskCanvas;
    public Bitmap maskBitmap; // mask for making the shimmer effect
    public int width;
    public int height;
    public Canvas contentCanvas;

    public int duration;

    public float gradientStart;

    public float gradientEnd;
    public Bitmap contentBitmap;
    public WeakReference<View> viewRef;

    /**
     * All corner radii are zero, so the shape is a plain rectangle. One sweep lasts 1000 ms.
     */
    public ShimmerDrawable(int shapeColor, int shimmerColor, LinearInterpolator interpolator) {

        // prepare shape
        float[] cornerRadii = {
                0, 0,
                0, 0, 0, 0, 0, 0
        };
        setShape(new RoundRectShape(cornerRadii, null, null));

        // set default values
        this.duration = 1000;
        this.interpolator = interpolator;
        this.baseColor = shapeColor;
        // Base, highlight, base: the highlight sits inside the band and fades back to the shape
        // color.
        this.gradientColors = new int[]{shapeColor, shimmerColor, shapeColor};
    }

    @Override
    public final void draw(Canvas canvas) {

        // first check that everything that is needed for drawing is present
        if (canvas.getWidth() <= 0 || canvas.getHeight() <= 0 || getShape() == null) {
            super.draw(canvas);
            return;
        }
        // When the view is gone or uses a different background, the drawable stops its animation
        // and frees memory instead of drawing.
        if (viewRef.get() == null || viewRef.get().getBackground() != this) {
            // this is the case that the view has been detached while drawable wasn't. Release any bitmaps and go away.
            releaseBitmaps();
            return;
        }

        // create cache bitmaps
        if (animator == null) {
            // The bitmaps and animator are built on the first draw after a release and sized to
            // that canvas. A later size change is only picked up after the next release.
            width = canvas.getWidth();
            height = canvas.getHeight();
            releaseBitmaps();
            if (width == 0 || height == 0) return;
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
            maskCanvas = new Canvas(maskBitmap);
            contentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            contentCanvas = new Canvas(contentBitmap);


            // the offset is animated from -width to width
            gradientStart = -width;
            // For a width of 200, the band's left edge runs from -200 to 200 during each sweep,
            // then restarts.
            animator = ValueAnimator.ofInt(-width, width);
            animator.setDuration(duration);
            animator.setInterpolator(interpolator);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ShimmerUpdateListener(this));
            animator.start();
        }

        // prepare the content bitmap
        getPaint().setColor(baseColor);
        getShape().draw(contentCanvas, getPaint()); // draw base shape on contentCanvas
        canvas.drawBitmap(contentBitmap, 0, 0, getPaint()); // draw contentCanvas to given canvas

        // prepare the mask
        gradientStart = offset;
        gradientEnd = gradientStart + width;
        // The stops put the highlight at 40% of the band, and the end color is held from 80% on.
        // CLAMP repeats the edge colors outside the band. For example, offset 50 and width 200
        // give a band from 50 to 250 with the highlight at x=130.
        getPaint().setShader(new LinearGradient(gradientStart, 0, gradientEnd, 0, gradientColors, new float[]{0, .4f, .8f}, Shader.TileMode.CLAMP)); // paint the mask
        getShape().draw(maskCanvas, getPaint()); // draw base shape on maskCanvas
        canvas.drawBitmap(maskBitmap, 0, 0, getPaint());
    }

    /**
     * Can be called repeatedly because already recycled bitmaps are skipped. With the animator
     * cleared, the next draw rebuilds everything.
     */
    public final void releaseBitmaps() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (maskBitmap != null) {
            if (!maskBitmap.isRecycled())
                maskBitmap.recycle();
            maskBitmap = null;
        }
        if (contentBitmap != null) {
            if (!contentBitmap.isRecycled())
                contentBitmap.recycle();

            contentBitmap = null;
        }
    }
}
