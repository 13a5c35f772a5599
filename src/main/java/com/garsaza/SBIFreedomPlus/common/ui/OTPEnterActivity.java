/*
 * Collects an eight-digit OTP on a watch keypad and sends it, with the transfer details from the
 * launching intent, as an encoded OTP_VALIDATE request on the "/sbmobilemessage" path. Replies
 * arrive on "/sbwearmessage" and are dispatched by their MODE: a valid OTP sends the matching
 * _CONFIRM transfer, a confirm with status "00" opens the success screen, and COMMON replies open
 * a deregister or error page. Each timed request shares the handler, task and taskCanceler fields,
 * with a canceller posted 90 seconds ahead. A reply, a pause while not charging, or destroy
 * removes that canceller, and the battery receiver's charge flag decides the pause case.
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.wearable.MessageEvent;
import com.google.gson.Gson;
import com.garsaza.SBIFreedomPlus.R;
import com.garsaza.SBIFreedomPlus.common.PreferenceHelper;
import com.garsaza.SBIFreedomPlus.common.utils.SendMessageTask;
import com.garsaza.SBIFreedomPlus.common.utils.Utility;
import com.garsaza.SBIFreedomPlus.lib.dto.ValidateResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is both the text watcher of the OTP field and the click listener of every keypad
 * button, so onClick and afterTextChanged between them drive all user input.
 */
public class OTPEnterActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener {

    /**
     * Holds the typed OTP; its text becomes PIN in the validate request and OTP in the
     * ENABLEHS_CONFIRM request.
     */
    private EditText mEdtPin;
    /**
     * Hidden in initView, so only the editable field is shown.
     */
    private ImageView mEdt;

    private ProgressSpinner mProgressSpinner;

    private ImageButton mImgSelect, mImgDelete;

    /**
     * This and the transfer fields below are filled once from intent extras in initView and copied
     * as they are into the request JSON; mFundTransType and mTransactionType also choose the reply
     * mode.
     */
    private String mEnteredAmmount;
    private String mDebitAccountNumber;
    private String mCreditAccountNumber;
    private String mCreditNickname;
    private String mDebitNickname;
    private String mTransactionType;
    private String mFundTransType;
    private String servicetype;
    private String token;
    private String smsmsgtype;
    private String remMmid;
    /**
     * Starts empty, is replaced by the REPLYTYPE extra, then by the status of each COMMON error
     * reply; onActivityResult compares it to decide whether to leave the screen.
     */
    private String replytype = "";
    private String ifsc;
    private String remMobNo;
    /**
     * Request code of every ErrorMessage page opened here, matched in onActivityResult.
     */
    private static final int COMMON_REQUEST_CODE = 5;
    private String response;
    /**
     * Written only by mBatInfoReceiver and read only by onPause.
     */
    int charge =0;
    /**
     * handler, task and taskCanceler are replaced together whenever a timed request is sent, so
     * removeCallbacks and cancel act on the latest request.
     */
    Handler handler;
    SendMessageTask task;
    TaskCanceler taskCanceler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpin);
        // Paired with unregisterReceiver in onDestroy; ACTION_BATTERY_CHANGED is sticky, so the
        // receiver learns the current plug state without waiting for a change.
        registerReceiver(this.mBatInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Gives onPause and onMessageReceived non-null objects to cancel before any request
        // exists; this task is not executed and no timeout is posted for it.
        if(handler == null) {
            handler = new Handler();
            task = new SendMessageTask(this);
            taskCanceler = new TaskCanceler(task);
        }
        final WatchViewStub mStub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        // The views exist only after the stub inflates its layout, so all lookups and the
        // automatic submit wait for this callback.
        mStub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                initView(stub);
            }
        });
        setAmbientEnabled();
    }

    /**
     * Binds the keypad, reads the intent extras and, when an AUTOVALUE is given, submits it at
     * once.
     */
    private void initView(WatchViewStub stub) {
        mEdtPin = (EditText) findViewById(R.id.edt_mpin);
        mEdt = (ImageView) findViewById(R.id.edt_mpin1);
        mImgSelect = (ImageButton) findViewById(R.id.btn_select);
        mImgDelete = (ImageButton) findViewById(R.id.btn_delete);
        mProgressSpinner = (ProgressSpinner) findViewById(R.id.progress_spinner);
        mEdtPin.setVisibility(View.VISIBLE);
        mEdt.setVisibility(View.GONE);
        // Caps the field at 8 characters, the same length at which afterTextChanged enables
        // select; a ninth keypad digit is dropped.
        mEdtPin.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(8);
        mEdtPin.setFilters(FilterArray);
        mEdtPin.setHint("Enter OTP");


        Button btn_zero = (Button) stub.findViewById(R.id.btn_zero);
        btn_zero.setText("0");

        findViewById(R.id.btn_seven).setOnClickListener(this);
        findViewById(R.id.btn_eight).setOnClickListener(this);
        findViewById(R.id.btn_nine).setOnClickListener(this);
        findViewById(R.id.btn_four).setOnClickListener(this);
        findViewById(R.id.btn_five).setOnClickListener(this);
        findViewById(R.id.btn_six).setOnClickListener(this);
        findViewById(R.id.btn_one).setOnClickListener(this);
        findViewById(R.id.btn_two).setOnClickListener(this);
        findViewById(R.id.btn_three).setOnClickListener(this);
        findViewById(R.id.btn_zero).setOnClickListener(this);
        // Both action buttons start disabled until afterTextChanged sees text.
        mImgSelect.setEnabled(false);
        mImgDelete.setEnabled(false);
        mImgSelect.setOnClickListener(this);
        mImgDelete.setOnClickListener(this);
        // Attached before the AUTOVALUE setText, so a prefilled OTP already updates the buttons.
        mEdtPin.addTextChangedListener(this);
        mEnteredAmmount = getIntent().getStringExtra("ammount");
        mDebitAccountNumber = getIntent().getStringExtra(
                "debitAccountNo");
        mCreditAccountNumber = getIntent().getStringExtra("crAccountNo");
        mCreditNickname = getIntent().getStringExtra("crName");
        mDebitNickname = getIntent().getStringExtra("drName");
        mTransactionType = getIntent().getStringExtra("payment_mode");
        mFundTransType = getIntent().getStringExtra("transfer_account_type");
        response = getIntent().getStringExtra("response");
        token = getIntent().getStringExtra("token");
        smsmsgtype = getIntent().getStringExtra("smsMsgType");
        remMmid =getIntent().getStringExtra("remMmid");
        ifsc =getIntent().getStringExtra("ifsc");
        replytype=getIntent().getStringExtra("REPLYTYPE");
        // A non-empty AUTOVALUE is submitted below without the user pressing select.
        mEdtPin.setText(getIntent().getStringExtra("AUTOVALUE"));
        remMobNo =getIntent().getStringExtra("remMobNo");

        // Mapping order matters: "Other SBI account" wins over any payment mode, and when nothing
        // matches replayMode is sent as "". Example: transfer type "Other SBI account" with
        // payment mode "NEFT" gives INTRABANK_CONFIRM.
        if(!getIntent().getStringExtra("AUTOVALUE").equalsIgnoreCase("")){
            showProgessSpinner(mProgressSpinner);
            String replayMode = "";
            // setText above fired afterTextChanged and enabled the buttons; disabling them again
            // stops a second submit while this one is pending.
            mImgSelect.setEnabled(false);
            mImgDelete.setEnabled(false);
            if (mFundTransType.equalsIgnoreCase("Other SBI account")) {
                replayMode = "INTRABANK_CONFIRM";
            } else if (mTransactionType.equalsIgnoreCase("GRPT")) {
                replayMode = "GRPT_CONFIRM";
            } else if (mTransactionType.equalsIgnoreCase("IMPS P2A")) {
                replayMode = "P2A_CONFIRM";
            } else if (mTransactionType.equalsIgnoreCase("IMPS P2P")) {
                replayMode = "P2P_CONFIRM";
            } else if (mTransactionType.equalsIgnoreCase("NEFT")) {
                replayMode = "NEFT_CONFIRM";
            }
            callValidateApi(replayMode, mEdtPin.getText().toString());
        }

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
     * Digit keys only append; the length filter and afterTextChanged do the rest.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_seven:
                mEdtPin.append("7");
                break;
            case R.id.btn_eight:
                mEdtPin.append("8");
                break;
            case R.id.btn_nine:
                mEdtPin.append("9");
                break;
            case R.id.btn_four:
                mEdtPin.append("4");
                break;
            case R.id.btn_five:
                mEdtPin.append("5");
                break;
            case R.id.btn_six:
                mEdtPin.append("6");
                break;
            case R.id.btn_one:
                mEdtPin.append("1");
                break;
            case R.id.btn_two:
                mEdtPin.append("2");
                break;
            case R.id.btn_three:
                mEdtPin.append("3");
                break;
            case R.id.btn_zero:
                mEdtPin.append("0");
                break;
            // Removes one character and puts the cursor at the end; the setText also runs
            // afterTextChanged. Example: "1234" becomes "123", which disables select.
            case R.id.btn_delete: // delete the last element.
                hideProgessSpinner(mProgressSpinner);
                String text = mEdtPin.getText().toString();
                if (text.length() > 0) {
                    text = new StringBuilder(text).deleteCharAt(
                            text.length() - 1).toString();
                    mEdtPin.setText(text);
                    mEdtPin.setSelection(text.length());
                }
                break;
            // Reachable only with exactly 8 characters, since afterTextChanged enables select at
            // that length alone.
            case R.id.btn_select:
                showProgessSpinner(mProgressSpinner);
                // Buttons stay disabled until a reply, the timeout or a pause while not charging
                // turns them back on.
                mImgSelect.setEnabled(false);
                mImgDelete.setEnabled(false);
                String password = mEdtPin.getText().toString();
                String replayMode = "";
                // Same reply-mode mapping and order as the automatic submit in initView.
                if (mFundTransType.equalsIgnoreCase("Other SBI account")) {
                    replayMode = "INTRABANK_CONFIRM";
                } else if (mTransactionType.equalsIgnoreCase("GRPT")) {
                    replayMode = "GRPT_CONFIRM";
                } else if (mTransactionType.equalsIgnoreCase("IMPS P2A")) {
                    replayMode = "P2A_CONFIRM";
                } else if (mTransactionType.equalsIgnoreCase("IMPS P2P")) {
                    replayMode = "P2P_CONFIRM";
                } else if (mTransactionType.equalsIgnoreCase("NEFT")) {
                    replayMode = "NEFT_CONFIRM";
                }
                callValidateApi(replayMode, password);
                break;
        }

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Select is enabled only at exactly 8 characters and delete at one or more; resource 0 clears
     * icon and background so disabled buttons look blank. Example: 7 digits shows delete but a
     * blank select.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 8) {
            mImgSelect.setEnabled(true);
            mImgSelect.setImageResource(R.drawable.img_mpin_ok_1);
            mImgSelect.setBackgroundResource(R.drawable.button_back);

        } else {
            mImgSelect.setEnabled(false);
            mImgSelect.setImageResource(0);
            mImgSelect.setBackgroundResource(0);
        }

        if (s.length() > 0) {
            mImgDelete.setEnabled(true);
            mImgDelete.setImageResource(R.drawable.img_mpin_clear_1);
            mImgDelete.setBackgroundResource(R.drawable.button_back);
        } else {
            mImgDelete.setEnabled(false);
            mImgDelete.setImageResource(0);
            mImgDelete.setBackgroundResource(0);
        }
    }

    /**
     * Sends the ENABLEHS_CONFIRM JSON string as it is, without Utility.encode or
     * getJsonRequestParam, and posts no timeout for it.
     */
    private void callEnableHSConfirm(String replayMode) {
        final JSONObject json;
        try {
            json = new JSONObject()
                    .put("MODE", "ENABLEHS_CONFIRM")
                    .put("DEVICEID",
                            PreferenceHelper.getInstance(this).getDeviceId())
                    .put("UID", PreferenceHelper.getInstance(this).getUid())
                    .put("KEY", PreferenceHelper.getInstance(this).getKey())
                    .put("OTP", mEdtPin.getText().toString())
                    .put("ENABLEHS_CONFIRM_REPLYMODE", replayMode);

            // This task is not kept in task, so onPause and onMessageReceived cannot cancel it.
            new SendMessageTask(this).execute("/sbmobilemessage",
                    json.toString());
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        hideProgessSpinner(mProgressSpinner);
        // RESULT_OK from the error page clears the typed OTP. It also returns to the
        // transfer type screen when the last status was SBF.OTP.002 or OTPVALID; for other
        // statuses the user can enter the OTP again.
        if (requestCode == COMMON_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Clearing the field runs afterTextChanged, which disables both buttons until
                // digits are typed again.
                mEdtPin.setText("");

                if (replytype.equalsIgnoreCase("SBF.OTP.002")||replytype.equalsIgnoreCase("OTPVALID")){
                    Intent home = new Intent(OTPEnterActivity.this,
                            ChooseTransferTypeActivity.class);
                    // CLEAR_TOP removes activities above an existing transfer type screen; finish
                    // closes this one as well.
                    home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(home);
                    finish();
                }
            }
        } else {
            // Results for other request codes only hide the spinner.
            hideProgessSpinner(mProgressSpinner);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(mBatInfoReceiver);
        // A timeout still queued (a request kept alive while charging) must not fire after this.
        if (handler != null) {
            handler.removeCallbacks(taskCanceler);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the device is on AC, USB or wireless power (charge == 1), the pending request and its
        // timeout stay alive through a pause. Otherwise both are cancelled, and handler is cleared
        // to mark that nothing is pending.
        if (charge == 0 && handler!= null) {
            // cancel(true) may interrupt the request's background work.
            task.cancel(true);
            handler.removeCallbacks(taskCanceler);
            handler = null;
            // The request is dropped, so the OTP can be sent again on return.
            hideProgessSpinner(mProgressSpinner);
            mImgSelect.setEnabled(true);
            mImgDelete.setEnabled(true);
        }
    }

    /**
     * Only the "/sbwearmessage" path is handled; the pending timeout is removed first, so a reply
     * within 90 seconds never reaches the error page of TaskCanceler.
     */
    @Override
    public void onMessageReceived(MessageEvent messageEvent){
        super.onMessageReceived(messageEvent);
        if (messageEvent.getPath().equals("/sbwearmessage")) {
            if(handler!= null){
                task.cancel(true);
                handler.removeCallbacks(taskCanceler);
                handler = null;
            }
            // Buttons are turned back on for every reply; branches that send a new request disable
            // them again.
            mImgSelect.setEnabled(true);
            mImgDelete.setEnabled(true);
            JSONObject jObj = null;
            try {
                // The bytes are turned into a String with the platform default charset, decoded
                // with the stored encryption key and parsed; a parse failure or a missing key in
                // getString lands in the catch and only logs.
                jObj = new JSONObject(Utility.decode(new String(
                        messageEvent.getData()), PreferenceHelper
                        .getInstance(this).getEncryptionKey()));
                // An ENABLEHS confirm reply with status "00" and result.success true sends the
                // transfer itself. The reply mode is mapped to the matching _CONFIRM mode.
                if (jObj.getString("MODE").equalsIgnoreCase("NEFT_ENABLEHS_CONFIRM")
                        || jObj.getString("MODE").equalsIgnoreCase("GRPT_ENABLEHS_CONFIRM")
                        || jObj.getString("MODE").equalsIgnoreCase(
                        "INTRABANK_ENABLEHS_CONFIRM") || jObj.getString("MODE").equalsIgnoreCase(
                        "IMPS_P2A")) {
                    String mode = "";

                    // Only status "00" whose ValidateResponse reports result.success sends the
                    // transfer; other replies end with the buttons enabled.
                    if (jObj.getString("status").equals("00")) {
                        Gson gson = new Gson();
                        ValidateResponse response = gson.fromJson(
                                jObj.toString(), ValidateResponse.class);
                        if (response.result.success) {
                            // Example: MODE "NEFT_ENABLEHS_CONFIRM" gives NEFT_CONFIRM, and
                            // "IMPS_P2A" gives P2A_CONFIRM.
                            if (jObj.getString("MODE").equalsIgnoreCase("NEFT_ENABLEHS_CONFIRM")) {
                                mode = "NEFT_CONFIRM";
                            } else if (jObj.getString("MODE")
                                    .equalsIgnoreCase("GRPT_ENABLEHS_CONFIRM")) {
                                mode = "GRPT_CONFIRM";
                            } else if (jObj.getString("MODE").equalsIgnoreCase("IMPS_P2A")) {

                                mode = "P2A_CONFIRM";
                            } else if (jObj.getString("MODE").equalsIgnoreCase(
                                    "INTRABANK_ENABLEHS_CONFIRM")) {
                                mode = "INTRABANK_CONFIRM";
                            }

                            try {
                                // fundTransType is fixed at "INTERBANK" whatever the transfer,
                                // while TRANSFERTYPE comes from Utility.getTransferType on the
                                // payment mode.
                                String encryptedString =Utility.encode(new JSONObject()
                                        .put("MODE", mode)
                                        .put("debitAccNo", mDebitAccountNumber)
                                        .put("amount", mEnteredAmmount)
                                        .put("creditAccNo",
                                                mCreditAccountNumber)
                                        .put("KEY",
                                                PreferenceHelper.getInstance(this)
                                                        .getKey())
                                        .put("creditname", mCreditNickname)
                                        .put("debitname", mDebitNickname).put("remarks", "")
                                        .put("TOKEN", token)
                                        .put("transactionType", mTransactionType)
                                        .put("DEVICEID",
                                                PreferenceHelper.getInstance(this)
                                                        .getDeviceId())
                                        .put("UID",
                                                PreferenceHelper.getInstance(this)
                                                        .getUid())
                                        .put("fundTransType", "INTERBANK")
                                        .put("TRANSFERTYPE",
                                                Utility.getTransferType(mTransactionType))
                                        .toString(), PreferenceHelper.getInstance(
                                        this).getEncryptionKey());
                                // Sent without a timeout and not stored in task, so it is not
                                // cancelled by onPause.
                                new SendMessageTask(this).execute(
                                        "/sbmobilemessage",
                                        Utility.getJsonRequestParam(encryptedString));

                            } catch (JSONException e1) {

                                e1.printStackTrace();
                            }
                        }
                    }
                } else if (jObj.getString("MODE").equalsIgnoreCase("NEFT_CONFIRM")
                        || jObj.getString("MODE").equalsIgnoreCase("OWNACCOUNT_CONFIRM")
                        || jObj.getString("MODE").equalsIgnoreCase("INTRABANK_CONFIRM")
                        || jObj.getString("MODE").equalsIgnoreCase("GRPT_CONFIRM")
                        || jObj.getString("MODE").equalsIgnoreCase("P2A_CONFIRM")
                        || jObj.getString("MODE").equalsIgnoreCase("P2P_CONFIRM")) {


                    // A confirm reply with status "00" opens the success screen with the reply's
                    // tid and description; other statuses leave this screen open.
                    if (jObj.getString("status").equals("00")) {

                        Intent successIntent = new Intent(this, PaymentSuccessActivity.class);
                        successIntent.putExtra("referenceno",jObj.getString("tid"));
                        successIntent.putExtra("status_description",jObj.getString("description"));
                        successIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(successIntent);
                        finish();
                    }
                } else if (jObj.getString("MODE").equalsIgnoreCase("OTP_RESEND")) {
                    if (jObj.getString("TYPE").equalsIgnoreCase("IMPS P2A")
                            && jObj.getString("status").equals("00")) {

                        if (jObj.getString("TYPE").equalsIgnoreCase(
                                "IMPS_P2A")) {

                        }
                    }
                } else if (jObj.getString("MODE").equalsIgnoreCase("OTP_VALIDATE")) {
                    // Only these four TYPE values with status "00" go on to send the transfer;
                    // TYPE is reused as the transfer's MODE.
                    if (jObj.getString("TYPE").equalsIgnoreCase("P2A_CONFIRM")
                            || jObj.getString("TYPE").equalsIgnoreCase("P2P_CONFIRM")
                            || jObj.getString("TYPE").equalsIgnoreCase("NEFT_CONFIRM")
                            || jObj.getString("TYPE").equalsIgnoreCase("GRPT_CONFIRM")) {
                        if (jObj.getString("status").equals("00")) {
                            // Disabled again because a new timed request is about to be pending.
                            mImgSelect.setEnabled(false);
                            mImgDelete.setEnabled(false);
                            servicetype = "OTPVALID";
                            String mode = jObj.getString("TYPE");

                            try {
                                String encryptedString =Utility.encode(new JSONObject()
                                        .put("MODE", mode)
                                        .put("debitAccNo", mDebitAccountNumber)
                                        .put("servicetype", "Otp")
                                        .put("amount", mEnteredAmmount)
                                        .put("creditAccNo",
                                                mCreditAccountNumber)
                                        .put("creditname", mCreditNickname)
                                        .put("debitname", mDebitNickname)
                                        .put("KEY",
                                                PreferenceHelper.getInstance(this)
                                                        .getKey()).put("remarks", "")
                                        .put("remMmId", remMmid)
                                        .put("remMobNo", remMobNo)
                                        .put("TOKEN", jObj.getString("TOKEN"))
                                        .put("ifscCode", ifsc)
                                        .put("transactionType", mTransactionType)
                                        .put("DEVICEID",
                                                PreferenceHelper.getInstance(this)
                                                        .getDeviceId())
                                        .put("UID",
                                                PreferenceHelper.getInstance(this)
                                                        .getUid())
                                        .put("fundTransType", "INTERBANK")
                                        .put("TRANSFERTYPE",
                                                Utility.getTransferType(mTransactionType))
                                        .toString(), PreferenceHelper.getInstance(
                                        this).getEncryptionKey());
                                // Starts a fresh 90 000 ms timeout for the transfer request,
                                // replacing the one removed when this reply arrived.
                                handler = new Handler();
                                task =    new SendMessageTask(this);
                                taskCanceler = new TaskCanceler(task);
                                handler.postDelayed(taskCanceler, 90000);
                                task.execute("/sbmobilemessage",
                                        Utility.getJsonRequestParam(encryptedString));

                            } catch (JSONException e1) {

                                e1.printStackTrace();
                            }
                        }

                    }

                }

                else if (jObj.getString("MODE").equalsIgnoreCase("COMMON")){
                    // E01 opens the deregister page and finishes; any other status is stored in
                    // replytype and the error page is opened for a result, so onActivityResult
                    // decides the next step. Example: status "OTPVALID" then RESULT_OK returns to
                    // the transfer type screen.
                    if (jObj.getString("servicetype").equalsIgnoreCase("Otp")) {
                        if (jObj.getString("status").equalsIgnoreCase("E01")) {

                            Intent i = new Intent(this, SuccessMessage.class);
                            i.putExtra("page", "DEREGISTER");
                            i.putExtra("message", jObj.getString("description"));
                            startActivity(i);
                            finish();
                        } else {
                            replytype = jObj.getString("status");
                            Intent i = new Intent(this, ErrorMessage.class);
                            i.putExtra("page", "COMMON");
                            i.putExtra("message", jObj.getString("description"));
                            startActivityForResult(i, COMMON_REQUEST_CODE);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends an OTP_RESEND for the given reply mode, encoded and timed the same way as
     * callValidateApi.
     */
    private void callResendApi(String replayMode) {
        String mode = "OTP_RESEND";
        try {
            String encryptedString =Utility.encode(new JSONObject()
                    .put("MODE", mode)
                    .put("REPLYMODE", replayMode)
                    .put("KEY", PreferenceHelper.getInstance(this).getKey())
                    .put("DEVICEID",
                            PreferenceHelper.getInstance(this).getDeviceId())
                    .put("UID", PreferenceHelper.getInstance(this).getUid())
                    .toString(), PreferenceHelper.getInstance(this)
                    .getEncryptionKey());
            handler = new Handler();
            task =    new SendMessageTask(this);
            taskCanceler = new TaskCanceler(task);
            handler.postDelayed(taskCanceler, 90000);

            task.execute("/sbmobilemessage",
                    Utility.getJsonRequestParam(encryptedString));


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The typed OTP goes in PIN and otpType comes from preferences; the JSON is encoded with the
     * stored key and wrapped by getJsonRequestParam before sending.
     */
    private void callValidateApi(String replayMode, String password) {
        String mode = "OTP_VALIDATE";
        try {
            String encryptedString=Utility.encode(new JSONObject()
                    .put("MODE", mode)
                    .put("REPLYMODE", replayMode)
                    .put("smsMsgType", smsmsgtype)
                    .put("amount", mEnteredAmmount)
                    .put("otpType",
                            PreferenceHelper.getInstance(this)
                                    .getOTP())
                    .put("KEY", PreferenceHelper.getInstance(this)
                            .getKey())
                    .put("PIN", password)
                    .put("DEVICEID",
                            PreferenceHelper.getInstance(this)
                                    .getDeviceId())
                    .put("UID",
                            PreferenceHelper.getInstance(this).getUid())
                    .toString(), PreferenceHelper
                    .getInstance(this).getEncryptionKey());
            handler = new Handler();
            task =    new SendMessageTask(this);
            taskCanceler = new TaskCanceler(task);
            // The timeout is posted before execute, so the 90-second count starts from the send.
            handler.postDelayed(taskCanceler, 90000);

            task.execute("/sbmobilemessage",
                    Utility.getJsonRequestParam(encryptedString));


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the connection error page for a result with COMMON_REQUEST_CODE, so RESULT_OK clears
     * the OTP and the current replytype decides whether this screen closes.
     */
    public void InformationreturnAccount(Context Ctx) {
        Intent i;
        i = new Intent(Ctx, ErrorMessage.class);
        i.putExtra("page", "COMMON");
        i.putExtra(
                "message",
                "Unable to Connect Please Try Again");
        startActivityForResult(i, COMMON_REQUEST_CODE);
        Intent intent = new Intent(Ctx, HomeScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    }

    /**
     * Sets charge from the plug state. Any value other than AC, USB or wireless, including the -1 default
     * when the extra is absent, gives 0.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // charge is 1 while the device is plugged in
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            if (plugged == BatteryManager.BATTERY_PLUGGED_AC
                    || plugged == BatteryManager.BATTERY_PLUGGED_USB
                    || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                charge = 1;
            }else{
                charge = 0;
            }
        }
    };

    /**
     * Inner class so it can reach the activity's views and methods; posted 90 seconds after each
     * timed request.
     */
    public class TaskCanceler implements Runnable
    {
        private AsyncTask task;

        public TaskCanceler(AsyncTask task)
        {
            this.task = task;
        }

        @Override
        public void run()
        {
            // Only a still-running task is cancelled, but the error page opens either way; the
            // only thing that stops this is removeCallbacks on a reply, pause or destroy.
            if(task.getStatus() == AsyncTask.Status.RUNNING) task.cancel(true);
            Log.d("aaadd","kdjdf");
            InformationreturnAccount(OTPEnterActivity.this);
            hideProgessSpinner(mProgressSpinner);
            // Re-enables the buttons so the user can submit the OTP again after the error page.
            mImgSelect.setEnabled(true);
            mImgDelete.setEnabled(true);
        }
    }
}
