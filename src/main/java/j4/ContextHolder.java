/*
 * Exposes a coroutine context and a boolean handle callback for values.
 */
package j4;

import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

public interface ContextHolder<R> {

    @NotNull
    CoroutineContext getContext();
    boolean handle(@NotNull Object value, Object response);

}
