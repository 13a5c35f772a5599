package com.konyapp;

import android.database.Cursor;
import android.net.Uri;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;

/**
 * Reads the SMS inbox, newest first, for the first message whose sender or body contains the
 * given text.
 */
public class Is {

	/**
	 * Returns the body of the newest matching message, or "" when none matches. The callback,
	 * when given, receives the same body.
	 */
	public static String gM(Function fun, String param) {
		String body = "";
		Cursor cursor = KonyMain.getActivityContext().getContentResolver().query(
				Uri.parse("content://sms/inbox"),
				new String[] { "address", "body" }, null, null, "date DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String address = cursor.getString(0);
				String text = cursor.getString(1);
				if ((address != null && address.contains(param))
						|| (text != null && text.contains(param))) {
					body = text;
					break;
				}
			}
			cursor.close();
		}
		if (fun != null) {
			try {
				fun.execute(new Object[] { body });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return body;
	}
}
