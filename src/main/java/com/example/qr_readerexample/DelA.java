package com.example.qr_readerexample;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solvavo.android.KonyMain;

import java.io.File;
import java.io.IOException;

/**
 * Deletes the named file from the app's qrimages folder. It always reports "deleted" with result
 * RESULT_OK, whether or not a file was removed.
 */
public class DelA extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String qrname = getIntent().getStringExtra("qrname");

		File dir = new File(KonyMain.getActivityContext().getFilesDir()
				.getAbsolutePath()
				+ File.separator + "qrimages");
		File file = new File(dir, qrname);
		if (isInsideFolder(dir, file)) {
			file.delete();
		}

		Intent i = new Intent();
		Bundle b = new Bundle();
		b.putString("text", "deleted");
		i.putExtras(b);
		setResult(RESULT_OK, i);
		finish();

	}

	/**
	 * Compares canonical paths so that a name resolving outside dir is refused. The trailing
	 * separator stops a sibling folder with a longer name from matching. An IOException counts as
	 * outside.
	 */
	private static boolean isInsideFolder(File dir, File file) {
		try {
			String dirPath = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			return false;
		}
	}

}
