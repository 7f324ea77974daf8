/*
 * Exposes an EncodingInfo through a getter that is annotated as never null.
 */
package b1;

import org.jetbrains.annotations.NotNull;

public interface EncodingHolder {
    @NotNull
    EncodingInfo getEncoding();
}
