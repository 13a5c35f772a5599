package com.solvavo.ffi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Color;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.garsaza.SBIFreedomPlus.sbunifiedcug;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.libintf.Library;
import com.solvavo.vm.Function;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Test support: plays the script runtime and the Android host around the phone bridges. */
public final class PhoneHost {

    private PhoneHost() {
    }

    /** A script callback that keeps every call's arguments. */
    public static final class Cb implements Function {
        public final List<Object[]> calls = new ArrayList<Object[]>();

        @Override
        public Object[] execute(Object[] args) {
            calls.add(args);
            return null;
        }

        public Object[] last() {
            return calls.isEmpty() ? null : calls.get(calls.size() - 1);
        }
    }

    /** Starts the phone app's launcher, as the device does. */
    public static sbunifiedcug launch() {
        return Robolectric.buildActivity(sbunifiedcug.class).setup().get();
    }

    /** As a script does: the namespace's class by name, a new instance, the method by name. */
    public static Object[] call(JSLibrary namespace, String className, String method, Object... args) {
        JSLibrary cls = classOf(namespace, className);
        return exec(cls, cls.createInstance(new Object[0]), method, args);
    }

    /** The namespace's class of that name, from getClasses() as the runtime registers it. */
    public static JSLibrary classOf(JSLibrary namespace, String className) {
        for (Library cls : namespace.getClasses()) {
            if (cls.getNameSpace().equals(className)) {
                return (JSLibrary) cls;
            }
        }
        throw new IllegalArgumentException(namespace.getNameSpace() + " has no " + className);
    }

    /** Calls the method (its index in getMethods()) on the instance with the script's arguments. */
    public static Object[] exec(Library cls, Object instance, String method, Object... args) {
        Object[] params = new Object[args.length + 1];
        params[0] = instance;
        System.arraycopy(args, 0, params, 1, args.length);
        return cls.execute(Arrays.asList(cls.getMethods()).indexOf(method), params);
    }

    /** Runs the activity the given one started for a result; null when none was started. */
    public static Activity runStarted(Activity from) {
        IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        if (started == null || started.intent.getComponent() == null) {
            return null;
        }
        return Robolectric.buildActivity(activityClass(started.intent), started.intent).setup().get();
    }

    /** Hands a finished activity's result back to the activity that started it. */
    public static void handBack(Activity from, Activity finished) {
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(started.intent, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Runs the started activity, then hands its result back: the host's whole part. */
    public static Activity finishStarted(Activity from) {
        Activity act = runStarted(from);
        if (act != null) {
            handBack(from, act);
        }
        return act;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A QR code of the text, black on white, size x size pixels. */
    public static Bitmap qr(String text, int size) throws WriterException {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /** A camera preview frame (NV21: luminance plane, then grey chroma) showing a QR code. */
    public static byte[] qrFrame(String text, int width, int height) throws WriterException {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    /** The holder with a surface: Robolectric's SurfaceView holder has none. */
    public static SurfaceHolder surface(final SurfaceHolder holder) {
        return new SurfaceHolder() {
            public Surface getSurface() { return new Surface(); }
            public void addCallback(Callback c) { holder.addCallback(c); }
            public void removeCallback(Callback c) { holder.removeCallback(c); }
            public boolean isCreating() { return false; }
            public void setType(int type) { }
            public void setFixedSize(int w, int h) { }
            public void setSizeFromLayout() { }
            public void setFormat(int format) { }
            public void setKeepScreenOn(boolean on) { }
            public Canvas lockCanvas() { return null; }
            public Canvas lockCanvas(Rect dirty) { return null; }
            public void unlockCanvasAndPost(Canvas canvas) { }
            public Rect getSurfaceFrame() { return holder.getSurfaceFrame(); }
        };
    }

    /** Answers queries on the authority with the given rows, columns picked by projection. */
    public static void provide(String authority, final String[] columns, final Object[]... rows) {
        ShadowContentResolver.registerProviderInternal(authority, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args,
                    String sortOrder) {
                MatrixCursor cursor = new MatrixCursor(projection);
                List<String> names = Arrays.asList(columns);
                for (Object[] row : rows) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        values[i] = row[names.indexOf(projection[i])];
                    }
                    cursor.addRow(values);
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }
}
