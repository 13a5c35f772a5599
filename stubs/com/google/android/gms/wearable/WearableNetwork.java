// Stand-in for the wearable message layer of Google Play services (not served at a usable form):
// the in-process network joining the two devices, a phone and a watch. It is not a Play services
// class; Wearable's APIs keep their listeners and data items here.
//
// Device rule: a GoogleApiClient belongs to the phone when the Context it was built with is (or
// wraps) a com.solvavo.android.KonyMain, since the phone app runs on the script runtime; any
// other client belongs to the watch. Each device is one node ("phone-node", "watch-node"), and
// each device's only connected node is the other one.
package com.google.android.gms.wearable;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.solvavo.android.KonyMain;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WearableNetwork {

    static final String PHONE_NODE_ID = "phone-node";
    static final String WATCH_NODE_ID = "watch-node";

    /** Status code of a call made through a client that is not connected. */
    static final int CLIENT_NOT_CONNECTED = 13;
    /** Status code of a message or request for a node that is not connected. */
    static final int TARGET_NODE_NOT_CONNECTED = 4000;

    /**
     * A listener added through a client to one API (its listener type); it hears only while
     * that client stays connected.
     */
    private static final class Registration {
        final GoogleApiClient client;
        final String nodeId;
        final Class<?> type;
        final Object listener;

        Registration(GoogleApiClient client, String nodeId, Class<?> type, Object listener) {
            this.client = client;
            this.nodeId = nodeId;
            this.type = type;
            this.listener = listener;
        }

        boolean is(GoogleApiClient client, Class<?> type, Object listener) {
            return this.client == client && this.type == type && this.listener == listener;
        }
    }

    private static final List<Registration> registrations = new ArrayList<Registration>();
    private static final Map<String, DataItem> dataItems = new LinkedHashMap<String, DataItem>();
    private static int lastRequestId;

    private WearableNetwork() {
    }

    /** Forgets every listener and data item, for tests that start from an empty network. */
    public static synchronized void reset() {
        registrations.clear();
        dataItems.clear();
    }

    /** The node of the device the client belongs to. */
    static String nodeIdOf(GoogleApiClient client) {
        Context context = client.getContext();
        while (context != null) {
            if (context instanceof KonyMain) {
                return PHONE_NODE_ID;
            }
            if (!(context instanceof ContextWrapper)) {
                break;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                break;
            }
            context = base;
        }
        return WATCH_NODE_ID;
    }

    /** The node connected to the given one: the other device. */
    static String peerOf(String nodeId) {
        return PHONE_NODE_ID.equals(nodeId) ? WATCH_NODE_ID : PHONE_NODE_ID;
    }

    static synchronized int nextRequestId() {
        return ++lastRequestId;
    }

    static synchronized <L> void addListener(GoogleApiClient client, Class<L> type, L listener) {
        prune();
        for (Registration registration : registrations) {
            if (registration.is(client, type, listener)) {
                return;
            }
        }
        registrations.add(new Registration(client, nodeIdOf(client), type, listener));
    }

    static synchronized <L> void removeListener(GoogleApiClient client, Class<L> type,
            L listener) {
        Iterator<Registration> it = registrations.iterator();
        while (it.hasNext()) {
            if (it.next().is(client, type, listener)) {
                it.remove();
            }
        }
    }

    /** The listeners added as the given type through connected clients of the node's device. */
    static synchronized <L> List<L> listenersOn(String nodeId, Class<L> type) {
        prune();
        List<L> listeners = new ArrayList<L>();
        for (Registration registration : registrations) {
            if (registration.nodeId.equals(nodeId) && registration.type == type
                    && !listeners.contains(registration.listener)) {
                listeners.add(type.cast(registration.listener));
            }
        }
        return listeners;
    }

    /** Listeners of a client that has disconnected are dropped. */
    private static void prune() {
        Iterator<Registration> it = registrations.iterator();
        while (it.hasNext()) {
            if (!it.next().client.isConnected()) {
                it.remove();
            }
        }
    }

    static synchronized void putDataItem(DataItem item) {
        dataItems.put(item.getPath(), item);
    }

    static synchronized List<DataItem> dataItems() {
        return new ArrayList<DataItem>(dataItems.values());
    }

    /** Runs the task on the main thread, after whatever is already queued there. */
    static void postToMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** A PendingResult whose result is already known. */
    static <R extends Result> PendingResult<R> completed(final R result) {
        return new PendingResult<R>() {
            @Override
            public R await() {
                return result;
            }

            @Override
            public void setResultCallback(final ResultCallback<? super R> callback) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        };
    }
}
