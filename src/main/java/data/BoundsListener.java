/*
 * Callback that receives a rectangle's new left, top, right and bottom edges as floats.
 */
package data;

public interface BoundsListener {
  void onBoundsChanged(float left, float top, float right, float bottom);
}
