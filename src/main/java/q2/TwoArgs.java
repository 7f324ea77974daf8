/*
 * Declares two type parameters and no methods, so it carries only types.
 */
package q2;

public interface TwoArgs<T1, T2> {
}
