package coroutines;

import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

public final class MethodCache {
    @NotNull
    public static final MethodCache INSTANCE = new MethodCache();

    /**
     * A shared set whose three methods are all null.
     */
    @NotNull
    public static final MethodSet EMPTY = new MethodSet(null, null, null);

    /**
     * Starts as null, not EMPTY, and any code can overwrite it.
     */
    public static MethodSet cached;

    public static final class MethodSet {
        public final Method primary;

        public MethodSet(Method primary, Method secondary, Method tertiary) {
            this.primary = primary;
            this.secondary = secondary;
            this.tertiary = tertiary;
        }

        public final Method secondary;
        public final Method tertiary;
    }
}
