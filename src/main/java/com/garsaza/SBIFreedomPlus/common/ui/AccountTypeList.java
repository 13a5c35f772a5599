/*
 * Lets the user pick one of four account types on the watch and requests that type's accounts from
 * the phone. Each tap builds an ACCOUNTS request, encodes it with the stored key, sends it through
 * a new SendMessageTask and posts a 90 second TaskCanceler on a fresh Handler. onMessageReceived
 * takes the reply, removes that timeout and opens AccountListingActivity with the parsed Account,
 * or else a logout, deregister or error screen. A battery receiver sets charge, which onPause uses
 * to decide whether to cancel the pending request.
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
import com.google.gson.Gson;
import com.garsaza.SBIFreedomPlus.R;
import com.garsaza.SBIFreedomPlus.common.PreferenceHelper;
import com.garsaza.SBIFreedomPlus.common.ui.adapter.HomeAdapter;
import com.garsaza.SBIFreedomPlus.common.utils.SendMessageTask;
import com.garsaza.SBIFreedomPlus.common.utils.Utility;
import com.garsaza.SBIFreedomPlus.lib.dto.Account;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountTypeList extends BaseActivity implements WearableListView.ClickListener {


    /**
     * Request code for the ErrorMessage screen, used by both the server error path and the timeout
     * path; onActivityResult acts only on results that carry it.
     */
    private static final int COMMON_REQUEST_CODE = 3;

    private WearableListView mAccountTypeList;
    /**
     * task, taskCanceler and handler track the pending request. A null handler means none is
     * tracked, since onPause and onMessageReceived set it to null after cancelling.
     */
    SendMessageTask task;
    TaskCanceler taskCanceler;
    Handler handler;
    private String mAccountType;
    static AccountTypeList acc;
    private ProgressSpinner mProgressSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_view);
        // ACTION_BATTERY_CHANGED is sticky, so charge is set from the current plug state before
        // the first onPause.
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        acc = new AccountTypeList();

        // Creates a first task and canceler so the cancel and removeCallbacks calls in onPause,
        // onDestroy and onMessageReceived have objects to act on before any tap.
        if (handler == null) {
            handler = new Handler();
            task = new SendMessageTask(this);
            taskCanceler = new TaskCanceler(task);
        }


        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                initView(stub);
            }
        });
        setAmbientEnabled();
    }

    /**
     * Runs once the stub has inflated: it binds the list and spinner, adds the header, sets the
     * four-type adapter and registers this activity for taps.
     */
    public void initView(WatchViewStub stub)
    {
        String[] accountTypeItem = getResources().getStringArray(R.array.account_options);
        getResources().getStringArray(R.array.accounts_option_description);
        mAccountTypeList = (WearableListView) stub.findViewById(R.id.wearable_list);
        mProgressSpinner = (ProgressSpinner) stub.findViewById(R.id.progress_spinner);
        addHeaderView(mAccountTypeList, getString(R.string.account_type_header));
        mAccountTypeList.setAdapter(new HomeAdapter(accountTypeItem, new int[]{
                R.drawable.icn_transactionaccount, R.drawable.icn_deposite, R.drawable.icn_ppfaccount, R.drawable.icn_loanaccount}));
        mAccountTypeList.setClickListener(this);

    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
    }

    @Override
    public void onExitAmbient() {
        super.onExitAmbient();
    }

    /**
     * Starts an ACCOUNTS request for the tapped type. The previous timeout is removed first. Each
     * case then shows the spinner, builds the request, replaces handler, task and canceler, posts
     * the 90 second timeout and sends.
     */
    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {

        // A switch on a null String throws NullPointerException, so every row needs a String tag.
        // A tag that matches no case shows no spinner and sends nothing.
        mAccountType = (String) viewHolder.itemView.getTag();
        // A new request replaces a pending one, so the pending one's timeout is removed first.
        if (handler != null) {
            handler.removeCallbacks(taskCanceler);
        }
        switch (mAccountType) {
            case "Deposit Account":
                showProgessSpinner(mProgressSpinner);

                try {
                    JSONObject jsonObject = new JSONObject();
                    // The four cases differ only in the TYPE value. UID, KEY and DEVICEID come
                    // from stored preferences, and the JSON is encoded with the stored key.
                    jsonObject.put("MODE", "ACCOUNTS")
                            .put("TYPE", "DEPOSITE_ACCOUNT")
                            .put("UID", PreferenceHelper.getInstance(AccountTypeList.this).getUid())
                            .put("KEY", PreferenceHelper.getInstance(AccountTypeList.this).getKey())
                            .put("DEVICEID", PreferenceHelper.getInstance(AccountTypeList.this).getDeviceId());

                    final String encryptedString = Utility.encode(jsonObject.toString(), PreferenceHelper.getInstance(AccountTypeList.this).getEncryptionKey());
                    // An AsyncTask runs only once, so each request gets a new task and canceler.
                    // The old references are dropped, leaving later cancels to reach only this
                    // request.
                    handler = new Handler();
                    task = new SendMessageTask(this);
                    taskCanceler = new TaskCanceler(task);
                    // If no reply removes it within 90 seconds, TaskCanceler cancels the task and
                    // shows the connection error.
                    this.handler.postDelayed(this.taskCanceler, 90000L);
                    // The phone's ACCOUNTS reply is handled in onMessageReceived under
                    // '/sbwearmessage'.
                    task.execute("/sbmobilemessage", Utility.getJsonRequestParam(encryptedString));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            // Same steps as the deposit case, with TYPE 'TransactionAccount'.
            case "Transaction Account":
                showProgessSpinner(mProgressSpinner);

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("MODE", "ACCOUNTS")
                            .put("TYPE", "TransactionAccount")
                            .put("UID", PreferenceHelper.getInstance(AccountTypeList.this).getUid())
                            .put("KEY", PreferenceHelper.getInstance(AccountTypeList.this).getKey())
                            .put("DEVICEID", PreferenceHelper.getInstance(AccountTypeList.this).getDeviceId());

                    final String encryptedString = Utility.encode(jsonObject.toString(), PreferenceHelper.getInstance(AccountTypeList.this).getEncryptionKey());
                    handler = new Handler();
                    task = new SendMessageTask(this);
                    taskCanceler = new TaskCanceler(task);
                    this.handler.postDelayed(this.taskCanceler, 90000L);
                    task.execute("/sbmobilemessage", Utility.getJsonRequestParam(encryptedString));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                break;
            // Same steps as the deposit case, with TYPE 'LOAN_ACCOUNT'.
            case "Loan Account":
                showProgessSpinner(mProgressSpinner);

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("MODE", "ACCOUNTS")
                            .put("TYPE", "LOAN_ACCOUNT")
                            .put("UID", PreferenceHelper.getInstance(AccountTypeList.this).getUid())
                            .put("KEY", PreferenceHelper.getInstance(AccountTypeList.this).getKey())
                            .put("DEVICEID", PreferenceHelper.getInstance(AccountTypeList.this).getDeviceId());

                    final String encryptedString = Utility.encode(jsonObject.toString(), PreferenceHelper.getInstance(AccountTypeList.this).getEncryptionKey());
                    handler = new Handler();
                    task = new SendMessageTask(this);
                    taskCanceler = new TaskCanceler(task);
                    this.handler.postDelayed(this.taskCanceler, 90000L);
                    task.execute("/sbmobilemessage", Utility.getJsonRequestParam(encryptedString));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            // Same steps as the deposit case, with TYPE 'PPF_ACCOUNT'.
            case "PPF Account":
                showProgessSpinner(mProgressSpinner);

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("MODE", "ACCOUNTS")
                            .put("TYPE", "PPF_ACCOUNT")
                            .put("UID", PreferenceHelper.getInstance(AccountTypeList.this).getUid())
                            .put("KEY", PreferenceHelper.getInstance(AccountTypeList.this).getKey())
                            .put("DEVICEID", PreferenceHelper.getInstance(AccountTypeList.this).getDeviceId());

                    final String encryptedString = Utility.encode(jsonObject.toString(), PreferenceHelper.getInstance(AccountTypeList.this).getEncryptionKey());
                    handler = new Handler();
                    task = new SendMessageTask(this);
                    taskCanceler = new TaskCanceler(task);
                    this.handler.postDelayed(this.taskCanceler, 90000L);
                    task.execute("/sbmobilemessage", Utility.getJsonRequestParam(encryptedString));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == COMMON_REQUEST_CODE) {
            // RESULT_OK restarts this screen with CLEAR_TOP, dropping the activities above it.
            // Any other result only hides the spinner.
            if (resultCode == RESULT_OK) {
                Intent i = new Intent(AccountTypeList.this, AccountTypeList.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } else {
                hideProgessSpinner(mProgressSpinner);
            }
        }
    }


    @Override
    public void onTopEmptyRegionClick() {

    }

    /**
     * 1 while plugged in by USB, AC or wireless, 0 otherwise. The battery receiver writes it and
     * onPause reads it.
     */
    int charge = 0;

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

        // A pending request is only dropped when the device is not charging
        if (charge == 0) {
            if (handler != null) {

                // cancel(true) may interrupt the background send. Setting handler to null marks no
                // request as tracked, so a later reply skips the cancel and onDestroy skips
                // removeCallbacks.
                task.cancel(true);
                handler.removeCallbacks(taskCanceler);
                handler = null;

            }
        }


    }

    /**
     * Handles messages from the phone. The spinner is hidden for any message, but only the
     * '/sbwearmessage' path is decoded and routed by its MODE field.
     */
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        hideProgessSpinner(mProgressSpinner);

        if (messageEvent.getPath().equals("/sbwearmessage")) {

            // The reply ends the request, so its timeout is removed before it can fire and show
            // the connection error.
            if (handler != null) {
                task.cancel(true);
                handler.removeCallbacks(taskCanceler);
                handler = null;
            }
            JSONObject jObj = null;
            try {
                // The payload is decoded with the stored key. A malformed payload or a missing key
                // throws JSONException, and the connection error is shown.
                jObj = new JSONObject(Utility.decode(new String(messageEvent.getData()), PreferenceHelper.getInstance(AccountTypeList.this).getEncryptionKey()));

                // An ACCOUNTS reply with status 00 is parsed by Gson into Account and passed as
                // the 'parcel' extra, which AccountListingActivity reads in onStart. Any other
                // status opens no screen.
                if (jObj.getString("MODE").equalsIgnoreCase("ACCOUNTS")) {
                    if (jObj.getString("status").equals("00")) {
                        Account account = new Gson().fromJson(jObj.toString(), Account.class);
                        Intent intent = new Intent(AccountTypeList.this, AccountListingActivity.class);
                        intent.putExtra("parcel", account);
                        startActivity(intent);
                    }
                } else if (jObj.getString("MODE").equals("COMMON")) {
                    if (jObj.getString("servicetype").equalsIgnoreCase("ACCOUNTS")) {
                        // E01 shows the deregister message and SBF.LOG.004 shows the logout
                        // message, and each finishes this screen. Any other status opens the error
                        // screen for a result.
                        if (jObj.getString("status").equalsIgnoreCase("E01")) {

                            Intent i = new Intent(AccountTypeList.this, SuccessMessage.class);
                            i.putExtra("page", "DEREGISTER");
                            i.putExtra("message", jObj.getString("description"));
                            startActivity(i);
                            finish();

                        } else if (jObj.getString("status").equals("SBF.LOG.004")) {
                            Intent i = new Intent(AccountTypeList.this, SuccessMessage.class);
                            i.putExtra("page", "LOGOUT");
                            i.putExtra("message", jObj.getString("description"));
                            startActivity(i);
                            finish();
                        } else {
                            Intent intent = new Intent(AccountTypeList.this, ErrorMessage.class);
                            intent.putExtra("page", "COMMON");
                            intent.putExtra("message", jObj.getString("description"));
                            startActivityForResult(intent, COMMON_REQUEST_CODE);
                        }

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                InformationreturnAccount(AccountTypeList.this);
            }
        }
    }


    /**
     * Opens the error screen with a fixed connection message for a result under
     * COMMON_REQUEST_CODE, so its dismissal goes through onActivityResult like a server error.
     */
    public void InformationreturnAccount(Context ctx) {

        Intent intent = new Intent(ctx, ErrorMessage.class);
        intent.putExtra("page", "COMMON");
        intent.putExtra("message", "Unable to Connect Please Try Again");
        startActivityForResult(intent, COMMON_REQUEST_CODE);
        Intent intent1 = new Intent(ctx, HomeScreenActivity.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

    }


    /**
     * Sets charge from EXTRA_PLUGGED: USB, AC and wireless give 1. The 0 reported on battery and
     * the -1 default for a missing extra both give 0.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @Override

        public void onReceive(Context ctxt, Intent intent) {


            int ischarging = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

            if (ischarging == BatteryManager.BATTERY_PLUGGED_USB ||
                    ischarging == BatteryManager.BATTERY_PLUGGED_WIRELESS ||
                    ischarging == BatteryManager.BATTERY_PLUGGED_AC) {
                charge = 1;
            } else {
                charge = 0;
            }

        }
    };


    /**
     * Timeout runnable posted 90 seconds after each request. When run, it cancels the task if it
     * is still running, then shows the connection error and hides the spinner. It fires unless a
     * reply, a new tap, onDestroy or onPause while not charging removed it first.
     */
    public class TaskCanceler implements Runnable {
        private AsyncTask task;

        public TaskCanceler(AsyncTask task) {
            this.task = task;
        }

        public void run() {
            if (this.task.getStatus() == AsyncTask.Status.RUNNING) {
                this.task.cancel(true);
            }
            Log.d("aaadd", "kdjdf");
            InformationreturnAccount(AccountTypeList.this);

            hideProgessSpinner(mProgressSpinner);
        }
    }



}
