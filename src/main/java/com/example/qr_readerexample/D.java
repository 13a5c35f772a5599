/*
 * Starts DelA from the KonyMain activity with the given name as the "qrname" extra, after
 * registering a listener for request code 1. On RESULT_OK the listener passes the result's "text"
 * extra (DelA always returns "deleted") to the callback stored in fun. Any other result calls
 * nothing.
 */
package com.example.qr_readerexample;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solvavo.android.KonyMain;
import com.solvavo.ffi.ActivityResultListener;
import com.solvavo.vm.Function;

public class D {

	Context context;
	private Function fun;

	public void testStart(Function fun, String qrname) {
		KonyMain act = KonyMain.getActContext();
		this.fun = fun;

		act.registerActivityResultListener(1, new myResult());
		Intent i = new Intent(act, DelA.class);
		i.putExtra("qrname", qrname);
		act.startActivityForResult(i, 1);
	}

	class myResult implements ActivityResultListener {

		@Override
		public void onActivityResult(int requestcode, int resultcode,
				Intent intent) {

			if (requestcode == 1) {
				if (resultcode == Activity.RESULT_OK) {
					String qr = intent.getExtras().getString("text");
					try {
						fun.execute(new Object[] { qr });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

		}

	}

}
