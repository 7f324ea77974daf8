/*
 * Adapts a constraint-layout Easing curve to Android's Interpolator by evaluating it at the
 * animation fraction and narrowing the double result to float.
 */
package data;

import android.view.animation.Interpolator;

import androidx.constraintlayout.core.motion.utils.Easing;

public final class CurveEasingInterpolator implements Interpolator {

  public final Easing curve;

  public CurveEasingInterpolator(final Easing curve) {
    this.curve = curve;
  }

  @Override public float getInterpolation(final float animationFraction) {
    return (float) curve.get(animationFraction);
  }
}
