/*
 * A predicate on T whose test may throw any checked Exception.
 */
package q2;

public interface ThrowingPredicate<T> {
    boolean test(T predicate) throws Exception;
}
