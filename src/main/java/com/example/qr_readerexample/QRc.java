/*
 * Launches MainActivity from the KonyMain activity, after registering a listener for request code
 * 1. On RESULT_OK the listener hands the stored callback the result's "text" string and its int
 * "message": 0 for a decoded code, 1 otherwise. Other result codes call nothing.
 */
package com.example.qr_readerexample;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvavo.android.KonyMain;
import com.solvavo.ffi.ActivityResultListener;
import com.solvavo.vm.Function;

public class QRc {

	Context context;
	public String qrname;
	private Function fun;

	public void testStart(Function fun) {
		KonyMain act = KonyMain.getActContext();
		this.fun = fun;

		act.registerActivityResultListener(1, new myResult());
		Intent intent = new Intent(act, MainActivity.class);
		act.startActivityForResult(intent, 1);
	}

	 class myResult implements ActivityResultListener {

		@Override
		public void onActivityResult(int requestcode, int resultcode,
				Intent intent) {
			
			
			
			if (requestcode == 1) {
				if (resultcode == Activity.RESULT_OK) {
					Bundle b = intent.getExtras();
					String s = b.getString("text");
					int message = b.getInt("message");
					
					try {
						fun.execute(new Object[] { s, message });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

		}

	}

}
