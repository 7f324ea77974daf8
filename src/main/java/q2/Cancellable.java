/*
 * Something that can be cancelled, where cancel may throw any checked Exception.
 */
package q2;

public interface Cancellable {
    public void cancel() throws Exception;
}
