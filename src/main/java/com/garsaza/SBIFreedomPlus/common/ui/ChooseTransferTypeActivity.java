/*
 * Shows the fund transfer types and routes the chosen one. "Own Account" and "Other SBI account"
 * send an encrypted request for the user's accounts through a SendMessageTask, guarded by a
 * 90-second TaskCanceler on handler. "Interbank" opens ChoosePaymentModeActivity, which makes its
 * own request. onMessageReceived decodes the reply. An accounts reply opens
 * ChooseDebitAccountActivity; a COMMON reply leads to a success or error screen. The handler, task
 * and taskCanceler fields hold the one pending request. onPause cancels it while the battery
 * receiver reports no charging. onDestroy drops its timeout.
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
import com.garsaza.SBIFreedomPlus.common.ui.adapter.TransferTypeAdapter;
import com.garsaza.SBIFreedomPlus.common.utils.SendMessageTask;
import com.garsaza.SBIFreedomPlus.common.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseTransferTypeActivity extends BaseActivity implements WearableListView.ClickListener {

    /**
     * Tags the error screens started from here so onActivityResult can recognise their results.
     */
    private static final int COMMON_REQUEST_CODE = 3;
    private WearableListView mTransferTypeList;
    private ProgressSpinner mProgressSpinner;
    private String mTransferType;
    /**
     * One request's handler, task and timeout, replaced together. A null handler means the request
     * was already cancelled by onPause or a reply.
     */
    Handler handler;
    SendMessageTask task;
    TaskCanceler taskCanceler;
    /**
     * 1 while plugged into AC, USB or wireless power, otherwise 0; onPause decides from it whether
     * to cancel.
     */
    int charge=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_view);
        // Track whether the device is charging.

        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // The battery broadcast is sticky, so charge takes the current plug state as soon as the
        // receiver is registered.
        registerReceiver(mBatInfoReceiver, filter);

       // A new instance has a null handler, so a first trio is created for onPause and onDestroy
       // to act on before any tap.
       if(handler == null){
           handler = new Handler();
           task =  new SendMessageTask(this);
           taskCanceler= new TaskCanceler(task);
       }
        // Views are looked up only after the stub inflates, so the list and spinner fields are
        // null before initView.
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub watchViewStub) {
                initView(watchViewStub);
            }
        });
        setAmbientEnabled();
    }

    public void initView(WatchViewStub watchViewStub){
        final String[] transferTypeItem = getResources().getStringArray(R.array.fund_transfer_option);
        final String[] transferTypeDescription = getResources().getStringArray(R.array.fund_transfer_option_description);
        mTransferTypeList = (WearableListView) watchViewStub.findViewById(R.id.wearable_list);
        mProgressSpinner = (ProgressSpinner) watchViewStub.findViewById(R.id.progress_spinner);
        addHeaderView(mTransferTypeList, getString(R.string.transfer_type_header));
        // The names, their descriptions and the three icons are given to the adapter side by side.
        mTransferTypeList.setAdapter(new TransferTypeAdapter(transferTypeItem, transferTypeDescription,
                new int[]{R.drawable.icn_selfaccount, R.drawable.icn_intrabank, R.drawable.icn_interbank}));
        mTransferTypeList.setClickListener(this);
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
        mTransferType = (String) viewHolder.itemView.getTag();
        // A new request replaces a pending one, so the pending one's timeout is removed first.
        if (handler != null) {
            handler.removeCallbacks(taskCanceler);
        }
        // Only the first two cases send a request and show the spinner. "Interbank" navigates
        // without a request. "IMPS P2P" and any unmatched tag do nothing.
        switch (mTransferType) {
            case "Own Account":
                showProgessSpinner(mProgressSpinner);
                try {
                    // MODE selects the request. The reply is expected to carry REPLYMODE back as
                    // its MODE, here "OWNACCOUNT_USERACCOUNTS", which onMessageReceived checks.
                    JSONObject obj = new JSONObject().put("MODE", "OWNACCOUNT").
                            put("REPLYMODE", "OWNACCOUNT_USERACCOUNTS").put("KEY", PreferenceHelper.getInstance(this).getKey())
                            .put("DEVICEID", PreferenceHelper.getInstance(this).getDeviceId())
                            .put("UID", PreferenceHelper.getInstance(this).getUid());

                    String encryptedString = Utility.encode(obj.toString(), PreferenceHelper.getInstance(this).getEncryptionKey());
                    // An AsyncTask runs only once, so each request gets a new task and a canceler
                    // bound to that task.
                    handler = new Handler();
                    task =  new SendMessageTask(this);
                    taskCanceler= new TaskCanceler(task);
                    // Give up on the request after 90 seconds
                    handler.postDelayed(taskCanceler,90000);
                    task.execute("/sbmobilemessage", Utility.getJsonRequestParam(encryptedString));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Other SBI account":
                showProgessSpinner(mProgressSpinner);
                try {
                    // Same request shape as the own-account case, differing only in MODE
                    // "INTRABANK" and its matching REPLYMODE.
                    JSONObject obj = new JSONObject().put("MODE", "INTRABANK").
                            put("REPLYMODE", "INTRABANK_USERACCOUNTS").put("KEY", PreferenceHelper.getInstance(this).getKey())
                            .put("DEVICEID", PreferenceHelper.getInstance(this).getDeviceId())
                            .put("UID", PreferenceHelper.getInstance(this).getUid());

                    String encryptedString = Utility.encode(obj.toString(), PreferenceHelper.getInstance(this).getEncryptionKey());
                    handler = new Handler();
                    task =  new SendMessageTask(this);
                    taskCanceler= new TaskCanceler(task);
                    handler.postDelayed(taskCanceler,90000);
                    task.execute("/sbmobilemessage", Utility.getJsonRequestParam(encryptedString));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Interbank":
                final Intent intent = new Intent(this, ChoosePaymentModeActivity.class);
                // ChoosePaymentModeActivity reads this extra and passes it on to
                // ChooseDebitAccountActivity.
                intent.putExtra("transfer_account_type", mTransferType);
                startActivity(intent);
                break;
            case "IMPS P2P":
                break;
        }
    }

    @Override
    public void onTopEmptyRegionClick() {

    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COMMON_REQUEST_CODE) {
            // RESULT_OK leaves the spinner as it is. Every other result hides it.
            if (resultCode != RESULT_OK) {
                hideProgessSpinner(mProgressSpinner);

            }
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
        // While charging, the request and its timeout are left running past the pause.
        if( charge == 0) {
            if (handler != null) {
                task.cancel(true);
                handler.removeCallbacks(taskCanceler);
                handler = null;
            }
        }
    }


    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        JSONObject jObj;
        // Hidden for every incoming message, whatever its path or content.
        hideProgessSpinner(mProgressSpinner);

        if (messageEvent.getPath().equals("/sbwearmessage")) {
            // The reply has arrived, so the task and its queued timeout are stopped. The null
            // handler stops onPause from cancelling again.
            if (handler != null) {
                task.cancel(true);
                handler.removeCallbacks(taskCanceler);
                handler = null;
            }
            try {
                // Decoded with the same stored key the request was encoded with. getString throws
                // JSONException for a missing key, so a reply lacking MODE, status or description
                // is only logged.
                jObj = new JSONObject(Utility.decode(new String(messageEvent.getData()), PreferenceHelper.getInstance(this).getEncryptionKey()));
                if (jObj.getString("MODE").equalsIgnoreCase("OWNACCOUNT_USERACCOUNTS") ||
                        jObj.getString("MODE").equalsIgnoreCase("INTRABANK_USERACCOUNTS")) {
                    if (jObj.getString("status").equals("00")) {
                        // Only debit accounts are required here, while the payment mode screen
                        // also requires credit accounts.
                        if (jObj.has("debitaccounts")) {
                            Intent intent = new Intent(ChooseTransferTypeActivity.this, ChooseDebitAccountActivity.class);
                            intent.putExtra("response", jObj.toString());
                            // No payment mode is chosen on this path, so an empty string is passed
                            // where ChoosePaymentModeActivity passes the chosen mode.
                            intent.putExtra("payment_mode", "");
                            intent.putExtra("transfer_account_type", mTransferType);
                            startActivity(intent);
                        }
                    }

                } else if (jObj.getString("MODE").equalsIgnoreCase("COMMON")) {

                    // COMMON replies act only when servicetype is "INITIAL"; any other service
                    // type is ignored.
                    if (jObj.getString("servicetype").equalsIgnoreCase("INITIAL")) {


                        // "E01" is matched ignoring case, while "SBF.LOG.004" must match exactly.
                        if (jObj.getString("status").equalsIgnoreCase("E01")) {
                            Intent i = new Intent(this, SuccessMessage.class);
                            i.putExtra("page", "DEREGISTER");
                            i.putExtra("message", jObj.getString("description"));
                            startActivity(i);
                            // finish removes this screen, so leaving the success screen does not
                            // return here.
                            finish();

                        } else if (jObj.getString("status").equals("SBF.LOG.004")) {
                            Intent i = new Intent(this, SuccessMessage.class);
                            i.putExtra("page", "LOGOUT");
                            i.putExtra("message", jObj.getString("description"));
                            startActivity(i);
                            finish();
                        } else {
                            // Any other status shows the server's description on the error screen.
                            // It is started for result, so onActivityResult handles it.
                            Intent intent = new Intent(this, ErrorMessage.class);
                            intent.putExtra("page", "COMMON");
                            intent.putExtra("message", jObj.getString("description"));
                            startActivityForResult(intent, COMMON_REQUEST_CODE);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    // Cancels a request that timed out and reports the connection failure.
    public class TaskCanceler implements Runnable {

        private AsyncTask task;

        public TaskCanceler(AsyncTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Only a running task is cancelled, but the error screen opens in every case.
            if (task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
            Log.d("aaadd", "kdjdf");
            InformationreturnAccount(ChooseTransferTypeActivity.this);
            // The spinner is hidden as soon as the error screen is launched, so the list is usable
            // again after the user returns.
            hideProgessSpinner(mProgressSpinner);
        }
    }

    public void InformationreturnAccount(Context ctx) {

        // Started for result under COMMON_REQUEST_CODE, so the outcome returns through
        // onActivityResult.
        final Intent intent = new Intent(ctx, ErrorMessage.class);
        intent.putExtra("page", "COMMON");
        intent.putExtra("message", "Unable to Connect Please Try Again");
        startActivityForResult(intent, COMMON_REQUEST_CODE);
        Intent intent1 = new Intent(ctx, HomeScreenActivity.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    }


    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // EXTRA_PLUGGED defaults to -1 when absent. Any value other than AC, USB or wireless counts as
            // not charging.
            int ischarging = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED,-1);
            // Are we charging / charged?
            if(ischarging == BatteryManager.BATTERY_PLUGGED_AC ||
                    ischarging == BatteryManager.BATTERY_PLUGGED_WIRELESS ||
                    ischarging == BatteryManager.BATTERY_PLUGGED_USB ) {
                charge = 1;
            } else {
                charge = 0;
            }
        }
    };

}
