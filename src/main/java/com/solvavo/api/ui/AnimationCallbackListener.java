/*
 * Bridges an Android view Animation to script callbacks stored on a LuaWidget. On start and on end
 * it looks up the widget's animation-callback table. If a start or end function is set and the
 * widget is in the restore state, it sends that function and the widget to the main handler. On
 * end it also calls the optional ResultCallback and posts an AnimationEndPoster to the widget's
 * view, which later calls onAnimationFinished.
 */
package com.solvavo.api.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.animation.Animation;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import ny0k.ResultCallback;

final class AnimationCallbackListener implements Animation.AnimationListener {

	final LuaWidget widget;
	/**
	 * Outer table holding the nested callbacks table under ATTR_WIDGET_ANIM_CALLBACKS; it is
	 * looked up again on every event, so later changes to it are seen.
	 */
	private LuaTable callbacks;
	private ny0k.ResultCallback listener;

	AnimationCallbackListener(LuaWidget w, ResultCallback listener, LuaTable callbacks) {
		this.widget = w;
		this.listener = listener;
		this.callbacks = callbacks;
	}

	public final void onAnimationEnd(Animation anim) {
		// Anim Callback implementation
		Object cbTbl = callbacks.getTable(LuaWidget.ATTR_WIDGET_ANIM_CALLBACKS);

		Object callback = null;
		// When the callbacks entry is LuaNil.nil the nested lookup is skipped, callback stays null
		// and no message is sent.
		if (cbTbl != LuaNil.nil) {
			callback = ((LuaTable) cbTbl).getTable(LuaWidget.ATTR_WIDGET_ANIM_ENDED);
		}

		// Null and LuaNil.nil both mean no script callback; a set callback is still dropped while
		// the widget is not in KONY_WIDGET_RESTORE.
		if (callback != null && callback != LuaNil.nil && widget.widgetState == LuaWidget.KONY_WIDGET_RESTORE) {
			Message m = Message.obtain();
			m.what = 1;
			m.obj = callback;
			Bundle data = new Bundle(1);
			data.putSerializable("key0", widget);
			m.setData(data);
			KonyMain.getMainHandler().sendMessage(m);
		}
		if (listener != null) {
			listener.onComplete();
		}
		// View.post queues the finish step on the view's message queue instead of running it
		// inside this listener call.
		widget.getWidget().post(new AnimationEndPoster(this));
	}
	
	public final void onAnimationStart(Animation anim) {
		// Anim Callback implementation
		Object cbTbl = callbacks.getTable(LuaWidget.ATTR_WIDGET_ANIM_CALLBACKS);

		Object callback = null;
		if (cbTbl != LuaNil.nil) {
			callback = ((LuaTable) cbTbl).getTable(LuaWidget.ATTR_WIDGET_ANIM_STARTED);
		}

		if (callback != null && callback != LuaNil.nil && widget.widgetState == LuaWidget.KONY_WIDGET_RESTORE) {
			Message m = Message.obtain();
			m.what = 1;
			m.obj = callback;
			Bundle data = new Bundle(1);
			data.putSerializable("key0", widget);
			m.setData(data);
			KonyMain.getMainHandler().sendMessage(m);
		}
	}

	public final void onAnimationRepeat(Animation arg0) {
	}
}
