/* Stand-in for Play services' task (see FusedLocationProviderClient). */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/** A task that is already complete; listeners are called later on the main thread, as the real ones. */
public class Task<T> {
    private final T result;
    private final Exception exception;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<? super T> listener) {
        if (exception == null) {
            handler.post(new Runnable() {
                public void run() {
                    listener.onSuccess(result);
                }
            });
        }
        return this;
    }

    public Task<T> addOnFailureListener(final OnFailureListener listener) {
        if (exception != null) {
            handler.post(new Runnable() {
                public void run() {
                    listener.onFailure(exception);
                }
            });
        }
        return this;
    }
}
