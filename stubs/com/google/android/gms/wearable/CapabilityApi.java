// Stand-in for Google Play services CapabilityApi (wearable message layer, not served at a
// usable form): only its listener type is used; no capability ever changes here.
package com.google.android.gms.wearable;

public final class CapabilityApi {

    public interface CapabilityListener {

        void onCapabilityChanged(CapabilityInfo capabilityInfo);
    }

    private CapabilityApi() {
    }
}
