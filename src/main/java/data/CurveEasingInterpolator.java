package data;

import android.view.animation.Interpolator;

import hello.Curve;

public final class CurveEasingInterpolator implements Interpolator {

  public final Curve curve;

  public CurveEasingInterpolator(final Curve curve) {
    this.curve = curve;
  }

  @Override public float getInterpolation(final float animationFraction) {
    // Evaluates the curve at the fraction and narrows the double to float.
    return (float) curve.evaluate(animationFraction);
  }
}
