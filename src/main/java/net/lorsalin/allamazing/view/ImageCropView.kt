/*
 * Extends the library's CropImageView with its own crop mode and rotation tracking, output
 * settings, a main-thread handler and a single-thread executor. setCropMode and rotate keep the
 * local copy in step with the library view. The bitmap, crop-rect and circle helpers prepare the
 * output.
 */
package net.lorsalin.allamazing.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import com.isseiaoki.simplecropview.CropImageView
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The app's crop view: the crop library's view with the state its crop task works on, which
 * CropActivity runs itself (CropRunnable / ApplyResultRunnable).
 */
class ImageCropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    CropImageView(context, attrs, defStyle) {

    /**
     * The names match the library's CropMode constants because setCropMode converts by name;
     * valueOf throws for a name the library lacks.
     */
    enum class CropMode { SQUARE, CIRCLE }
    enum class RotateDegrees(val degrees: Int) { ROTATE_90D(90) }

    /** Marks who gets the crop result; the crop task only checks that one is set. */
    interface CropCallback

    /** Posted after the crop was written to [uri]. */
    class SaveCallback(val view: ImageCropView, val uri: Uri) : Runnable {
        override fun run() {}
    }

    /** Posted when the crop failed. */
    class CallbackRunnable(val callback: CropCallback) : Runnable {
        override fun run() {}
    }

    private var mode = CropMode.SQUARE
    val cropMode: CropMode get() = mode
    var angle = 0f
    var saveUri: Uri? = null
    var callback: CropCallback? = null
    var saving = false
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A single background thread, so crop tasks submitted here run one after another.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /** The picture comes in as a bitmap, never as a uri to decode regions from. */
    val sourceUri: Uri? = null
    val bitmap: Bitmap? get() = imageBitmap
    /** The crop frame; a square frame has the aspect ratio 1. */
    val container = RectF()
    var targetWidth = 0
    var targetHeight = 0
    var outputWidth = 0
    var outputHeight = 0
    var compressFormat = Bitmap.CompressFormat.PNG
    var quality = 100
    var invalidateRequested = false

    fun setCropMode(mode: CropMode) {
        this.mode = mode
        setCropMode(CropImageView.CropMode.valueOf(mode.name))
    }

    fun rotate(degrees: RotateDegrees) {
        // angle stays within 0 to 270: four turns give 360 % 360 = 0.
        angle = (angle + degrees.degrees) % 360
        rotateImage(CropImageView.RotateDegrees.ROTATE_90D)
    }

    fun fitWidth(width: Float) = 1f

    fun fitHeight(height: Float) = 1f

    /** The centred square of a width x height source. */
    fun getCropRect(width: Int, height: Int): Rect {
        val side = Math.min(width, height)
        // For 300 x 200 the side is 200 and the rect is (50, 0, 250, 200); an odd difference
        // rounds the left edge down.
        return Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2)
    }

    fun rotateBitmap(source: Bitmap): Bitmap {
        val matrix = Matrix()
        // Rotates by the tracked angle, with filtering on; the result is sized to the rotated
        // bounds.
        matrix.postRotate(angle)
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }

    companion object {
        fun toCircle(square: Bitmap?): Bitmap? {
            square ?: return null
            // The output has the square's size and stays transparent outside the circle.
            val out = Bitmap.createBitmap(square.width, square.height, Bitmap.Config.ARGB_8888)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.shader = BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            // Centre and radius come from the width alone, so the input is expected to be square.
            Canvas(out).drawCircle(square.width / 2f, square.height / 2f, square.width / 2f, paint)
            return out
        }
    }
}
