// Stand-in for Google Play services Result (wearable message layer, not served at a usable
// form): anything an API call completes with.
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
