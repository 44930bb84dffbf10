package com.fendabex.drariria.util.nrest;

/** Result of {@link Executor#executeAsync}; both methods run on the main thread. */
public interface Callback<T> {
    void onResponse(Executor<T> executor, Response<T> response);

    void onFailure(Executor<T> executor, Throwable t);
}
