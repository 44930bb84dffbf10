package com.fendabex.drariria.core.util2;

import android.os.Bundle;
import android.util.Log;

import com.fendabex.drariria.core.model.request.AnalyticData;
import com.fendabex.drariria.core.report.ReporterManager;
import com.fendabex.drariria.util.Nson;

/**
 * Sends exceptions to the server's report queue ({@link ReporterManager}); as the default
 * uncaught-exception handler it reports and then hands on to the handler it wraps.
 */
public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler next;

    private ExceptionReporter(Thread.UncaughtExceptionHandler next) {
        this.next = next;
    }

    public static ExceptionReporter wrap(Thread.UncaughtExceptionHandler next) {
        // Already wrapped: keep one reporter in the chain.
        if (next instanceof ExceptionReporter) {
            return (ExceptionReporter) next;
        }
        return new ExceptionReporter(next);
    }

    /**
     * A reporter for an exception the caller already caught: it only reports, and never hands the
     * exception on to the given (default) handler, which would end the app.
     */
    public static ExceptionReporter create(Thread.UncaughtExceptionHandler handler) {
        return new ExceptionReporter(null);
    }

    public static ExceptionReporter from(Thread.UncaughtExceptionHandler handler) {
        return create(handler);
    }

    /** Queues the exception for upload; never throws. */
    public void report(Thread thread, Throwable throwable) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("thread", thread == null ? "" : thread.getName());
            bundle.putString("exception", String.valueOf(throwable));
            bundle.putString("stackTrace", Log.getStackTraceString(throwable));
            ReporterManager.getInstance().enqueue(
                    new AnalyticData(System.currentTimeMillis(), "exception", Nson.getJsonFromBundle(bundle)));
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        report(thread, throwable);
        if (next != null) {
            next.uncaughtException(thread, throwable);
        }
    }
}
