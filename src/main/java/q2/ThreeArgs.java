/*
 * Declares three type parameters and no methods, so it carries only types.
 */
package q2;

public interface ThreeArgs<T1, T2, R> {
}
