/*
 * Callback that receives a result Uri along with a boolean closed flag.
 */
package com.solvavo.api.ui;

import android.net.Uri;

public interface UriResultCallback {

	void onResultUri(boolean closed, Uri resultUri);

}
