/*
 * Starts the Da activity for a result under request key 1 and hands the returned "text" extra to a
 * script-side Function. testStart stores the Function and registers the listener before starting
 * the activity, so both are in place before any result can come back.
 */
package com.example.qr_readerexample;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solvavo.android.KonyMain;
import com.solvavo.ffi.ActivityResultListener;
import com.solvavo.vm.Function;

public class SampleClass {
	
	Context context;
	private Function fun;
	public String qrname;
	public void testStart(final Function f) {
		KonyMain act = KonyMain.getActContext();
		fun=f;
		act.registerActivityResultListener(1,new myResult());//1 is resultkey
		Intent i = new Intent(act, Da.class);
		act.startActivityForResult(i, 1);
	}
	
	class myResult implements ActivityResultListener {

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent i) {
			if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
				String xmlString = i.getExtras().getString("text");
				try {
					fun.execute(new Object[] { xmlString});

				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}
	}
}
