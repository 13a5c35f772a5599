/*
 * Robolectric tests of the QR bridges. Each test calls one N_* library through PhoneHost.call with
 * a recording callback, lets the host run the activity that the call started, and then checks the
 * callback's last arguments. Stored codes are files under qrimages in the app's files directory,
 * so the generate, list and delete tests seed or read that folder directly. Native graphics mode
 * makes bitmaps really compress and decode, which the scan, gallery and share tests rely on.
 */
package com.example.qr_readerexample;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.garsaza.SBIFreedomPlus.sbunifiedcug;
import com.solvavo.ffi.N_QRGallery;
import com.solvavo.ffi.N_callemail;
import com.solvavo.ffi.N_qrdelete;
import com.solvavo.ffi.N_qrgen;
import com.solvavo.ffi.N_qrscan;
import com.solvavo.ffi.N_shareqr;
import com.solvavo.ffi.PhoneHost;
import com.solvavo.ffi.PhoneHost.Cb;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The QR bridges, each called through its N_* namespace with the host's part played here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrBridgesTest {

    private sbunifiedcug main;
    /**
     * Each test gets a new callback; the assertions read the arguments of its latest call through
     * last().
     */
    private final Cb cb = new Cb();

    @Before
    public void launch() {
        // Runs before every test, so each test starts with a freshly launched app.
        main = PhoneHost.launch();
    }

    private File stored(String name) {
        // Each stored code is one file, named after the code, that holds its Base64 image text.
        return new File(new File(main.getFilesDir(), "qrimages"), name);
    }

    @Test
    public void scanGivesTheFirstDecodedText() throws Exception {
        // Robolectric reports no camera unless told to, so the feature flag and camera 0 let the
        // scanner open one.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Running AsyncTasks inline makes decoding finish within the frame call below instead of
        // on another thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        PhoneHost.call(new N_qrscan(), "SampleClass", "testStart", cb);
        Da scanner = (Da) PhoneHost.runStarted(main);
        QRCodeReaderView view = (QRCodeReaderView) ((ViewGroup) ((ViewGroup) scanner
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        SurfaceHolder surface = PhoneHost.surface(view.getHolder());
        // The surface callbacks are driven by hand because no real surface exists; they start the
        // camera preview that the frame feeds.
        view.surfaceCreated(surface);
        view.surfaceChanged(surface, 0, view.getWidth(), view.getHeight());
        // What the camera hands its preview callback, at ShadowCamera's preview size 640x480.
        view.onPreviewFrame(PhoneHost.qrFrame("SCANNED", 640, 480), null);
        // Delivers the work posted on the main thread after the decode, before the result is
        // handed back.
        shadowOf(Looper.getMainLooper()).idle();
        PhoneHost.handBack(main, scanner);

        // A successful scan passes exactly one value, the decoded text.
        assertArrayEquals(new Object[] {"SCANNED"}, cb.last());
    }

    @Test
    public void galleryDecodesThePickedImage() throws Exception {
        File png = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            PhoneHost.qr("PICKED", 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Seeds the media provider so that querying the picked content URI yields the PNG's path
        // in the DATA column.
        PhoneHost.provide("media", new String[] {MediaStore.Images.Media.DATA}, new Object[] {png.getPath()});

        PhoneHost.call(new N_QRGallery(), "QRCode", "testStart", cb);
        Activity gallery = PhoneHost.runStarted(main);
        pick(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        PhoneHost.handBack(main, gallery);

        // A decoded pick gives the text followed by status 0.
        assertArrayEquals(new Object[] {"PICKED", 0}, cb.last());
    }

    @Test
    public void galleryCancelledPickAsksToPick() {
        PhoneHost.call(new N_QRGallery(), "QRCode", "testStart", cb);
        Activity gallery = PhoneHost.runStarted(main);
        pick(gallery, Activity.RESULT_CANCELED, null);
        PhoneHost.handBack(main, gallery);

        // A cancelled pick gives the text pickqr with status 1 instead of decoded text.
        assertArrayEquals(new Object[] {"pickqr", 1}, cb.last());
    }

    @Test
    public void galleryWithoutACallbackIsInvalidParams() {
        // With no callback argument, the call returns 100.0 and Invalid Params.
        assertArrayEquals(new Object[] {100.0, "Invalid Params"},
                PhoneHost.call(new N_QRGallery(), "QRCode", "testStart"));
    }

    /** The gallery picker's answer to the image request. */
    private static void pick(Activity gallery, int resultCode, Intent data) {
        // The gallery must have asked for an image with ACTION_PICK, and the answer is delivered
        // to that same request.
        Intent request = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        shadowOf(gallery).receiveResult(request, resultCode, data);
    }

    @Test
    public void generateStoresTheImageTextAndCallsBack() throws Exception {
        Object[] ret = PhoneHost.call(new N_qrgen(), "Generator", "testStart", cb, "HELLO", "qr1");
        // Runs the started activity to its end so its result reaches the callback.
        PhoneHost.finishStarted(main);

        String text = (String) cb.last()[0];
        assertEquals("qr1", cb.last()[1]);
        // The stored file holds exactly the text that the callback received.
        assertEquals(text, new String(Files.readAllBytes(stored("qr1").toPath())));
        // The second value returned by execute is 0.0 on success.
        assertEquals(0.0, ret[1]);
    }

    @Test
    public void listGivesTheStoredCodes() throws Exception {
        stored("qr1").getParentFile().mkdirs();
        Files.write(stored("qr1").toPath(), "AAAA".getBytes());

        PhoneHost.call(new N_shareqr(), "ShareClass", "testStart", cb);
        PhoneHost.finishStarted(main);

        // Each file becomes one entry, with its content as qrvalue and its file name as name, and
        // the list comes with status 0.
        assertArrayEquals(new Object[] {"{\"QRCodes\":[{\"qrvalue\":\"AAAA\",\"name\":\"qr1\"}]}", 0},
                cb.last());
    }

    @Test
    public void listGivesMoreThanAHundredCodes() throws Exception {
        stored("qr0").getParentFile().mkdirs();
        // 101 files, named qr0 to qr100, go past a hundred; every name is eight characters or
        // shorter, so none is dropped by the length rule.
        for (int i = 0; i < 101; i++) {
            Files.write(stored("qr" + i).toPath(), "AAAA".getBytes());
        }

        PhoneHost.call(new N_shareqr(), "ShareClass", "testStart", cb);
        PhoneHost.finishStarted(main);

        assertEquals(0, cb.last()[1]);
        assertEquals(101, new JSONObject((String) cb.last()[0]).getJSONArray("QRCodes").length());
    }

    @Test
    public void deleteRemovesTheStoredCode() throws Exception {
        stored("qr1").getParentFile().mkdirs();
        Files.write(stored("qr1").toPath(), "AAAA".getBytes());

        PhoneHost.call(new N_qrdelete(), "Delete", "testStart", cb, "qr1");
        PhoneHost.finishStarted(main);

        assertArrayEquals(new Object[] {"deleted"}, cb.last());
        // Deletion is confirmed both by the callback text and by the file being gone.
        assertTrue(!stored("qr1").exists());
    }

    @Test
    public void shareWritesAJpegAndOpensTheChooserWithIt() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The input is Base64 PNG text, the same form that generation produces.
        PhoneHost.qr("SHARED", 300).compress(Bitmap.CompressFormat.PNG, 100, png);

        PhoneHost.call(new N_callemail(), "ShareQRClass", "testStart", cb,
                Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Every JPEG begins with the bytes FF D8, so checking the first two bytes shows the shared
        // file was re-encoded as JPEG rather than passed on as the PNG.
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(stream.getPath())) {
            in.read(head);
        }
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, head);
    }
}
