/*
 * Shows the text from the "message" intent extra, and when a "/logged_in" message arrives it opens
 * the home screen through launchHomeActivity and closes itself.
 */
package com.garsaza.SBIFreedomPlus.common.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.android.gms.wearable.MessageEvent;
import com.garsaza.SBIFreedomPlus.R;

@Deprecated
public class MessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAmbientEnabled();
        setContentView(R.layout.activity_message_display);
        showAlert();
    }

    private void showAlert() {
        final String msg = getIntent().getStringExtra("message");
        // A null or empty extra leaves the layout's own text in place.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        TextView messageTextView = (TextView) findViewById(R.id.alert_textView);
        messageTextView.setText(getIntent().getStringExtra("message"));

    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        final String action = messageEvent.getPath();
        // Paths other than "/logged_in" are ignored.
        switch (action) {
            case "/logged_in":
                launchHomeActivity("home_screen");
                finish();
                break;
            default:
                break;
        }
    }

}
