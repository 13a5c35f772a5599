/*
 * Transfer-failure screen whose only control, OK, goes back to HomeScreenActivity.
 */
package com.garsaza.SBIFreedomPlus.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.view.View;

import com.garsaza.SBIFreedomPlus.R;

public class PaymentFaliureActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_failed);
		final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
		stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
			@Override
			public void onLayoutInflated(WatchViewStub stub) {
				stub.findViewById(R.id.btn_ok).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent declineIntent = new Intent(
										PaymentFaliureActivity.this,
										HomeScreenActivity.class);
								// With FLAG_ACTIVITY_CLEAR_TOP, an existing HomeScreenActivity in
								// the task is brought forward and the activities above it are
								// closed, instead of a new copy being stacked on top.
								declineIntent
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(declineIntent);
							}
						});
			}
		});
	}
	
	
}
