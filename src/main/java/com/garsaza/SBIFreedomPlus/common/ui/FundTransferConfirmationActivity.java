/*
 * Shows a summary of a fund transfer on the watch. On OK it builds a JSON request for the chosen
 * transfer type, encodes it with the stored encryption key and sends it on the /sbmobilemessage
 * path through SendMessageTask. Replies come back in onMessageReceived on /sbwearmessage, where
 * they are decoded and routed by their MODE to the OTP, success, failure or error screens, or to a
 * follow-up confirm request. The fields handler, task and taskCanceler are shared by the send
 * paths. Confirm requests post a 90-second TaskCanceler, and a reply, onPause while not charging,
 * or onDestroy removes it. The battery receiver keeps charge current, and charge decides whether
 * onPause cancels the pending request.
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
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.wearable.MessageEvent;
import com.google.gson.Gson;
import com.garsaza.SBIFreedomPlus.R;
import com.garsaza.SBIFreedomPlus.common.KonyConstants;
import com.garsaza.SBIFreedomPlus.common.PreferenceHelper;
import com.garsaza.SBIFreedomPlus.common.utils.SendMessageTask;
import com.garsaza.SBIFreedomPlus.common.utils.Utility;
import com.garsaza.SBIFreedomPlus.lib.dto.SecurityServiceResponse;
import com.garsaza.SBIFreedomPlus.lib.dto.InterimResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the transfer details from the launching intent and the token fields from the interim
 * response, and every request below reads them from these fields.
 */
public class FundTransferConfirmationActivity extends BaseActivity implements View.OnClickListener, KonyConstants.TransferType {

    private TextView mTxtbeneficiaryName;
    private TextView mTxtBankName;
    private TextView mTxtAccountNo;
    private TextView mTxtTransferAmount;
    private ProgressSpinner mProgressSpinner;
    /**
     * Raw string extras from the launching intent, shown and sent exactly as received.
     */
    private String mEnteredAmmount, mTransactionType, mFundTransType, mCreditNickName, mDebitNickName;
    private String mDebitAccountNumber;
    private String mCreditAccountNumber;
    /**
     * Copied from the interim response during inflation. A value of "YES" in any case sends the
     * interbank path to OTP generation instead of a direct confirm.
     */
    private String mOtpFlag;
    private String token;
    private String remMmid;
    private String remMobNo;
   private String smsMsgType;
    /**
     * Parsed from the "response" extra in onCreate. Its token and ifscCode go into requests, and
     * the raw extra is passed on to the OTP screens.
     */
    private InterimResponse mInterimResponse;
    /**
     * Used for every ErrorMessage launch. onActivityResult ignores results carrying other request
     * codes.
     */
    private static final int COMMON_REQUEST_CODE = 3;


    /**
     * Null means no timeout is known to be pending, and every removeCallbacks call checks for null
     * first. onPause and reply handling set it to null after cancelling.
     */
    Handler handler;
    SendMessageTask task;
    /**
     * Set to 1 while the battery receiver reports USB, AC or wireless power. When it is 1, onPause leaves
     * the pending request running.
     */
    int charge = 0;
    /**
     * Timeout runnable bound to a single task. The confirm paths replace it whenever they replace
     * task.
     */
    TaskCanceler taskCanceler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_transfer_confirmation);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current plug
        // state right away and charge is set before any request. onDestroy unregisters it.
        registerReceiver(this.mBatInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));


        // Creates initial objects so that an early onPause or OK press finds a task to cancel and
        // a canceler to remove. The send paths replace both before executing anything.
        if (handler==null) {
            handler = new Handler();
            task = new SendMessageTask(this);
            taskCanceler = new TaskCanceler(task);
        }
        mEnteredAmmount = getIntent().getStringExtra("ammount");
        mDebitAccountNumber = getIntent().getStringExtra("debitAccountNo");
        mCreditAccountNumber = getIntent().getStringExtra("crAccountNo");
        mTransactionType = getIntent().getStringExtra("payment_mode");
        mCreditNickName = getIntent().getStringExtra("crName");
        mDebitNickName = getIntent().getStringExtra("drName");
        mFundTransType = getIntent().getStringExtra("transfer_account_type");
        mInterimResponse = new Gson().fromJson(getIntent().getStringExtra("response"), InterimResponse.class);
        WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        // The views exist only once the stub has inflated, so until then mProgressSpinner and the
        // copied token fields are null.
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                setDataToView(stub);
            }
        });
        setAmbientEnabled();
    }

    /**
     * Binds the inflated views and fills in the amount and accounts. The beneficiary-name view
     * shows the debit account and the account-number view shows the credit account. It also copies
     * the OTP flag, token, remMmid, remMobNo and smsMsgType out of the interim response.
     */
    private void setDataToView(WatchViewStub stub) {
        // The spinner is found through the activity rather than the stub.
        mProgressSpinner = (ProgressSpinner) findViewById(R.id.progress_spinner);
        mTxtbeneficiaryName = (TextView) stub.findViewById(R.id.txt_benificiary_name);
        mTxtAccountNo = (TextView) stub.findViewById(R.id.txt_account_number);
        mTxtBankName = (TextView) stub.findViewById(R.id.txt_bank_name);
        mTxtTransferAmount = (TextView) stub.findViewById(R.id.txt_amount);
        stub.findViewById(R.id.btn_ok).setOnClickListener(this);
        stub.findViewById(R.id.btn_cancel).setOnClickListener(this);

        mTxtbeneficiaryName.setText("From : "+mDebitAccountNumber);
        mTxtAccountNo.setText("To : "+mCreditAccountNumber);
        mOtpFlag = mInterimResponse.otpFlag;

        token = mInterimResponse.token;
        remMmid=mInterimResponse.remMmid;
        remMobNo=mInterimResponse.remMobNo;
        smsMsgType=mInterimResponse.smsMsgType;
        mTxtTransferAmount.setText("Amount : ₹ " + mEnteredAmmount);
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
     * OK maps the transfer-type string to a number and sends a request. Own-account and intra-bank
     * transfers go straight to a confirm. Interbank transfers pick a reply mode and a confirm mode
     * from the payment mode. Cancel goes back to the transfer-type chooser.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            showProgessSpinner(mProgressSpinner);
            // A new request replaces a pending one, so the pending one's timeout is removed first.
            if (handler != null) {
                handler.removeCallbacks(taskCanceler);
            }
            // For example, "Interbank" maps to 2. A string that matches none of the three cases
            // stays at -1, no case runs and no request is sent.
            int fundTransferType = -1;
            switch (mFundTransType) {
                case "Own Account":
                    fundTransferType = 0;
                    break;
                case "Other SBI account":
                    fundTransferType = 1;
                    break;
                case "Interbank":
                    fundTransferType = 2;
                    break;
            }
            switch (fundTransferType) {
                case 0:

                    // The arguments are the confirm mode, an empty transactionType, the fund
                    // transfer type, and the confirm mode again as REPLYMODE.
                    callConfirmApi("OWNACCOUNT_CONFIRM","","OWNACCOUNT","OWNACCOUNT_CONFIRM");
                    break;
                case 1:

                    callConfirmApi("INTRABANK_CONFIRM","","INTRABANK","INTRABANK_CONFIRM");
                    break;
                case 2:
                    // Both values stay empty if the payment mode matches none of the four. For
                    // example, "IMPS P2A" gives replyMode "IMPS_P2A" and mode "P2A_CONFIRM", while
                    // the P2P reply mode keeps its space.
                    String replyMode="";
                    String mode="";
                    if (mTransactionType.equalsIgnoreCase("GRPT")) {
                        replyMode="GRPT";
                        mode="GRPT_CONFIRM";
                    } else if (mTransactionType.equalsIgnoreCase("NEFT")) {
                        replyMode="NEFT";
                        mode="NEFT_CONFIRM";

                    }
                   else if (mTransactionType.equalsIgnoreCase("IMPS P2A")) {
                        replyMode="IMPS_P2A";
                        mode="P2A_CONFIRM";
                    }
                   else if (mTransactionType.equalsIgnoreCase("IMPS P2P")) {
                        replyMode="IMPS P2P";
                        mode="P2P_CONFIRM";
                    }
                    // When an OTP is required, only OTP_GENERATE is sent, and its reply opens the
                    // OTP selector instead of confirming.
                    if (mOtpFlag.equalsIgnoreCase("YES")) {
                        callGenerateOTP(replyMode);

                    }
                    else {

                        try {
                            // Unlike callConfirmApi, this request also carries remMmId, remMobNo,
                            // ifscCode and TRANSFERTYPE, with fundTransType fixed to INTERBANK.
                            // JSONObject.put with a repeated key keeps the last value, so
                            // ENABLEHIGHSECURITY_REPLYMODE appears once.
                            String json = new JSONObject()
                                    .put("MODE", mode)
                                    .put("debitAccNo", mDebitAccountNumber)
                                    .put("amount", mEnteredAmmount)
                                    .put("creditAccNo", mCreditAccountNumber)
                                    .put("creditname", mCreditNickName)
                                    .put("debitname", mDebitNickName)
                                    .put("servicetype", "Confirm")
                                    .put("KEY", PreferenceHelper.getInstance(FundTransferConfirmationActivity.this).getKey()).put("remarks", "")
                                    .put("remMmId", remMmid)
                                    .put("remMobNo", remMobNo)
                                    .put("TOKEN", mInterimResponse.token)
                                    .put("ifscCode", mInterimResponse.ifscCode)
                                    .put("transactionType", mTransactionType)
                                    .put("DEVICEID", PreferenceHelper.getInstance(FundTransferConfirmationActivity.this).getDeviceId())
                                    .put("UID", PreferenceHelper.getInstance(FundTransferConfirmationActivity.this).getUid())
                                    .put("fundTransType", "INTERBANK")
                                    .put("TRANSFERTYPE", Utility.getTransferType(mTransactionType))
                                    .put("ENABLEHIGHSECURITY_REPLYMODE",replyMode)
                                    .put("ENABLEHIGHSECURITY_REPLYMODE",replyMode).toString();
                            // onMessageReceived decodes replies with this same stored key.
                            String encryptedString = Utility.encode(json,PreferenceHelper.getInstance(this).getEncryptionKey());

                            // An AsyncTask can be executed only once, so each send needs a new
                            // task and a canceler bound to it. The delay is 90000 ms, which is 90
                            // seconds.
                            handler = new Handler();
                            task = new SendMessageTask(FundTransferConfirmationActivity.this);
                            taskCanceler = new TaskCanceler(task);
                            // The timeout is posted before execute, so it is already in place when
                            // the request starts.
                            handler.postDelayed(taskCanceler, 90000);
                            task.execute("/sbmobilemessage", Utility.getJsonRequestParam(encryptedString));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        } else if (view.getId() == R.id.btn_cancel) {
            // CLEAR_TOP brings back an existing chooser in the back stack and removes the
            // activities above it, this one included.
            Intent intent = new Intent(this, ChooseTransferTypeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       if (requestCode == COMMON_REQUEST_CODE)
        {
            // The chooser is started with CLEAR_TOP and NEW_TASK, and this activity also finishes
            // itself so it does not stay behind the chooser.
            if (resultCode == RESULT_OK) {

                Intent i=new Intent(this, ChooseTransferTypeActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
            else {
                hideProgessSpinner(mProgressSpinner);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mBatInfoReceiver);
        // A timeout still queued (a request kept alive while charging) must not fire after this.
        if (handler != null) {
            handler.removeCallbacks(taskCanceler);
        }
    }

    /**
     * While the device is not charging, leaving the screen cancels the request and its timeout.
     * Setting handler to null makes reply handling and onDestroy skip the removal. While charging,
     * both keep running.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (charge==0) {
            if (handler != null) {
                // cancel(true) has no effect on a task that has already finished.
                task.cancel(true);
                handler.removeCallbacks(taskCanceler);
                handler = null;
            }
        }

    }

    /**
     * Handles only the /sbwearmessage path, though the spinner is hidden for any message. The
     * payload is decoded with the stored key, parsed, and routed by MODE. For example, MODE
     * "NEFT_CONFIRM" with status "00" opens the success screen with tid as referenceno. A missing
     * key makes getString throw, and the catch below ends the handling.
     */
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        hideProgessSpinner(mProgressSpinner);
        if (messageEvent.getPath().equals("/sbwearmessage")) {
            // A reply has arrived, so the timeout is removed and cannot show the connection error
            // over the result.
            if (handler != null) {
                task.cancel(true);
                handler.removeCallbacks(taskCanceler);
                handler = null;
            }
            try {
                JSONObject jObj =null;
               // new String(byte[]) decodes the payload with the platform default charset.
               jObj=  new JSONObject(Utility.decode(new String(messageEvent.getData()),PreferenceHelper.getInstance(this).getEncryptionKey()));



                // For high-security replies, status "00" opens the OTP screen when an OTP is
                // required and otherwise sends the matching confirm. INTRABANK leaves
                // transactionType empty.
                if (jObj.getString("MODE").equalsIgnoreCase("NEFT_ENABLEHS")|| jObj.getString("MODE").equalsIgnoreCase("GRPT_ENABLEHS")||jObj.getString("MODE").equalsIgnoreCase("INTRABANK_ENABLEHS"))
                {
                    // Any other status on these replies does nothing beyond hiding the spinner.
                    if (jObj.getString("status").equals("00")) {
                        SecurityServiceResponse securityServiceResponse = new Gson().fromJson(jObj.toString(), SecurityServiceResponse.class);
                        // REPLYTYPE here is the ENABLEHS MODE itself, whereas the OTP_GENERATE
                        // route passes the reply's TYPE.
                        if (securityServiceResponse.details.otpFlag.equalsIgnoreCase("YES")) {

                            Intent intent = new Intent(this, OTPTypeSelectorActivity.class);
                            intent.putExtra("debitAccountNo", mDebitAccountNumber);
                            intent.putExtra("crAccountNo", mCreditAccountNumber);
                            intent.putExtra("transfer_account_type", mFundTransType);
                            intent.putExtra("payment_mode", mTransactionType);
                            intent.putExtra("ammount", mEnteredAmmount);
                            // The OTP screens send the confirm themselves, so they get what the
                            // OTP_GENERATE route hands them.
                            intent.putExtra("crName", mCreditNickName);
                            intent.putExtra("drName", mDebitNickName);
                            intent.putExtra("remMmid", remMmid);
                            intent.putExtra("REPLYTYPE", jObj.getString("MODE"));
                            intent.putExtra("remMobNo", remMobNo);
                            intent.putExtra("ifsc", mInterimResponse.ifscCode);
                            intent.putExtra("token", token);
                            intent.putExtra("smsMsgType", smsMsgType);
                            intent.putExtra("response", getIntent().getStringExtra("response"));
                            startActivity(intent);
                            finish();
                        } else {

                            // For example, GRPT_ENABLEHS gives mode GRPT_CONFIRM, fundTransType
                            // INTERBANK and transactionType equal to the payment mode. The same
                            // mode is also passed as REPLYMODE.
                            String mode="";
                            String fundTransType="";
                            String transactionType="";


                            if (jObj.getString("MODE").equalsIgnoreCase("NEFT_ENABLEHS")) {
                                mode="NEFT_CONFIRM";
                                fundTransType="INTERBANK";
                                transactionType=mTransactionType;
                            } else if (jObj.getString("MODE").equalsIgnoreCase("GRPT_ENABLEHS")) {
                                mode="GRPT_CONFIRM";
                                fundTransType="INTERBANK";
                                transactionType=mTransactionType;
                            }
                            else if (jObj.getString("MODE").equalsIgnoreCase("INTRABANK_ENABLEHS")) {
                                mode="INTRABANK_CONFIRM";
                                fundTransType="INTRABANK";

                            }
                            // callConfirmApi posts a fresh 90-second timeout, so the confirm reply
                            // goes through this method again.
                            callConfirmApi(mode,transactionType,fundTransType,mode);


                        }
                    }


                } else if(jObj.getString("MODE").equalsIgnoreCase("NEFT_CONFIRM")||jObj.getString("MODE").equalsIgnoreCase("OWNACCOUNT_CONFIRM")||jObj.getString("MODE").equalsIgnoreCase("INTRABANK_CONFIRM")||jObj.getString("MODE").equalsIgnoreCase("GRPT_CONFIRM")||jObj.getString("MODE").equalsIgnoreCase("P2A_CONFIRM")||jObj.getString("MODE").equalsIgnoreCase("P2P_CONFIRM"))
                {
                    // Status "00" passes tid and description to the success screen. Any other
                    // status opens the failure screen with no extras.
                    if (jObj.getString("status").equals("00")) {
                        Intent successIntent = new Intent(this, PaymentSuccessActivity.class);
                        successIntent.putExtra("referenceno", jObj.getString("tid"));
                        successIntent.putExtra("status_description", jObj.getString("description"));
                        successIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(successIntent);
                        finish();
                    } else {
                        Intent failureIntent = new Intent(this, PaymentFaliureActivity.class);
                        startActivity(failureIntent);
                        finish();

                    }

                }
                else if(jObj.getString("MODE").equalsIgnoreCase("OTP_GENERATE"))
                {
                    // The original "response" JSON string is passed on unchanged so the OTP screen
                    // can parse it again.
                    Intent intent = new Intent(this, OTPTypeSelectorActivity.class);
                    intent.putExtra("debitAccountNo", mDebitAccountNumber);
                    intent.putExtra("crAccountNo", mCreditAccountNumber);
                    intent.putExtra("transfer_account_type", mFundTransType);
                    intent.putExtra("payment_mode", mTransactionType);
                    intent.putExtra("crName", mCreditNickName);
                    intent.putExtra("drName", mDebitNickName);
                    intent.putExtra("remMmid", remMmid);
                    intent.putExtra("REPLYTYPE", jObj.getString("TYPE"));
                    intent.putExtra("remMobNo", remMobNo);
                    intent.putExtra("ifsc", mInterimResponse.ifscCode);
                    intent.putExtra("ammount", mEnteredAmmount);
                    intent.putExtra("token",token);
                    intent.putExtra("smsMsgType",smsMsgType );
                    intent.putExtra("response", getIntent().getStringExtra("response"));
                    startActivity(intent);
                    finish();

                }
                else if(jObj.getString("MODE").equalsIgnoreCase("COMMON")&&jObj.getString("servicetype").equalsIgnoreCase("Confirm"))
                {
                    // Status "E01" shows the description on SuccessMessage with page DEREGISTER.
                    // Any other status shows it on ErrorMessage for a result. This activity is not
                    // finished in that case, so it stays to receive the result in
                    // onActivityResult.
                    if (jObj.getString("status").equalsIgnoreCase("E01")) {
                        Intent i=new Intent(this,SuccessMessage.class);
                        i.putExtra("page","DEREGISTER");
                        i.putExtra("message",jObj.getString("description"));
                        startActivity(i);
                        finish();
                    }
                    else
                    {
                        Intent intent= new Intent(this,ErrorMessage.class);
                        intent.putExtra("page","COMMON");
                        intent.putExtra("message",jObj.getString("description"));
                        startActivityForResult(intent, COMMON_REQUEST_CODE);

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends an ENABLEHS request with the transfer type, amount and reply mode. Unlike the other
     * senders, the JSON goes out unencoded through a local task built on the application context.
     * No timeout is posted, and the shared handler and task are left as they are.
     */
    private void callHighSecurityApi(String otpmode,String transactionType,String REPLYMODE) {


        try {
            SendMessageTask sendMessageTask = new SendMessageTask(getApplicationContext());
            String MsgString = new JSONObject()
                    .put("MODE", "ENABLEHS")
                    .put("DEVICEID", PreferenceHelper.getInstance(this).getDeviceId())
                    .put("UID", PreferenceHelper.getInstance(this).getUid())
                    .put("KEY", PreferenceHelper.getInstance(this).getKey()).put("TRANSFERTYPE",transactionType).put("amount",mEnteredAmmount).put("ENABLEHIGHSECURITY_REPLYMODE",REPLYMODE).toString();

            sendMessageTask.execute("/sbmobilemessage", MsgString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Requests an OTP with the reply mode, smsMsgType, amount, stored OTP type and token. It
     * replaces handler and task but posts no timeout for this request. The reply comes back with
     * MODE OTP_GENERATE.
     */
    private void callGenerateOTP(String replyMode) {
        String mode="OTP_GENERATE";
        try {
            String json = new JSONObject().put("MODE", mode).put("REPLYMODE",replyMode).put("smsMsgType",smsMsgType).put("amount", mEnteredAmmount).put("otpType", PreferenceHelper.getInstance(FundTransferConfirmationActivity.this).getOTP())
                    .put("KEY", PreferenceHelper.getInstance(FundTransferConfirmationActivity.this).getKey()).put("TOKEN",mInterimResponse.token)
                    .put("DEVICEID", PreferenceHelper.getInstance(FundTransferConfirmationActivity.this).getDeviceId())
                    .put("UID", PreferenceHelper.getInstance(FundTransferConfirmationActivity.this).getUid()).toString();
            String encryptedString = Utility.encode(json,PreferenceHelper.getInstance(this).getEncryptionKey());


            handler = new Handler();
            task = new SendMessageTask(FundTransferConfirmationActivity.this);

            task.execute("/sbmobilemessage", Utility.getJsonRequestParam(encryptedString));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the confirm JSON shared by the own-account, intra-bank and high-security follow-up
     * paths. REPLYMODE is passed separately from MODE. For example, an own-account transfer sends
     * MODE and REPLYMODE OWNACCOUNT_CONFIRM, an empty transactionType and fundTransType
     * OWNACCOUNT.
     */
    private void callConfirmApi(String mode,String transactionType,String fundTransType,String replyMode) {
        try {
            String json = new JSONObject().put("MODE",mode).put("debitAccNo", mDebitAccountNumber).put("amount", mEnteredAmmount)
                    .put("creditAccNo", mCreditAccountNumber)
                    .put("creditname", mCreditNickName)
                    .put("servicetype", "Confirm")
                    .put("KEY", PreferenceHelper.getInstance(this).getKey()).put("debitname",mDebitNickName).put("remarks", "")
                    .put("TOKEN", mInterimResponse.token)
                    .put("transactionType", transactionType)
                    .put("DEVICEID", PreferenceHelper.getInstance(this).getDeviceId())
                    .put("UID", PreferenceHelper.getInstance(this).getUid())
                    .put("fundTransType", fundTransType).put("REPLYMODE",replyMode).toString();
            String encryptedString = Utility.encode(json,PreferenceHelper.getInstance(this).getEncryptionKey());

            // Each call gets a new handler, task and canceler, since a task can run only once, and
            // the 90-second timeout is posted before execute.
            handler = new Handler();
            task = new SendMessageTask(FundTransferConfirmationActivity.this);
            taskCanceler = new TaskCanceler(task);
            handler.postDelayed(taskCanceler, 90000);
            task.execute("/sbmobilemessage", Utility.getJsonRequestParam(encryptedString));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs 90 seconds after a confirm request unless a reply, onPause or onDestroy removes it
     * first. It shows the connection error even when the task has already finished but no reply
     * has arrived.
     */
    public class TaskCanceler implements Runnable {

        private AsyncTask task;

        public TaskCanceler(AsyncTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Only a task that is still running is cancelled. A task that is pending or finished
            // is left as it is.
            if (task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
            Log.d("aaadd", "kdjdf");
            InformationreturnAccount(FundTransferConfirmationActivity.this);
            hideProgessSpinner(mProgressSpinner);

        }
    }

    /**
     * Opens ErrorMessage with a fixed connection-failure text under COMMON_REQUEST_CODE, so
     * onActivityResult handles its result the same way as server errors.
     */
    public void InformationreturnAccount(Context ctx)
    {
        Intent intent = new Intent(ctx, ErrorMessage.class);
        intent.putExtra("page","COMMON");
        intent.putExtra("message","Unable to Connect Please Try Again");
        startActivityForResult(intent, COMMON_REQUEST_CODE);

        Intent homeIntent= new Intent(ctx, HomeScreenActivity.class);


        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);


    }

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // EXTRA_PLUGGED is 0 on battery power, and -1 is used when the extra is absent. Both
            // set charge to 0.
            int ischarging=intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

            // For example, a watch on a wireless charger reports BATTERY_PLUGGED_WIRELESS and sets
            // charge to 1, so onPause keeps the request alive.
            if (ischarging == BatteryManager.BATTERY_PLUGGED_USB || ischarging == BatteryManager.BATTERY_PLUGGED_WIRELESS || ischarging == BatteryManager.BATTERY_PLUGGED_AC) {
                    charge=1;
            }
            else
            {
                charge=0;
            }

        }

    };





}
