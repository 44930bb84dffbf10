/*
 * Runs a Callable on one background thread and gives its result to a callback on the Android main
 * thread. executeAsync queues runAndPost on the single-thread executor, and runAndPost calls the
 * task and then posts notifyCallback to the main-looper handler.
 */
package com.tnkfactory.ad;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @brief 이 어플리케이션에서 쓰이는 백그라운드 Task 유틸 클래스
 */
public class TaskRunner {
    /**
     * There is one worker thread, so queued tasks run one at a time in the order they were
     * submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface Callback<R> {
        void onComplete(R result);
    }

    public static void notifyCallback(Callback callback,Object obj){
        callback.onComplete(obj);
    }

    public final void runAndPost(Callable callable, Callback callback) {
        final Object result;
        try {
            result = callable.call();
        } catch (final Exception exception) {
            // A failing task throws here on the worker thread, so no callback is posted for it.
            throw new RuntimeException(exception);
        }
        mainHandler.post(()->notifyCallback(callback,result));
    }

    public <R> void executeAsync(Callable<R> callable, Callback<R> callback) {
        executor.execute(() -> runAndPost(callable, callback));
    }


}
