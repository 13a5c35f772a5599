/*
 * Collects a transfer amount on a watch keypad, pads it to two decimal places, and sends an
 * encrypted pre-confirmation request for the transfer described by the launching intent's extras.
 * Keypad clicks append to one EditText. onTextChanged and afterTextChanged reshape that text on
 * every change. The select key validates and pads the amount before callInterImAPI builds the JSON
 * request and starts a SendMessageTask with a 90-second TaskCanceler. The reply comes in through
 * onMessageReceived, which cancels the timeout and opens the confirmation screen or an error
 * screen. handler, task and taskCanceler are shared by the request, the timeout, onPause,
 * onDestroy and the reply, and a null handler means no request is pending.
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
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.wearable.MessageEvent;
import com.garsaza.SBIFreedomPlus.R;
import com.garsaza.SBIFreedomPlus.common.KonyConstants;
import com.garsaza.SBIFreedomPlus.common.PreferenceHelper;
import com.garsaza.SBIFreedomPlus.common.utils.SendMessageTask;
import com.garsaza.SBIFreedomPlus.common.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for every keypad key and its own TextWatcher on the
 * amount field, so all input passes through onClick and the two text callbacks below.
 */
public class EnterAmountActivity extends BaseActivity
                                 implements TextWatcher, View.OnClickListener,
                                            KonyConstants.TransferType {
    /**
     * Under this request code onActivityResult sends the current amount again on RESULT_OK and
     * otherwise only hides the spinner.
     */
    private static final int PRE_CONFIRM_REQUEST_CODE = 1;
    /**
     * Every error screen opened here uses this code, so RESULT_OK from any of them returns the
     * user to transfer type selection.
     */
    private static final int COMMON_REQUEST_CODE = 3;
    /**
     * The amount field: keypad input, the watchers' rewrites and the select key's padding all go
     * into it, and callInterImAPI reads the amount back from it.
     */
    private EditText mEdtPin;
    private ImageButton mImgDelete, mImgSelect;
    private String mFundTransType, mAmountToBeTransfer,mDebitNickName,mCreditNickName;
    private String mDebitAccountNumber;
    private String mCreditAccountNumber;
    private String mTransactionType;
    private ProgressSpinner mProgressSpinner;
    /**
     * Non-null while a timeout may be queued. onPause and onMessageReceived cancel the task only
     * when it is non-null and then set it to null, so the cancel runs once per request.
     */
    Handler handler;
    /**
     * Replaced with a new instance before every send, because an AsyncTask can be executed only
     * once.
     */
    SendMessageTask task;
    TaskCanceler taskCanceler;
    private ImageView mEdt;
    /**
     * Taken from the ifsc extra on each request and sent only in the interbank payload.
     */
    private String impsifsc="";
    private TextView mTxtRupeesSymbol;
    private boolean isUserCallback;
    /**
     * Written only by mBatInfoReceiver: 1 while on external power, otherwise 0. onPause reads it.
     */
    int charge = 0;
    private boolean ignoreChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpin);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current plug
        // state as soon as it is registered. It is unregistered in onDestroy.
        this.registerReceiver(this.mBatInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));


        // Gives handler a value before any request is sent. callInterImAPI and constructRequest
        // replace all three objects before each send.
        if(handler==null) {
            handler = new Handler();
            task = new SendMessageTask(this);
            taskCanceler = new TaskCanceler(task);
        }
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        // The stub inflates its round or square layout later, so the keypad views exist only
        // inside this callback and initView must not be called directly from onCreate.
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub watchViewStub) {
                initView(watchViewStub);
            }
        });

        // Ambient mode is turned on. The two ambient overrides below only hand off to the base
        // class.
        setAmbientEnabled();
    }


    /**
     * Binds the keypad. Activity-level findViewById works here because the stub has already put
     * the inflated layout into the view hierarchy.
     */
    private void initView(WatchViewStub watchViewStub){

        mEdtPin = (EditText) findViewById(R.id.edt_mpin);
        mEdt=(ImageView)findViewById(R.id.edt_mpin1);
        mImgSelect = (ImageButton) findViewById(R.id.btn_select);
        mImgDelete = (ImageButton) findViewById(R.id.btn_delete);
        // Seven characters fit the largest shape afterTextChanged allows: four digits, a point and
        // two decimals, as in 1234.56.
        mEdtPin.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(7)}
        );

        mProgressSpinner = (ProgressSpinner) findViewById(R.id.progress_spinner);
        mTxtRupeesSymbol = (TextView) findViewById(R.id.txt_rupees_symbol);
        mEdtPin.setVisibility(View.VISIBLE);
        mEdt.setVisibility(View.GONE);
        // The label shows that this key has two jobs: a click appends 0 and a long press appends a
        // point.
        Button imgButton=(Button)watchViewStub.findViewById(R.id.btn_zero);
            imgButton.setText("0/.");
        mEdtPin.invalidate();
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

        // Select stays disabled until afterTextChanged sees text. That is why the select handler
        // can assume at least one character.
        mImgSelect.setEnabled(false);
        mImgDelete.setEnabled(true);

        mImgSelect.setOnClickListener(this);
        mImgDelete.setOnClickListener(this);
        mEdtPin.setInputType(InputType.TYPE_CLASS_TEXT);
        mEdtPin.setHint(R.string.enter_amount);
        // Both watcher callbacks also run for the setText calls they make themselves, so each
        // rewrite re-enters them with the new text.
        mEdtPin.addTextChangedListener(this);
        // Long press on the zero key enters the decimal point
        imgButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                mEdtPin.append(".");
                // Returning false leaves the long press unconsumed, so the framework still
                // delivers a click on release and onClick appends a 0 after the point.
                return false;
            }
        });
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
    public void onClick(View view) {
        // Digit keys only append to the field. Any reshaping of the text happens in the
        // TextWatcher callbacks that the append triggers.
        switch (view.getId()) {

            case R.id.btn_one:
                mEdtPin.append("1");
                break;
            case R.id.btn_two:
                mEdtPin.append("2");
                break;
            case R.id.btn_three:
                mEdtPin.append("3");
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
            case R.id.btn_seven:
                mEdtPin.append("7");
                break;
            case R.id.btn_eight:
                mEdtPin.append("8");
                break;
            case R.id.btn_nine:
                mEdtPin.append("9");
                break;
            case R.id.btn_delete:
                // Removes the last character. On an empty field nothing happens. setText fires the
                // watchers, and setSelection puts the cursor back at the end.
                String passwordStr = mEdtPin.getText().toString();
                if (passwordStr.length() > 0) {
                    int length = passwordStr.length();
                    StringBuilder sb = new StringBuilder(passwordStr);
                    sb = sb.deleteCharAt(length - 1);
                    String newPasswordStr = sb.toString();
                    mEdtPin.setText(newPasswordStr);
                    mEdtPin.setSelection(newPasswordStr.length());
                }
                break;
            case R.id.btn_zero:
                mEdtPin.append("0");
                break;
            case R.id.btn_select:
                // counter counts points, flag records whether a point was found (1) or ends the
                // text (2), and point holds its index. The starting value 10 lies beyond any index
                // in a seven-character field.
                int i;
                int counter=0;
                int flag=0;
                int point=10;
                String value = mEdtPin.getText().toString();
                float valueint=0;
                for(i=0;i<value.length();i++)
                {
                    if(value.charAt(i)=='.')
                    {   counter++;
                    }
                }
                // Float.valueOf throws on text that is not a number. The catch leaves valueint at
                // 0, so such text falls into the zero-amount branch below.
                try
                {
                    valueint=Float.valueOf(value);

                }
                catch(Exception e)
                {

                }
                // Rejects amounts that start with a point or parse to zero. For example, .5 and
                // 0.00 both open the error screen.
                if(value=="0" || value=="" || value.charAt(0)=='.' || valueint==0.0 )
                {
                    Intent intent = new Intent(this, ErrorMessage.class);
                    intent.putExtra("page", "COMMON");
                    intent.putExtra("message", "Amount with leading 0/. Is not allowed");
                    startActivityForResult(intent, COMMON_REQUEST_CODE);
                }
                else if(counter>1)
                {
                    // More than one point gets the generic invalid-amount message.
                    Intent intent = new Intent(this, ErrorMessage.class);
                    intent.putExtra("page", "COMMON");
                    intent.putExtra("message", "Enter Valid Amount");
                    startActivityForResult(intent, COMMON_REQUEST_CODE);
                }
                else if(value.charAt(0)=='.' )
                {
                    Intent intent = new Intent(this, ErrorMessage.class);
                    intent.putExtra("page", "COMMON");
                    intent.putExtra("message", "Enter Valid Amount");
                    startActivityForResult(intent, COMMON_REQUEST_CODE);


                }
                else {

                    // Amounts longer than four characters must contain a decimal point within the first five
                    if (value.length() > 4) {


                        // Text of five or more characters must have a point within its first five
                        // characters. For 1234.5 the point is found at index 4, and for 12345
                        // there is none, so the error screen opens.
                        for (i = 0; i < 5; i++) {
                            if (value.charAt(i) == '.') {
                                flag = 1;
                                // One digit after the point pads to two: "123.4" becomes "123.40".
                                point = i;
                            }
                        }
                        // Without a point the error is shown, and the break below skips the rest
                        // of the select handling.
                        if(flag!=1) {
                            Intent intent = new Intent(this, ErrorMessage.class);
                            intent.putExtra("page", "COMMON");
                            intent.putExtra("message", "Enter Valid Amount");
                            startActivityForResult(intent, COMMON_REQUEST_CODE);
                        }
                        if(flag==1) {
                            // For 1234.5, point is 4 and the length is 6, so a 0 is appended to
                            // give 1234.50.
                            if (value.length() == (point + 2)) {
                                value = value.substring(0, mEdtPin.getText().toString().length()) + "0";

                            }
                            // For 1234. the last character is the point, so flag becomes 2 and 00
                            // is appended to give 1234.00.
                            if(value.charAt(value.length()-1)=='.') {
                                flag=2;
                            }
                            if(flag==2){
                                value = value.substring(0, mEdtPin.getText().toString().length()) + "00";
                            }
                                // The padded text is written back into the field before
                                // callInterImAPI reads it, so the request carries the two-decimal
                                // form. The keys stay disabled until a reply, a timeout or a
                                // pause.
                                mEdtPin.setText(value);
                                showProgessSpinner(mProgressSpinner);
                                mImgSelect.setEnabled(false);
                                mImgDelete.setEnabled(false);
                                callInterImAPI();



                        }
                        // Leaves the switch so the shorter-amount padding below does not run on
                        // this value.
                        break;

                    }
                    // Pad the amount to two decimal places
                    value = mEdtPin.getText().toString();
                    flag = 0;
                    for (i = 0; i < value.length(); i++) {
                        if (value.charAt(i) == '.') {
                            flag = 1;
                            point = i;
                        }

                    }
                    // A point in the last place overrides flag 1 with 2, so 25. is handled by the
                    // 00 branch.
                    if (value.charAt(value.length() - 1) == '.') {
                        flag = 2;
                    }
                    if (flag == 0) {

                        value = mEdtPin.getText().toString();
                        // No point at all: 25 becomes 25.00.
                        value = value.substring(0, mEdtPin.getText().toString().length()) + ".00";
                    } else if (flag == 1 || flag == 2) {
                        if (flag == 1) {
                            if (value.length() == (point + 2)) {
                                // One digit after the point: 2.5 becomes 2.50. Two digits, as in
                                // 2.55, leave the text unchanged.
                                value = value.substring(0, mEdtPin.getText().toString().length()) + "0";
                            }
                        } else {
                            value = value.substring(0, mEdtPin.getText().toString().length()) + "00";

                        }
                    }
                    // Same hand-off as the long-amount path: write the padded value, show the
                    // spinner, lock both keys and send.
                    mEdtPin.setText(value);
                    showProgessSpinner(mProgressSpinner);
                    mImgSelect.setEnabled(false);
                    mImgDelete.setEnabled(false);
                    callInterImAPI();
                }
                break;
        }
    }


    /**
     * Results from the screens opened with the two request codes above. Other request codes are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == PRE_CONFIRM_REQUEST_CODE){
            // For the pre-confirm request code, RESULT_OK resends the same amount.
            if(resultCode == RESULT_OK){
                // Sends again with whatever the field holds now, which is the amount already
                // padded by the select key.
                showProgessSpinner(mProgressSpinner);
                mImgSelect.setEnabled(false);
                mImgDelete.setEnabled(false);
                callInterImAPI();
            }else {
                hideProgessSpinner(mProgressSpinner);
            }
        }else
        if(requestCode == COMMON_REQUEST_CODE){
            // For the common request code, RESULT_OK clears this screen and returns to transfer
            // type selection.
            if(resultCode == RESULT_OK){
                // CLEAR_TOP removes the activities above an existing transfer-type screen, and
                // finish drops this one too.
                Intent i = new Intent(EnterAmountActivity.this, ChooseTransferTypeActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }else {
                hideProgessSpinner(mProgressSpinner);
            }
        }
    }

    /**
     * Reads the transfer details from the launching intent on every call and branches on the
     * transfer account type. Only three values send anything.
     */
    private void callInterImAPI() {
        mFundTransType = getIntent().getStringExtra("transfer_account_type");
        // The amount is read from the field rather than from a parameter, so callers must write
        // the padded value into the field first.
        mAmountToBeTransfer = mEdtPin.getText().toString();
        mDebitAccountNumber = getIntent().getStringExtra("debitAccountNo");
        mCreditAccountNumber = getIntent().getStringExtra("crAccountNo");
        mTransactionType = getIntent().getStringExtra("payment_mode");
        mCreditNickName = getIntent().getStringExtra("crName");
        mDebitNickName = getIntent().getStringExtra("drName");
        impsifsc= getIntent().getStringExtra("ifsc");

        switch (mFundTransType) {
            case "Own Account":
                try {
                    String transferData = new JSONObject()
                            .put("MODE", "OWNACCOUNT_PRECONFIRM")
                            .put("debitAccNo", mDebitAccountNumber)
                            .put("KEY", PreferenceHelper.getInstance(this).getKey())
                            .put("amount", mAmountToBeTransfer)
                            .put("creditAccNo", mCreditAccountNumber)
                            .put("creditname", mCreditNickName)
                            .put("debitname", mDebitNickName)
                            .put("remarks", "")
                            .put("DEVICEID", PreferenceHelper.getInstance(this).getDeviceId())
                            .put("UID", PreferenceHelper.getInstance(this).getUid())

                            .toString();
                    /*resetting handler for detecting timeout*/

                    String encryptedData = Utility.encode(transferData, PreferenceHelper.getInstance(this).getEncryptionKey());
                    // A new handler, task and canceler are created for each send. The canceler
                    // fires after 90000 ms, that is 90 seconds, unless a reply or onPause removes
                    // it first.
                    handler = new Handler();
                    task = new SendMessageTask(this);
                    taskCanceler = new TaskCanceler(this.task);
                    handler.postDelayed(taskCanceler, 90000);

                    // The encrypted payload goes to SendMessageTask with this path. The answer is
                    // expected on /sbwearmessage in onMessageReceived.
                    task.execute("/sbmobilemessage", Utility.getJsonRequestParam(encryptedData));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "Other SBI account":
                // This case sends through constructRequest with fixed intrabank modes and an empty
                // transactionType. The returned string is not used.
                constructRequest("INTRABANK_PRECONFIRM", "", Utility.getTransferType(mFundTransType),"INTRABANK", "INTRABANK_ENABLEHS");



                break;
            case "Interbank":
                // The payment mode picks the request mode and its reply mode. For example, NEFT
                // gives NEFT_PRECONFIRM and NEFT_ENABLEHS. An unmatched mode leaves both empty,
                // and the request is still sent.
                String replyMode = "";
                String transactionType="";

                if(mTransactionType.equalsIgnoreCase("GRPT")) {
                    replyMode = "GRPT_ENABLEHS";
                    transactionType = "GRPT_PRECONFIRM";
                }else  if(mTransactionType.equalsIgnoreCase("NEFT")) {
                    replyMode = "NEFT_ENABLEHS";
                    transactionType = "NEFT_PRECONFIRM";
                }else  if(mTransactionType.equalsIgnoreCase("IMPS P2A")) {
                    replyMode = "P2A_ENABLEHS";
                    transactionType = "P2A_PRECONFIRM";
                }
                else  if(mTransactionType.equalsIgnoreCase("IMPS P2P")) {
                    replyMode = "P2P_ENABLEHS";
                    transactionType = "P2P_PRECONFIRM";
                }

                try {
                    // Unlike the other two payloads, this one carries ifscCode and the raw payment
                    // mode. TRANSFERTYPE is derived from the payment mode by
                    // Utility.getTransferType.
                    String transferData = new JSONObject()
                            .put("MODE", transactionType)
                            .put("debitAccNo", mDebitAccountNumber)
                            .put("amount", mAmountToBeTransfer)
                            .put("creditAccNo", mCreditAccountNumber)
                            .put("creditname", mCreditNickName)
                            .put("debitname", mDebitNickName)
                            .put("ifscCode", impsifsc)
                            .put("KEY", PreferenceHelper.getInstance(this).getKey())
                            .put("remarks", "")
                            .put("transactionType", mTransactionType)
                            .put("DEVICEID", PreferenceHelper.getInstance(this).getDeviceId())
                            .put("UID", PreferenceHelper.getInstance(this).getUid())
                            .put("fundTransType", "INTERBANK")
                            .put("TRANSFERTYPE", Utility.getTransferType(mTransactionType))
                            .put("ENABLEHIGHSECURITY_REPLYMODE", replyMode)
                            .put("ENABLEHIGHSECURITY_REPLYMODE", replyMode)

                            .toString();
                    /*resetting handler for detecting timeout*/

                    String encryptedData = Utility.encode(transferData, PreferenceHelper.getInstance(this).getEncryptionKey());
                    handler = new Handler();
                    task = new SendMessageTask(this);
                    taskCanceler = new TaskCanceler(this.task);
                    handler.postDelayed(taskCanceler, 90000);

                    task.execute("/sbmobilemessage", Utility.getJsonRequestParam(encryptedData));
                } catch (JSONException e) {
                    e.printStackTrace();
                }



                break;
        }
    }

    /**
     * Builds the same field set as the interbank payload, minus ifscCode, from the given
     * parameters plus the shared account fields, then encrypts and sends it with a fresh 90-second
     * timeout. It returns str, which keeps its empty initial value.
     */
    private String constructRequest(String MODE, String transactionType,String transferType,String fundType, String enablehighsecurity_ReplyMode) {

        String str="";
        try {
            String transferData = new JSONObject()
                    .put("MODE", MODE)
                    .put("debitAccNo", mDebitAccountNumber)
                    .put("amount", mAmountToBeTransfer)
                    .put("creditAccNo", mCreditAccountNumber)
                    .put("creditname", mCreditNickName)
                    .put("debitname", mDebitNickName)
                    .put("KEY", PreferenceHelper.getInstance(this).getKey())
                    .put("remarks", "")
                    .put("transactionType", transactionType)
                    .put("DEVICEID", PreferenceHelper.getInstance(this).getDeviceId())
                    .put("UID", PreferenceHelper.getInstance(this).getUid())
                    .put("fundTransType", fundType)
                    .put("TRANSFERTYPE", transferType)
                    .put("ENABLEHIGHSECURITY_REPLYMODE", enablehighsecurity_ReplyMode)
                    .put("ENABLEHIGHSECURITY_REPLYMODE", enablehighsecurity_ReplyMode)

                    .toString();
            /*resetting handler for detecting timeout*/

            String encryptedData = Utility.encode(transferData, PreferenceHelper.getInstance(this).getEncryptionKey());
            // Same timeout reset as in callInterImAPI, so a reply or a pause can cancel this send.
            handler = new Handler();
            task = new SendMessageTask(this);
            taskCanceler = new TaskCanceler(this.task);
            handler.postDelayed(taskCanceler, 90000);

            task.execute("/sbmobilemessage", Utility.getJsonRequestParam(encryptedData));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }



    /**
     * Pairs with the registerReceiver call in onCreate.
     */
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

            // A pending request is abandoned on pause only while the device is not on USB, AC or
            // wireless power. Setting handler to null stops onMessageReceived from cancelling the
            // same task a second time. The keys come back so the amount can be sent again.
            if(charge== 0 && handler!=null) {

                task.cancel(true);
                handler.removeCallbacks(taskCanceler);
                handler = null;
                hideProgessSpinner(mProgressSpinner);
                mImgSelect.setEnabled(true);
                mImgDelete.setEnabled(true);
            }
    }

    /**
     * Handles only messages on /sbwearmessage. Any such message cancels the pending request and
     * its timeout, whatever its content.
     */
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        if (messageEvent.getPath().equals("/sbwearmessage")) {

            if(handler!=null) {
                task.cancel(true);
                handler.removeCallbacks(taskCanceler);
                handler = null;
            }

            // The keys are enabled again for every reply on this path, including one that fails to
            // parse.
            mImgSelect.setEnabled(true);
            mImgDelete.setEnabled(true);

            try {
                // The reply is decoded with the same key used to encode the request. A missing
                // MODE or status raises JSONException, which is caught and printed, and the screen
                // stays open.
                JSONObject jObj= new JSONObject(Utility.decode(new String(messageEvent.getData()), PreferenceHelper.getInstance(this).getEncryptionKey()));
                // The six accepted modes match the request modes that callInterImAPI and
                // constructRequest can send.
                if(jObj.getString("MODE").equalsIgnoreCase("NEFT_PRECONFIRM")|| jObj.getString("MODE").equalsIgnoreCase("GRPT_PRECONFIRM") || jObj.getString("MODE").equalsIgnoreCase("OWNACCOUNT_PRECONFIRM") || jObj.getString("MODE").equalsIgnoreCase("INTRABANK_PRECONFIRM")|| jObj.getString("MODE").equalsIgnoreCase("P2A_PRECONFIRM")|| jObj.getString("MODE").equalsIgnoreCase("P2P_PRECONFIRM")) {
                    // Only status 00 moves on. Any other status in a pre-confirm reply does
                    // nothing more here.
                    if(jObj.getString("status").equals("00")){
                        Intent intent = new Intent(this, FundTransferConfirmationActivity.class);
                        intent.putExtra("debitAccountNo", mDebitAccountNumber);
                        // For P2P the credit party comes from the reply's mobile number rather
                        // than from the account number in the launching intent.
                        if(jObj.getString("MODE").equalsIgnoreCase("P2P_PRECONFIRM"))
                            intent.putExtra("crAccountNo", jObj.getString("mobno"));
                        else
                            intent.putExtra("crAccountNo", mCreditAccountNumber);
                        intent.putExtra("transfer_account_type", mFundTransType);
                        intent.putExtra("payment_mode", mTransactionType);
                        intent.putExtra("crName", mCreditNickName);
                        intent.putExtra("drName", mDebitNickName);
                        // The padded amount is passed under the key ammount, and the whole reply
                        // follows as a JSON string.
                        intent.putExtra("ammount", mAmountToBeTransfer);
                        intent.putExtra("response", jObj.toString());
                        startActivity(intent);
                        // Finishing removes this screen, so going back from the confirmation
                        // screen does not return here.
                        finish();
                    }
                }
                else if(jObj.getString("MODE").equalsIgnoreCase("COMMON")) {
                    // A COMMON reply is handled only when its servicetype is Pre. Status E01 opens
                    // the success screen with the DEREGISTER page, and any other status shows the
                    // server's description on the error screen.
                    if(jObj.getString("servicetype").equalsIgnoreCase("Pre")){
                                if(jObj.getString("status").equalsIgnoreCase("E01")){
                                    Intent i = new Intent(EnterAmountActivity.this, SuccessMessage.class);
                                    i.putExtra("page", "DEREGISTER");
                                    i.putExtra("message",jObj.getString("description"));
                                    startActivity(i);
                                    finish();
                                }
                                else
                                {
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

    /**
     * Runs for each battery broadcast while it is registered, from onCreate to onDestroy. Its only
     * effect is the charge flag.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context arg0, Intent intent) {
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // charge is 1 for USB, AC or wireless power. Unplugged or a missing extra (-1)
            // give 0.
            if ((plugged == BatteryManager.BATTERY_PLUGGED_USB)||(plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS)||(plugged == BatteryManager.BATTERY_PLUGGED_AC)) {
                     charge = 1;
            }
            else
                charge=0;
                }
        };
    /**
     * Posted with a 90-second delay for one request. It holds the task it was built for, so a
     * later request's task is not touched.
     */
    public class TaskCanceler implements Runnable{
        private AsyncTask task;
        public TaskCanceler(AsyncTask task){
            this.task = task;
        }
        @Override
        public void run(){
            // A task that has already finished or never started is not cancelled, but the
            // connection error is still shown and the keys are enabled again.
            if(task.getStatus() == AsyncTask.Status.RUNNING){
                task.cancel(true);
            }
            Log.d("aaadd", "kdjdf");
            InformationreturnAccount(EnterAmountActivity.this);
            hideProgessSpinner(mProgressSpinner);
            mImgSelect.setEnabled(true);
            mImgDelete.setEnabled(true);
        }
    }
    /**
     * Shows the connection-failure message on the error screen.
     */
    public void InformationreturnAccount(Context ctx)
    {
        final Intent intent = new Intent(ctx, ErrorMessage.class);
        intent.putExtra("page", "COMMON");
        intent.putExtra("message", "Unable to Connect Please Try Again");
        // COMMON_REQUEST_CODE routes RESULT_OK from the error screen back to
        // ChooseTransferTypeActivity in onActivityResult.
        startActivityForResult(intent,COMMON_REQUEST_CODE);
        Intent i = new Intent(ctx, HomeScreenActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * For example, typing a point after 12.3 gives 12.3. and the second point, at index 4, becomes
     * 0, so the text is 12.30. counter is lowered again so that any later point is also replaced.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int i,counter=0;
        String value = mEdtPin.getText().toString();
        // Replace any second decimal point with a zero
        for(i=0;i<value.length();i++)
        {
            if(value.charAt(i)=='.')
            {
                counter++;
            }
            if(counter>1)
            {
                StringBuilder amot = new StringBuilder(value);
                amot.setCharAt(i, '0');
                counter--;
                mEdtPin.setText(amot);
                mEdtPin.setSelection(i);
            }

        }
    }

    /**
     * A fifth character with no point yet is replaced by a point: typing 5 after 1234 gives 1234.
     * rather than 12345. A third digit after the point is cut off: 12.345 becomes 12.34.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        int i,counter=0,flag=0;
        String value = mEdtPin.getText().toString();
        // Keep at most four digits before the decimal point and two after it
        for(i=0;i<value.length();i++)
        {
            if(value.charAt(i)=='.')
            {   counter++;
                flag=i;
            }
            if(i==4) {
                if (counter == 0) {
                    String newvalue = value.substring(0, i) +"."+ value.substring(i+1);
                    mEdtPin.setText(newvalue);
                    mEdtPin.setSelection(i+1);
                }
            }
            if(counter==1 &&i==flag+3)
            {
                String newvalue = value.substring(0, i);
                mEdtPin.setText(newvalue);
                mEdtPin.setSelection(i);
            }

        }
        // The select key is enabled, with its OK icon, only while the field has text. This is the
        // check that keeps the select handler from seeing an empty amount.
        if (editable.length() > 0) {
            mImgSelect.setEnabled(true);
            mImgSelect.setImageResource(R.drawable.img_mpin_ok_1);
            mImgSelect.setBackgroundResource(R.drawable.button_back);
        } else {
            mImgSelect.setEnabled(false);
            mImgSelect.setImageResource(0);
            mImgSelect.setBackgroundResource(0);
        }
        // The delete key stays enabled throughout. Only its icon and the rupee symbol are hidden
        // when the field is empty.
        if (editable.length() > 0) {
            mTxtRupeesSymbol.setVisibility(View.VISIBLE);
            mImgDelete.setImageResource(R.drawable.img_mpin_clear_1);
            mImgDelete.setBackgroundResource(R.drawable.button_back);
        } else {
            mTxtRupeesSymbol.setVisibility(View.GONE);
            mImgDelete.setImageResource(0);
            mImgDelete.setBackgroundResource(0);
        }
    }
}
