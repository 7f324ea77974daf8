package b4;

import kotlin.Function;

/**
 * Callable that also reports Kotlin function modifiers. isSuspend overrides a declaration from a
 * supertype, so one implementation answers for both.
 */
public interface FunctionLike<R> extends KCallable<R>, Function<R>   {
    /**
     * Returns true if this function has been marked with the `operator` modifier.
     */
    boolean isOperator();

    /**
     * Returns true if this function has been marked with the `infix` modifier.
     */
    boolean isInfix();

    /**
     * Returns true if this function has been marked with the `inline` modifier.
     */
    boolean isInline();

    /**
     * Returns true if this function has been marked with the `external` modifier.
     */
    boolean isExternal();

    /**
     * Returns true if this function has been marked with the `suspend` modifier.
     */
    @Override
    boolean isSuspend();
}
