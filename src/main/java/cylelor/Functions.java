/*
 * Supplies shared RxJava callback instances: a Runnable that does nothing and an error Consumer
 * that forwards what it receives to the global RxJavaPlugins error handler.
 */
package cylelor;

import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class Functions {
    public static final EmptyRunnable EMPTY_RUNNABLE = new EmptyRunnable();

    public static final class EmptyRunnable implements Runnable {

        @Override
        public void run() {
        }

        @Override
        public String toString() {
            return "EmptyRunnable";
        }
    }

    public static final ErrorConsumer ERROR_CONSUMER = new ErrorConsumer();

    public static final class ErrorConsumer implements Consumer {
        @Override
        public void accept(Object o) throws Throwable {
            // The input must be a Throwable, otherwise this cast throws ClassCastException; it is
            // wrapped in OnErrorNotImplementedException before being reported.
            Throwable throwable = (Throwable) o;
            RxJavaPlugins.onError(new OnErrorNotImplementedException(throwable));
        }
    }
}
