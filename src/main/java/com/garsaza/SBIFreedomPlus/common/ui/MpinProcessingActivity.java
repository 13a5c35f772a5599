/*
 * Sends a NEWREGISTRATION request with the device id as soon as the screen is created, then waits
 * for the phone's reply on /sbwearmessage. A "00" reply supplies a shakey that is encoded to
 * derive a 32-character value, stored with the nickname and first-launch flag before MpinActivity
 * opens; other statuses go to InformationActivity. A 90-second TaskCanceler, the charging flag and
 * onPause cancellation guard the request. On timeout or an unreadable reply a "timeout" message is
 * sent and an error screen is shown for a result.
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
import android.util.Log;

import com.google.android.gms.wearable.MessageEvent;
import com.garsaza.SBIFreedomPlus.R;
import com.garsaza.SBIFreedomPlus.common.PreferenceHelper;
import com.garsaza.SBIFreedomPlus.common.utils.SendMessageTask;
import com.garsaza.SBIFreedomPlus.common.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class MpinProcessingActivity extends BaseActivity {
	private ProgressSpinner mProgressSpinner;

	int charge = 0;
	private static final int COMMON_REQUEST_CODE = 3;
	SendMessageTask task;
	Handler handler;
	TaskCanceler taskCanceler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_processing);

		registerReceiver(mBatInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

		try {

			// Before encoding the payload looks like {"MODE":"NEWREGISTRATION","DEVICEID":…}.
			JSONObject jJsonObject = new JSONObject().put("MODE",
					"NEWREGISTRATION").put("DEVICEID",
							PreferenceHelper.getInstance(this).getDeviceId());

			String encryptedString = Utility.encode(jJsonObject.toString(),
					PreferenceHelper.getInstance(this).getEncryptionKey());

			// On a new instance handler is still null, so the task and canceler used just below
			// are created here.
			if (handler==null) {
				handler = new Handler();
				task = new SendMessageTask(this);
				taskCanceler = new TaskCanceler(task);
			}
			
			// Queues the 90-second timeout before the request starts.
			handler.postDelayed(taskCanceler, 90000);
			task.execute("/sbmobilemessage",
					Utility.getJsonRequestParam(encryptedString));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		mProgressSpinner = (ProgressSpinner) findViewById(R.id.progress_spinner);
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

	@Override
	public void onEnterAmbient(Bundle ambientDetails) {
		super.onEnterAmbient(ambientDetails);

	}

	@Override
	public void onExitAmbient() {
		super.onExitAmbient();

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
		// Unplugged: the request and timeout are dropped and handler is nulled to mark nothing
		// pending; this screen does not resend on return.
		if(charge == 0){
			if (handler!=null) {
				task.cancel(true);
				handler.removeCallbacks(taskCanceler);
				handler =null;
			}
		}
	    Log.d("pause","onPause");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The error screen returning RESULT_OK moves on to InformationActivity with CLEAR_TOP; any
		// other result only hides the spinner.
		if (requestCode == COMMON_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				Intent i = new Intent(this, InformationActivity.class);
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
		hideProgessSpinner(mProgressSpinner);
		// Cancels the task and its timeout first so TaskCanceler cannot report a timeout after
		// this reply.
		if (messageEvent.getPath().equals("/sbwearmessage")) {
			if (handler!=null) {
				task.cancel(true);
				handler.removeCallbacks(taskCanceler);
				handler =null;
			}

			try {
				JSONObject jObj = new JSONObject(Utility.decode(new String(
						messageEvent.getData()),
						PreferenceHelper.getInstance(this).getEncryptionKey()));

				if (jObj.getString("MODE").equalsIgnoreCase("NEWREGISTRATION")) {
					if (jObj.getString("status").equalsIgnoreCase("00")) {

						// The shakey is encoded with a fixed key and only the first 32 characters
						// are kept; a shorter result would throw StringIndexOutOfBoundsException,
						// which the JSONException catch does not handle.
						String encryptedString = Utility.encode(
								jObj.getString("shakey"),
								"YOUR_24_CHAR_SECRET_KEY_");

						PreferenceHelper.getInstance(this)
								.setIsFirstLaunch(true);
						// The same value becomes both the encryption key and the key, which the
						// LOGIN request in MpinActivity encodes with and sends.
						PreferenceHelper.getInstance(this).setEncryptionKey(
								encryptedString.substring(0, 32));
						PreferenceHelper.getInstance(this).setKey(
								encryptedString.substring(0, 32));
						PreferenceHelper.getInstance(this).setNickname(
								jObj.getString("nickname"));

						Intent intent = new Intent(
								MpinProcessingActivity.this, MpinActivity.class);
						startActivity(intent);
						finish();

					} else if (jObj.getString("status").equalsIgnoreCase(
							"CANCEL")) {
						// Any status other than "00", CANCEL included, opens InformationActivity
						// and closes this screen.
						startActivity(new Intent(
								MpinProcessingActivity.this,
								InformationActivity.class));
						SendMessageTask sendMessageTask = new SendMessageTask(
								this);
						sendMessageTask.cancel(true);
						finish();
					} else {
						startActivity(new Intent(
								MpinProcessingActivity.this,
								InformationActivity.class));
						SendMessageTask sendMessageTask = new SendMessageTask(
								this);
						sendMessageTask.cancel(true);
						finish();
					}

				}
			} catch (JSONException e) {

				e.printStackTrace();
				// An unreadable reply is handled like a timeout.
				InformationreturnAccount(this);
			}
		}

	}

	public void InformationreturnAccount(Context ctx) {
		try {

			// Tells the phone with MODE "timeout", encoded with the currently stored key; this
			// task gets no timeout of its own.
			JSONObject jJsonObject = new JSONObject()
					.put("MODE", "timeout")
					.put("DEVICEID", PreferenceHelper.getInstance(this).getDeviceId());

			String encryptedString = Utility.encode(jJsonObject.toString(),
					PreferenceHelper.getInstance(this).getEncryptionKey());

			SendMessageTask task = new SendMessageTask(this);
			task.execute("/sbmobilemessage",
					Utility.getJsonRequestParam(encryptedString));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(ctx, ErrorMessage.class);
		intent.putExtra("page", "COMMON");
		intent.putExtra("message", "Unable to Connect Please Try Again");
		// Its result returns to onActivityResult under COMMON_REQUEST_CODE.
		startActivityForResult(intent, COMMON_REQUEST_CODE);
		Intent homeIntent = new Intent(ctx, HomeScreenActivity.class);
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

	}

	// Runs when a request times out: cancels the task and shows the error screen
	public class TaskCanceler implements Runnable{
		private AsyncTask task;
		
		public TaskCanceler(AsyncTask task) {
			this.task = task;
		}

		@Override
		public void run() {
			// Cancels only a task still in progress, then runs the timeout handling either way.
			if (task.getStatus() == AsyncTask.Status.RUNNING)
			{
				task.cancel(true);
			}
			InformationreturnAccount(MpinProcessingActivity.this);
			MpinProcessingActivity.this.hideProgessSpinner(mProgressSpinner);
		}
	}
}
