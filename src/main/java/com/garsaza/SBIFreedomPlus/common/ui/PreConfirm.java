/*
 * Shows the debit account, credit account and amount from the starting intent so the user can
 * confirm them before the caller goes on.
 */
package com.garsaza.SBIFreedomPlus.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.widget.TextView;

import com.garsaza.SBIFreedomPlus.R;

/**
 * Confirmation screen that reports the user's choice to the caller only as a result code:
 * RESULT_OK for OK and RESULT_CANCELED for Cancel.
 */
public class PreConfirm extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preconfirm);
		final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
		stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
			@Override
			public void onLayoutInflated(WatchViewStub stub) {
				initView(stub);
			}});
		
	}
	/**
	 * Runs from the inflation callback, because the views do not exist before the stub inflates.
	 */
	private void initView(WatchViewStub watchViewStub) {
		TextView from=(TextView) watchViewStub.findViewById(R.id.from);
		TextView to=(TextView)watchViewStub.findViewById(R.id.to);
		TextView amount=(TextView) watchViewStub.findViewById(R.id.amount);
		// The extra keys are debitAccountNo, crAccountNo and amount; a missing extra shows as
		// "null" after its short prefix.
		from.setText("frm :"+getIntent().getStringExtra("debitAccountNo"));
		to.setText("to :"+getIntent().getStringExtra("crAccountNo"));
		amount.setText("amt :"+getIntent().getStringExtra("amount"));	
		watchViewStub.findViewById(R.id.btn_ok).setOnClickListener(this);
		watchViewStub.findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel:
			// Leaving with Back also returns RESULT_CANCELED, the default when no result is set,
			// so the caller sees it the same as Cancel.
			Intent resultCanceled = new Intent();
			setResult(RESULT_CANCELED, resultCanceled);
			finish();
			break;
		case R.id.btn_ok:
			
			Intent returnIntent = new Intent();
			setResult(RESULT_OK,returnIntent);
			finish();
			break;
		
		}
		
	}

}
