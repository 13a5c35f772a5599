package com.garsaza.SBIFreedomPlus.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsaza.SBIFreedomPlus.R;
import com.garsaza.SBIFreedomPlus.common.utils.Utility;
import com.garsaza.SBIFreedomPlus.sbunifiedcug;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableNetwork;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Test support for the watch tests: the phone end of the message layer, answering each
 * /sbmobilemessage request ({"body": encoded json}) on /sbwearmessage with the encoded reply its
 * script gives (none when the script gives null), and the watch's screen stack, opened and left
 * as Android would (the screen left is paused and stopped, a result goes back to the one below).
 */
public final class FakePhone implements MessageApi.MessageListener {

    public interface Script {
        JSONObject reply(JSONObject request) throws JSONException;
    }

    public final List<JSONObject> requests = new ArrayList<>();
    private final Script script;
    private final GoogleApiClient client;
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    public FakePhone(Script script) {
        WearableNetwork.reset();
        ReflectionHelpers.setStaticField(PreferenceHelper.class, "sPreferenceHelper", null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        this.script = script;
        client = new GoogleApiClient.Builder(Robolectric.buildActivity(sbunifiedcug.class).setup().get())
                .addApi(Wearable.API).build();
        client.connect();
        Wearable.MessageApi.addListener(client, this);
    }

    public static PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A reply of the given MODE and status, with further name/value pairs. */
    public static JSONObject reply(String mode, String status, Object... more) throws JSONException {
        JSONObject reply = new JSONObject().put("MODE", mode).put("status", status);
        for (int i = 0; i < more.length; i += 2) {
            reply.put((String) more[i], more[i + 1]);
        }
        return reply;
    }

    @Override
    public void onMessageReceived(MessageEvent event) {
        if (!event.getPath().equals("/sbmobilemessage")) {
            return;
        }
        try {
            String key = prefs().getEncryptionKey();
            String body = new JSONObject(new String(event.getData())).getString("body");
            JSONObject request = new JSONObject(Utility.decode(body, key));
            requests.add(request);
            JSONObject reply = script.reply(request);
            if (reply != null) {
                String watch = Wearable.NodeApi.getConnectedNodes(client).await().getNodes().get(0).getId();
                Wearable.MessageApi.sendMessage(client, watch, "/sbwearmessage",
                        Utility.encode(reply.toString(), key).getBytes());
            }
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    public JSONObject lastRequest() {
        return requests.get(requests.size() - 1);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public Activity top() {
        return screens.peek().get();
    }

    /** Opens a screen on top of the stack, leaving the one below as a new screen does. */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<? extends Activity> below = screens.peek();
        if (below != null && !below.get().isDestroyed()) {
            below.pause().stop();
            if (below.get().isFinishing()) {
                below.destroy();
            }
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.push(controller);
        idle();
        return controller.get();
    }

    /** Opens the screen the top one started last (the one a watch would show). */
    public <T extends Activity> T next(Class<T> type) {
        Intent started = shadowOf(top()).getNextStartedActivity(); // the latest; drop older ones
        while (shadowOf(top()).getNextStartedActivity() != null) {
        }
        assertNotNull("no screen started from " + top(), started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return open(type, started);
    }

    /** The top screen has finished with a result: the screen below gets it and comes back. */
    public Activity back() {
        ActivityController<? extends Activity> child = screens.pop();
        Activity done = child.get();
        child.pause().stop().destroy();
        ActivityController<? extends Activity> parent = screens.peek();
        parent.restart();
        shadowOf(parent.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
                shadowOf(done).getResultIntent());
        parent.resume();
        idle();
        return parent.get();
    }

    public void click(int id) {
        top().findViewById(id).performClick();
        idle();
    }

    /** Taps the row of the screen's list showing the given text. */
    public void tapRow(String text) {
        ViewGroup list = top().findViewById(R.id.wearable_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** The texts of the visible TextViews (buttons included) under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public List<String> screenTexts() {
        return texts(top().getWindow().getDecorView());
    }
}
