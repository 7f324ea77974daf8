/*
 * Supplies a Continuation that stands for work already finished. Reading its context or resuming
 * it throws IllegalStateException with the same text that toString returns, so code that still
 * treats it as live fails at once; INSTANCE is the shared object.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

public final class CompletedContinuation implements Continuation<Object> {
    @NotNull
    public static final CompletedContinuation INSTANCE = new CompletedContinuation();

    @Override
    @NotNull
    public final CoroutineContext getContext() {
        throw new IllegalStateException("This continuation is already complete".toString());
    }

    @Override
    public final void resumeWith(@NotNull Object result) {
        throw new IllegalStateException("This continuation is already complete".toString());
    }

    @Override
    @NotNull
    public final String toString() {
        return "This continuation is already complete";
    }
}
