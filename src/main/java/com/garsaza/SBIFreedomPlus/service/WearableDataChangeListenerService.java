/*
 * Receives data-layer change events from connected wearable nodes and only passes the buffer on to
 * the base WearableListenerService handler.
 */
package com.garsaza.SBIFreedomPlus.service;

import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.WearableListenerService;

public class WearableDataChangeListenerService extends WearableListenerService {

    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
        super.onDataChanged(dataEventBuffer);
    }
}
