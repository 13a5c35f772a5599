/*
 * Starts the QRg activity from the KonyMain activity with the "qrvalue" and "foldname" extras,
 * after registering a listener for request code 1. On RESULT_OK the listener reads "text" and
 * "foldname" from the result's extras and calls the stored callback with both, in that order.
 * Other result codes are ignored. Because fun is a field read only when the result arrives, the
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

public class G {

	Context context;
	public String qrname;
	private Function fun;

	public void testStart(Function fun, String qrvalue, String foldname) {
		KonyMain act = KonyMain.getActContext();
		this.fun = fun;

		act.registerActivityResultListener(1, new myResult());
		Intent i = new Intent(act, QRg.class);
		i.putExtra("qrvalue", qrvalue);
		i.putExtra("foldname", foldname);
		act.startActivityForResult(i, 1);
	}
	
	
	class myResult implements ActivityResultListener {

		@Override
		public void onActivityResult(int requestcode, int resultcode,
				Intent intent) {

			if (requestcode == 1) {
				if (resultcode == Activity.RESULT_OK) {
					
					Bundle b = intent.getExtras();
					String s = b.getString("text");
					String foldname = b.getString("foldname");
					
					try {
						fun.execute(new Object[] { s, foldname });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

		}

	}

}
