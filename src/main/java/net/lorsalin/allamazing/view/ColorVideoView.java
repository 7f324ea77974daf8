/*
 * Replays a picture's coloring as an animation. A worker thread started by startPlayback moves
 * currentFrame forward every 10 ms and requests a redraw. onDraw paints every cell in faded grey,
 * then paints the painted cells from index 0 up to currentFrame in full color, taking each bitmap
 * from bitmapCache by the cell's origin color. currentFrame and isPlaying are shared between the
 * worker and the UI thread. canvasController and bitmapCache are assigned from outside and must be
 * set before playback or drawing does anything.
 */
package net.lorsalin.allamazing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.studio.pixel.colorart.R;
import com.tencent.mmkv.MMKV;

import f.BitmapRegion;

import game.PixelPicture;

import h.PixelCanvasController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import w4.AppSettings;

public class ColorVideoView extends AppCompatImageView implements Runnable {
    /**
     * Static, so it is shared by all instances; every constructor resets it to true.
     */
    public static boolean drawPreviousFrames = true;
    public PixelCanvasController canvasController;
    public int navBarHeight;
    /**
     * Written by the playback thread and read in onDraw on the UI thread; volatile makes each
     * write visible to the UI thread.
     */
    volatile public int currentFrame = 0;
    /**
     * Keyed by a region's origin color; onDraw reads it without a null check, so it must be
     * assigned before any drawable cell is reached.
     */
    public HashMap<Integer, Bitmap> bitmapCache;
    public volatile boolean isPlaying;
    public float scale = 1;
    public String backgroundColor = "#EDF8FF";
    /**
     * Saturation 0 renders bitmaps in grey, and alpha 102 of 255 gives about 40% opacity.
     */
    final public Paint grayPaint;
    /**
     * Applied before scaling, so the translation is in unscaled pixels. Example: translateX 10 and
     * scale 2 draw a cell point at x 5 at screen x 20.
     */
    public float translateX;
    public float translateY;
    public PlayListener playListener;

    public ColorVideoView(Context context) {
        this(context, null);
    }

    public ColorVideoView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public ColorVideoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // Resets the shared static, which also affects views that were created earlier.
        drawPreviousFrames = true;

        grayPaint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        grayPaint.setAlpha(102);
        grayPaint.setColorFilter(new ColorMatrixColorFilter(cm));

        MMKV mmkv = AppSettings.mmkv;
        // When the night mode switch is 1, a dark background replaces the default one; this is
        // read once, at construction.
        if ((mmkv != null ? mmkv.decodeInt("switch_nightmode", 0) : 0) == 1) {
            backgroundColor = "#2E2E33";
        }
    }

    public PixelCanvasController getColorViewHelper() {
        return canvasController;
    }

    public float getTransXWithWidth() {
        // Stays 0 until the first layout pass reads the dimension.
        return navBarHeight;
    }

    public float getTransYWithHeight() {
        return 0;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        navBarHeight = getContext().getResources().getDimensionPixelSize(R.dimen.nav_bar_h);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvasController == null) {
            return;
        }
        PixelPicture colorData = canvasController.getColorData();
        if (colorData == null) {
            return;
        }
        List<Integer> ids = colorData.getPaintedIndexes();
        if (ids == null) {
            return;
        }

        // Set the background color
        canvas.drawColor(Color.WHITE);
        canvas.drawColor(Color.parseColor(backgroundColor));
        // Translate first and then scale
        canvas.translate(translateX, translateY);
        canvas.scale(scale, scale);

        // currentFrame index starts from 0, the last frame is ids.size()-1
        ArrayList<BitmapRegion> canvasBitmapRegionList = (ArrayList<BitmapRegion>) canvasController.getColorData().getCells();
        int size = canvasBitmapRegionList.size();
        // currentFrame is compared with the cell count, not the painted count; once it reaches the
        // cell count, only the background is drawn.
        if (currentFrame < size) {
            // Draw all regions greyed out as the background first
            if (drawPreviousFrames) {
                for (int i = 0; i < size; i++) {
                    BitmapRegion bitmapRegion = canvasBitmapRegionList.get(i);
                    // Null regions and regions whose grey color is -1 or 0 are not drawn.
                    if (bitmapRegion == null || bitmapRegion.getGrayColor() == -1 || bitmapRegion.getGrayColor() == 0) {
                        continue;
                    }
                    Bitmap bitmap = bitmapCache.get(bitmapRegion.getOriginColor());
                    if (bitmap != null && !bitmap.isRecycled()) {
                        canvas.drawBitmap(bitmap, null, bitmapRegion.getRect(), grayPaint);
                    }
                }
            }

            // Example: currentFrame 2 draws the regions for ids 0, 1 and 2 at full opacity (null
            // paint) over the grey layer.
            for (int i = 0; i <= currentFrame && i < ids.size(); i++) {
                Integer id = ids.get(i);
                BitmapRegion bitmapRegion = canvasController.getColorData().getTileMap().get(id);
                if (bitmapRegion == null || bitmapRegion.getGrayColor() == -1 || bitmapRegion.getGrayColor() == 0) {
                    continue;
                }
                Bitmap bitmap = bitmapCache.get(bitmapRegion.getOriginColor());
                if (bitmap == null || bitmap.isRecycled()) {
                    continue;
                }
                canvas.drawBitmap(bitmap, null, bitmapRegion.getRect(), null);
            }
        }
    }

    public interface PlayListener {
        /**
         * Called on the playback thread, not the UI thread.
         */
        void onPlayFinished();
    }

    public void setVideoPlayListener(PlayListener playListener) {
        this.playListener = playListener;
        // Setting null while playback is stopped recycles and removes every cached bitmap; during
        // playback only the listener is replaced.
        if (playListener == null && !isPlaying) {
            if (bitmapCache != null) {
                Collection<Bitmap> values = bitmapCache.values();
                for (Bitmap b : values) {
                    if (b != null && !b.isRecycled()) {
                        b.recycle();
                    }
                }
                bitmapCache.clear();
            }
        }
    }

    public final void startPlayback() {
        if (canvasController == null) {
            return;
        }
        PixelPicture colorData = canvasController.getColorData();
        if (colorData == null) {
            return;
        }
        List<Integer> ids = colorData.getPaintedIndexes();
        if (ids == null) {
            return;
        }

        // Start only when not already playing and not already at the last frame
        final int size = ids.size();
        // isPlaying is set before the thread starts, so a second call during playback does
        // nothing. Example: with 10 ids and currentFrame 9, no playback starts.
        if (!isPlaying && currentFrame != size - 1) {
            isPlaying = true;
            Thread task = new Thread(this);
            task.start();
        }
    }

    @Override
    public final void run() {
        // Any exception, including an interrupt during sleep, ends the thread without calling the
        // listener.
        try {
            // Resumes from the current frame, and that frame is posted again.
            int startFrame = currentFrame;
            int length = canvasController.getColorData().getPaintedIndexes().size();
            // Lists of 5000 or more frames are not animated.
            if (length < 5000) {
                // index of the last frame
                int lastFrame = length - 1;
                for (int i = startFrame; i < length; i++) {
                    if (isPlaying) {
                        currentFrame = i;
                        postInvalidate();
                        // Each frame takes at least 10 ms, so 1000 frames take at least about 10
                        // seconds.
                        Thread.sleep(10);
                    } else {
                        // Setting isPlaying to false from outside stops the loop at its next step.
                        break;
                    }
                }
                isPlaying = false;
                // if drawing reached the last frame
                if (currentFrame >= lastFrame && playListener != null) {
                    playListener.onPlayFinished();
                }
            }
        } catch (Exception e) {
        }
    }
}
