/*
 * Runs script calls given on the command line against the launched phone app under Robolectric.
 * The args system property is split on " ; " into calls; each call's words name a library, a
 * class, a method and the arguments, and PhoneHost.call invokes them. After each call, host plays
 * the device's part: it idles the main looper, runs whatever activity the app started, and hands a
 * finished activity's result back to the app. Everything is printed to standard output, with long
 * values shortened by show.
 */
package com.garsaza.SBIFreedomPlus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;

import com.solvavo.ffi.N_QRGallery;
import com.solvavo.ffi.N_callemail;
import com.solvavo.ffi.N_formload;
import com.solvavo.ffi.N_qrdelete;
import com.solvavo.ffi.N_qrgen;
import com.solvavo.ffi.N_qrscan;
import com.solvavo.ffi.N_read;
import com.solvavo.ffi.N_servellet;
import com.solvavo.ffi.N_shareqr;
import com.solvavo.ffi.N_social;
import com.solvavo.ffi.N_wear;
import com.solvavo.ffi.PhoneHost;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The phone start example: plays the script runtime and its Android host around sbunifiedcug.
 *
 * <pre>mvn -q -B test -Dtest=PhoneExample -Dargs="N_qrgen Generator testStart cb HELLO qr1"</pre>
 *
 * args: namespace (N_qrgen or qrgen), class, method, then the script's arguments: cb is a
 * callback that prints what it receives, nil is the script's nil, [a,b] a table, anything else a
 * string. Calls separated by " ; " run one after the other in the same app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneExample {

    /**
     * The map is filled at the start of run, before any call is looked up; it keeps insertion
     * order, and a repeated namespace replaces the earlier entry.
     */
    private static final Map<String, JSLibrary> LIBRARIES = new LinkedHashMap<String, JSLibrary>();

    /**
     * The callback that the word cb stands for; it prints what it receives and returns nothing to
     * the script.
     */
    private final Function cb = new Function() {
        @Override
        public Object[] execute(Object[] args) {
            System.out.println("cb <- " + show(args));
            return null;
        }
    };

    @Test
    public void run() {
        for (JSLibrary lib : new JSLibrary[] {new N_qrscan(), new N_QRGallery(), new N_qrgen(),
                new N_shareqr(), new N_qrdelete(), new N_callemail(), new N_wear(), new N_social(),
                new N_read(), new N_formload(), new N_servellet()}) {
            // The lookup below strips a leading N_, so N_qrgen and qrgen reach the same entry.
            LIBRARIES.put(lib.getNameSpace(), lib);
        }
        sbunifiedcug main = PhoneHost.launch();
        System.out.println("started " + main.getClass().getSimpleName());
        // The device has a camera (Robolectric's has none unless told).
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // With no args property, the single empty call has fewer than three words and prints the
        // usage line.
        for (String call : System.getProperty("args", "").split(" ; ")) {
            String[] words = call.trim().split("\\s+");
            if (words.length < 3) {
                System.out.println("usage: N_namespace Class method [cb|nil|[a,b]|text]...");
                continue;
            }
            // For N_qrgen Generator testStart cb HELLO qr1 there are six words, so three
            // arguments: the callback, HELLO and qr1.
            Object[] args = new Object[words.length - 3];
            for (int i = 0; i < args.length; i++) {
                args[i] = argument(words[i + 3]);
            }
            JSLibrary lib = LIBRARIES.get(words[0].replaceFirst("^N_", ""));
            System.out.println("call " + call.trim());
            try {
                System.out.println("execute -> " + show(PhoneHost.call(lib, words[1], words[2], args)));
                host(main);
            } catch (Throwable e) {
                System.out.println("threw " + e);
            }
        }
    }

    /** The Android part a device does: run what the app started, hand results back. */
    private static void host(Activity main) {
        // Runs the work posted on the main thread so that activities the call started are recorded
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        if (started != null) {
            System.out.println("started " + started + " " + started.getExtras());
        }
        Activity act = PhoneHost.runStarted(main);
        if (act == null) {
            return;
        }
        // A finished activity has its result handed back; an unfinished one waits for input that
        // never comes here.
        if (act.isFinishing()) {
            PhoneHost.handBack(main, act);
        } else {
            System.out.println(act.getClass().getSimpleName() + " waits for a user or a device");
            // Removes the pending for-result request from main so that a later call's host step
            // does not see it again.
            shadowOf(main).getNextStartedActivityForResult();
        }
    }

    private Object argument(String word) {
        if (word.equals("cb")) {
            return cb;
        }
        if (word.equals("nil")) {
            return LuaNil.nil;
        }
        // For example, [a,b] becomes a table of a and b, while [] and [a,,b] skip empty entries
        // and give an empty table and a table of a and b.
        if (word.startsWith("[") && word.endsWith("]")) {
            LuaTable table = new LuaTable();
            for (String entry : word.substring(1, word.length() - 1).split(",")) {
                if (!entry.isEmpty()) {
                    table.add(entry);
                }
            }
            return table;
        }
        return word;
    }

    private static String show(Object[] values) {
        if (values == null) {
            return "null";
        }
        String[] shown = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            String s = String.valueOf(values[i]);
            // Values longer than 70 characters keep their first 60 plus the full length, so a
            // 200-character image string shows as 60 characters followed by ...(200 chars).
            shown[i] = s.length() > 70 ? s.substring(0, 60) + "...(" + s.length() + " chars)" : s;
        }
        return Arrays.toString(shown);
    }
}
