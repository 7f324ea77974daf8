package com.adjust.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import h.PixelCanvasController;

/**
 * Particle overlay that follows the pixel canvas controller's scale and translation.
 */
public class PixelColorParticleView extends BasePixelParticleView implements PixelCanvasController.CanvasListener {
    public PixelCanvasController controller;

    public PixelColorParticleView(Context context) {
        this(context, null);
    }

    public PixelColorParticleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PixelColorParticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public float getScaleMatrixScaleX() {
        // With no controller attached, the identity transform is used (scale 1, translation 0).
        return controller == null ? 1 : controller.getScaleX();
    }

    @Override
    public float getScaleMatrixScaleY() {
        return controller == null ? 1 : controller.getScaleY();
    }

    @Override
    public float getScaleMatrixTransX() {
        return controller == null ? 0f : controller.getTransX();
    }

    @Override
    public float getScaleMatrixTransY() {
        return controller == null ? 0f : controller.getTransY();
    }

    @Override
    public final void onTouchDown() {
    }

    @Override
    public final void onScaled(float scale) {
    }

    @Override
    public final void onTouchUp() {
    }

    @Override
    public final void onPixelFilled(Rect rect, int pixelColor) {
        // The origin is the filled cell's centre, using integer division. Example: left 10, width
        // 5 gives x = 12.
        centerX = (rect.width() / 2 + rect.left);
        centerY =  (rect.height() / 2 + rect.top);
        this.pixelColor = (pixelColor);
        // Deactivates at most one particle per filled pixel, the first active one in array order.
        if (particles != null && particles.length > 0) {
            int finishCount = 0;
            for (BasePixelParticleView.Particle particle : particles) {
                if (particle.active) {
                    particle.active = false;
                    finishCount++;
                }
                if (finishCount >= 1) {
                    break;
                }
            }
        }
    }

    @Override
    public void setPixelController(PixelCanvasController controller) {
        this.controller = controller;
    }

    @Override
    public void setRect(Rect rect) {
    }

    @Override
    public final void onTranslated(float dx, float dy) {
    }

    @Override
    public final void onRefresh() {
    }
}
