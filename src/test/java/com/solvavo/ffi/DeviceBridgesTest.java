/*
 * Robolectric tests that call the phone's bridge classes the way the script runtime does. Each
 * test starts the launcher activity through PhoneHost, then uses PhoneHost.call to find a class in
 * a namespace by name, create an instance and run a method by name. Results come back as Object
 * arrays whose numbers are doubles, such as the 0.0 status.
 */
package com.solvavo.ffi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.garsaza.SBIFreedomPlus.sbunifiedcug;
import com.solvavo.android.KonyMain;
import com.solvavo.ffi.PhoneHost.Cb;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The phone's device bridges and the launcher, each through its N_* namespace. */
@RunWith(RobolectricTestRunner.class)
public class DeviceBridgesTest {

    /**
     * The launcher activity must register itself as the runtime's current activity context.
     */
    @Test
    public void launcherStartsAsTheRuntimeActivity() {
        sbunifiedcug main = PhoneHost.launch();

        assertSame(main, KonyMain.getActContext());
    }

    @Test
    public void konyCheckFindsAnInstalledPackageOrAFile() throws Exception {
        sbunifiedcug main = PhoneHost.launch();
        PackageInfo rooted = new PackageInfo();
        rooted.packageName = "com.example.rooted";
        shadowOf(main.getPackageManager()).installPackage(rooted);
        File su = File.createTempFile("xbin-su", null);

        // The first table's entries are checked as installed package names or as file paths; any
        // match gives true, and every case shown returns the status 0.0.
        assertArrayEquals(new Object[] {true, 0.0}, konyCheck(table("com.example.rooted")));
        assertArrayEquals(new Object[] {true, 0.0}, konyCheck(table("/absent", su.getPath())));
        assertArrayEquals(new Object[] {false, 0.0}, konyCheck(table("com.example.absent", "/absent")));
    }

    /**
     * Only the first argument is a table; six nils fill the method's remaining parameters.
     */
    private static Object[] konyCheck(LuaTable first) {
        Object nil = LuaNil.nil;
        return PhoneHost.call(new N_social(), "konyObj", "konyCheck", first, nil, nil, nil, nil, nil, nil);
    }

    private static LuaTable table(String... entries) {
        LuaTable table = new LuaTable();
        for (String entry : entries) {
            table.add(entry);
        }
        return table;
    }

    @Test
    public void gMGivesTheNewestMatchingSms() {
        PhoneHost.launch();
        PhoneHost.provide("sms", new String[] {"address", "body", "date"},
                new Object[] {"BANK", "OTP 2222", 2000L},
                new Object[] {"BANK", "OTP 1111", 1000L});
        Cb cb = new Cb();

        // Of the two messages that contain "OTP", the one with the newer date (2000 over 1000) is
        // returned and also passed to the callback. With no match the result is "" with status
        // 0.0.
        assertArrayEquals(new Object[] {"OTP 2222", 0.0}, PhoneHost.call(new N_read(), "Is", "gM", cb, "OTP"));
        assertArrayEquals(new Object[] {"OTP 2222"}, cb.last());
        assertArrayEquals(new Object[] {"", 0.0}, PhoneHost.call(new N_read(), "Is", "gM", cb, "PIN"));
    }

    // libffindk and libconnectivity are not in the sources: the call stops at loading them. The
    // bridges catch Exception only, so the UnsatisfiedLinkError (an Error) reaches the caller.
    @Test
    public void formlaunchStopsAtTheAbsentNativeLibrary() {
        PhoneHost.launch();

        UnsatisfiedLinkError e = assertThrows(UnsatisfiedLinkError.class,
                () -> PhoneHost.call(new N_formload(), "loadForm", "formlaunch"));
        assertTrue(e.getMessage().contains("ffindk"));
    }

    @Test
    public void locationStopsAtTheAbsentNativeLibrary() {
        PhoneHost.launch();

        UnsatisfiedLinkError e = assertThrows(UnsatisfiedLinkError.class,
                () -> PhoneHost.call(new N_servellet(), "ConParam", "locationX"));
        assertTrue(e.getMessage().contains("connectivity"));
    }

    @Test
    public void wrongArgumentCountIsInvalidParams() {
        PhoneHost.launch();

        // Calling a method with no arguments, fewer than it takes, gives code 100.0 and "Invalid
        // Params" instead of throwing.
        assertArrayEquals(new Object[] {100.0, "Invalid Params"},
                PhoneHost.call(new N_qrdelete(), "Delete", "testStart"));
    }
}
