/*
 * Plain holder grouping a view context, a tag SparseArray and two untyped objects, data and extra,
 * with package-visible fields.
 */
package com.solvavo.api.ui;

import android.util.SparseArray;

import ny0k.ViewContext;

final class ViewStateHolder {
	ViewContext context;
	Object data;
	Object extra;
	SparseArray tags;

	ViewStateHolder(LuaWidget widgetId, ViewContext context, SparseArray tags,
			Object data, Object extra) {
		this.context = context;
		this.data = data;
		this.extra = extra;
		this.tags = tags;
	}
}
