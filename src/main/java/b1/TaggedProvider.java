/*
 * Exposes a Tag through a getter that is annotated as never returning null.
 */
package b1;

import org.jetbrains.annotations.NotNull;

public interface TaggedProvider {
    @NotNull
    Tag getTag();
}
