/*
 * Shows a message given by the caller and, on OK, carries out the follow-up named by the page
 * extra. LOGOUT and DEREGISTER reset stored session values and restart at MpinActivity or
 * InformationActivity; any other page leaves the screen open. OTPTypeSelectorActivity opens it
 * with DEREGISTER after an E01 status.
 */
package com.garsaza.SBIFreedomPlus.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.widget.TextView;

import com.garsaza.SBIFreedomPlus.R;
import com.garsaza.SBIFreedomPlus.common.PreferenceHelper;

public class SuccessMessage extends BaseActivity implements View.OnClickListener {

    private String message;
    private TextView error_message;
    private String page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_message);
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub watchViewStub) {
                // page is set only here, so it stays null until the layout has inflated, and
                // onClick depends on it.
                page = getIntent().getStringExtra("page");
                message = getIntent().getStringExtra("message");
                error_message = (TextView) watchViewStub.findViewById(R.id.error_message);
                error_message.setText(message);
                findViewById(R.id.btn_ok).setOnClickListener(SuccessMessage.this);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                if (page.equalsIgnoreCase("LOGOUT")) {
                    // LOGOUT sets first launch and blanks the uid but keeps the encryption key,
                    // unlike DEREGISTER.
                    PreferenceHelper.getInstance(SuccessMessage.this).setIsFirstLaunch(true);
                    PreferenceHelper.getInstance(SuccessMessage.this).setUid("");
                    Intent intent = new Intent(this, MpinActivity.class);
                    // NEW_TASK with CLEAR_TOP brings an existing MpinActivity forward and closes
                    // the screens above it, instead of stacking a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                // The two checks compare against different literals, so at most one branch runs
                // for a given page.
                if (page.equalsIgnoreCase("DEREGISTER")) {
                    PreferenceHelper.getInstance(SuccessMessage.this).setUid("");
                    // DEREGISTER also removes the encryption key and sets first launch to false
                    // before moving to InformationActivity.
                    PreferenceHelper.getInstance(SuccessMessage.this).removeEncryptionKey();
                    PreferenceHelper.getInstance(SuccessMessage.this).setIsFirstLaunch(false);
                    Intent intent = new Intent(this, InformationActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                break;

        }
    }


}
