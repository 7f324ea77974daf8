// Stand-in for SimpleCropView (com.isseiaoki.simplecropview): an ImageView that shows a bitmap under a
// crop frame (the largest centred square) and crops it with android.graphics; rotation by 90 degree steps.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.IOException;
import java.io.OutputStream;

public class CropImageView extends ImageView {
    public enum CropMode {
        SQUARE, CIRCLE
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_180D(180), ROTATE_270D(270);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private Bitmap source;
    private int angle;
    private CropMode cropMode = CropMode.SQUARE;
    private boolean cropping;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        dimPaint.setColor(0xBB000000);
    }

    /** A new image starts unrotated. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        source = bm;
        angle = 0;
        super.setImageBitmap(bm);
    }

    public Bitmap getImageBitmap() {
        return source;
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (source == null) {
            return;
        }
        angle = (angle + degrees.getValue()) % 360;
        super.setImageBitmap(rotated());
    }

    private Bitmap rotated() {
        if (angle == 0) {
            return source;
        }
        Matrix m = new Matrix();
        m.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
    }

    /** The part of the (rotated) image inside the frame; round for CropMode.CIRCLE. */
    public Bitmap getCroppedBitmap() {
        if (source == null) {
            return null;
        }
        Bitmap b = rotated();
        int side = Math.min(b.getWidth(), b.getHeight());
        Bitmap square = Bitmap.createBitmap(b, (b.getWidth() - side) / 2, (b.getHeight() - side) / 2, side, side);
        return cropMode == CropMode.CIRCLE ? getCircularBitmap(square) : square;
    }

    public Bitmap getCircularBitmap(Bitmap square) {
        if (square == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(square.getWidth(), square.getHeight(), Bitmap.Config.ARGB_8888);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = square.getWidth() / 2f;
        new Canvas(out).drawCircle(r, square.getHeight() / 2f, r, p);
        return out;
    }

    /**
     * Crops later on the main looper: cropCallback gets the bitmap, then it is written as PNG to
     * saveUri (if any) and saveCallback gets the uri. A call while a crop is running is ignored.
     */
    public void startCrop(Uri saveUri, CropCallback cropCallback, SaveCallback saveCallback) {
        if (cropping) {
            return;
        }
        cropping = true;
        // The crop and the file write run on the main thread in this stub, whereas SimpleCropView
        // crops and saves on a background thread and only posts the callbacks to the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                crop(saveUri, cropCallback, saveCallback);
            } finally {
                cropping = false;
            }
        });
    }

    private void crop(Uri saveUri, CropCallback cropCallback, SaveCallback saveCallback) {
        Bitmap cropped = getCroppedBitmap();
        if (cropped == null) {
            if (cropCallback != null) {
                cropCallback.onError(new IllegalStateException("Image is null."));
            }
            return;
        }
        if (cropCallback != null) {
            cropCallback.onSuccess(cropped);
        }
        if (saveUri == null) {
            return;
        }
        try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
            // The format and quality are fixed at PNG and 100 here, whereas SimpleCropView takes
            // them from setCompressFormat and setCompressQuality, with PNG and 100 as their
            // defaults.
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException | RuntimeException e) {
            if (saveCallback != null) {
                saveCallback.onError(e);
            }
            return;
        }
        if (saveCallback != null) {
            saveCallback.onSuccess(saveUri);
        }
    }

    /** Dims the image outside the frame and outlines the frame. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF img = new RectF(d.getBounds());
        getImageMatrix().mapRect(img);
        img.offset(getPaddingLeft(), getPaddingTop());
        float iw = d.getIntrinsicWidth(), ih = d.getIntrinsicHeight(), side = Math.min(iw, ih);
        float sx = img.width() / iw, sy = img.height() / ih;
        // The frame here is always the largest centred square of the image, whereas
        // SimpleCropView's frame can be moved and resized by touch within the crop mode's ratio.
        RectF f = new RectF(img.left + (iw - side) / 2 * sx, img.top + (ih - side) / 2 * sy,
                img.left + (iw + side) / 2 * sx, img.top + (ih + side) / 2 * sy);
        canvas.drawRect(img.left, img.top, img.right, f.top, dimPaint);
        canvas.drawRect(img.left, f.bottom, img.right, img.bottom, dimPaint);
        canvas.drawRect(img.left, f.top, f.left, f.bottom, dimPaint);
        canvas.drawRect(f.right, f.top, img.right, f.bottom, dimPaint);
        if (cropMode == CropMode.CIRCLE) {
            canvas.drawOval(f, framePaint);
        } else {
            canvas.drawRect(f, framePaint);
        }
    }
}
