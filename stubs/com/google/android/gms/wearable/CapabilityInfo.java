// Stand-in for Google Play services CapabilityInfo (wearable message layer, not served at a
// usable form): what CapabilityApi.CapabilityListener is told about; no member is read.
package com.google.android.gms.wearable;

public interface CapabilityInfo {
}
