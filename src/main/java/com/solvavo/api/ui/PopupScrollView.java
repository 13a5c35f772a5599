/*
 * ScrollView whose touch handling catches any Exception thrown by the standard ScrollView code and
 * logs it when KonyMain.logEnabled is set.
 */
package com.solvavo.api.ui;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.solvavo.android.KonyMain;

final class PopupScrollView extends ScrollView {

	public PopupScrollView(Context context)	
	{		
		super(context);
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent ev)
	{
		try
		{
			return super.onTouchEvent(ev);
		}
		catch (Exception ex)
		{
			if (KonyMain.logEnabled)
			{
				Log.d("PopupScrollView", " onTouchEvent Exception -- " + ex);
			}
		}
		// After a caught exception the event is reported as consumed, so it is not passed on to
		// parent views.
		return true;
	}	
}
