/*
 * Encodes the caller's text as a 300 by 300 QR code, turns it into PNG bytes and then into Base64
 * text, writes that text to a file under qrimages in the app's files directory, and returns it as
 * the activity result. All the work runs in onCreate, and the activity finishes straight away
 * without showing anything.
 */
package com.example.qr_readerexample;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Encodes the "qrvalue" extra as a QR code and stores the PNG image as Base64 text in the app's
 * qrimages folder under the "foldname" extra. Returns RESULT_OK with that text as "text" and
 * "foldname".
 */
public class QRg extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String qrvalue = getIntent().getStringExtra("qrvalue");
		String foldname = getIntent().getStringExtra("foldname");
		try {
			BitMatrix matrix = new QRCodeWriter().encode(qrvalue,
					BarcodeFormat.QR_CODE, 300, 300);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			// The pixels are stored row by row, so the pixel at column x and row y sits at y *
			// width + x; in a 300-wide matrix, x=5, y=2 lands at index 605.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK
							: Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(pixels, width, height,
					Bitmap.Config.ARGB_8888);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			// NO_WRAP keeps the Base64 on a single line, so the stored file and the returned extra
			// are exactly the same string.
			String text = Base64.encodeToString(out.toByteArray(),
					Base64.NO_WRAP);

			File dir = new File(getFilesDir(), "qrimages");
			dir.mkdirs();
			// foldname is used as the file name, and FileWriter replaces any earlier file with
			// that name.
			FileWriter writer = new FileWriter(new File(dir, foldname));
			writer.write(text);
			writer.close();

			Intent intent = new Intent();
			intent.putExtra("text", text);
			intent.putExtra("foldname", foldname);
			// This line is reached only when encoding and writing both succeed; after a
			// WriterException or IOException no result is set, so the caller gets RESULT_CANCELED.
			setResult(RESULT_OK, intent);
		} catch (WriterException | IOException e) {
			e.printStackTrace();
		}
		finish();
	}
}
