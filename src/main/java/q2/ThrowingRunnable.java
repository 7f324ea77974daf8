/*
 * A runnable whose run may throw any checked Exception.
 */
package q2;

public interface ThrowingRunnable {
    void run() throws Exception;
}
