/*
 * Plays a 24-frame explosion animation on a transparent surface layered above the window, once for
 * each rect handed in through setRect. When the surface is created, the frames are decoded on an
 * RxJava io thread, delivered on the main thread, and a new render thread is started that takes
 * rects from a bounded queue and draws the frames centered on each, using the controller's
 * translation and scale. Destroying the surface ends the loop with an empty rect and then, under
 * the shared lock, recycles the frames once the render thread has let go. setPixelController must
 * be called before any rect is played.
 */
package com.adjust.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import h.PixelCanvasController;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ArrayBlockingQueue;

public class PropsAniView extends SurfaceView implements PixelCanvasController.PixelView, SurfaceHolder.Callback, Runnable {
    /**
     * Decoded explode_0 to explode_23 images, or null before loading and after release; single
     * entries are null when a drawable is not found.
     */
    public Bitmap[] frames;
    /**
     * Held by the render thread for its whole loop, so surfaceDestroyed blocks until any animation
     * in progress ends.
     */
    public final Object lock;
    public PixelCanvasController controller;
    public final SurfaceHolder holder;
    /**
     * Holds at most 10 pending rects; offer drops extra rects while the queue is full, and take
     * blocks the render thread until one arrives.
     */
    public final ArrayBlockingQueue rectQueue;
    public boolean running;
    public Disposable subscription;
    public Canvas currentCanvas;

    public PropsAniView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.lock = new Object();
        // setZOrderOnTop together with format -3, PixelFormat.TRANSLUCENT, puts the surface above
        // the window with a transparent background, so only the drawn frames are seen.
        setZOrderOnTop(true);
        this.holder = getHolder();
        this.holder.setFormat(-3);
        this.holder.addCallback(this);
        this.rectQueue = new ArrayBlockingQueue(10);
    }

    /**
     * Disposes a pending load and recycles the frames; a second call does nothing more, since
     * frames is then null and the subscription already disposed.
     */
    public final void release() {
        if (this.subscription != null && !this.subscription.isDisposed()) {
            this.subscription.dispose();
        }
        if (this.frames != null) {
            for (Bitmap bitmap : this.frames) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            this.frames = null;
        }
    }

    @Override // h.PixelCanvasController.PixelView
    public final void panBy(float dx, float dy) {
    }

    @Override // h.PixelCanvasController.PixelView
    public final void onScaleChanged(float scale) {
    }

    @Override // h.PixelCanvasController.PixelView
    public final void onUpdate() {
    }

    @Override // h.PixelCanvasController.PixelView
    public final void onReset() {
    }

    @Override // h.PixelCanvasController.PixelView
    public final void refreshView() {
    }

    @Override // h.PixelCanvasController.PixelView
    public void setPixelController(PixelCanvasController pixelCanvasController) {
        this.controller = pixelCanvasController;
    }

    @Override // h.PixelCanvasController.PixelView
    public void setRect(Rect rect) {
        if (rect != null) {
            // Rects arriving while 10 are already waiting are dropped.
            this.rectQueue.offer(rect);
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override // h.PixelCanvasController.PixelView
    public final void onBoundsChanged(Rect rect, int color) {
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        // running is set before the thread starts so the new loop does not exit at once; release
        // drops frames and any load left from an earlier surface.
        this.running = true;
        release();
        ObservableOnSubscribe<Bitmap[]> source = new ObservableOnSubscribe<Bitmap[]>() {
            @Override
            public final void subscribe(ObservableEmitter<Bitmap[]> emitter) {
                try {
                    // Loading errors are swallowed, so nothing is emitted and no render thread is
                    // started for this surface.
                    PropsAniView.this.loadFrames(emitter);
                } catch (Exception unused) {
                }
            }
        };
        Observable<Bitmap[]> created = Observable.create(source);
        Scheduler scheduler = Schedulers.io();
        if (scheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        Observable<Bitmap[]> observed = created.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
        Consumer<Object> consumer = new Consumer<Object>() {
            @Override
            public final void accept(Object obj) {
                try {
                    PropsAniView.this.frames = (Bitmap[]) obj;
                    // Each delivery starts a new render thread, which shares frames, the queue and
                    // currentCanvas with this view.
                    new Thread(PropsAniView.this).start();
                } catch (Exception unused) {
                }
            }
        };
        Consumer<Throwable> errorHandler = Functions.ON_ERROR_MISSING;
        this.subscription = observed.subscribe(consumer, errorHandler);
    }

    public final void loadFrames(ObservableEmitter<Bitmap[]> emitter) throws Exception {
        Bitmap[] bitmaps = new Bitmap[24];
        for (int i = 0; i < 24; i++) {
            // Drawables are looked up by name; an identifier of 0 means not found and leaves a
            // null slot that the render loop skips, and only onNext is ever called on the emitter.
            int identifier = getResources().getIdentifier("explode_" + i, "drawable", getContext().getPackageName());
            bitmaps[i] = identifier == 0 ? null : BitmapFactory.decodeResource(getResources(), identifier);
        }
        emitter.onNext(bitmaps);
    }

    // Plays the explosion frames centered on each queued rect until the surface is gone.
    @Override // java.lang.Runnable
    public final void run() {
        synchronized (this.lock) {
            while (this.running) {
                try {
                    // Blocks here until setRect or surfaceDestroyed offers a rect.
                    Rect rect = (Rect) this.rectQueue.take();
                    // Rects taken while frames is still null are discarded, not replayed later.
                    if (this.frames != null) {
                        // Skips the empty sentinel rect; a real rect may start at 0.
                        if (!rect.isEmpty()) {
                            for (int i = 0; i < 24; i++) {
                                try {
                                    Bitmap bitmap = this.frames[i];
                                    boolean posted = false;
                                    // Cleared each frame, so a canvas held here was locked by this frame.
                                    this.currentCanvas = null;
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        this.currentCanvas = this.holder.lockCanvas(null);
                                        if (this.currentCanvas != null) {
                                            // The rect is in content coordinates; the controller's
                                            // translation and scale map it to the screen on every
                                            // frame, so the explosion follows panning and zoom
                                            // during playback.
                                            this.currentCanvas.translate(this.controller.getTranslateX(), this.controller.getTranslateY());
                                            this.currentCanvas.scale(this.controller.getScaleX(), this.controller.getScaleY());
                                            int centerX = (rect.width() / 2) + rect.left;
                                            int bitmapWidth = bitmap.getWidth();
                                            int centerY = (rect.height() / 2) + rect.top;
                                            int bitmapHeight = bitmap.getHeight();
                                            // Clears the whole surface first, since a locked
                                            // canvas can still hold earlier pixels and the
                                            // previous frame would otherwise show through.
                                            this.currentCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                                            this.currentCanvas.drawBitmap(bitmap, centerX - (bitmapWidth / 2), centerY - (bitmapHeight / 2), new Paint());
                                            // With 24 frames and a 14 ms pause each, one explosion
                                            // lasts at least about 336 ms; the pause falls before
                                            // posting, while the canvas is still locked.
                                            Thread.sleep(14L);
                                        }
                                        if (this.currentCanvas != null) {
                                            this.holder.unlockCanvasAndPost(this.currentCanvas);
                                            posted = true;
                                        }
                                    }
                                    if (!posted && this.currentCanvas != null) {
                                        this.holder.unlockCanvasAndPost(this.currentCanvas);
                                    }
                                } catch (Exception unused) {
                                    // A null controller or an interrupted sleep fails after lockCanvas:
                                    // the canvas is released, or every later frame fails to lock.
                                    if (this.currentCanvas != null) {
                                        this.holder.unlockCanvasAndPost(this.currentCanvas);
                                    }
                                } catch (Throwable th) {
                                    if (this.currentCanvas != null) {
                                        this.holder.unlockCanvasAndPost(this.currentCanvas);
                                    }
                                    throw th;
                                }
                            }
                        }
                    }
                } catch (Exception unused2) {
                }
            }
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.running = false;
        // An empty rect wakes the render thread so it can leave its loop.
        this.rectQueue.offer(new Rect(0, 0, 0, 0));
        // Waits for the render thread to leave its loop before recycling, so no frame is recycled
        // mid-draw; with no render thread running, the lock is free at once.
        synchronized (this.lock) {
            this.currentCanvas = null;
            release();
        }
    }

    public PropsAniView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PropsAniView(Context context) {
        this(context, null);
    }
}
