/*
 * Scales the touched view to 92 % on press and back on release.
 */
package x4

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Press effect: the view shrinks a little while pressed. Never consumes the touch. */
class TouchEffectListener @JvmOverloads constructor(val kind: Int = 0) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                v.scaleX = 0.92f
                v.scaleY = 0.92f
            }
            // Cancel restores the size too, so an interrupted press doesn't leave the view shrunk.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                v.scaleX = 1f
                v.scaleY = 1f
            }
        }
        // Returning false lets the view's own handling, click listener included, still run.
        return false
    }
}
