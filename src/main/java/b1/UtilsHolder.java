/*
 * Gives access to a Utils instance through a getter annotated as non-null.
 */
package b1;

import org.jetbrains.annotations.NotNull;

public interface UtilsHolder {
    @NotNull
    Utils getUtils();
}
