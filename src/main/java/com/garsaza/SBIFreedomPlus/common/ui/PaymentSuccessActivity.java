/*
 * Transfer-success screen that shows the status description and reference number given by its
 * caller; OK goes back to HomeScreenActivity.
 */
package com.garsaza.SBIFreedomPlus.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.widget.TextView;

import com.garsaza.SBIFreedomPlus.R;

public class PaymentSuccessActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_sucess);
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                TextView success = (TextView) stub.findViewById(R.id.success);
                TextView ref = (TextView) stub.findViewById(R.id.ref_no);
                // Both texts come from the starting intent; by string concatenation, a missing
                // referenceno shows as "null" after the label.
                ref.setText("Reference No : " + getIntent().getStringExtra("referenceno"));
                success.setText(getIntent().getStringExtra("status_description"));
                stub.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent declineIntent = new Intent(PaymentSuccessActivity.this, HomeScreenActivity.class);
                        // CLEAR_TOP brings an existing HomeScreenActivity forward and closes the
                        // screens above it, this one included.
                        declineIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(declineIntent);
                    }
                });

            }
        });

    }

}
