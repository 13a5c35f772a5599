/*
 * Returns the contents of the app's qrimages folder as JSON. onCreate calls loadvalue, which first
 * deletes files whose names are longer than 8 characters or equal "1817". It then sorts the
 * listing oldest-first by lastModified and reads each remaining file line by line into
 * {"QRCodes":[{"qrvalue":…,"name":…},…]}. That JSON goes back with RESULT_OK as "text" with
 * message 0. The result is "noqr" with message 1 when the folder is missing or empty or a read
 * fails.
 */
package com.example.qr_readerexample;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;

import com.solvavo.android.KonyMain;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class S extends Activity {

	private static int RESULT_LOAD = 1;
	String img_Decodable_Str;
	ProgressDialog mProgressDialog;
	ImageView image;
	Button button;

	/**
	 * Result object and its array, rebuilt on each loadvalue call.
	 */
	JSONObject Obj;
	JSONArray jsonArray;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout linearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		image = new ImageView(this);
		
		TableRow.LayoutParams paramsExample = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
		image.setPadding(20, 20, 20, 20);
		image.setLayoutParams(paramsExample);
		linearLayout.addView(image);
		loadvalue();
	}

	public void loadvalue() {
		String[] baseencode;
		File[] files;
		int k = 0;

		try {
			File dir = new File(KonyMain.getActivityContext().getFilesDir()
					.getAbsolutePath()
					+ File.separator + "qrimages");
			// listFiles returns null when the folder is missing. The array is a snapshot, so files
			// deleted just below stay in it.
			files = dir.listFiles();
			if (files != null && files.length > 0) {
				for (int z = 0; z < files.length; z++) {
					if (files[z].exists()) {
					// A name of 9 or more characters, such as "123456789", is deleted; "12345678"
					// is kept.
					if(files[z].getName().length() > 8 || files[z].getName().equals("1817") )
					{
						File file = new File(KonyMain.getActivityContext()
								.getFilesDir().getAbsolutePath()
								+ File.separator + "qrimages",
								files[z].getName());
						file.delete();
						
					}
					}
					
				}
			
			}

			// This checks the original count. If every file was deleted above, the else branch
			// still runs and returns {"QRCodes":[]} with message 0.
			if (files == null || files.length == 0) {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("text", "noqr");
				b.putInt("message", 1);
				intent.putExtras(b);
				setResult(RESULT_OK, intent);
				finish();
			}
			
			
			else if (files != null && files.length > 0) {
				// Oldest first by lastModified. Arrays.sort on objects is stable, so files with
				// equal times keep their listing order.
				Arrays.sort(files, new Comparator<File>() {
					@Override
					public int compare(File object1, File object2) {
						return (object1.lastModified() < object2
								.lastModified()) ? -1
								: ((object1.lastModified() > object2
										.lastModified()) ? 1 : 0);
					}
				});
				
				File file = files[0];

				baseencode = new String[files.length];
				jsonArray = new JSONArray();

				for (int z = 0; z < files.length; z++) {
					// Skips entries removed by the first loop.
					if (files[z].exists()) {
						File file1 = new File(KonyMain
								.getActivityContext().getFilesDir()
								.getAbsolutePath()
								+ File.separator
								+ "qrimages", files[z].getName());
						BufferedReader input = new BufferedReader(
								new InputStreamReader(new FileInputStream(
										file1)));
						String inputString;
						StringBuffer stringBuffer = new StringBuffer();
						// readLine drops line breaks, so a multi-line file becomes one string with
						// its lines joined.
						while ((inputString = input.readLine()) != null) {
							stringBuffer.append(inputString);
						}
						input.close();
						String encoded = stringBuffer.toString();
						JSONObject jObjectType = new JSONObject();
						try {
							jObjectType.put("qrvalue", encoded);
							jObjectType.put("name", files[z].getName());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						baseencode[k] = jObjectType.toString();
						k = k + 1;

						jsonArray.put(jObjectType);
					}

				}
				try {
					Obj = new JSONObject();
					Obj.put("QRCodes", jsonArray);
				} catch (JSONException e) {
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putString("text", "noqr");
					b.putInt("message", 1);
					intent.putExtras(b);
					setResult(RESULT_OK, intent);
					finish();
					System.out.println(e);
				}
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("text", Obj.toString());
				b.putInt("message", 0);
				intent.putExtras(b);
				setResult(RESULT_OK, intent);
				finish();    

			}
			

		} catch (IOException e) {
			// An IOException from any file discards everything read so far and returns "noqr".
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putString("text", "noqr");
			b.putInt("message", 1);
			intent.putExtras(b);
			setResult(RESULT_OK, intent);
			finish();
			e.printStackTrace();
		}

	}
}
