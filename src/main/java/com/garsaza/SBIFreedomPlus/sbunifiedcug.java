/*
 * Activity on KonyMain that keeps its latest instance in a static field for getActivityContext and
 * reports app source location 2.
 */
package com.garsaza.SBIFreedomPlus;

import android.os.Bundle;

import com.solvavo.android.KonyMain;

public class sbunifiedcug extends KonyMain {
	private static sbunifiedcug context;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so getActivityContext already returns this instance while the
		// parent's setup runs.
		context = this;
		super.onCreate(savedInstanceState);
	}
	
	public static sbunifiedcug getActivityContext(){
		return context;
	}
	@Override
	public int getAppSourceLocation() {
		return 2;
	}
}
