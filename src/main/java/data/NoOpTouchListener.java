package data;

import android.view.MotionEvent;
import android.view.View;

/** Touch listener that never consumes events. */
public final class NoOpTouchListener implements View.OnTouchListener {
  /**
   * Returning false leaves the event to other handlers.
   */
  @Override public boolean onTouch(View v, MotionEvent event) { return false; }
}
