/*
 * Lists a user's accounts on the watch and fetches a mini statement for the tapped row. onStart
 * reads the Account parcel, and once the stub inflates, setAccountAdapter builds the rows, folding
 * deposit and loan accounts into one row per type that opens AccountSubListingActivity. Tapping
 * any other row sends an encoded request through SendMessageTask, with a 90 second
 * TaskCancelerMini posted on a Handler. onMessageReceived takes the phone's reply, removes that
 * timeout and opens the statement, logout, deregister or error screen. A battery receiver sets
 * charge, which decides whether onPause drops a pending request.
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
import com.garsaza.SBIFreedomPlus.common.ui.adapter.AccountListingAdapter;
import com.garsaza.SBIFreedomPlus.common.utils.SendMessageTask;
import com.garsaza.SBIFreedomPlus.common.utils.Utility;
import com.garsaza.SBIFreedomPlus.lib.dto.Account;
import com.garsaza.SBIFreedomPlus.lib.dto.AccountItem;
import com.garsaza.SBIFreedomPlus.lib.dto.MinistatementResponse;
import com.garsaza.SBIFreedomPlus.lib.dto.TransactionInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountListingActivity extends BaseActivity implements WearableListView.ClickListener {

    /**
     * Cap on the number of transactions forwarded to MiniStatementActivity.
     */
    private static final int TEN_TRANSACTIONS = 10;
    /**
     * Request code for the ErrorMessage screen, used by both the server error path and the timeout
     * path; onActivityResult acts only on results that carry it.
     */
    private static final int COMMON_REQUEST_CODE = 3;
    protected WearableListView mAccountListView;
    /**
     * Posts the timeout for the current request. Null means no request is tracked: onPause and
     * onMessageReceived set it to null after cancelling, so later checks skip a second cancel.
     */
    Handler handler;
    SendMessageTask task;
    /**
     * Timeout runnable bound to task. It must be removed whenever its request ends or is replaced,
     * or it still shows the connection error when it fires.
     */
    private TaskCancelerMini taskCanceler;
    protected List<AccountItem> mAccountItemList = new ArrayList<>();
    /**
     * Title, number and balance of the last ungrouped row tapped. onClick sets them and
     * onMessageReceived forwards them, so a reply is labelled with the latest tap's details.
     */
    private String mHeaderTitle;
    /**
     * Holds at most one deposit row and one loan row, each standing for every account of its type;
     * these are appended after the ungrouped rows.
     */
    protected List<AccountItem> mOtherAccountList = new ArrayList<>();
    private String mAccountNumber, mAvailableBalance;
    /**
     * Passed whole to the sub listing, which filters it by type.
     */
    protected Account mAccount;
    private ProgressSpinner mProgressSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_view);
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current plug state at once
        // and charge is set before the first onPause.
        registerReceiver(mBatInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));


        // Creates a first task and canceler so the cancel and removeCallbacks calls in onPause,
        // onDestroy and onMessageReceived have objects to act on before any row is tapped.
        if (handler == null) {
            handler = new Handler();
            task = new SendMessageTask(this);
            taskCanceler = new TaskCancelerMini(task);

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
     * Runs only after the stub has inflated. setAccountAdapter dereferences mAccount, so onStart
     * must have set it by then.
     */
    private void initView(WatchViewStub stub) {
        mAccountListView = (WearableListView) stub.findViewById(R.id.wearable_list);
        mProgressSpinner = (ProgressSpinner) stub.findViewById(R.id.progress_spinner);
        mAccountListView.setClickListener(this);
        addHeaderView(mAccountListView, getString(R.string.account_list_header_title));
        setAccountAdapter();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == COMMON_REQUEST_CODE) {

            // RESULT_OK returns to the account type list and clears the activities above it; any
            // other result only hides the spinner so the list can be tapped again.
            if (resultCode == RESULT_OK) {
                Intent i = new Intent(AccountListingActivity.this, AccountTypeList.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
            else {
                hideProgessSpinner(mProgressSpinner);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAccount = (Account) getIntent().getParcelableExtra("parcel");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the rows from mAccount.accounts, matching types while ignoring case. Example: [a
     * savings account, deposit A, loan B, deposit C] gives the rows [savings, deposit A, loan B].
     * All three deposit and loan items get position 1, but only the first of each type is added. A
     * null or empty list still sets an empty adapter. The row lists are fields that are only
     * appended to, so this relies on running once per instance.
     */
    protected void setAccountAdapter() {
        boolean isDAFlag = false;
        boolean isLaFlag = false;
        if (mAccount.accounts != null && !mAccount.accounts.isEmpty()) {
            for (AccountItem accountItem : mAccount.accounts) {
                // onClick reads position 1 as the signal to open the sub listing instead of
                // requesting a statement. The two flags let only the first account of each type
                // become its row.
                if (accountItem.accountType.equalsIgnoreCase("Deposit Account") || accountItem.accountType.equalsIgnoreCase("Loan Account")) {
                    accountItem.position = 1;
                    if (accountItem.accountType.equalsIgnoreCase("Deposit Account") && !isDAFlag) {
                        isDAFlag = true;
                        mOtherAccountList.add(accountItem);
                    } else if (accountItem.accountType.equalsIgnoreCase("Loan Account") && !isLaFlag) {
                        isLaFlag = true;
                        mOtherAccountList.add(accountItem);
                    }
                } else
                    mAccountItemList.add(accountItem);
            }
        }
        if (mOtherAccountList.size() > 0)
            mAccountItemList.addAll(mOtherAccountList);
        mAccountListView.setAdapter(new AccountListingAdapter(mAccountItemList));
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
        // A pending request is only dropped when the device is not charging
        if (charge == 0) {
            if (handler != null) {
                // cancel(true) may interrupt the background send. handler is set to null so the
                // reply and destroy paths see no tracked request.
                task.cancel(true);
                handler.removeCallbacks(taskCanceler);
                handler = null;
            }
        }
    }

    /**
     * Handles messages from the phone. The spinner is hidden for any message, but only the
     * '/sbwearmessage' path is decoded and routed by its MODE field; a MODE other than
     * MINISTATEMENT or COMMON is ignored.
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
                // Decoded with the same stored key that onClick used to encode the request. Text
                // that is not valid JSON, or a field read by getString that is missing, throws
                // JSONException; the exception is printed and no screen opens.
                jObj = new JSONObject(Utility.decode(new String(messageEvent.getData()), PreferenceHelper.getInstance(AccountListingActivity.this).getEncryptionKey()));
                if (jObj.getString("MODE").equalsIgnoreCase("MINISTATEMENT")) {

                    // Both '00' and 'MOA0012' open the statement screen, with the status passed as
                    // error_status and the description passed only when present. Any other
                    // MINISTATEMENT status opens nothing.
                    if (jObj.getString("status").equals("00") || jObj.getString("status").equals("MOA0012")) {
                        MinistatementResponse statements = new Gson().fromJson(jObj.toString(), MinistatementResponse.class);
                        ArrayList<TransactionInfo> miniStatementInfoList = new ArrayList<>();
                        if (statements != null && statements.transactions != null) {
                            // count++ compares before incrementing: counts 0 through 9 add items,
                            // and the eleventh item sees 10 and breaks, so at most ten are
                            // forwarded. A null response or a null transaction list forwards an
                            // empty list.
                            int count = 0;
                            for (TransactionInfo transactions : statements.transactions) {
                                if (count++ != TEN_TRANSACTIONS)
                                    miniStatementInfoList.add(transactions);
                                else
                                    break;
                            }
                        }
                        Intent intent = new Intent(AccountListingActivity.this, MiniStatementActivity.class);
                        intent.putParcelableArrayListExtra("parcel", miniStatementInfoList);
                        intent.putExtra("header_title", mHeaderTitle);
                        intent.putExtra("accountNo", mAccountNumber);
                        intent.putExtra("available_balance", mAvailableBalance);

                        if (jObj.has("description")) {
                            intent.putExtra("status_description", jObj.getString("description"));
                        }
                        intent.putExtra("error_status", jObj.getString("status"));
                        startActivity(intent);
                    }
                } else if (jObj.getString("MODE").equalsIgnoreCase("COMMON")) {
                    if (jObj.getString("servicetype").equalsIgnoreCase("MINISTATEMENT")) {
                        // E01 shows the deregister message and SBF.LOG.004 shows the logout
                        // message, and each finishes this screen. Any other status opens the error
                        // screen for a result, which onActivityResult handles.
                        if (jObj.getString("status").equalsIgnoreCase("E01")) {
                            Intent i = new Intent(AccountListingActivity.this, SuccessMessage.class);
                            i.putExtra("page", "DEREGISTER");
                            i.putExtra("message", jObj.getString("description"));
                            startActivity(i);
                            finish();
                        } else if (jObj.getString("status").equals("SBF.LOG.004")) {
                            Intent i = new Intent(AccountListingActivity.this, SuccessMessage.class);
                            i.putExtra("page", "LOGOUT");
                            i.putExtra("message", jObj.getString("description"));
                            startActivity(i);
                            finish();
                        } else {
                            Intent intent = new Intent(AccountListingActivity.this, ErrorMessage.class);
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

    /**
     * Shows the spinner for every tap. A grouped row opens the sub listing for its type; any other
     * row records its details and sends a mini statement request.
     */
    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {
        showProgessSpinner(mProgressSpinner);
        AccountItem accountItem = (AccountItem) viewHolder.itemView.getTag();
        mHeaderTitle = Utility.getAccountType(accountItem.accountType);
        if (accountItem.position == 1) {
            Intent intent = new Intent(this, AccountSubListingActivity.class);
            intent.putExtra("other_account_type", accountItem.accountType);
            intent.putExtra("parcel", mAccount);
            startActivity(intent);
        } else {
            mAccountNumber = accountItem.accountNo;
            // For loan accounts, amountOutstanding is forwarded as the balance in place of
            // availableBalance.
            if (accountItem.accountType.equalsIgnoreCase("Loan Account"))
                mAvailableBalance = accountItem.amountOutstanding;
            else
                mAvailableBalance = accountItem.availableBalance;
            try {
                JSONObject jsonObject = new JSONObject();
                // Request fields come from the tapped item and from stored preferences. The JSON
                // is encoded with the stored key and wrapped by getJsonRequestParam before
                // sending.
                jsonObject.put("MODE", "MINISTATEMENT")
                        .put("ACCNUMBER", accountItem.accountNo)
                        .put("KEY", PreferenceHelper.getInstance(AccountListingActivity.this).getKey())
                        .put("BRANCHCODE", accountItem.branchCode)
                        .put("UID", PreferenceHelper.getInstance(AccountListingActivity.this).getUid())
                        .put("DEVICEID", PreferenceHelper.getInstance(AccountListingActivity.this).getDeviceId());

                final String encryptedString = Utility.encode(jsonObject.toString(), PreferenceHelper.getInstance(AccountListingActivity.this).getEncryptionKey());
                // An AsyncTask can execute only once, so each request gets a new task, canceler
                // and handler. The old references are overwritten, so later cancels reach only the
                // latest request.
                // A new request replaces a pending one, so the pending one's timeout is removed first.
                if (handler != null) {
                    handler.removeCallbacks(taskCanceler);
                }
                handler = new Handler();
                task = new SendMessageTask(this);
                taskCanceler = new TaskCancelerMini(task);
                // Give up on the request after 90 seconds
                this.handler.postDelayed(this.taskCanceler, 90000L);
                task.execute("/sbmobilemessage", Utility.getJsonRequestParam(encryptedString));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTopEmptyRegionClick() {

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
     * 1 while plugged in by USB, AC or wireless, 0 otherwise. The battery receiver writes it and
     * onPause reads it.
     */
    int charge = 0;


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


    public class TaskCanceler implements Runnable {
        private AsyncTask task;

        public TaskCanceler(AsyncTask task) {
            this.task = task;
        }

        public void run() {
            if (this.task.getStatus() == AsyncTask.Status.RUNNING) {
                this.task.cancel(true);
            }
        }
    }

    /**
     * Timeout posted 90 seconds after each request in onClick. When it fires, it cancels a
     * still-running task, then shows the connection error and hides the spinner. The error is
     * shown even if the task has already finished, unless a reply, a new tap, onDestroy or onPause
     * while not charging removed this runnable first.
     */
    public class TaskCancelerMini implements Runnable {
        private AsyncTask task;

        public TaskCancelerMini(AsyncTask task) {
            this.task = task;
        }

        public void run() {
            if (this.task.getStatus() == AsyncTask.Status.RUNNING) {
                this.task.cancel(true);
            }
            Log.d("aaadd", "kdjdf");
            InformationreturnAccount(AccountListingActivity.this);

            hideProgessSpinner(mProgressSpinner);
        }
    }

}
