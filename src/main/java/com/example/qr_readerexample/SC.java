/*
 * Launches S from the KonyMain activity, after registering a listener for request code 1. On
 * RESULT_OK the listener passes the result's "text" (the JSON listing or "noqr") and its int
 * "message" to the stored callback. Because fun is a field read only when the result arrives, the
 * latest testStart call's callback is the one used.
 */
package com.example.qr_readerexample;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvavo.android.KonyMain;
import com.solvavo.ffi.ActivityResultListener;
import com.solvavo.vm.Function;

public class SC {

	Context context;
	public String qrname;
	private Function fun;

	public void testStart(Function fun) {
		KonyMain act = KonyMain.getActContext();
		this.fun = fun;

		act.registerActivityResultListener(1, new myResult());
		Intent i = new Intent(act, S.class);
		act.startActivityForResult(i, 1);
	}
	
	
	class myResult implements ActivityResultListener {

		@Override
		public void onActivityResult(int requestcode, int resultcode,
				Intent intent) {

			if (requestcode == 1) {
				if (resultcode == Activity.RESULT_OK) {
					Bundle b = intent.getExtras();
					String qr = b.getString("text");
					int message = b.getInt("message");

					try {
						fun.execute(new Object[] { qr, message });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

		}

	}

}
