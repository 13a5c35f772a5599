package com.garsaza.SBIFreedomPlus.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garsaza.SBIFreedomPlus.common.PreferenceHelper;

/**
 * Watch app's launcher. A registered watch (registration and logout set the first-launch flag)
 * goes to the MPIN screen, any other to the information screen that starts registration.
 */
public class WatchStartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PreferenceHelper.getInstance(this).isFirstLaunch()) {
            startActivity(new Intent(this, MpinActivity.class));
        } else {
            startActivity(new Intent(this, InformationActivity.class));
        }
        finish();
    }
}
