// Stand-in for Google Play services Node (wearable message layer, not served at a usable form):
// a device on the wearable network.
package com.google.android.gms.wearable;

public final class Node {

    private final String id;

    Node(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** The two devices are always directly connected. */
    public boolean isNearby() {
        return true;
    }

    @Override
    public String toString() {
        return "Node{" + id + "}";
    }
}
