/*
 * Callback that receives a boolean outcome together with the int index it belongs to.
 */
package com.solvavo.api.ui;

interface IndexedBooleanCallback {

	void onIndexedResult(int index, boolean value);

}
