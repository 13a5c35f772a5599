/*
 * Lets the user pick the debit account for a transfer and passes it, with the matching
 * beneficiaries, to BeneficiaryListActivity. A JSON transfer response in the intent is parsed with
 * Gson into debit and credit account lists, and the debit accounts are shown. The tap handler
 * builds the credit list, filtering it for own-account transfers. A battery receiver, registered
 * for the life of the activity, keeps a charge flag current.
 */
package com.garsaza.SBIFreedomPlus.common.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.wearable.view.ProgressSpinner;
import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.WearableListView;

import com.google.gson.Gson;
import com.garsaza.SBIFreedomPlus.R;
import com.garsaza.SBIFreedomPlus.common.KonyConstants;
import com.garsaza.SBIFreedomPlus.common.ui.adapter.AccountListingAdapter;
import com.garsaza.SBIFreedomPlus.lib.dto.AccountItem;
import com.garsaza.SBIFreedomPlus.lib.dto.InterCreditAccount;
import com.garsaza.SBIFreedomPlus.lib.dto.InterDebitAccount;
import com.garsaza.SBIFreedomPlus.lib.dto.InitiateTransferResponse;

import java.util.ArrayList;
import java.util.List;

public class ChooseDebitAccountActivity extends BaseActivity implements
        WearableListView.ClickListener, KonyConstants.TransferType {
    private WearableListView mDebitAccountList;
    private ProgressSpinner  mProgressSpinner;
    /**
     * Set to 1 while the battery receiver last saw AC, USB or wireless power, otherwise 0.
     */
    int                      charge = 0;
    private List<InterDebitAccount>  mInterDebitAccountList   =    new ArrayList<InterDebitAccount>();
    private List<InterCreditAccount> mInterCreditAccountList   = new ArrayList<InterCreditAccount>();
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_view);
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current battery state right
        // away. onDestroy unregisters it to pair with this call.
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override public void onLayoutInflated(WatchViewStub stub) {
                initView(stub);
            }
        });
        setAmbientEnabled();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBatInfoReceiver);
    }

    /**
     * Init the views
     */
    private void initView(WatchViewStub stub) {
        mDebitAccountList   = (WearableListView) stub.findViewById(R.id.wearable_list);
        mProgressSpinner    = (ProgressSpinner) stub.findViewById(R.id.progress_spinner);

        mDebitAccountList.setClickListener(this);

        /** load the listing */
        InitiateTransferResponse info     = new Gson().fromJson(getIntent().getStringExtra("response"), InitiateTransferResponse.class);
        // The "response" extra must hold JSON for an InitiateTransferResponse. These two lists
        // replace the empty defaults, and onClick reads the credit list again later.
        mInterDebitAccountList =  info.interDebitAccounts;
        mInterCreditAccountList = info.interCreditAccounts;
        List<AccountItem>           transferAccList  = new ArrayList<AccountItem>();

        for(InterDebitAccount debAcc:mInterDebitAccountList) {
            AccountItem accountItem    =   new AccountItem();
            accountItem.accountNo     =   debAcc.drAccountNo;
            // The nickname is stored in accountType, which onClick later sends on as drName.
            accountItem.accountType  =   debAcc.drNickName;
            transferAccList.add(accountItem);
        }

        addHeaderView(mDebitAccountList,getString(R.string.debit_user));

        mDebitAccountList.setAdapter(new AccountListingAdapter(transferAccList));
    }

    @Override public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
    }

    @Override
    public void onExitAmbient() {
        super.onExitAmbient();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Clicklistener for the adapter items
     */
    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {

        AccountItem                 accountItem     = (AccountItem) viewHolder.itemView.getTag();
        String                      type            = getIntent().getStringExtra("transfer_account_type");

        Intent benefIntent = new Intent(this, BeneficiaryListActivity.class);

        benefIntent.putExtra("debitAccountNo", accountItem.accountNo);

        benefIntent.putExtra("drName", accountItem.accountType);
        List<InterCreditAccount>    creditacclist   = new ArrayList<InterCreditAccount>();
        /** Condition to determine whether it is own account or other account */
        if (type.equalsIgnoreCase("Own Account")) {
            for(InterCreditAccount accountItems:mInterCreditAccountList) {
                // Each copy holds only the account number and nickname, and its other fields stay
                // at their defaults.
                InterCreditAccount    info     = new InterCreditAccount();
                Integer   value =   accountItems.crAccountNo.indexOf(accountItem.accountNo);
                if(!value.toString().equalsIgnoreCase("0")) {
                    info.crAccountNo    = accountItems.crAccountNo ;
                    info.crNickName    = accountItems.crNickName;
                    creditacclist.add(info);
                }
            }
        }
        else {
            // Other transfer types get a fresh copy of every credit account, unchanged.
            creditacclist   =   new ArrayList<InterCreditAccount>(mInterCreditAccountList);
        }
        // The cast holds because both branches build an ArrayList.
        benefIntent.putParcelableArrayListExtra("credit",(ArrayList<? extends Parcelable>) creditacclist);

        benefIntent.putExtra("transfer_account_type",type);

        benefIntent.putExtra("payment_mode",getIntent().getStringExtra("payment_mode"));

        startActivity(benefIntent);
    }

    @Override
    public void onTopEmptyRegionClick() {
    }

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context ctxt, Intent intent) {
            // EXTRA_PLUGGED is 0 on battery or holds a plug type. AC, USB and wireless
            // count as charging. A missing extra (-1) leaves charge at 0.
            int plugged    = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            if (plugged    == BatteryManager.BATTERY_PLUGGED_AC   || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS || plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                charge = 1;
            }
            else {
                charge = 0;
            }
        }
    };
}
