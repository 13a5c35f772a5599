/*
 * Shows a watch confirmation screen before logout or deregistration and reports the user's choice
 * back to the activity that started it for a result. The stored dereg flag picks the prompt text.
 * The OK and Cancel buttons set RESULT_OK or RESULT_CANCELED, which resolve to BaseActivity's 1001
 * and 1002, and then finish.
 */
package com.garsaza.SBIFreedomPlus.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.widget.TextView;

import com.garsaza.SBIFreedomPlus.R;
import com.garsaza.SBIFreedomPlus.common.PreferenceHelper;

public class AlertDialogActivity extends BaseActivity implements View.OnClickListener {
    TextView       logde;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_dialog);
        WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);


        // Views are looked up only after the stub has inflated its round or square layout, because
        // until then the stub holds none of them.
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {

            @Override public void onLayoutInflated(WatchViewStub stub) {
                initView(stub);
            }
        });
    }

    private void initView(WatchViewStub stub) {
        TextView        message=(TextView)stub.findViewById(R.id.tv_longtext);
        if (PreferenceHelper.getInstance(this).getDeregLog())
            message.setText(R.string.confirm_de_registration);
        else
            message.setText(R.string.confirm_logout);
        stub.findViewById(R.id.btn_ok).setOnClickListener(this);
        stub.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override public void onClick(View view) {
        // Both branches return an empty intent, so the result code is the only answer the caller
        // gets.
        switch(view.getId()) {
            case R.id.btn_cancel:
                Intent returnIntent1 = new Intent();

                setResult(RESULT_CANCELED, returnIntent1);
                finish();
                break;

            case R.id.btn_ok:
                Intent returnIntent = new Intent();

                setResult(RESULT_OK, returnIntent);
                finish();
                break;
        }
    }
}
