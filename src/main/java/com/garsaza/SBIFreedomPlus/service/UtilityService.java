package com.garsaza.SBIFreedomPlus.service;

import android.app.IntentService;
import android.content.Intent;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class UtilityService extends IntentService {

    private static final String serviceName = UtilityService.class.getSimpleName();

    /**
     * The simple class name is passed to IntentService, which uses it to name its worker thread.
     */
    public UtilityService() {
        super(serviceName);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }
}
