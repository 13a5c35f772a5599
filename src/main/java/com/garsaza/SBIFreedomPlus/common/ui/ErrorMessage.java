/*
 * Shows the message from the starting intent on a red full-page layout and closes with RESULT_OK
 * when OK is pressed. The extras and views are read only inside the stub's inflate callback, so
 * the fields stay null until the stub has picked its layout.
 */
package com.garsaza.SBIFreedomPlus.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.widget.TextView;

import com.garsaza.SBIFreedomPlus.R;
import com.garsaza.SBIFreedomPlus.common.view.WearableItemLayout;

/**
 * Full-screen error page. Its OK button returns RESULT_OK to the activity that started it
 * for a result.
 */
public class ErrorMessage extends BaseActivity implements View.OnClickListener {

    private String page;
    private String message;
    private WearableItemLayout wearview;
    private TextView error_message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_message);
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);

        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub watchViewStub) {
                page = getIntent().getStringExtra("page");
                message = getIntent().getStringExtra("message");
                wearview=(WearableItemLayout) findViewById(R.id.full_page);
                wearview.setBackgroundResource(R.color.red_back);

                // The text view is looked up on the inflated stub, while the page container and
                // button are found through the activity.
                error_message=(TextView)watchViewStub.findViewById(R.id.error_message);
                error_message.setText(message);

                // The activity itself is the listener, so onClick tells this button apart by its
                // id.
                findViewById(R.id.btn_ok).setOnClickListener(ErrorMessage.this);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId()== R.id.btn_ok)
        {
            // The empty intent carries no extras, so the caller can act only on the result code.
            Intent returnIntent = new Intent();

            // RESULT_OK makes FundTransferConfirmationActivity go back to the transfer-type screen. Any
            // other result only hides its spinner.
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }
}
