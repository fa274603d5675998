/*
 * A shared, stateless RxJava Consumer used as an error handler that discards whatever it receives.
 */
package app.order;

import io.reactivex.rxjava3.functions.Consumer;

// Ignores the received error.
public final class ErrorConsumer implements Consumer {
    public static final ErrorConsumer INSTANCE;

    private ErrorConsumer() {
    }

    @Override
    public final void accept(final Object o) {
        // The cast throws ClassCastException if a non-Throwable value is passed; otherwise nothing
        // happens.
        Throwable e = (Throwable) o;
    }

    static {
        // Built once at class initialization; the private constructor keeps this the only
        // instance.
        INSTANCE = new ErrorConsumer();
    }
}
