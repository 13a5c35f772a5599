// Stand-in for Google Play services DataItemBuffer (wearable message layer, not served at a
// usable form): the data items DataApi.getDataItems found.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

public final class DataItemBuffer implements Result {

    private final Status status;
    private final List<DataItem> items;

    DataItemBuffer(Status status, List<DataItem> items) {
        this.status = status;
        this.items = items;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public int getCount() {
        return items.size();
    }

    public DataItem get(int index) {
        return items.get(index);
    }

    /** Frees the buffer: its items are gone after this. */
    public void release() {
        items.clear();
    }
}
