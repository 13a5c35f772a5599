// Stand-in for Google Play services NodeApi (wearable message layer, not served at a usable
// form): lists the nodes a device is connected to, which is the other device.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.List;

public final class NodeApi {

    public static final class GetConnectedNodesResult implements Result {

        private final Status status;
        private final List<Node> nodes;

        GetConnectedNodesResult(Status status, List<Node> nodes) {
            this.status = status;
            this.nodes = nodes;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public List<Node> getNodes() {
            return nodes;
        }
    }

    NodeApi() {
    }

    /**
     * This stub returns an already completed result listing just the other device; Play services
     * looks up the nodes actually connected, which may be none.
     */
    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        GetConnectedNodesResult result;
        if (client.isConnected()) {
            String peer = WearableNetwork.peerOf(WearableNetwork.nodeIdOf(client));
            result = new GetConnectedNodesResult(new Status(0),
                    Collections.singletonList(new Node(peer)));
        } else {
            result = new GetConnectedNodesResult(new Status(WearableNetwork.CLIENT_NOT_CONNECTED),
                    Collections.<Node>emptyList());
        }
        return WearableNetwork.completed(result);
    }
}
