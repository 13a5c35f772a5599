// Stand-in for the script runtime's KonyMain (not served): the Activity the phone app's
// launcher extends. It keeps the current runtime activity and the application Context for the
// native bridges, and hands activity results to the listener registered for their request code.
package com.solvavo.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.solvavo.ffi.ActivityResultListener;

public abstract class KonyMain extends Activity {

    /** Whether the runtime and its widgets write debug logs. */
    public static boolean logEnabled = false;

    private static volatile KonyMain currentActivity;
    private static volatile Context appContext;

    private final SparseArray<ActivityResultListener> resultListeners =
            new SparseArray<ActivityResultListener>();

    /** Where the runtime loads the application's scripts from; each app says. */
    public abstract int getAppSourceLocation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        appContext = getApplicationContext();
    }

    @Override
    protected void onDestroy() {
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    /** The running runtime activity, or null when none has been created. */
    public static KonyMain getActContext() {
        return currentActivity;
    }

    /** The running runtime activity, or null when none has been created. */
    public static KonyMain getActivityContext() {
        return currentActivity;
    }

    /** The application Context, known once a runtime activity has been created. */
    public static Context getAppContext() {
        return appContext;
    }

    /** Keeps the listener that receives the result of the activity started with requestCode. */
    public void registerActivityResultListener(int requestCode, ActivityResultListener listener) {
        synchronized (resultListeners) {
            resultListeners.put(requestCode, listener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultListener listener;
        synchronized (resultListeners) {
            listener = resultListeners.get(requestCode);
        }
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
