package data;

import java.util.HashSet;

/** Key frame base that contributes no attribute names. */
public abstract class KeyPosition extends KeyFrame {
  /**
   * Defaults to -1; subclasses cannot add attribute names.
   */
  public int typeId = -1;
  @Override public final void addAttributeNames(HashSet<String> attributes) { }
}
