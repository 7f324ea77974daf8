/*
 * Holds three reflective Method handles in an immutable MethodSet. EMPTY is a set whose three
 * handles are all null. cached is a non-final static slot that reads null until something assigns
 * it, so readers have to check it before use.
 */
package coroutines;

import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

public final class MethodCache {
    @NotNull
    public static final MethodCache INSTANCE = new MethodCache();

    @NotNull
    public static final MethodSet EMPTY = new MethodSet(null, null, null);

    public static MethodSet cached;

    public static final class MethodSet {
        public final Method getModuleMethod;

        public MethodSet(Method getModuleMethod, Method getDescriptorMethod, Method nameMethod) {
            this.getModuleMethod = getModuleMethod;
            this.getDescriptorMethod = getDescriptorMethod;
            this.nameMethod = nameMethod;
        }

        public final Method getDescriptorMethod;
        public final Method nameMethod;
    }
}
