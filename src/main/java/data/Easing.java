/*
 * Abstract Interpolator that also exposes a float position for subclasses to supply.
 */
package data;

import android.view.animation.Interpolator;

public abstract class Easing implements Interpolator {
  public abstract float position();
}
