// Stand-in for Google Play services DataEventBuffer (wearable message layer, not served at a
// usable form): what DataApi.DataListener.onDataChanged receives; nothing here reads it.
package com.google.android.gms.wearable;

public final class DataEventBuffer {
}
