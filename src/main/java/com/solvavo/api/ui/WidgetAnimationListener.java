/*
 * Animation listener that runs script functions directly when an animation starts or ends, passing
 * the widget as the only argument. Unlike AnimationCallbackListener, the functions are fixed at
 * construction. They run on the thread that calls the listener, not through the main handler.
 */
package com.solvavo.api.ui;

import android.view.animation.Animation;

import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

final class WidgetAnimationListener implements Animation.AnimationListener {
	private LuaWidget widget;
	private Object startCallback;
	private Object endCallback;

	WidgetAnimationListener(LuaWidget w, Object start, Object end) {
		widget = w;
		startCallback = start;
		endCallback = end;
	}

	public final void onAnimationEnd(Animation anim) {
		// Null and LuaNil.nil mean no callback; a value that is not a Function fails the cast, and
		// that failure, like any exception from the script, is printed and not rethrown.
		if (endCallback != null && endCallback != LuaNil.nil) {
			try {
				((Function) endCallback).execute(new Object[] { widget });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void onAnimationRepeat(Animation anim) {
		
	}

	public final void onAnimationStart(Animation anim) {
		// Start follows the same rules as end: skipped on null or LuaNil.nil, and exceptions are
		// printed and swallowed.
		if (startCallback != null && startCallback != LuaNil.nil) {
			try {
				((Function) startCallback).execute(new Object[] { widget });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
