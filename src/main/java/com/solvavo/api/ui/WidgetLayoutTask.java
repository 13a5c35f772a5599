/*
 * Runnable that requests a new layout of the widget's view, only while the widget is in the
 * restore state.
 */
package com.solvavo.api.ui;

final class WidgetLayoutTask implements Runnable {

	private LuaWidget widget;

	WidgetLayoutTask(LuaWidget w) {
		widget = w;
	}

	public final void run() {
		if (widget.widgetState == LuaWidget.KONY_WIDGET_RESTORE) {
			widget.getWidget().requestLayout();
		}
	}

}
