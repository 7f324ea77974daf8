/*
 * Models one link in a chain of frames: each frame returns the frame that called it and its own
 * stack trace element.
 */
package coroutines;

public interface CallerFrame {

    CallerFrame getCallerFrame();

    StackTraceElement getStackTraceElement();
}
