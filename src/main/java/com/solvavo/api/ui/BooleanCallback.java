/*
 * Callback that receives a single boolean outcome through onResult.
 */
package com.solvavo.api.ui;

public interface BooleanCallback {

	void onResult(boolean value);

}
