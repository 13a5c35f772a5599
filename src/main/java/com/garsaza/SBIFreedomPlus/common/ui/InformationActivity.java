/*
 * Shows an information screen whose OK button opens MpinProcessingActivity and closes this screen;
 * incoming messages are only passed to the base class.
 */
package com.garsaza.SBIFreedomPlus.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.view.View;

import com.google.android.gms.wearable.MessageEvent;
import com.garsaza.SBIFreedomPlus.R;
import com.garsaza.SBIFreedomPlus.common.utils.SendMessageTask;

public class InformationActivity extends BaseActivity implements View.OnClickListener {


    /** Async TASK  **/
    public SendMessageTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_layout);
        getIntent().addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub watchViewStub) {

                // The button exists only after the stub inflates its layout, so the click listener
                // is attached here.
                findViewById(R.id.btn_ok).setOnClickListener(InformationActivity.this);
            }
        });
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            startActivity(new Intent(InformationActivity.this, MpinProcessingActivity.class));
            finish();
        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);




    }

}
