/*
 * Sends account data from the phone to the wearable data layer on a background thread. The first
 * execute argument picks the action. For "/mini_statement" the constructor's object is cast to
 * AccountItem and published as a data item at "/account_item" holding the account number, branch
 * code and a timestamp. Any other path does nothing. The connection uses MessageApiUtils' blocking
 * connect, and a failed connect posts the Play services error notification.
 */
package com.garsaza.SBIFreedomPlus.common.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.garsaza.SBIFreedomPlus.lib.dto.AccountItem;

public class WearDataMapSenderTask extends AsyncTask<String, Void, Void> {
    private static final String TAG = WearDataMapSenderTask.class.getSimpleName();

    /**
     * Payload whose type must match the path; for "/mini_statement" anything other than an
     * AccountItem throws ClassCastException.
     */
    private Object mObject;
    private Context mCtx;

    public WearDataMapSenderTask(Context ctx,Object object){

        mObject = object;
        mCtx = ctx;
    }

    @Override
    protected Void doInBackground(String... strings) {

        // Only the first argument is read; executing with no arguments throws
        // ArrayIndexOutOfBoundsException.
        String path = strings[0];
        dtaMapItemSender(path);

        return null;
    }

    private void dtaMapItemSender(String path){

        // Unknown paths fall through the switch with no action.
        switch (path) {
            case "/mini_statement":
                sendAccountItem(mCtx, (AccountItem) mObject);
                break;
        }

    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

    private void sendAccountItem(Context ctx, AccountItem accountItem) {
        GoogleApiClient googleApiClient = MessageApiUtils.initGoogleApiClient(ctx);
        ConnectionResult connectionResult = MessageApiUtils.initConnectionResult(googleApiClient);
        if (connectionResult.isSuccess() && googleApiClient.isConnected()) {

            PutDataMapRequest dataMap = PutDataMapRequest.create("/account_item");

            dataMap.getDataMap().putString("account_number", accountItem.accountNo);
            dataMap.getDataMap().putString("branch_code", accountItem.branchCode);
            // The current time changes on every call, so each put differs from the last and the
            // data layer reports a change even when the account fields repeat.
            dataMap.getDataMap().putDouble("timeStamp", System.currentTimeMillis());
            PutDataRequest request = dataMap.asPutDataRequest();
            // await blocks until the put completes; a failed status is only logged, and nothing is
            // retried.
            DataApi.DataItemResult result = Wearable.DataApi.putDataItem(googleApiClient, request).await();
            if (!result.getStatus().isSuccess()) {
                Log.d(TAG, "Failed to send data");
            }
            googleApiClient.disconnect();
        } else {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            // The error code from the failed connect decides which resolution notification
            // appears.
            googleAPI.showErrorNotification(ctx, connectionResult.getErrorCode());
        }

    }
}
