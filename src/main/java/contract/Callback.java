/*
 * A single-method callback with no arguments and no result, usable as a lambda.
 */
package contract;

public interface Callback {
    void call();
}
