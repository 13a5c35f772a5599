/*
 * Lets the user either resend a one-time password or go on to enter it, and forwards the transfer
 * details from its starting intent to OTPEnterActivity. Each request is a JSON object encoded with
 * the stored encryption key and sent on /sbmobilemessage by SendMessageTask. Replies arrive in
 * onMessageReceived, which decodes them and branches on MODE. In SMS mode the layout callback
 * sends an AUTOPOPULATE request, and its reply opens OTPEnterActivity with the OTP field already
 * filled. A resend is guarded by a 90-second TaskCanceler posted on handler; onPause,
 * onMessageReceived and onDestroy all read handler, task and taskCanceler, and a null handler
 * tells them there is nothing left to cancel.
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
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.wearable.MessageEvent;
import com.google.gson.Gson;
import com.garsaza.SBIFreedomPlus.R;
import com.garsaza.SBIFreedomPlus.common.PreferenceHelper;
import com.garsaza.SBIFreedomPlus.common.utils.SendMessageTask;
import com.garsaza.SBIFreedomPlus.common.utils.Utility;
import com.garsaza.SBIFreedomPlus.lib.dto.InterimResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPTypeSelectorActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView waitotp;
	private ProgressSpinner mProgressSpinner;
	private Button resend;
	private Button otp;
	/**
	 * Request code for the ErrorMessage screens opened here, so that onActivityResult can tell
	 * their results apart.
	 */
	private static final int COMMON_REQUEST_CODE = 3;
	private InterimResponse mInterimResponse;
	private String mDebitAccountNumber;
	private String mCreditAccountNumber;
	private String mTransactionType;
	private String mCreditNickName;
	private String mDebitNickName;
	private String mEnteredAmmount;
	private String mFundTransType, remMobNo, type, remMmid, token;
	/**
	 * Status of the last COMMON/ResendOtp error reply, read in onActivityResult; it stays empty
	 * until such a reply arrives.
	 */
	private String replytype = "";
	private String mOtpFlag, smsMsgType;
	/**
	 * handler posts taskCanceler as the timeout for task, and the three are replaced together on
	 * each send.
	 */
	Handler handler;
	TaskCanceler taskCanceler;
	SendMessageTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_otp_type_selecor_layout);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current plug
		// state right away and charge is set before the first onPause.
		registerReceiver(this.mBatInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

		final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
		// A new instance always has a null handler here. callResendApi gives each resend its own
		// task and canceler; autopopulate's task has no timeout.
		if (handler == null) {
			handler = new Handler();
			task = new SendMessageTask(this);

			taskCanceler = new TaskCanceler(task);
		}
		// Each extra is read once and later passed on unchanged to OTPEnterActivity; a missing
		// extra leaves its field null.
		mEnteredAmmount = getIntent().getStringExtra("ammount");
		mDebitAccountNumber = getIntent().getStringExtra("debitAccountNo");
		mCreditAccountNumber = getIntent().getStringExtra("crAccountNo");
		mTransactionType = getIntent().getStringExtra("payment_mode");
		smsMsgType = getIntent().getStringExtra("smsMsgType");
		mCreditNickName = getIntent().getStringExtra("crName");
		mDebitNickName = getIntent().getStringExtra("drName");
		mFundTransType = getIntent().getStringExtra("transfer_account_type");
		type = getIntent().getStringExtra("REPLYTYPE");
		remMobNo = getIntent().getStringExtra("remMobNo");
		remMmid = getIntent().getStringExtra("remMmid");
		token = getIntent().getStringExtra("token");
		// The response extra is JSON parsed into InterimResponse; only its ifsc field is used
		// afterwards, in both places that open OTPEnterActivity.
		mInterimResponse = new Gson().fromJson(
				getIntent().getStringExtra("response"),
				InterimResponse.class);

		stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {

			@Override
			public void onLayoutInflated(WatchViewStub stub) {
				// These views exist only after inflation, so the fields stay null until this
				// callback runs; onClick, autopopulate and onMessageReceived all use them.
				waitotp = (TextView) findViewById(R.id.waitotp);
				mProgressSpinner = (ProgressSpinner) findViewById(R.id.progress_spinner);
				resend = (Button) stub.findViewById(R.id.btn_resend_otp);
				otp = (Button) stub.findViewById(R.id.btn_enter_otp);
				
				// The OTP preference picks the flow: SMS shows Resend and starts autopopulation,
				// and any other value hides Resend and relabels the button for online OTP.
				if(PreferenceHelper.getInstance(OTPTypeSelectorActivity.this).getOTP().equalsIgnoreCase("SMS"))
				{
					resend.setVisibility(View.VISIBLE);
					otp.setText("Enter OTP");
				}
				else
				{
					resend.setVisibility(View.GONE);
					otp.setText("Enter Online OTP");
				}
				stub.findViewById(R.id.btn_resend_otp).setOnClickListener(
						OTPTypeSelectorActivity.this);
				stub.findViewById(R.id.btn_enter_otp).setOnClickListener(
						OTPTypeSelectorActivity.this);

				if(PreferenceHelper.getInstance(OTPTypeSelectorActivity.this).getOTP().equalsIgnoreCase("SMS"))
				{
					  // Called only after the views are bound, because autopopulate writes to
					  // waitotp, resend and otp.
					  autopopulate();
				}
			}
		});
		setAmbientEnabled();

	}
private void autopopulate() {
        // The waiting label is hidden and both buttons are enabled before the request is sent, so
        // the user can act without waiting for the reply.
        waitotp.setVisibility(TextView.GONE);
        resend.setEnabled(true);
        otp.setEnabled(true);
        String mode = "AUTOPOPULATE";
        try {
            JSONObject jsonObject = new JSONObject().put("MODE", mode)
                    .put("smsMsgType", smsMsgType)
                    .put("DEVICEID", PreferenceHelper.getInstance(this).
                            getDeviceId()).put("UID", PreferenceHelper.getInstance(this).
                            getUid());
            // The JSON text is encoded with the stored encryption key, then wrapped by
            // getJsonRequestParam for the message path.
            String encryptedString = Utility.encode(jsonObject.toString(),
                    PreferenceHelper.getInstance(this).getEncryptionKey());
            handler = new Handler();
            task = new SendMessageTask(this);
            task.execute("/sbmobilemessage",
                    Utility.getJsonRequestParam(encryptedString));

        } catch (JSONException e) {
            // On a JSONException nothing is sent and the trace is only printed.
            e.printStackTrace();
        }

    }


	/**
	 * Both ambient callbacks only pass through to the superclass.
	 */
	@Override
	public void onEnterAmbient(Bundle ambientDetails) {
		super.onEnterAmbient(ambientDetails);

	}

	@Override
	public void onExitAmbient() {
		super.onExitAmbient();

	}

	// Tracks whether the device is plugged in; onPause keeps a pending request alive while charging.
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctxt, Intent intent) {
			// Any plug value other than AC, USB or wireless, including the -1 default for a missing
			// extra, counts as not charging.
			int ischarging = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED,
					-1);
			if (ischarging == BatteryManager.BATTERY_PLUGGED_USB || ischarging == BatteryManager.BATTERY_PLUGGED_WIRELESS || ischarging == BatteryManager.BATTERY_PLUGGED_AC) {
				charge = 1;
			} else {
				charge = 0;
			}
		}
	};
	/**
	 * Written only by mBatInfoReceiver: 1 while plugged in, 0 otherwise.
	 */
	int charge = 0;

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.btn_resend_otp:
			// The spinner is hidden again by a reply in onMessageReceived, by TaskCanceler on
			// timeout, or in onActivityResult.
			showProgessSpinner(mProgressSpinner);
			// The transfer-type check comes first, so it wins over payment_mode; for example,
			// payment_mode NEFT with any other transfer type gives NEFT_CONFIRM, and a mode that
			// matches no branch sends an empty REPLYMODE.
			String replayMode = "";
			if (mFundTransType.equalsIgnoreCase("Other SBI account")) {
				replayMode = "INTRABANK_CONFIRM";
			} else if (mTransactionType.equalsIgnoreCase("GRPT")) {
				replayMode = "GRPT_CONFIRM";
			} else if (mTransactionType.equalsIgnoreCase("IMPS P2A")) {
				replayMode = "P2A_CONFIRM";
			} else if (mTransactionType.equalsIgnoreCase("P2P")) {
				replayMode = "P2P_CONFIRM";
			} else if (mTransactionType.equalsIgnoreCase("NEFT")) {
				replayMode = "NEFT_CONFIRM";
			}

			callResendApi(replayMode);
			break;

		case R.id.btn_enter_otp:
			// An empty AUTOVALUE makes the user type the OTP; the other extras match the
			// AUTOPOPULATE reply path.
			intent = new Intent(this, OTPEnterActivity.class);
			intent.putExtra("debitAccountNo", mDebitAccountNumber);
			intent.putExtra("crAccountNo", mCreditAccountNumber);
			intent.putExtra("transfer_account_type", mFundTransType);
			intent.putExtra("payment_mode", mTransactionType);
			intent.putExtra("crName", mCreditNickName);
			intent.putExtra("drName", mDebitNickName);
			intent.putExtra("remMmid", remMmid);
			intent.putExtra("AUTOVALUE", "");
			intent.putExtra("REPLYTYPE", type);
			intent.putExtra("remMobNo", remMobNo);
			intent.putExtra("ifsc", mInterimResponse.ifsc);
			intent.putExtra("ammount", mEnteredAmmount);
			intent.putExtra("token", token);
			intent.putExtra("smsMsgType", smsMsgType);
			intent.putExtra("response", getIntent().getStringExtra("response"));
			startActivity(intent);
			break;
		}

	}

	private void callResendApi(String replayMode) {
		String mode = "OTP_RESEND";
		try {
			// Unlike the autopopulate request, this one also carries KEY from preferences and the
			// REPLYMODE chosen in onClick.
			JSONObject jsonObject = new JSONObject().put("MODE", mode)
					.put("REPLYMODE", replayMode)
					.put("KEY", PreferenceHelper.getInstance(this).getKey())
					.put("DEVICEID", PreferenceHelper.getInstance(this).
							getDeviceId()).put("UID", PreferenceHelper.getInstance(this).
									getUid());
			String encryptedString = Utility.encode(jsonObject.toString(),
					PreferenceHelper.getInstance(this).getEncryptionKey());
			// A new request replaces a pending one, so the pending one's timeout is removed first.
			if (handler != null) {
				handler.removeCallbacks(taskCanceler);
			}
			handler = new Handler();
			task = new SendMessageTask(this);
			taskCanceler = new TaskCanceler(task);
			// 90000 ms is 90 seconds; if no reply has cleared it by then, TaskCanceler runs and
			// shows the connection error.
			handler.postDelayed(taskCanceler, 90000);
			task.execute("/sbmobilemessage",
					Utility.getJsonRequestParam(encryptedString));

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The spinner is hidden for every result, whatever the request code.
		hideProgessSpinner(mProgressSpinner);
		if (requestCode == COMMON_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				if (!(replytype.equalsIgnoreCase("SBF.OTP.005"))) {
					if (replytype.equalsIgnoreCase("SBF.OTP.002")) {
					}
				}
			}
		} else {
			hideProgessSpinner(mProgressSpinner);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate.
		unregisterReceiver(mBatInfoReceiver);
		// A timeout still queued (a request kept alive while charging) must not fire after this.
		if (handler != null) {
			handler.removeCallbacks(taskCanceler);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While charging, the request and its timeout keep running; otherwise both are dropped and
		// handler is set to null, so onMessageReceived and onDestroy skip them.
		if (charge == 0 && handler != null) {
			task.cancel(true);
			handler.removeCallbacks(taskCanceler);
			handler = null;
		}
	}

	@Override
	public void onMessageReceived(MessageEvent messageEvent) {
		super.onMessageReceived(messageEvent);
		// Hidden for any incoming message, whatever its path.
		hideProgessSpinner(mProgressSpinner);
		if (messageEvent.getPath().equals("/sbwearmessage")) {
			// A reply ends the wait, so the task and its timeout are stopped and TaskCanceler
			// cannot show the connection error afterwards.
			if (handler != null) {
				task.cancel(true);
				handler.removeCallbacks(taskCanceler);
				handler = null;
			}

			JSONObject jObj;
			try {
				// The payload is decoded with the same stored key that encoded the request.
				jObj = new JSONObject(Utility.decode(new String(messageEvent
						.getData()), PreferenceHelper.getInstance(this).
						getEncryptionKey()));

				// A successful OTP_RESEND starts autopopulation for P2P, P2A, NEFT and GRPT
				// confirmations only, so an INTRABANK_CONFIRM reply does not start it.
				if (jObj.getString("MODE").equalsIgnoreCase("OTP_RESEND")) {
					if (jObj.getString("status").equals("00")) {

						if (jObj.getString("TYPE").equalsIgnoreCase(
								"P2P_CONFIRM")
								|| jObj.getString("TYPE").equalsIgnoreCase(
										"P2A_CONFIRM")
								|| jObj.getString("TYPE").equalsIgnoreCase(
										"NEFT_CONFIRM")
								|| jObj.getString("TYPE").equalsIgnoreCase(
										"GRPT_CONFIRM")) {
							autopopulate();
						}
					}
				} else if (jObj.getString("MODE").equalsIgnoreCase(
						"AUTOPOPULATE")) {
					waitotp.setVisibility(TextView.GONE);
					resend.setEnabled(true);
					otp.setEnabled(true);
					Intent intent = new Intent(this, OTPEnterActivity.class);
					intent.putExtra("debitAccountNo", mDebitAccountNumber);
					intent.putExtra("crAccountNo", mCreditAccountNumber);
					intent.putExtra("transfer_account_type", mFundTransType);
					intent.putExtra("payment_mode", mTransactionType);
					intent.putExtra("crName", mCreditNickName);
					intent.putExtra("drName", mDebitNickName);
					intent.putExtra("remMmid", remMmid);
					// AUTOVALUE carries the server's resultMessage, so OTPEnterActivity opens with
					// the OTP already filled, unlike the empty value sent by the button.
					intent.putExtra("AUTOVALUE",
							jObj.getString("resultMessage"));
					intent.putExtra("REPLYTYPE", type);
					intent.putExtra("remMobNo", remMobNo);
					intent.putExtra("ifsc", mInterimResponse.ifsc);
					intent.putExtra("ammount", mEnteredAmmount);
					intent.putExtra("token", token);
					intent.putExtra("smsMsgType", smsMsgType);
					intent.putExtra("response", getIntent().getStringExtra(
							"response"));
					startActivity(intent);
				} else if (jObj.getString("MODE").equalsIgnoreCase("COMMON")) {
					if (jObj.getString("servicetype").equalsIgnoreCase(
							"ResendOtp")) {
						// E01 opens the DEREGISTER success screen and closes this one; on OK
						// there, SuccessMessage clears the stored uid and encryption key.
						if (jObj.getString("status").equalsIgnoreCase("E01")) {
							Intent i = new Intent(this, SuccessMessage.class);
							i.putExtra("page", "DEREGISTER");
							i.putExtra("message", jObj.getString("description"));
							startActivity(i);
							finish();
						} else {
							// Any other status is kept in replytype and shown as an error whose
							// result returns to onActivityResult.
							replytype = jObj.getString("status");
							Intent intent = new Intent(this, ErrorMessage.class);
							intent.putExtra("page", "COMMON");
							intent.putExtra("message",
									jObj.getString("description"));
							startActivityForResult(intent, COMMON_REQUEST_CODE);
						}
					} else if (jObj.getString("servicetype").equalsIgnoreCase(
							"Autopopulate")) {
						waitotp.setVisibility(TextView.GONE);
						resend.setEnabled(true);
						otp.setEnabled(true);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * The timeout action posted by callResendApi. It keeps the task it was made for, so it affects
	 * only that request.
	 */
	public class TaskCanceler implements Runnable {
		private AsyncTask task;

		public TaskCanceler(AsyncTask task) {
			this.task = task;
		}

		public void run() {

			// Only a task that is still running gets cancelled, but the error screen opens on
			// every run; reply handling and onPause remove this runnable so it cannot fire once
			// the wait is over.
			if (task.getStatus() == AsyncTask.Status.RUNNING) {
				task.cancel(true);
			}
			Log.d("aaadd", "kdjdf");
			InformationreturnAccount(OTPTypeSelectorActivity.this);
			hideProgessSpinner(mProgressSpinner);

		}

	}

	/**
	 * The connection error opens with COMMON_REQUEST_CODE, so its result comes back to
	 * onActivityResult.
	 */
	public void InformationreturnAccount(Context ctx) {
		Intent intent = new Intent(ctx, ErrorMessage.class);
		intent.putExtra("page", "COMMON");
		intent.putExtra("message", "Unable to Connect Please Try Again");
		startActivityForResult(intent, COMMON_REQUEST_CODE);
		Intent declineIntent = new Intent(ctx, HomeScreenActivity.class);
		declineIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	}

}
