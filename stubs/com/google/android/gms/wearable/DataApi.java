// Stand-in for Google Play services DataApi (wearable message layer, not served at a usable
// form). Data items are shared by both devices, one per path.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Collections;

/**
 * A final class here, where the library's DataApi is an interface reached through
 * Wearable.DataApi.
 */
public final class DataApi {

    public interface DataListener {

        void onDataChanged(DataEventBuffer dataEvents);
    }

    public static final class DataItemResult implements Result {

        private final Status status;

        DataItemResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    DataApi() {
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client,
            PutDataRequest request) {
        if (!client.isConnected()) {
            return WearableNetwork.completed(
                    new DataItemResult(new Status(WearableNetwork.CLIENT_NOT_CONNECTED)));
        }
        WearableNetwork.putDataItem(request.toDataItem());
        return WearableNetwork.completed(new DataItemResult(new Status(0)));
    }

    public PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client) {
        if (!client.isConnected()) {
            return WearableNetwork.completed(new DataItemBuffer(
                    new Status(WearableNetwork.CLIENT_NOT_CONNECTED),
                    Collections.<DataItem>emptyList()));
        }
        return WearableNetwork.completed(
                new DataItemBuffer(new Status(0), WearableNetwork.dataItems()));
    }
}
