// Stand-in for Google Play services WearableListenerService (wearable message layer, not served
// at a usable form): a Service whose callbacks subclasses override. Play services is what binds
// to such a service; nothing does here, so messages reach only the listeners added through
// MessageApi / DataApi.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    public void onCapabilityChanged(CapabilityInfo capabilityInfo) {
    }
}
