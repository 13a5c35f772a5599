// Stand-in for Google Play services DataMapItem (wearable message layer, not served at a usable
// form): a data item read back as its DataMap.
package com.google.android.gms.wearable;

public final class DataMapItem {

    private final String path;
    private final DataMap dataMap;

    private DataMapItem(String path, DataMap dataMap) {
        this.path = path;
        this.dataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem item) {
        return new DataMapItem(item.getPath(), item.getDataMap().copy());
    }

    @Override
    public String toString() {
        return "DataMapItem{" + path + " " + dataMap + "}";
    }
}
