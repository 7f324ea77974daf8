/*
 * A particle view layered over a pixel canvas. It takes its scale and translation from the
 * PixelCanvasController passed to setPixelController. Until one is set it falls back to scale 1
 * and translation 0. When a pixel's bounds arrive, onBoundsChanged moves the particle origin to
 * that pixel's center, takes its color and reactivates a finished particle. The other callbacks do
 * nothing here.
 */
package com.adjust.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import h.PixelCanvasController;

public class PixelColorParticleView extends BasePixelParticleView implements PixelCanvasController.PixelView {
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
        return controller == null ? 1 : controller.getScaleX();
    }

    @Override
    public float getScaleMatrixScaleY() {
        return controller == null ? 1 : controller.getScaleY();
    }

    @Override
    public float getScaleMatrixTransX() {
        return controller == null ? 0f : controller.getTranslateX();
    }

    @Override
    public float getScaleMatrixTransY() {
        return controller == null ? 0f : controller.getTranslateY();
    }

    @Override
    public final void onUpdate() {
    }

    @Override
    public final void onScaleChanged(float scale) {
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onBoundsChanged(Rect rect, int pixelColor) {
        // Halves use integer division: rect (10, 20, 30, 40) gives origin (20, 30), and odd widths
        // round down.
        originX = (rect.width() / 2 + rect.left);
        originY =  (rect.height() / 2 + rect.top);
        this.color = (pixelColor);
        // Launches at most one idle (finished) particle per filled pixel, the first in array order.
        if (particles != null && particles.length > 0) {
            int finishCount = 0;
            for (BasePixelParticleView.Particle particle : particles) {
                if (particle.finished) {
                    particle.finished = false;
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
    public final void panBy(float dx, float dy) {
    }

    @Override
    public final void refreshView() {
    }
}
