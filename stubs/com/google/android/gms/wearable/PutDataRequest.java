// Stand-in for Google Play services PutDataRequest (wearable message layer, not served at a
// usable form): a data item ready to be stored with DataApi.putDataItem.
package com.google.android.gms.wearable;

public final class PutDataRequest {

    private final String path;
    private final DataMap dataMap;

    PutDataRequest(String path, DataMap dataMap) {
        this.path = path;
        this.dataMap = dataMap;
    }

    DataItem toDataItem() {
        return new DataItem(path, dataMap.copy());
    }
}
