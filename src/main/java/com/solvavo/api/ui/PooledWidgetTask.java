/*
 * Reusable Runnable that calls applyDeferred on a widget with two stored arguments and then
 * returns itself to one shared static TaskPool. obtain takes an instance from the pool, or creates
 * one when the pool gives null, and fills in the three fields. clear drops those references.
 */
package com.solvavo.api.ui;

import ny0k.PooledTask;
import ny0k.TaskPool;

public final class PooledWidgetTask extends PooledTask {

	private static final TaskPool pool = new TaskPool();

	private LuaWidget widget;
	private Object firstArg;
	private Object secondArg;

	private PooledWidgetTask() {
	}

	public final static PooledWidgetTask obtain(LuaWidget widget, Object first,
			Object second) {
		PooledWidgetTask t = (PooledWidgetTask) pool.obtain();
		if (t == null) {
			t = new PooledWidgetTask();
		}
		t.widget = widget;
		t.firstArg = first;
		t.secondArg = second;
		return t;
	}

	@Override
	public final void clear() {
		firstArg = null;
		secondArg = null;
		widget = null;
	}

	@Override
	public final void run() {
		widget.applyDeferred(firstArg, secondArg);
		// Recycling comes after applyDeferred, so if applyDeferred throws, the task is not
		// returned to the pool; after recycling, obtain may hand this same object out again with
		// new values.
		pool.recycle(this);
	}
}
