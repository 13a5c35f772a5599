/*
 * Lets the user pick a payment mode and asks the paired device for the accounts that mode can use.
 * A tap builds a JSON request, encrypts it with the stored key and sends it with a
 * SendMessageTask. A TaskCanceler is posted on handler as a 90-second timeout. The encrypted reply
 * comes back through onMessageReceived and opens ChooseDebitAccountActivity. handler, task and
 * taskCanceler describe the one pending request and are replaced together. onPause cancels that
 * request only while the charge flag, kept by the battery receiver, is 0.
 */
package com.garsaza.SBIFreedomPlus.common.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.view.ProgressSpinner;
import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.WearableListView;
import android.util.Log;

import com.google.android.gms.wearable.MessageEvent;
import com.garsaza.SBIFreedomPlus.R;
import com.garsaza.SBIFreedomPlus.common.PreferenceHelper;
import com.garsaza.SBIFreedomPlus.common.ui.adapter.PaymentModeAdapter;
import com.garsaza.SBIFreedomPlus.common.utils.SendMessageTask;
import com.garsaza.SBIFreedomPlus.common.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoosePaymentModeActivity extends BaseActivity implements WearableListView.ClickListener {

    /**
     * Tags the error screen started by InformationreturnAccount so onActivityResult can recognise
     * its result.
     */
    private static final int COMMON_REQUEST_CODE = 3;
    private WearableListView mPaymentModeList;
    private ProgressSpinner mProgressSpinner;
    private String mPaymentMode;
    /**
     * handler, task and taskCanceler belong to one request; a null handler means onPause or a
     * reply has already cancelled it.
     */
    Handler handler;
    SendMessageTask task;
    TaskCanceler taskCanceler;
    /**
     * 1 while plugged into AC, USB or wireless power, otherwise 0; onPause reads it.
     */
    int charge = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_view);
        // Track whether the device is charging.

        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current plug
        // state at once and charge is set without waiting for a change.
        registerReceiver(mBatInfoReceiver, filter);

        // On a new instance handler is still null, so a first trio exists for onPause and
        // onDestroy to act on before any tap.
        if (handler == null) {
            handler = new Handler();
            task = new SendMessageTask(this);
            taskCanceler = new TaskCanceler(task);
        }
        // initView runs only once the stub has inflated its layout, so mPaymentModeList and
        // mProgressSpinner stay null until then.
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub watchViewStub) {
                initView(watchViewStub);
            }
        });
        setAmbientEnabled();
    }

    public void initView(WatchViewStub watchViewStub) {
        final String[] paymentModeItem = getResources().getStringArray(R.array.payment_mode_item);
        mPaymentModeList = (WearableListView) watchViewStub.findViewById(R.id.wearable_list);
        mProgressSpinner = (ProgressSpinner) watchViewStub.findViewById(R.id.progress_spinner);
        addHeaderView(mPaymentModeList, getString(R.string.payment_mode_header));
        mPaymentModeList.setAdapter(new PaymentModeAdapter(paymentModeItem));
        mPaymentModeList.setClickListener(this);
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
    }

    @Override
    public void onExitAmbient() {
        super.onExitAmbient();
    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {
        showProgessSpinner(mProgressSpinner);
        mPaymentMode = (String) viewHolder.itemView.getTag();
        // A new request replaces a pending one, so the pending one's timeout is removed first.
        if (handler != null) {
            handler.removeCallbacks(taskCanceler);
        }
        // An unmatched tag leaves REPLYMODE as "". For example "IMPS P2A" sends MODE "IMPS P2A"
        // with REPLYMODE "IMPS_P2AACCOUNTS".
        String replayMode = "";
        switch (mPaymentMode) {
            case "NEFT":
                replayMode = "NEFT_USERACCOUNTS";
                break;
            case "GRPT":
                replayMode = "GRPT_USERACCOUNTS";
                break;
            case "IMPS P2A":
                replayMode = "IMPS_P2AACCOUNTS";
                break;
            case "IMPS P2P":
                replayMode = "IMPS_P2PACCOUNTS";
                break;
        }
        try {
            JSONObject obj = new JSONObject().put("MODE", mPaymentMode).
                    put("REPLYMODE", replayMode).put("KEY", PreferenceHelper.getInstance(this).getKey())
                    .put("DEVICEID", PreferenceHelper.getInstance(this).getDeviceId())
                    .put("UID", PreferenceHelper.getInstance(this).getUid());

            String encryptedString = Utility.encode(obj.toString(), PreferenceHelper.getInstance(this).getEncryptionKey());
            // An AsyncTask can execute only once, so each request needs a new task and a canceler
            // bound to it.
            handler = new Handler();
            task = new SendMessageTask(this);
            taskCanceler = new TaskCanceler(task);
            // Give up on the request after 90 seconds
            handler.postDelayed(taskCanceler, 90000);
            // The reply is expected on the "/sbwearmessage" path and is handled in
            // onMessageReceived.
            task.execute("/sbmobilemessage", Utility.getJsonRequestParam(encryptedString));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBatInfoReceiver);
        // A timeout still queued (a request kept alive while charging) must not fire after this.
        if (handler != null) {
            handler.removeCallbacks(taskCanceler);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While charging, the request keeps running and its timeout stays queued.
        if (charge == 0) {
            if (handler != null) {
                task.cancel(true);
                handler.removeCallbacks(taskCanceler);
                handler = null;
            }
        }
    }

    @Override
    public void onTopEmptyRegionClick() {

    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the error screen returns to ChooseTransferTypeActivity, with
        // CLEAR_TOP dropping the screens above it. Any other result just hides the spinner so the
        // user can pick again.
        if (requestCode == COMMON_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Intent i = new Intent(this, ChooseTransferTypeActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            } else {

                hideProgessSpinner(mProgressSpinner);
            }

        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        JSONObject jObj;
        // The spinner is hidden for every incoming message, before the path is checked.
        hideProgessSpinner(mProgressSpinner);
        if (messageEvent.getPath().equals("/sbwearmessage")) {
            // The reply has arrived, so the task and its timeout are stopped. The null handler
            // makes a later onPause skip them.
            if (handler != null) {
                task.cancel(true);
                handler.removeCallbacks(taskCanceler);
                handler = null;
            }
            try {
                jObj = new JSONObject(Utility.decode(new String(messageEvent.getData()), PreferenceHelper.getInstance(this).getEncryptionKey()));
                // The reply MODE must be one of the REPLYMODE values sent, compared ignoring case.
                // getString throws JSONException for a missing key, so a reply without MODE or
                // status is only logged.
                if (jObj.getString("MODE").equalsIgnoreCase("NEFT_USERACCOUNTS") ||
                        jObj.getString("MODE").equalsIgnoreCase("GRPT_USERACCOUNTS") ||
                        jObj.getString("MODE").equalsIgnoreCase("IMPS_P2AACCOUNTS") ||
                        jObj.getString("MODE").equalsIgnoreCase("IMPS_P2PACCOUNTS")) {
                    if (jObj.getString("status").equals("00")) {
                        // Both account lists are required. Without them, or with a status other
                        // than "00", the screen stays as it is with the spinner hidden.
                        if (jObj.has("creditaccounts") && jObj.has("debitaccounts")) {
                            Intent intent = new Intent(ChoosePaymentModeActivity.this, ChooseDebitAccountActivity.class);
                            intent.putExtra("response", jObj.toString());
                            intent.putExtra("payment_mode", mPaymentMode);
                            // Passes on the extra this screen was started with;
                            // ChooseTransferTypeActivity sets it to "Interbank".
                            intent.putExtra("transfer_account_type", getIntent().getStringExtra("transfer_account_type"));
                            startActivity(intent);
                        }
                    }
                } else if (jObj.getString("MODE").equalsIgnoreCase("COMMON")) {

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    // Cancels a request that timed out and reports the connection failure.
    public class TaskCanceler implements Runnable {

        /**
         * Bound at construction, so a canceler only ever stops the request it was created with.
         */
        private AsyncTask task;

        public TaskCanceler(AsyncTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Only a running task is cancelled, but the error screen opens in every case, even if
            // the task finished and no reply came.
            if (task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
            Log.d("aaadd", "kdjdf");
            InformationreturnAccount(ChoosePaymentModeActivity.this);

        }
    }

    public void InformationreturnAccount(Context ctx) {

        // Started for result under COMMON_REQUEST_CODE, so its outcome returns through
        // onActivityResult.
        final Intent intent = new Intent(ctx, ErrorMessage.class);
        intent.putExtra("page", "COMMON");
        intent.putExtra("message", "Unable to Connect Please Try Again");
        startActivityForResult(intent, COMMON_REQUEST_CODE);
        Intent intent1 = new Intent(ctx, HomeScreenActivity.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    }

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // EXTRA_PLUGGED defaults to -1 when absent. Any value other than AC, USB or wireless counts as
            // not charging.
            int ischarging = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // Are we charging / charged?
            if (ischarging == BatteryManager.BATTERY_PLUGGED_AC ||
                    ischarging == BatteryManager.BATTERY_PLUGGED_WIRELESS ||
                    ischarging == BatteryManager.BATTERY_PLUGGED_USB) {
                charge = 1;
            } else {
                charge = 0;
            }
        }
    };
}
