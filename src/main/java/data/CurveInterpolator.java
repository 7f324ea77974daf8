package data;

import android.view.animation.Interpolator;

import hello.Curve;

public final class CurveInterpolator implements Interpolator {

  public final Curve curve;

  public CurveInterpolator(final Curve curve) {
    this.curve = curve;
  }

  @Override
  public float getInterpolation(float position) {
    // The double from the curve is narrowed to float.
    return (float) curve.evaluate(position);
  }
}
