// Stand-in for ParticleView (me.ibrahimsn.particle): a background of particles joined by lines; here
// drawn still (no animation loop).
package me.ibrahimsn.particle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class ParticleView extends View {
    private static final int COUNT = 40;
    private final float[] xs = new float[COUNT];
    private final float[] ys = new float[COUNT];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ParticleView(Context context) {
        this(context, null);
    }

    public ParticleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The library's XML attributes are ignored: count, colours and radius are fixed, and the fixed
     * seed gives the same pattern each time.
     */
    public ParticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Random random = new Random(COUNT);
        for (int i = 0; i < COUNT; i++) {
            xs[i] = random.nextFloat();
            ys[i] = random.nextFloat();
        }
        paint.setColor(0x66FFFFFF);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight(), near = Math.min(w, h) / 4f;
        float r = 2 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < COUNT; i++) {
            canvas.drawCircle(xs[i] * w, ys[i] * h, r, paint);
            for (int j = i + 1; j < COUNT; j++) {
                if (Math.hypot((xs[i] - xs[j]) * w, (ys[i] - ys[j]) * h) < near) {
                    canvas.drawLine(xs[i] * w, ys[i] * h, xs[j] * w, ys[j] * h, paint);
                }
            }
        }
    }
}
