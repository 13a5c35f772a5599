// Stand-in for Google Play services MessageEvent (wearable message layer, not served at a usable
// form): a message received from the other device.
package com.google.android.gms.wearable;

public interface MessageEvent {

    String getPath();

    byte[] getData();
}
