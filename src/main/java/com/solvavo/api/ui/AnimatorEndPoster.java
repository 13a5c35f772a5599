/*
 * Deferred end step for AnimatorCallbackListener that calls the widget's onAnimationFinished only
 * if the widget is still in the restore state when it runs.
 */
package com.solvavo.api.ui;

final class AnimatorEndPoster implements Runnable {

	private AnimatorCallbackListener owner;

	AnimatorEndPoster(AnimatorCallbackListener owner) {
		this.owner = owner;
	}

	public final void run() {
		if (owner.widget.widgetState == LuaWidget.KONY_WIDGET_RESTORE) {
			owner.widget.onAnimationFinished();
		}
	}

}
