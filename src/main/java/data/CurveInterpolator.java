/*
 * Android Interpolator that evaluates a constraint-layout Easing curve at the given position and
 * narrows the result to float.
 */
package data;

import android.view.animation.Interpolator;

import androidx.constraintlayout.core.motion.utils.Easing;

public final class CurveInterpolator implements Interpolator {

  public final Easing curve;

  public CurveInterpolator(final Easing curve) {
    this.curve = curve;
  }

  @Override
  public float getInterpolation(float position) {
    return (float) curve.get(position);
  }
}
