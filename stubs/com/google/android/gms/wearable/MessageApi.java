// Stand-in for Google Play services MessageApi (wearable message layer, not served at a usable
// form). A message sent through a client goes to the node it names, which must be the other
// device; it reaches every MessageListener added through a connected client of that device
// (never the sender's own device), on the main thread.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

/**
 * A final class here, where the library's MessageApi and its SendMessageResult are interfaces.
 */
public final class MessageApi {

    public interface MessageListener {

        void onMessageReceived(MessageEvent messageEvent);
    }

    public static final class SendMessageResult implements Result {

        private final Status status;
        private final int requestId;

        SendMessageResult(Status status, int requestId) {
            this.status = status;
            this.requestId = requestId;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        /** The id of the sent message; -1 when it was not sent. */
        public int getRequestId() {
            return requestId;
        }

        @Override
        public String toString() {
            return "SendMessageResult{" + status + ", requestId=" + requestId + "}";
        }
    }

    private static final class Message implements MessageEvent {

        private final String path;
        private final byte[] data;

        Message(String path, byte[] data) {
            this.path = path;
            this.data = data;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public byte[] getData() {
            return data;
        }
    }

    MessageApi() {
    }

    public PendingResult<Status> addListener(GoogleApiClient client, MessageListener listener) {
        if (!client.isConnected()) {
            return WearableNetwork.completed(new Status(WearableNetwork.CLIENT_NOT_CONNECTED));
        }
        WearableNetwork.addListener(client, MessageListener.class, listener);
        return WearableNetwork.completed(new Status(0));
    }

    public PendingResult<Status> removeListener(GoogleApiClient client, MessageListener listener) {
        WearableNetwork.removeListener(client, MessageListener.class, listener);
        return WearableNetwork.completed(new Status(0));
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client,
            final String nodeId, final String path, byte[] data) {
        if (!client.isConnected()) {
            return WearableNetwork.completed(new SendMessageResult(
                    new Status(WearableNetwork.CLIENT_NOT_CONNECTED), -1));
        }
        String sourceId = WearableNetwork.nodeIdOf(client);
        if (!WearableNetwork.peerOf(sourceId).equals(nodeId)) {
            return WearableNetwork.completed(new SendMessageResult(
                    new Status(WearableNetwork.TARGET_NODE_NOT_CONNECTED), -1));
        }
        final MessageEvent event = new Message(path, data == null ? new byte[0] : data.clone());
        WearableNetwork.postToMain(new Runnable() {
            @Override
            public void run() {
                List<MessageListener> listeners =
                        WearableNetwork.listenersOn(nodeId, MessageListener.class);
                for (MessageListener listener : listeners) {
                    listener.onMessageReceived(event);
                }
            }
        });
        return WearableNetwork.completed(
                new SendMessageResult(new Status(0), WearableNetwork.nextRequestId()));
    }
}
