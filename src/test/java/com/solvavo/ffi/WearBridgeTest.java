/*
 * Robolectric tests that drive N_wear's SampleClass through PhoneHost and check it against the
 * watch-side code of the message layer. Before each test the shared WearableNetwork is reset,
 * PhoneHost is launched and one SampleClass instance is created. Every test then calls that
 * instance's methods by name through PhoneHost.exec, which returns the results as an Object array.
 * Connection notices and delivered messages are posted to the main looper, so the tests idle that
 * looper after each step before asserting.
 */
package com.solvavo.ffi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garsaza.SBIFreedomPlus.common.ui.MessageActivity;
import com.garsaza.SBIFreedomPlus.sbunifiedcug;
import com.garsaza.SBIFreedomPlus.common.utils.MessageApiUtils;
import com.garsaza.SBIFreedomPlus.common.utils.Utility;
import com.google.android.gms.wearable.WearableNetwork;
import com.solvavo.ffi.PhoneHost.Cb;
import com.solvavo.libintf.JSLibrary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The wear bridge: N_wear's SampleClass against the watch's side of the message layer. */
@RunWith(RobolectricTestRunner.class)
public class WearBridgeTest {

    /**
     * The callback handed to the bridge; its last() gives the arguments of its latest call, which
     * the tests compare with what the watch sent.
     */
    private final Cb cb = new Cb();
    private JSLibrary wear;
    private Object sc;

    @Before
    public void launch() {
        // Starts each test from a reset network, so listeners registered in an earlier test are
        // not carried into this one.
        WearableNetwork.reset();
        PhoneHost.launch();
        wear = PhoneHost.classOf(new N_wear(), "SampleClass");
        // One instance, built with no constructor arguments; every exec call in the test targets
        // it.
        sc = wear.createInstance(new Object[0]);
    }

    @After
    public void resetNetwork() {
        WearableNetwork.reset();
    }

    @Test
    public void encodeAndDecodeMatchTheWatchUtility() {
        String json = "{\"MODE\":\"LOGIN\"}";
        Object[] encoded = PhoneHost.exec(wear, sc, "encode", json, "k3y");

        // The encoded text comes back as the first element of the result array.
        assertEquals(Utility.encode(json, "k3y"), encoded[0]);
        // decode gives back the plain text followed by 0.0.
        assertArrayEquals(new Object[] {json, 0.0},
                PhoneHost.exec(wear, sc, "decode", Utility.encode(json, "k3y"), "k3y"));
    }

    @Test
    public void watchMessageReachesTheCallback() {
        PhoneHost.exec(wear, sc, "initiGoogleApiClient");
        PhoneHost.exec(wear, sc, "callback", cb);
        // Runs what initiGoogleApiClient and callback posted to the main looper before the watch
        // sends anything.
        shadowOf(Looper.getMainLooper()).idle();

        Activity watch = Robolectric.buildActivity(Activity.class).setup().get();
        MessageApiUtils.sendMessageApi(watch, "/sbmobilemessage", "{\"body\":\"ENCODED\"}");
        shadowOf(Looper.getMainLooper()).idle();

        // Only the value of the body field, not the whole JSON text, reaches the callback.
        assertArrayEquals(new Object[] {"ENCODED"}, cb.last());

        MessageApiUtils.sendMessageApi(watch, "/sbmobile_start_activity", "");
        shadowOf(Looper.getMainLooper()).idle();
        // The start-activity path leads to an sbunifiedcug activity being started.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(sbunifiedcug.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void messageSentToTheWatchReachesItsScreen() {
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        PhoneHost.exec(wear, sc, "initiGoogleApiClient");
        shadowOf(Looper.getMainLooper()).idle();
        // Runs AsyncTask work inline on the calling thread, so background work started by
        // testStart finishes before the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        PhoneHost.exec(wear, sc, "testStart", "/logged_in", "", cb);
        shadowOf(Looper.getMainLooper()).idle();

        // MessageActivity closes on "/logged_in".
        assertTrue(screen.isFinishing());
    }

    @Test
    public void testStartWithoutACallbackIsInvalidParams() {
        // With the callback argument left out, testStart answers with 100.0 and an error text.
        assertArrayEquals(new Object[] {100.0, "Invalid Params"},
                PhoneHost.exec(wear, sc, "testStart", "/logged_in", ""));
    }
}
