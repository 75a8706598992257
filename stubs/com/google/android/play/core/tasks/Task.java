// Stand-in for Play's in-app review, which cannot run here: the flow completes without showing anything.
package com.google.android.play.core.tasks;

/** A task that has already completed successfully with its result. */
public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
