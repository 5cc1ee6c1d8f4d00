/*
 * Decides whether a failure is retryable by testing the exception and its causes against a set of
 * types. It records in lastException what a caller should throw afterwards.
 */
package com.amazon.p11.spy.retries;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RetryExceptionStrategy {

    public RetryExceptionStrategy(final Set<Class<? extends Throwable>> typesToRetry) {
        this.typesToRetry = typesToRetry;
    }

    public Exception getLastException() {
        return lastException;
    }

    public boolean shouldRetry(final Exception e) {
        List<Throwable> causes = new ArrayList<>();
        if (e != null) {
            causes.add(e);

            // Walk the cause chain, capped to guard against cycles
            int i = 1;
            Throwable cause = e.getCause();
            // At most 200 throwables are examined: the exception itself plus 199 causes.
            while (cause != null && i < 200) {
                causes.add(cause);
                cause = cause.getCause();
                i++;
            }
        }

        boolean shouldRetry = false;
        for (Throwable cause : causes) {
            Class<? extends Throwable> classToRetry = cause.getClass();

            // An exact class match is tried first, and the loop below also accepts subclasses. For
            // example, with an IOException entry, a RuntimeException wrapping a
            // SocketTimeoutException matches at its cause.
            if (typesToRetry.contains(classToRetry)) {
                shouldRetry = true;
                break;
            }

            for (Class<? extends Throwable> typeToRetry : typesToRetry) {
                if (typeToRetry.isAssignableFrom(classToRetry)) {
                    shouldRetry = true;
                    break;
                }
            }
        }

        if (shouldRetry) {
            // A retryable failure is stored wrapped in MaxRetriesReachedException, ready to throw
            // once retries run out. A null e leaves lastException null and returns false.
            this.lastException = new MaxRetriesReachedException(e);
        } else {
            this.lastException = e;
        }

        return shouldRetry;
    }

    public final Set<Class<? extends Throwable>> typesToRetry;

    public Exception lastException = null;
}
