/*
 * Robolectric tests of the rules for files in qrimages. Each test seeds files holding AAAA in that
 * folder of a freshly launched app, starts the activity under test directly with Robolectric, then
 * checks which files still exist and what text the result intent carries.
 */
package com.example.qr_readerexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garsaza.SBIFreedomPlus.sbunifiedcug;
import com.solvavo.ffi.PhoneHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The rules the stored QR codes rest on: what S drops and what DelA may delete. */
@RunWith(RobolectricTestRunner.class)
public class QrRulesTest {

    private File dir;

    @Before
    public void launch() {
        sbunifiedcug main = PhoneHost.launch();
        dir = new File(main.getFilesDir(), "qrimages");
        dir.mkdirs();
    }

    private File store(File file) throws Exception {
        // Returns the file so the test can later check whether it still exists.
        Files.write(file.toPath(), "AAAA".getBytes());
        return file;
    }

    @Test
    public void listingDeletesNamesOverEightCharactersAndThe1817Code() throws Exception {
        // Eight characters is the longest name that is kept: 12345678 (8) must survive, 123456789
        // (9) must go, and 1817 must go even though it is short.
        File kept = store(new File(dir, "12345678"));
        File tooLong = store(new File(dir, "123456789"));
        File reserved = store(new File(dir, "1817"));

        Activity s = Robolectric.buildActivity(S.class, new Intent()).setup().get();

        assertTrue(kept.exists());
        assertFalse(tooLong.exists());
        assertFalse(reserved.exists());
        // Only the surviving file appears in the listing result.
        assertEquals("{\"QRCodes\":[{\"qrvalue\":\"AAAA\",\"name\":\"12345678\"}]}",
                shadowOf(s).getResultIntent().getStringExtra("text"));
    }

    @Test
    public void deleteRefusesANameOutsideItsFolder() throws Exception {
        // This file sits in the files directory, one level above qrimages, so the name ../outside,
        // resolved from qrimages, points at it.
        File outside = store(new File(dir.getParentFile(), "outside"));

        Activity delA = Robolectric.buildActivity(DelA.class,
                new Intent().putExtra("qrname", "../outside")).setup().get();

        assertTrue(outside.exists());
        // The file must survive, yet the result still reads deleted.
        assertEquals("deleted", shadowOf(delA).getResultIntent().getStringExtra("text"));
    }
}
