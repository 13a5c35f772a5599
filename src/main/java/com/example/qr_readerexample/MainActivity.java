/*
 * onCreate starts the gallery pick at once and shows an empty LinearLayout; the rest of the work
 * happens in onActivityResult. There the picked URI is resolved to a file path through the
 * MediaStore DATA column and the file is decoded to a Bitmap. Its ARGB pixels are then copied into
 * an RGBLuminanceSource, binarized with HybridBinarizer and read with MultiFormatReader. Each
 * failure path, OutOfMemoryError included, ends the activity through setResult and finish.
 */
package com.example.qr_readerexample;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;

/**
 * Opens the gallery picker and decodes a QR code from the chosen image with ZXing. Every path
 * returns RESULT_OK with "text" and an int "message". On success, message is 0 and text is the
 * decoded text. Otherwise message is 1 and text is "invalidqr" or "pickqr".
 */
public class MainActivity extends Activity {

	/**
	 * Request code for the gallery pick; onActivityResult decodes only when the returned code
	 * matches it.
	 */
	private static int RESULT_LOAD = 1;

	ProgressDialog mProgressDialog;
	ImageView image;
	Button button;
	String img_Decodable_Str;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout linearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The pick starts before any content is shown; all further work waits for its result.
		loadImagefromGallery();
		setContentView(linearLayout, relativeLayoutParams);

	}

	public void loadImagefromGallery() {
		try {
			Intent galleryIntent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// If no app can handle ACTION_PICK, startActivityForResult throws
			// ActivityNotFoundException, which the catch below turns into an "invalidqr" result.
			startActivityForResult(galleryIntent, RESULT_LOAD);

		} catch (Exception e) {
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putString("text", "invalidqr");
			b.putInt("message", 1);
			intent.putExtras(b);
			setResult(RESULT_OK, intent);
			finish();

		} catch (OutOfMemoryError e) {
			// OutOfMemoryError is an Error rather than an Exception, so it needs its own handler;
			// the same pairing repeats in onActivityResult.
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putString("text", "invalidqr");
			b.putInt("message", 1);
			intent.putExtras(b);
			setResult(RESULT_OK, intent);
			finish();

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {
			// A cancelled pick (any code but RESULT_OK) or a null intent skips decoding and goes
			// to the "pickqr" branch.
			if (requestCode == RESULT_LOAD && resultCode == RESULT_OK
					&& null != data) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				// The cursor is closed in finally even when reading the path throws. That
				// exception then reaches the outermost handler, which returns "invalidqr".
				try {
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					img_Decodable_Str = cursor.getString(columnIndex);
				} finally {
					cursor.close();
				}

				BinaryBitmap bBitmap;
				MultiFormatReader reader;
				try {

					// decodeFile returns null when the file cannot be read as an image. The next
					// call then throws, and the catch below returns "invalidqr".
					Bitmap bm = BitmapFactory.decodeFile(img_Decodable_Str);
					ByteArrayOutputStream bao = new ByteArrayOutputStream();
					bm.compress(Bitmap.CompressFormat.JPEG, 50, bao);
					byte[] ba = bao.toByteArray();
					String ba1 = Base64.encodeToString(ba, Base64.DEFAULT);
					int bmp_width = bm.getWidth(), bmp_height = bm.getHeight();
					// One int per pixel: a 4000 x 3000 photo needs 12,000,000 ints, about 48 MB.
					// An OutOfMemoryError here is not caught by the Exception handler below and
					// reaches the outermost one, which also returns "invalidqr".
					int[] pixels = new int[bmp_width * bmp_height];
					bm.getPixels(pixels, 0, bmp_width, 0, 0, bmp_width,
							bmp_height);
					// The bitmap is freed once its pixels are copied, since only the int array is
					// used from here on.
					bm.recycle();
					RGBLuminanceSource source = new RGBLuminanceSource(bmp_width,
							bmp_height, pixels);
					bBitmap = new BinaryBitmap(new HybridBinarizer(
							source));
					reader = new MultiFormatReader();

				} catch (Exception e) {
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putString("text", "invalidqr");
					b.putInt("message", 1);
					intent.putExtras(b);
					setResult(RESULT_OK, intent);
					finish();

					e.printStackTrace();
					// Returning stops the decode step, which needs bBitmap and reader, from
					// running after the failure result is set.
					return;
				}

				try {
					// MultiFormatReader throws when no supported code is found; Result.toString()
					// gives the decoded text.
					String returnedData = reader.decode(bBitmap).toString();

					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putString("text", returnedData);
					b.putInt("message", 0);
					intent.putExtras(b);
					setResult(RESULT_OK, intent);
					finish();

				}

				catch (Exception e) {
					try {
						Intent intent = new Intent();
						Bundle b = new Bundle();
						b.putString("text", "invalidqr");
						b.putInt("message", 1);
						intent.putExtras(b);
						setResult(RESULT_OK, intent);
						finish();
					}

					catch (Exception e1) {
						Intent intent = new Intent();
						Bundle b = new Bundle();
						b.putString("text", "invalidqr");
						b.putInt("message", 1);
						intent.putExtras(b);
						setResult(RESULT_OK, intent);
						finish();

						e1.printStackTrace();

					}

				} catch (OutOfMemoryError e1) {
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putString("text", "invalidqr");
					b.putInt("message", 1);
					intent.putExtras(b);
					setResult(RESULT_OK, intent);
					finish();

				}

			} else {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("text", "pickqr");
				b.putInt("message", 1);
				intent.putExtras(b);
				setResult(RESULT_OK, intent);
				finish();

			}

		} catch (OutOfMemoryError e) {
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putString("text", "invalidqr");
			b.putInt("message", 1);
			intent.putExtras(b);
			setResult(RESULT_OK, intent);
			finish();

		}

		catch (Exception e) {
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putString("text", "invalidqr");
			b.putInt("message", 1);
			intent.putExtras(b);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
