/*
 * Base for the watch screens: it owns a Wearable API client tied to the start and stop lifecycle,
 * listens for messages from the phone while connected, and offers shared helpers for alerts,
 * progress spinners, list headers and fonts. The client is built in onCreate, connected in onStart
 * and disconnected in onStop, and onConnected then registers this activity as a MessageApi
 * listener. Incoming messages on one path are decoded with the stored key and parsed as JSON, and
 * a successful deregister or exit reply sends the user to InformationActivity. Subclasses must
 * call super.onCreate so that the client exists before onStart connects it.
 */
package com.garsaza.SBIFreedomPlus.common.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.ProgressSpinner;
import android.support.wearable.view.WearableListView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.garsaza.SBIFreedomPlus.R;
import com.garsaza.SBIFreedomPlus.common.KonyConstants;
import com.garsaza.SBIFreedomPlus.common.PreferenceHelper;
import com.garsaza.SBIFreedomPlus.common.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends WearableActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, MessageApi.MessageListener,
        KonyConstants.JsonObjectKey, KonyConstants.Kony, KonyConstants.MessageModeValue, KonyConstants.JsonObjectValue {
    protected final String TAG = getClass().getSimpleName();
    /**
     * These hide Activity's own RESULT_OK and RESULT_CANCELED, so a subclass that calls setResult
     * with these names returns 1001 or 1002. A caller checking the result code has to compare
     * against these values, not the platform ones.
     */
    protected static final int RESULT_OK = 1001, RESULT_CANCELED = 1002;
    private WearableListView mHomeItemList;
    public GoogleApiClient mGoogleApiClient;
    private ProgressSpinner mProgressSpinner;
    /**
     * Request code that the Play services error dialog uses when it starts a resolution.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGoogleApiClient();
    }

    protected void initGoogleApiClient() {
        // Request access only to the Wearable API
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connection completes asynchronously, and the message listener is attached only later, in
        // onConnected.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The listener is only ever added while connected, so it is removed before disconnecting,
        // and only if a connection exists. A client still connecting is disconnected too, so its
        // onConnected never adds the listener to a stopped screen.
        if (null != mGoogleApiClient) {
            if (mGoogleApiClient.isConnected()) {
                Wearable.MessageApi.removeListener(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
    }

    @Override
    public void onExitAmbient() {
        super.onExitAmbient();
    }

    @Override
    public void onUpdateAmbient() {
        super.onUpdateAmbient();
    }

    /**
     * A message to wear from mobile App
     *
     * @param alertMessage
     */
    protected void showAlertOnWear(String alertMessage) {
        Intent intent = new Intent(this, MessageActivity.class);
        // Together with SINGLE_TOP, this brings an existing MessageActivity forward and hands it
        // the new message through onNewIntent, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("message", alertMessage);
        startActivity(intent);
    }

    @Deprecated
    protected void launchHomeActivity(String dataToSend) {

    }

    /**
     * Show the progress dialog
     *
     * @param progressSpinner
     */
    protected void showProgessSpinner(ProgressSpinner progressSpinner) {
        if (progressSpinner != null)
            progressSpinner.showWithAnimation();
    }

    /**
     * Hide the Progress dialog
     *
     * @param progressSpinner
     */
    protected void hideProgessSpinner(ProgressSpinner progressSpinner) {
        if (progressSpinner != null)
            progressSpinner.hide();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Registers for phone messages only once a connection exists, and onStop removes the
        // listener again.
        Wearable.MessageApi.addListener(mGoogleApiClient, this);
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects only when the client reports it is not connected, so a connection that has
        // already been restored is left alone.
        if (mGoogleApiClient != null
                && !mGoogleApiClient.isConnected())
            mGoogleApiClient.connect();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        hideProgessSpinner(mProgressSpinner);
        String messageData;
        // Messages on any other path are ignored. The payload bytes become a string in the
        // platform default charset, are decoded with the stored encryption key, and are then
        // parsed as JSON.
        if (messageEvent.getPath().equals("/sbwearmessage")) {
            try {
                String encKey = PreferenceHelper.getInstance(this).getEncryptionKey();
                messageData = new String(messageEvent.getData());
                JSONObject jObj = new JSONObject(Utility.decode(messageData,encKey));
                String status;
                    // MODE is compared case-insensitively. A missing MODE or status key throws
                    // JSONException, which the catch below only logs, so a malformed message
                    // changes nothing.
                    if (jObj.getString("MODE").equalsIgnoreCase("DEREGISTER") || jObj.getString("MODE").equalsIgnoreCase("EXITAPP")) {
                        status = jObj.get("status").toString();
                        // Only a status of exactly "00" logs the watch out, and any other status
                        // leaves the current screen in place.
                        if (status.equals("00")) {
                            // The stored uid is overwritten with an empty string.
                            // InformationActivity is then launched with NEW_TASK and CLEAR_TOP,
                            // and this screen finishes.
                            PreferenceHelper.getInstance(this).setUid("");
                            Intent intent = new Intent(this, InformationActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }
                if(jObj.getString("MODE").equals("COMMON"))
                {
                   if(jObj.getString("status").equalsIgnoreCase("E01")) {

                   }
                }else if(jObj.getString("status").equals("SBF.LOG.004"))
                {

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();

        int result = connectionResult.getErrorCode();

        if (result != ConnectionResult.SUCCESS) {

            // Only errors that Play services marks as user-resolvable get a dialog. Other failures
            // show nothing, and the client stays disconnected.
            if (googleAPI.isUserResolvableError(result)) {

                googleAPI.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                }).show();
            }
        }
    }

    /**
     * Keeps the header moving with the list's scroll. For an absolute scroll of 40 pixels the
     * header moves to y = -40 and slides out of view, and any offset of 0 or less puts it back at
     * y = 0.
     */
    public void setScrollListner(WearableListView mObjWearableListview, final View mObjViewHeader) {
        mObjWearableListview.addOnScrollListener(new WearableListView.OnScrollListener() {
            @Override
            public void onAbsoluteScrollChange(int i) {
                if (i > 0) {
                    mObjViewHeader.setY(-i);
                } else {
                    mObjViewHeader.setY(0);
                }
            }
            @Override
            public void onScroll(int i) {
            }
            @Override
            public void onScrollStateChanged(int i) {
            }
            @Override
            public void onCentralPositionChanged(int i) {
            }
        });
    }

    /**
     * Expects the content layout to contain rl_list, holding a header view with txt_header. It
     * must therefore be called after the WatchViewStub has inflated, as the subclasses do from
     * initView.
     */
    public void addHeaderView(WearableListView objWearableListView, String mHeaderText) {
        LinearLayout mLlLsitContainer = (LinearLayout) findViewById(R.id.rl_list);
        final View mObjViewHeader = mLlLsitContainer.findViewById(R.id.header);
        ((TextView) mObjViewHeader.findViewById(R.id.txt_header)).setText(mHeaderText);
        setScrollListner(objWearableListView, mObjViewHeader);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets the custom fonts apply to every view
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
