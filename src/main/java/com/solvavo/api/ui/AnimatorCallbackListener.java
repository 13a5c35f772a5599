/*
 * Does the same bridging as AnimationCallbackListener, but for property Animators. Start and end
 * look up script callbacks in the widget's animation-callback table and send them, with the
 * widget, to the main handler while the widget is in the restore state. On end it posts an
 * AnimatorEndPoster to the widget's view and then calls the optional ResultCallback.
 */
package com.solvavo.api.ui;

import android.animation.Animator;
import android.os.Bundle;
import android.os.Message;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import ny0k.ResultCallback;

final class AnimatorCallbackListener implements Animator.AnimatorListener {

	final LuaWidget widget;
	private LuaTable callbacks;
	private ResultCallback listener;

	AnimatorCallbackListener(LuaWidget w, ResultCallback listener, LuaTable callbacks) {
		this.widget = w;
		this.listener = listener;
		this.callbacks = callbacks;
	}

	/**
	 * Android's Animator calls onAnimationEnd after onAnimationCancel, so a cancelled animator
	 * still goes through the end path below.
	 */
	public final void onAnimationCancel(Animator anim) {
	}

	public final void onAnimationEnd(Animator anim) {
		// Anim Callback implementation
		Object cbTbl = callbacks.getTable(LuaWidget.ATTR_WIDGET_ANIM_CALLBACKS);

		Object callback = null;
		if (cbTbl != LuaNil.nil) {
			callback = ((LuaTable) cbTbl).getTable(LuaWidget.ATTR_WIDGET_ANIM_ENDED);
		}

		// Message.obtain reuses a pooled Message; what is set to 1, obj to the callback, and the
		// widget goes into the Bundle under "key0".
		if (callback != null && callback != LuaNil.nil && widget.widgetState == LuaWidget.KONY_WIDGET_RESTORE) {
			Message m = Message.obtain();
			m.what = 1;
			m.obj = callback;
			Bundle data = new Bundle(1);
			data.putSerializable("key0", widget);
			m.setData(data);
			KonyMain.getMainHandler().sendMessage(m);
		}
		// Here the poster is queued before onComplete is called, while AnimationCallbackListener
		// calls onComplete first.
		widget.getWidget().post(new AnimatorEndPoster(this));
		if (listener != null) {
			listener.onComplete();
		}
	}

	public final void onAnimationStart(Animator anim) {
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

	public final void onAnimationRepeat(Animator arg0) {
	}


}
