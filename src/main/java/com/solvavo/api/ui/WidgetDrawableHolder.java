/*
 * Holds a drawable with its resource handle, source and visibility flag; clear drops the drawable,
 * releases the resource handle if one is set and then forgets it.
 */
package com.solvavo.api.ui;

import android.graphics.drawable.Drawable;

final class WidgetDrawableHolder {
	private Drawable drawable;
	public ResourceHandle resource;
	public DrawableSource payload;
	public boolean visible;

	public final void clear() {
		drawable = null;
		if (resource != null) {
			resource.release();
		}
		resource = null;
	}
}
