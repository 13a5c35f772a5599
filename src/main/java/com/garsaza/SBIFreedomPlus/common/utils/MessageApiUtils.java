/*
 * Static helpers for talking to a paired wearable through Google Play services. sendMessageApi
 * chains the others: it builds a client, connects with a timeout, picks the first nearby node,
 * saves that node id in preferences and sends the message bytes to it, then disconnects. If the
 * connection fails it shows the Play services error notification instead. The connect and node
 * lookup block, so callers must be on a worker thread.
 */
package com.garsaza.SBIFreedomPlus.common.utils;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.garsaza.SBIFreedomPlus.common.KonyConstants;
import com.garsaza.SBIFreedomPlus.common.PreferenceHelper;

import java.util.concurrent.TimeUnit;

public class MessageApiUtils {
    /**
     * Blocks for the connected-node list and returns the id of the first node reporting isNearby.
     * For nodes [A far, B near, C near] the result is B. With no nearby node it returns "".
     */
    public static String getNearByConnectedNode(GoogleApiClient googleApiClient) {
        NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
        String nearbyNode = "";
        for (Node node : nodes.getNodes()) {

            if (node.isNearby()) {
                nearbyNode = node.getId();
                break;
            }

        }

        return nearbyNode;
    }

    /**
     * Builds a client with only the Wearable API added; it is not connected until
     * initConnectionResult runs.
     */
    public static GoogleApiClient initGoogleApiClient(Context ctx){
        return new GoogleApiClient.Builder(ctx).addApi(Wearable.API).build();
    }

    /**
     * Blocks up to the shared timeout; Play services forbids this call on the main thread.
     */
    public static ConnectionResult initConnectionResult(GoogleApiClient googleApiClient){
        return googleApiClient.blockingConnect(KonyConstants.GoogleApiClientConstant.GOOGLE_API_CLIENT_TIMEOUT_S, TimeUnit.SECONDS);
    }

    public static void sendMessageApi(Context ctx,String path,String message){

        GoogleApiClient googleApiClient  = MessageApiUtils.initGoogleApiClient(ctx);
        ConnectionResult connectionResult = MessageApiUtils.initConnectionResult(googleApiClient);
        // Both the connect result and the live connection state must hold before any node lookup.
        if(connectionResult.isSuccess() && googleApiClient.isConnected()) {
            final String nodeId = MessageApiUtils.getNearByConnectedNode(googleApiClient);
            // The id is stored even when it is "", so a send with no nearby node overwrites any
            // earlier stored id.
            PreferenceHelper.getInstance(ctx).setDeviceId(nodeId);
            callMessageApi(googleApiClient, nodeId, path, message);
            googleApiClient.disconnect();
        } else{
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            // The error code from the failed connect picks which resolution notification the
            // system posts.
            googleAPI.showErrorNotification(ctx,connectionResult.getErrorCode());

        }


    }

    /**
     * Sends asynchronously; message.getBytes() uses the platform default charset. The result is
     * only logged in the callback, and nothing is retried on failure.
     */
    public static void callMessageApi(GoogleApiClient googleApiClient, String nodeid, String path, String message) {
        Wearable.MessageApi.sendMessage(googleApiClient, nodeid, path, message.getBytes()).setResultCallback(
                new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                        Log.d("onResult:", "" + sendMessageResult);
                    }
                }
        );
    }
}
