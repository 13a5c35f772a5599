package com.garsaza.nativebridge;

import android.content.Context;
import android.content.pm.PackageManager;

import com.solvavo.android.KonyMain;

import java.io.File;
import java.util.List;

/**
 * Tells whether any entry of the given lists is present on the device, either as an installed
 * package or as an existing file path.
 */
public class KonyChecker {

	public boolean check(List<?> list1, List<?> list2, List<?> list3,
			List<?> list4, List<?> list5, List<?> list6, List<?> list7) {
		Context context = KonyMain.getActivityContext();
		for (List<?> list : new List<?>[] { list1, list2, list3, list4,
				list5, list6, list7 }) {
			if (list == null) {
				continue;
			}
			for (Object entry : list) {
				if (entry != null && isPresent(context, entry.toString())) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isPresent(Context context, String entry) {
		try {
			context.getPackageManager().getPackageInfo(entry, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return new File(entry).exists();
		}
	}
}
