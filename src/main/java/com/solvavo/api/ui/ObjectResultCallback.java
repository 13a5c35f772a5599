/*
 * Callback that receives an Object result along with a boolean closed flag.
 */
package com.solvavo.api.ui;

public interface ObjectResultCallback {

	void onResultValue(boolean closed, Object result);

}
