/*
 * Shows the watch home menu and runs the logout and de-register exchange with the paired device.
 * Tapping a menu entry either opens an account or transfer screen, or opens a confirmation dialog
 * after storing in preferences whether de-register was chosen. On a confirmed dialog,
 * onActivityResult encrypts a JSON request with the stored encryption key, sends it on
 * "/sbmobilemessage" through a SendMessageTask and schedules a TaskCanceler 90 seconds later.
 * Replies on "/sbwearmessage" are decrypted, cancel any pending task and timeout, and are routed
 * by their MODE and status fields to a success or error screen. A battery receiver tracks charging
 * so that onPause keeps a pending request alive only while the watch is plugged in.
 */
package com.garsaza.SBIFreedomPlus.common.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.view.ProgressSpinner;
import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.WearableListView;
import android.util.Log;

import com.google.android.gms.wearable.MessageEvent;
import com.google.gson.Gson;
import com.garsaza.SBIFreedomPlus.R;
import com.garsaza.SBIFreedomPlus.common.PreferenceHelper;
import com.garsaza.SBIFreedomPlus.common.ui.adapter.HomeAdapter;
import com.garsaza.SBIFreedomPlus.common.utils.SendMessageTask;
import com.garsaza.SBIFreedomPlus.common.utils.Utility;
import com.garsaza.SBIFreedomPlus.lib.dto.Account;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreenActivity extends BaseActivity {


    private static final int DE_REGISTER_REQUEST_CODE = 1;
    /**
     * Has the same value as DE_REGISTER_REQUEST_CODE, so the single requestCode check in
     * onActivityResult also matches the Logout dialog; the de-register flag stored before each
     * dialog then picks which request is sent.
     */
    private static final int LOGOUT_REQUEST_CODE = 1;
    /**
     * Request code for the error screens started from onMessageReceived and
     * InformationreturnAccount; onActivityResult has no branch for it.
     */
    private static final int COMMON_REQUEST_CODE =3;
    private WearableListView mHomeItemList;
    private ProgressSpinner mProgressSpinner;
    private  String type_value;
    /** Async TASK  **/
    Handler handler;
    /**
     * The task and its canceler are always replaced together, because a TaskCanceler only ever
     * cancels the task it was built with.
     */
    SendMessageTask task;
    TaskCanceler taskCanceler;
    /**
     * 1 while plugged into AC, USB or wireless, else 0. onPause reads it to decide whether a pending request
     * survives the activity going to the background.
     */
    int charge=0;
    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so this runs as soon as it is registered and
     * charge reflects the current state before any pause.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1, which matches no plugged type and leaves charge at 0.
            int ischarging = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

            if(ischarging==BatteryManager.BATTERY_PLUGGED_AC || ischarging==BatteryManager.BATTERY_PLUGGED_USB || ischarging==BatteryManager.BATTERY_PLUGGED_WIRELESS)
            {
                charge=1;

            }else{
                charge =0;

            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_view);

        // Create a filter register for battery change
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Not necessary to register in the Manifest
        registerReceiver(mBatInfoReceiver, ifilter);


        // On the first create this builds a task that is never executed, so that onPause and
        // onMessageReceived have a non-null task to cancel whenever handler is non-null.
        if ( handler == null ) {
            handler = new Handler();
            task= new SendMessageTask(HomeScreenActivity.this);
            taskCanceler = new TaskCanceler(task);

        }

        // The round or square layout exists only after the stub inflates it, so view lookup waits
        // for this callback.
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub watchViewStub) {

                initView(watchViewStub);
            }
        });

        setAmbientEnabled();
    }



    public void initView(WatchViewStub watchViewStub) {
        final String[] menuItem = getResources().getStringArray(R.array.menu_item);
        mHomeItemList = (WearableListView) watchViewStub.findViewById(R.id.wearable_list);
        mProgressSpinner = (ProgressSpinner) watchViewStub.findViewById(R.id.progress_spinner);
        addHeaderView(mHomeItemList,"");
        // Four icons, given in the same order as the four cases the click listener handles.
        mHomeItemList.setAdapter(new HomeAdapter(menuItem, new int[] { R.drawable.icn_accounts, R.drawable.icn_fundtransfer, R.drawable.icn_unregister, R.drawable.icn_logout }));

        mHomeItemList.setClickListener(new WearableListView.ClickListener() {
            @Override
            public void onClick(WearableListView.ViewHolder viewHolder) {

                // The tag is compared against the English menu labels; a tag matching no case
                // leaves the spinner shown.
                final String type = (String) viewHolder.itemView.getTag();
                type_value=type;
                // The spinner is shown before the switch. The navigation cases hide it at once,
                // while the dialog cases leave it up until the dialog result or a reply arrives.
                showProgessSpinner(mProgressSpinner);
                switch (type) {
                    case "Accounts":

                        hideProgessSpinner(mProgressSpinner);
                        startActivity(new Intent(HomeScreenActivity.this, AccountTypeList.class));

                        break;

                    case "Fund Transfer":
                        hideProgessSpinner(mProgressSpinner);
                        startActivity(new Intent(HomeScreenActivity.this, ChooseTransferTypeActivity.class));

                        break;

                    case "De-Register":
                        Intent intent=new Intent(HomeScreenActivity.this,AlertDialogActivity.class);
                        intent.putExtra("key","DEREGISTER");
                        // Read back in onActivityResult to choose between a DEREGISTER and a
                        // LOGOUT request.
                        PreferenceHelper.getInstance(HomeScreenActivity.this).setDeregLog(true);
                        startActivityForResult(intent,DE_REGISTER_REQUEST_CODE);
                        break;
                    case "Logout":
                        Intent i=new Intent(HomeScreenActivity.this,AlertDialogActivity.class);
                        PreferenceHelper.getInstance(HomeScreenActivity.this).setDeregLog(false);
                        i.putExtra("key","LOGOUT");
                        startActivityForResult(i,LOGOUT_REQUEST_CODE);
                        break;
                }
            }

            @Override
            public void onTopEmptyRegionClick() {
            }
        });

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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DE_REGISTER_REQUEST_CODE) {

            // Any other result, such as a dismissed dialog, falls to the else branch, which only
            // hides the spinner left up by the click.
            if (resultCode == RESULT_OK) {
                data.getExtras();

                if(PreferenceHelper.getInstance(HomeScreenActivity.this).getDeregLog()) {
                    try {

                        // The de-register request carries the device id, key, uid and nickname,
                        // encrypted with the stored encryption key; the logout request below is
                        // the same without the nickname.
                        String encryptedString = Utility.encode(new JSONObject()
                                .put("MODE", "DEREGISTER")
                                .put("DEVICEID", PreferenceHelper.getInstance(HomeScreenActivity.this).getDeviceId())
                                .put("KEY", PreferenceHelper.getInstance(HomeScreenActivity.this).getKey())
                                .put("UID", PreferenceHelper.getInstance(HomeScreenActivity.this).getUid())
                                .put("nickname", PreferenceHelper.getInstance(HomeScreenActivity.this).getNickname()).toString(), PreferenceHelper.getInstance(HomeScreenActivity.this).getEncryptionKey());

                        // An AsyncTask can be executed only once, so each send needs a new task,
                        // plus a new canceler bound to it.
                        handler = new Handler();
                        task= new SendMessageTask(HomeScreenActivity.this);
                        taskCanceler = new TaskCanceler(task);
                        // The timeout is posted before execute, and 1000*90 gives 90,000 ms. A
                        // reply that arrives first removes this callback in onMessageReceived.
                        handler.postDelayed(taskCanceler, 1000*90);
                        task.execute(new String[]{"/sbmobilemessage", Utility.getJsonRequestParam(encryptedString)});
                    }
                    catch(JSONException e){
                        // On a JSON failure nothing is sent and no timeout is posted, so the
                        // spinner stays up.
                        e.printStackTrace();
                    }
                }
                else
                {

                    try {

                        String encryptedString = Utility.encode(new JSONObject()
                                .put("MODE", "LOGOUT")
                                .put("DEVICEID", PreferenceHelper.getInstance(HomeScreenActivity.this).getDeviceId())
                                .put("KEY", PreferenceHelper.getInstance(HomeScreenActivity.this).getKey())
                                .put("UID", PreferenceHelper.getInstance(HomeScreenActivity.this).getUid())
                               .toString(), PreferenceHelper.getInstance(HomeScreenActivity.this).getEncryptionKey());


                        handler = new Handler();
                        task= new SendMessageTask(HomeScreenActivity.this);
                        taskCanceler = new TaskCanceler(task);
                        handler.postDelayed(taskCanceler, 1000*90);

                        task.execute(new String[]{"/sbmobilemessage", Utility.getJsonRequestParam(encryptedString)});
                    }
                    catch(JSONException e){
                        e.printStackTrace();
                    }

                }

            }
            else
                hideProgessSpinner(mProgressSpinner);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mBatInfoReceiver);
        // A timeout still queued (a request kept alive while charging) must not fire after this.
        if (handler != null) {
            handler.removeCallbacks(taskCanceler);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only while unplugged: the request is cancelled and handler is nulled, so a later reply
        // skips its cancel step. While charging, the request and its 90-second timeout keep
        // running in the background.
        if(charge==0){
            if (handler != null) {
                task.cancel(true);
                handler.removeCallbacks(taskCanceler);
                handler=null;
            }

        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        // The spinner is hidden for any incoming path, before the path is checked.
        hideProgessSpinner(mProgressSpinner);
        if (messageEvent.getPath().equals("/sbwearmessage")) {
            // A null handler means the pending request was already cancelled in onPause or by an
            // earlier reply.
            if (handler != null) {
                task.cancel(true);
                handler.removeCallbacks(taskCanceler);
                handler=null;
            }
            JSONObject jObj=null;
            try {
                // The payload bytes become a String in the platform default charset and are
                // decrypted with the same key used to encrypt requests.
                jObj = new JSONObject(Utility.decode(new String(messageEvent.getData()), PreferenceHelper.getInstance(HomeScreenActivity.this).getEncryptionKey()));

                // For ACCOUNTS, status "00" maps the whole reply onto Account with Gson. AW001 and
                // SBF.LOG.004 end the session through SuccessMessage, and any other status only
                // leaves the spinner hidden.
                if (jObj.getString("MODE").equalsIgnoreCase("ACCOUNTS")) {

                    if(jObj.getString("status").equals("00"))
                    {
                        Account account = new Gson().fromJson(jObj.toString(), Account.class);
                        final Intent intent = new Intent(HomeScreenActivity.this, AccountListingActivity.class);
                        intent.putExtra("parcel", account);

                        startActivity(intent);
                    }
                    else if(jObj.getString("status").equals("AW001"))
                    {
                        Intent i=new Intent(HomeScreenActivity.this,SuccessMessage.class);
                        i.putExtra("page","DEREGISTER");
                        i.putExtra("message", jObj.getString("description"));
                        startActivity(i);
                        finish();
                    }
                    else if(jObj.getString("status").equals("SBF.LOG.004"))
                    {
                        Intent i=new Intent(HomeScreenActivity.this,SuccessMessage.class);
                        i.putExtra("page","LOGOUT");
                        i.putExtra("message", jObj.getString("description"));
                        startActivity(i);
                        finish();


                    }
                }
                // This is a new if rather than an else-if, so an ACCOUNTS reply is tested again
                // here but matches none of the branches below.
                if (jObj.getString("MODE").equalsIgnoreCase("LOGOUT")) {

                    // get returns an Object, so this matches only when status is the string "00";
                    // a numeric 0 in the JSON would not match.
                    if(jObj.get("status").equals("00"))
                    {
                        Intent i=new Intent(HomeScreenActivity.this,SuccessMessage.class);
                        i.putExtra("page","LOGOUT");
                        i.putExtra("message","Successfully Logged Out");
                        startActivity(i);
                        finish();

                    }

                }
                else if (jObj.getString("MODE").equalsIgnoreCase("DEREGISTER")||jObj.getString("MODE").equalsIgnoreCase("EXITAPP")) {

                    // EXITAPP replies take the same DEREGISTER success path.
                    if(jObj.get("status").equals("00"))
                    {
                        Intent i=new Intent(HomeScreenActivity.this,SuccessMessage.class);
                        i.putExtra("page","DEREGISTER");
                        i.putExtra("message","Successfully DeRegistered");
                        startActivity(i);
                        finish();

                    }

                }
                else if  (jObj.getString("MODE").equalsIgnoreCase("COMMON"))
                {
                    // COMMON replies are acted on only when servicetype is Home, compared without
                    // regard to case.
                    if(jObj.getString("servicetype").equalsIgnoreCase("Home"))
                    {
                        // E01 resets the stored uid and first-launch flag, and opens
                        // SuccessMessage with NEW_TASK and CLEAR_TOP before finishing. Any status
                        // besides E01 and SBF.LOG.004 opens the error screen.
                        if(jObj.getString("status").equalsIgnoreCase("E01") )
                        {
                            PreferenceHelper.getInstance(HomeScreenActivity.this).setIsFirstLaunch(true);
                            PreferenceHelper.getInstance(HomeScreenActivity.this).setUid("");
                            Intent i = new Intent(HomeScreenActivity.this, SuccessMessage.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("page", "DEREGISTER");
                            i.putExtra("message", jObj.getString("description"));
                            startActivity(i);
                            finish();

                        }
                        else if(jObj.getString("status").equals("SBF.LOG.004"))
                        {
                            Intent i=new Intent(HomeScreenActivity.this,SuccessMessage.class);
                            i.putExtra("page","LOGOUT");
                            i.putExtra("message", jObj.getString("description"));
                            startActivity(i);
                            finish();

                        }
                        else
                        {
                            Intent intent = new Intent(HomeScreenActivity.this, ErrorMessage.class);
                            intent.putExtra("page", "COMMON");
                            intent.putExtra("message", jObj.getString("description"));
                            startActivityForResult(intent, COMMON_REQUEST_CODE);
                        }


                    }
                }


            } catch (JSONException e) {
                // A malformed reply or a missing key ends here, with the spinner already hidden.
                e.printStackTrace();
            }

        }

    }
    /**
     * Opens the error screen with a connection failure message; the timeout path in TaskCanceler
     * calls this.
     */
    public void InformationreturnAccount(Context ctx){

        final Intent intent = new Intent(ctx, ErrorMessage.class);
        intent.putExtra("page", "COMMON");
        intent.putExtra("message","Unable to Connect Please Try Again");
        startActivityForResult(intent, COMMON_REQUEST_CODE);
        Intent i = new Intent(ctx, HomeScreenActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

    }


    /**
     * Posted on a Handler made on the main thread, so run executes there and can touch the UI. It
     * shows the connection error even when the task finished without a reply.
     */
    public class TaskCanceler implements Runnable {

        /**
         * Shadows the outer task field and keeps the task passed at construction.
         */
        private AsyncTask task;

        public TaskCanceler(final AsyncTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            // A task that is PENDING or FINISHED is left alone, and only a RUNNING one is
            // cancelled.
            if (task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
            Log.d("aaadd","kdjdf");
            InformationreturnAccount(HomeScreenActivity.this);
            hideProgessSpinner(mProgressSpinner);
        }
    }
}
