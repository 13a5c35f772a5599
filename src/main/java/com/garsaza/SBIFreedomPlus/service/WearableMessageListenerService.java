/*
 * Receives messages from connected wearable nodes and hands each one to the base
 * WearableListenerService handler. It then branches on the message path, with "/is_login" as the
 * one path named.
 */
package com.garsaza.SBIFreedomPlus.service;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

public class WearableMessageListenerService extends WearableListenerService {

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        switch (messageEvent.getPath()) {
            case "/is_login":

                break;
            default:
                break;
        }
    }
}
