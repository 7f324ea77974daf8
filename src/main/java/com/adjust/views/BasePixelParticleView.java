/*
 * Draws a pool of fading particles on a transparent SurfaceView from a background render thread.
 * surfaceCreated builds 200 new particles and starts the thread. run() loops while running: it
 * locks the canvas, applies the transform from the subclass getters, clears the frame, draws every
 * particle at the shared origin and color, posts the frame, and paces frames to about 30 ms.
 * surfaceDestroyed stops the loop and waits on the lock the loop holds. A particle is drawn only
 * while its finished flag is false, and every particle starts finished.
 */
package com.adjust.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import b1.Utils;

import java.util.Arrays;
import java.util.Random;

import net.lorsalin.allamazing.app.MyApplication;

public abstract class BasePixelParticleView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * Evaluated once when the class is initialised, so it reads MyApplication.res at that moment.
     */
    public final static int particleSize = Utils.dpToPx(MyApplication.res, 8.0F);
    public final static Random random = new Random();

    public abstract float getScaleMatrixScaleX();
    public abstract float getScaleMatrixScaleY();
    public abstract float getScaleMatrixTransX();
    public abstract float getScaleMatrixTransY();

    /**
     * run() holds this lock for its whole loop, so surfaceDestroyed must clear running before
     * entering its own synchronized block; done the other way round, it would wait forever.
     */
    public final Object lock = new Object();

    public final SurfaceHolder holder;
    public volatile boolean running;

    public Canvas canvas;
    public Particle[] particles;

    public final Paint paint;

    public int originX;
    public int originY;

    public int color;

    public BasePixelParticleView(Context context) {
        this(context, null);
    }

    public BasePixelParticleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePixelParticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setZOrderOnTop(true);

        holder = getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);
        holder.addCallback(this);

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        running = true;

        if (particles != null) {
            Arrays.fill(particles, null);
        }

        Particle[] newParticles = new Particle[200];
        for (int i = 0, length = newParticles.length; i < length; i++) {
            newParticles[i] = new Particle();
        }
        particles = newParticles;

        // Each surfaceCreated starts a new render thread; the earlier thread leaves its loop once
        // running has gone false.
        new Thread(this).start();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
        synchronized (lock) {
            canvas = null;
        }
    }

    @Override
    public final void run() {
        synchronized (lock) {
            while (running) {
                long start = System.currentTimeMillis();
                try {
                    /* 得到这个canvas */
                    canvas = holder.lockCanvas(null);
                    if (canvas != null) {
                        // Translating then scaling maps a drawn point (x, y) to (x*scaleX +
                        // transX, y*scaleY + transY).
                        canvas.translate(getScaleMatrixTransX(), getScaleMatrixTransY());
                        canvas.scale(getScaleMatrixScaleX(), getScaleMatrixScaleY());
                        // CLEAR wipes the previous frame to full transparency before the particles
                        // are redrawn.
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        if (particles != null && particles.length > 0)  {
                            for (Particle particle: particles) {
                                particle.draw(canvas, paint, originX, originY, color);
                            }
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    long time = System.currentTimeMillis() - start;
                    try {
                        if (canvas != null) {
                            holder.unlockCanvasAndPost(canvas);
                        }
                        canvas = null;
                        // Example: a 12 ms frame sleeps 18 ms, and a frame of 30 ms or more does
                        // not sleep at all.
                        if (time < 30) {
                            Thread.sleep(30 - time);
                        }
                    } catch (Exception ignored2) {
                    }
                }
            }
        }
    }

    /* 粒子类 */
    public final static class Particle {
        /**
         * -1 marks fields not yet set for the current flight; draw() fills them on the first frame
         * after finished turns false.
         */
        public int distance = -1;
        public int angle = -1;
        public int startX = -1;
        public int startY = -1;
        public int lifetime = -1;
        public volatile boolean finished = true;

        public int startDistance = -1;

        public final void draw(Canvas canvas, Paint paint, int originX, int originY, int color) {
            if (!finished) {
                // Each flight starts at the current origin with a random distance of 10–49, an
                // angle of 0–359 and a lifetime of distance + 20.
                if (distance == -1 && lifetime == -1) {
                    distance = random.nextInt(40) + 10;
                    angle = random.nextInt(360);
                    lifetime = distance + 20;

                    startDistance = distance;
                    random.nextInt(360);
                    startX = originX;
                    startY = originY;
                }
                // Half the particle size is subtracted so the shape sits around the computed
                // point. y subtracts the sine because canvas y grows downward.
                float x = (float) (startX + Math.cos(angle) * distance - particleSize / 2);
                float y = (float) (startY - Math.sin(angle) * distance - particleSize / 2);

                paint.setColor(color);
                // The fade fraction is the distance travelled over the lifetime. Example: a start
                // distance of 30 gives a lifetime of 50; after 4 frames of +5 the fraction is 0.4
                // and the paint alpha is 153, and after 10 frames the fraction reaches 1.
                float alpha = (distance - startDistance) * 1.0f / lifetime;
                if (alpha >= 1) {
                    alpha = 1;
                }
                paint.setAlpha((int) ((1 - alpha) * 255));

                float a = x + particleSize * 0.5f;
                float b = y + particleSize * 0.99f;
                float c = y + particleSize * 0.3f;

                float lobeHalfWidth = particleSize * 0.49f;
                float tipHeight = particleSize * 0.399f;
                float tipHalfWidth = particleSize * 0.35f;
                float left = a - lobeHalfWidth;
                float right = a + lobeHalfWidth;
                float controlY = b - particleSize * 0.5586f;
                float topY = c - particleSize * 0.39200002f;

                // The path runs from the bottom point up both sides, and two cubic arcs form top
                // lobes that meet at x = a; a new Path is built every frame.
                final Path path = new Path();
                path.moveTo(a, b); // m
                path.lineTo(a - tipHalfWidth, b - tipHeight); // l
                path.quadTo(left, controlY, left, c); // q
                path.cubicTo(left, topY, a, topY,
                        a, c); // c
                path.cubicTo(a, topY, right, topY,
                        right, c); // c
                path.quadTo(right, controlY, a + tipHalfWidth, b - tipHeight); // q
                path.lineTo(a, b); // l

                canvas.drawPath(path, paint);

                // Returning the fields to the sentinels and setting finished stops drawing;
                // clearing finished again starts a fresh random flight.
                if (alpha == 1) {
                    startX = -1;
                    startY = -1;
                    distance = -1;
                    angle = -1;
                    lifetime = -1;
                    startDistance = -1;
                    finished = true;
                } else {
                    distance += 5;
                }
            }
         }
    }
}
