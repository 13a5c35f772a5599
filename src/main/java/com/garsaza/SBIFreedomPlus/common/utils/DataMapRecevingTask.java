/*
 * Runs on a background thread to connect to the Wearable data layer and read the stored data
 * items, using MessageApiUtils to build the client and connect to it. The caller passes a path
 * string as the first execute argument. On a successful connection the task fetches the items,
 * frees the buffer, disconnects and returns null; if the connection fails it returns an empty
 * string.
 */
package com.garsaza.SBIFreedomPlus.common.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

/**
 * Marked deprecated; the result is handed to onPostExecute, which adds nothing to the base
 * behaviour.
 */
@Deprecated
public class DataMapRecevingTask extends AsyncTask<String, Void,Object> {

    private Object mObject;
    /**
     * Context used to build the Google API client inside doInBackground.
     */
    private Context mCtx;

    public DataMapRecevingTask(Context ctx,Object object){

        mObject = object;
        mCtx = ctx;
    }

    @Override
    protected Object doInBackground(String... strings) {

        // Only the first argument is read; executing with no arguments throws
        // ArrayIndexOutOfBoundsException.
        String path = strings[0];

        return dtaMapItemRecevier(path);
    }

    private Object dtaMapItemRecevier(String path){
        Object dataMapReceviedlocal = null;

        // Both calls block (the connect waits up to the shared timeout in seconds), which is why
        // this work lives in doInBackground and not on the main thread.
        GoogleApiClient googleApiClient  = MessageApiUtils.initGoogleApiClient(mCtx);
        ConnectionResult mConnectionResult = MessageApiUtils.initConnectionResult(googleApiClient);
        if(mConnectionResult.isSuccess()) {
            // await blocks until the data layer returns every item this node can see.
            DataItemBuffer dataItems = Wearable.DataApi.getDataItems(googleApiClient).await() ;

            if (dataItems.getStatus().isSuccess()) {
                if(dataItems.getCount()!=0) {
                    DataMapItem dataMapItem = DataMapItem.fromDataItem(dataItems.get(0));
                }
            }
            // The buffer is released and the client disconnected on every successful-connect path,
            // whether or not the fetch status succeeded.
            dataItems.release();
            googleApiClient.disconnect();

            // no path is handled yet
            switch (path){
                case "mini_statement_api_call":
                    break;
            }

        }else{
            // A failed connection yields "", so callers can tell it apart from the null left on
            // the connected path.
            dataMapReceviedlocal = "";
        }
        return dataMapReceviedlocal;
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
    }
}
