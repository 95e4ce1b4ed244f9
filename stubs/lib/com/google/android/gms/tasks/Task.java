// Stand-in for Google Play services' Task (com.google.android.gms.tasks), which no registry serves:
// the outcome of an asynchronous call, as the app reads it.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    /** Calls the listener once the task is complete (at once if it already is). */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
