// Stand-in for Google Play services DataItem (wearable message layer, not served at a usable
// form): a DataMap stored under a path, seen by both devices.
package com.google.android.gms.wearable;

public final class DataItem {

    private final String path;
    private final DataMap dataMap;

    DataItem(String path, DataMap dataMap) {
        this.path = path;
        this.dataMap = dataMap;
    }

    String getPath() {
        return path;
    }

    DataMap getDataMap() {
        return dataMap;
    }

    @Override
    public String toString() {
        return "DataItem{" + path + " " + dataMap + "}";
    }
}
