/*
 * Takes a Base64-encoded image, writes it as a JPEG to a fixed file under external storage and
 * opens a share chooser for it. testStart stores the callback Function and then calls shareImage.
 * Before the chooser starts, a listener is registered under request key 1. When an OK result
 * arrives, the listener passes the result's "text" extra to that stored Function.
 */
package com.example.qr_readerexample;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.solvavo.android.KonyMain;
import com.solvavo.ffi.ActivityResultListener;
import com.solvavo.vm.Function;

import java.io.File;
import java.io.FileOutputStream;

public class SQRc {

    Context context;
    String filepath;
    public String qrname;
    File imageFile;
    private Context mContext;
    private Function fun;
 
    public void testStart(Function f, String qrBase) {
    	this.fun = f;
    	this.shareImage( qrBase);
	}

    // Decodes the Base64 image, stores it as a JPEG and opens the share chooser for it.
    private void shareImage( String qr) {
		// decodeByteArray returns null for bytes that are not an image; compress below then throws
		// inside the try, and the catch returns early.
		byte[] imageAsBytes = Base64.decode(qr.getBytes(), Base64.DEFAULT);
		Bitmap  bitmap =  BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    	File directory;
		String root = Environment.getExternalStorageDirectory().toString(); 
    	directory = new File(root + "/" + ".DirName");
    	if (!directory.exists()) {
    		directory.mkdirs();
    	}
    	File file = new File(directory, "tempnewimage.jpg");
    	// The file is always written to the same name, so each call replaces the image from the
    	// previous share.
    	if ( file.exists()) {
    		file.delete();
    	}
    	try (FileOutputStream out = new FileOutputStream(file)) { 
    		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
    		out.flush();
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		// Returning here skips both listener registration and the chooser, so a failed write
    		// shares nothing.
    		return;
    	}

		KonyMain act = KonyMain.getActContext();
		act.registerActivityResultListener(1,new myResult());
    	String root1=Environment.getExternalStorageDirectory().toString();
    	Intent share=new Intent(Intent.ACTION_SEND);
    	share.setType("image/*");
    	// This path is rebuilt from the same pieces as the file written above, so both must be
    	// changed together.
    	String imagePath = root1+ "/" + ".DirName" + "/" + "tempnewimage.jpg";
    	File imageFileToShare = new File(imagePath); 
    	Uri uri = Uri.fromFile(imageFileToShare);
    	share.putExtra(Intent.EXTRA_STREAM, uri);
    	act.startActivity(Intent.createChooser(share, "Share Image!"));
	}

	class myResult implements ActivityResultListener {

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent i) {
			// Only results for key 1 with RESULT_OK reach the callback; cancelled or other results
			// are dropped.
			if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
				String xmlString = i.getExtras().getString("text");
				try {
					fun.execute(new Object[] { xmlString});

				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}
	}
}
