// Stand-in for the wearable UI support library's WearableActivity (not served): the base Activity
// of the watch screens, with the ambient-mode callbacks they override.
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;

public class WearableActivity extends Activity {

    /**
     * Lets the screen stay up in ambient mode. The device here never dims to ambient, so the
     * ambient callbacks run only when a caller (a test) invokes them.
     */
    public final void setAmbientEnabled() {
    }

    public void onEnterAmbient(Bundle ambientDetails) {
    }

    public void onExitAmbient() {
    }

    public void onUpdateAmbient() {
    }
}
