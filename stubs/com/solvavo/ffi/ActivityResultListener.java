// Stand-in for the script runtime's ActivityResultListener (not served): receives the result of
// an activity a native bridge started through KonyMain.
package com.solvavo.ffi;

import android.content.Intent;

public interface ActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
