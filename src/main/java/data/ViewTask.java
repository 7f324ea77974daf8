package data;

import android.content.Context;
import android.view.View;

import com.appsflyer.internal.AFj1wSDK;

import lombok.val;

/** Runs one of two tasks, selected by {@code kind}. */
public final class ViewTask implements Runnable {
  /** 0. {@code target} holds the tag keys, {@code arg} the views to tag.
   *  Otherwise {@code target} is an {@link AFj1wSDK} and {@code arg} a {@link Context}. */
  public final int                 kind;
  public final Object              target;
  public final Object              arg;

  public ViewTask(int kind, Object target, Object arg) {
    this.kind = kind;
    this.target = target;
    this.arg = arg;
  }

  @Override public void run() {
    switch (kind) {
      case 0: {
        // For kind 0, a set-tag or clear-tag key of -1 means that step is skipped.
        final var t = (androidx.constraintlayout.motion.widget.ViewTransition) target;
        final var views = (View[]) arg;
        if (t.mSetsTag != -1) {
          // Every view gets the same current nanoTime value under mSetsTag; the tag under mClearsTag
          // is then cleared.
          for (val v : views) v.setTag(t.mSetsTag, System.nanoTime());
        }
        if (t.mClearsTag != -1)
          for (val v : views) v.setTag(t.mClearsTag, null);
      } break;
      default: {
        final var t = (AFj1wSDK) target;
        final var v = (Context)  arg;
        // All other kinds pass target and context to AFj1wSDK.xml.
        AFj1wSDK.xml(t, v);
      }
    }
  }
}
