// Stand-in for Google Play services DataEventBuffer (wearable message layer, not served at a
// usable form): the data items the other device changed, handed to DataApi.DataListener.
// Simplified: each entry is the changed DataItem itself.
package com.google.android.gms.wearable;

import java.util.List;

public final class DataEventBuffer {

    private final List<DataItem> changed;

    DataEventBuffer(List<DataItem> changed) {
        this.changed = changed;
    }

    public int getCount() {
        return changed.size();
    }

    public DataItem get(int index) {
        return changed.get(index);
    }
}
