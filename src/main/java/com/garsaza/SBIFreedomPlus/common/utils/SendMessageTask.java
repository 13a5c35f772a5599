package com.garsaza.SBIFreedomPlus.common.utils;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Sends one message to the phone off the main thread: execute(path, message). MessageApiUtils
 * does the connecting, the node lookup and the storing of the device id.
 */
public class SendMessageTask extends AsyncTask<String, Void, Void> {

    private Context mCtx;

    public SendMessageTask(Context ctx) {
        mCtx = ctx;
    }

    @Override
    protected Void doInBackground(String... params) {
        MessageApiUtils.sendMessageApi(mCtx, params[0], params[1]);
        return null;
    }
}
