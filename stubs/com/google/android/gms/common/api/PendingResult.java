// Stand-in for Google Play services PendingResult (wearable message layer, not served at a
// usable form): the result of an API call, waited for or delivered to a callback.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {

    /** The result; may be called on any thread. */
    public abstract R await();

    /** Hands the result to callback on the main thread. */
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
