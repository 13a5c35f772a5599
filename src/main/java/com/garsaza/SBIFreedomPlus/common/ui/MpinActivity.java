/*
 * Collects a four-digit PIN on a wearable keypad, sends it encrypted as a LOGIN request to the
 * paired phone, and picks the next screen from the phone's reply. Digit buttons append to a hidden
 * EditText capped at four characters, and an ImageView shows one dot image per digit. Select
 * encodes the request with the stored encryption key, starts a SendMessageTask and posts a
 * TaskCanceler 90 seconds later. A reply on /sbwearmessage, or onPause while unplugged, cancels
 * the task, removes that timeout and nulls handler. The charge flag set by the battery receiver
 * decides whether onPause drops the request.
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
import com.garsaza.SBIFreedomPlus.R;
import com.garsaza.SBIFreedomPlus.common.PreferenceHelper;
import com.garsaza.SBIFreedomPlus.common.utils.SendMessageTask;
import com.garsaza.SBIFreedomPlus.common.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class MpinActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener {
	private EditText mEdtPin;
	private ImageButton mImgSelect, mImgDelete;
	private ImageView mEdt;
	private ProgressSpinner mProgressSpinner;
	/**
	 * Request code for the ErrorMessage screen; onActivityResult hides the spinner only for
	 * results with any other code.
	 */
	private static final int COMMON_REQUEST_CODE = 3;
	/**
	 * 1 while on USB, AC or wireless power, otherwise 0; written by mBatInfoReceiver and read only
	 * by onPause.
	 */
	int charge = 0;
	/**
	 * Non-null means a timeout may be queued for the current task; it is set to null once the
	 * request is cancelled, so later pauses or replies skip the cancellation.
	 */
	Handler handler;
	com.garsaza.SBIFreedomPlus.common.utils.SendMessageTask task;
	TaskCanceler taskCanceler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mpin);

		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current plug
		// state at once and charge is set before any pause.
		registerReceiver(mBatInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

		// Creates an idle task and canceler so onPause and onMessageReceived find a non-null task
		// whenever handler is non-null; nothing is executed or posted here.
		if (handler==null) {
			handler = new Handler();
			task = new SendMessageTask(this);
			taskCanceler = new TaskCanceler(task);
		}

		// The keypad views exist only after the stub inflates its round or square layout, so they
		// are looked up in this callback.
		final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
		stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
			@Override
			public void onLayoutInflated(WatchViewStub stub2) {
				initView(stub2);
			}
		});
		setAmbientEnabled();

	}

	// Tracks whether the device is plugged in, so pending requests survive onPause while charging
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			boolean isCharging = plugged == BatteryManager.BATTERY_PLUGGED_USB
					|| plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS
					|| plugged == BatteryManager.BATTERY_PLUGGED_AC;

			if (isCharging) {
				charge = 1;
			} else {
				charge = 0;
			}
		}
	};

	private void initView(WatchViewStub watchViewStub) {
		mEdtPin = (EditText) findViewById(R.id.edt_mpin);
		mEdt = (ImageView) findViewById(R.id.edt_mpin1);
		mImgSelect = (ImageButton) findViewById(R.id.btn_select);
		mImgDelete = (ImageButton) findViewById(R.id.btn_delete);
		mProgressSpinner = (ProgressSpinner) findViewById(R.id.progress_spinner);

		Button zero = (Button) watchViewStub.findViewById(R.id.btn_zero);
		zero.setText("0");
		// Appends beyond four digits are dropped, so the length stays within 0 to 4, matching the
		// five dot images chosen at the end of onClick.
		mEdtPin.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		mEdt.setVisibility(View.VISIBLE);
		mEdtPin.setVisibility(View.GONE);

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
		// Both stay disabled until afterTextChanged sees at least one digit.
		mImgSelect.setEnabled(false);
		mImgDelete.setEnabled(false);
		mImgSelect.setOnClickListener(this);
		mImgDelete.setOnClickListener(this);

		mEdtPin.addTextChangedListener(this);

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
			// Removes the last digit; on an empty PIN nothing changes. setText moves the cursor,
			// so setSelection puts it back at the end.
			hideProgessSpinner(mProgressSpinner);
			String passwordStr = mEdtPin.getText().toString();
			if (passwordStr.length() > 0) {
				String newPasswordStr = new StringBuilder(passwordStr)
						.deleteCharAt(passwordStr.length() - 1).toString();
				mEdtPin.setText(newPasswordStr);
				mEdtPin.setSelection(newPasswordStr.length());
			}

			break;

		case R.id.btn_zero:
			mEdtPin.append("0");
			break;

		case R.id.btn_select:

			// The entered PIN is stored before sending and stays stored whatever the reply is.
			PreferenceHelper.getInstance(this).setUserMpin(
					mEdtPin.getText().toString());
			showProgessSpinner(mProgressSpinner);
			// Disabled so a second request cannot start while this one is pending; a reply, a
			// pause while unplugged, or the timeout re-enables them.
			mImgSelect.setEnabled(false);
			mImgDelete.setEnabled(false);
			try {

				// Before encoding the payload looks like
				// {"MODE":"LOGIN","MPIN":"1234","KEY":…,"DEVICEID":…}.
				JSONObject jJsonObject = new JSONObject().put("MODE", "LOGIN")
						.put("MPIN", mEdtPin.getText().toString())
						.put("KEY",
								PreferenceHelper.getInstance(this).getKey())
						.put("DEVICEID",
								PreferenceHelper.getInstance(this).getDeviceId());

				String encryptedString = Utility.encode(jJsonObject.toString(),
						PreferenceHelper.getInstance(this).getEncryptionKey());
			
				// An AsyncTask can be executed only once, so each press makes a new task and a
				// canceler bound to it, keeping the timeout aimed at the request just sent.
				handler = new Handler();
				task = new SendMessageTask(this);
				taskCanceler = new TaskCanceler(task);
				// 90000 ms is 90 seconds; unless a reply or a pause removes it first, TaskCanceler
				// then runs.
				handler.postDelayed(taskCanceler, 90000);
				task.execute("/sbmobilemessage",
						Utility.getJsonRequestParam(encryptedString));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}
		// Runs after every click, including select and delete: for example after pressing 1, 2 and
		// 3 the length is 3 and password_03 is shown.
		if (mEdtPin.getText().length() == 0) {
			mEdt.setBackgroundResource(R.drawable.password_inactive);
		}
		if (mEdtPin.getText().length() == 1) {
			mEdt.setBackgroundResource(R.drawable.password_01);
		}
		if (mEdtPin.getText().length() == 2) {
			mEdt.setBackgroundResource(R.drawable.password_02);
		}
		if (mEdtPin.getText().length() == 3) {
			mEdt.setBackgroundResource(R.drawable.password_03);
		}
		if (mEdtPin.getText().length() == 4) {
			mEdt.setBackgroundResource(R.drawable.password_04);
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from the error screen leave the spinner as it is; any other request code hides
		// it.
		if (requestCode != COMMON_REQUEST_CODE) {
			hideProgessSpinner(mProgressSpinner);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		// The filter caps the length at 4, so select is enabled only with exactly four digits;
		// resource 0 clears the icon and background.
		if (s.length() > 3) {
			mImgSelect.setEnabled(true);
			mImgSelect.setImageResource(R.drawable.img_mpin_ok_1);
			mImgSelect.setBackgroundResource(R.drawable.button_back);

		} else {
			mImgSelect.setEnabled(false);
			mImgSelect.setImageResource(0);
			mImgSelect.setBackgroundResource(0);
		}

		// Delete is usable from the first digit on.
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
		
		// While charging, a pending request and its timeout keep running across the pause.
		if(charge == 0){
			if (handler!=null) {
				task.cancel(true);
				handler.removeCallbacks(taskCanceler);
				handler =null;
				// The request is dropped, so the PIN can be sent again on return.
				hideProgessSpinner(mProgressSpinner);
				mImgSelect.setEnabled(true);
				mImgDelete.setEnabled(true);
			}
		}
	}
	
	@Override
	public void onMessageReceived(MessageEvent messageEvent) {

		super.onMessageReceived(messageEvent);
		// Hidden for any incoming message, even one on another path.
		hideProgessSpinner(mProgressSpinner);
		// Before parsing, the task and its queued timeout are cancelled so TaskCanceler cannot
		// show an error after a reply has arrived.
		if (messageEvent.getPath().equals("/sbwearmessage")) {
			if (handler!=null) {
				task.cancel(true);
				handler.removeCallbacks(taskCanceler);
				handler =null;
			}

			try {
				// The bytes become a String in the platform charset, are decoded with the stored
				// key and parsed; bad JSON or a missing field throws JSONException and reaches the
				// catch.
				JSONObject jObj = new JSONObject(Utility.decode(new String(
						messageEvent.getData()),
						PreferenceHelper.getInstance(this).getEncryptionKey()));

				if (jObj.getString("MODE").equalsIgnoreCase("LOGIN")) {
					// "00" means success: UID and otpMode are stored and the home screen opens
					// with NEW_TASK and CLEAR_TASK, so the back stack no longer holds this screen.
					if ((jObj.getString("status")).equals("00")) {
						mImgSelect.setEnabled(true);
						PreferenceHelper.getInstance(this).setUid(
								jObj.getString("UID"));
						PreferenceHelper.getInstance(this).setOTP(
								jObj.getString("otpMode"));
						Intent intent = new Intent(MpinActivity.this,
								HomeScreenActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
					} else if (jObj.getString("status").equals("WDE003")) {
						PreferenceHelper.getInstance(this).setUid("");
						Intent informationIntent = new Intent(this,
								InformationActivity.class);
						informationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(informationIntent);
						finish();
					} else {
						// CANCEL or any other status: the PIN can be edited and sent again.
						mImgSelect.setEnabled(true);
						mImgDelete.setEnabled(true);
					}
				} else if (jObj.getString("MODE").equalsIgnoreCase("COMMON")) {
					mImgSelect.setEnabled(true);
					mImgDelete.setEnabled(true);
					mEdtPin.setText("");
					mEdt.setBackgroundResource(R.drawable.password_inactive);
					if (jObj.getString("status").equalsIgnoreCase("E01")) {
						Intent i = new Intent(MpinActivity.this,
								SuccessMessage.class);
						i.putExtra("page", "DEREGISTER");
						i.putExtra("message", jObj.getString("description"));
						startActivity(i);
						finish();
					} else if (jObj.getString("status").equalsIgnoreCase(
							"WDE003")) {
						Intent i = new Intent(MpinActivity.this,
								SuccessMessage.class);
						i.putExtra("page", "DEREGISTER");
						i.putExtra("message", jObj.getString("description"));
						startActivity(i);
						finish();
					} else {
						Intent intent = new Intent(this, ErrorMessage.class);
						intent.putExtra("page", "COMMON");
						intent.putExtra("message",
								jObj.getString("description"));
						startActivityForResult(intent, COMMON_REQUEST_CODE);
					}

				}
			} catch (JSONException e) {

				e.printStackTrace();
				// A reply that cannot be decoded or read is handled as if no reply came.
				InformationreturnAccount(this);
			}

		}

	}
	
	public void InformationreturnAccount(Context ctx) {

		// No usable reply came: the PIN can be edited and sent again.
		mImgSelect.setEnabled(true);
		mImgDelete.setEnabled(true);
		// Started for a result with COMMON_REQUEST_CODE, so its return does not touch the spinner
		// in onActivityResult.
		Intent intent = new Intent(ctx, ErrorMessage.class);
		intent.putExtra("page", "COMMON");
		intent.putExtra("message", "Unable to Connect Please Try Again");
		startActivityForResult(intent, COMMON_REQUEST_CODE);
		Intent homeIntent = new Intent(ctx, HomeScreenActivity.class);
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

	}
	
	// Runs when a request times out: cancels the task and shows the error screen
	public class TaskCanceler implements Runnable{
		/**
		 * The task this canceler was built with; onClick replaces task and canceler together so
		 * they always match.
		 */
		private AsyncTask task;
		
		public TaskCanceler(AsyncTask task) {
			this.task = task;
		}

		@Override
		public void run() {
			// Cancels only a task still in progress; the error screen and spinner reset follow
			// either way.
			if (task.getStatus() == AsyncTask.Status.RUNNING)
			{
				task.cancel(true);
			}
			Log.d("aaadd", "kdjdf");
			InformationreturnAccount(MpinActivity.this);
			MpinActivity.this.hideProgessSpinner(mProgressSpinner);
		}
	}
}
