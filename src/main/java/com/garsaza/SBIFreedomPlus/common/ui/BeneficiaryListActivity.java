/*
 * Lists the beneficiaries handed over by the debit-account screen. When one is tapped, it forwards
 * that beneficiary's details, together with the chosen debit account, to EnterAmountActivity. All
 * input arrives as intent extras, and the payment mode decides which beneficiary fields become the
 * credit name, account number and ifsc for the next screen.
 */
package com.garsaza.SBIFreedomPlus.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.ProgressSpinner;
import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.WearableListView;

import com.garsaza.SBIFreedomPlus.R;
import com.garsaza.SBIFreedomPlus.common.ui.adapter.BeneficiaryListAdapter;
import com.garsaza.SBIFreedomPlus.lib.dto.InterCreditAccount;

import java.util.List;

public class BeneficiaryListActivity extends BaseActivity implements
        WearableListView.ClickListener {

    private WearableListView mBeneficiaryList;
    private ProgressSpinner mProgressSpinner;
    private String paymentmode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_view);
        WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                initView(stub);
            }
        });
        setAmbientEnabled();
    }

    /**
     * Init the views
     *
     * @param stub
     */
    public void initView(WatchViewStub stub) {
        String debitAccountNo = getIntent().getStringExtra("debitAccountNo");
        // The credit list arrives as a parcelable ArrayList under "credit", and an empty list
        // simply shows no rows.
        List<InterCreditAccount> receivedcarry =  getIntent().getParcelableArrayListExtra("credit");
        mBeneficiaryList = (WearableListView) stub
                .findViewById(R.id.wearable_list);
        mProgressSpinner = (ProgressSpinner) stub
                .findViewById(R.id.progress_spinner);
        // Cached for onClick, where it must be non-null because equalsIgnoreCase is called on it.
        paymentmode = getIntent().getStringExtra("payment_mode");
        addHeaderView(mBeneficiaryList, getString(R.string.bene_ficiary_header));
        mBeneficiaryList.setAdapter(new BeneficiaryListAdapter(
                receivedcarry,getIntent().getStringExtra("payment_mode"), debitAccountNo));
        // add click listeners for the adapter
        mBeneficiaryList.setClickListener(this);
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
    public void onClick(WearableListView.ViewHolder viewHolder) {
        // The cast relies on each row's tag holding the InterCreditAccount that the row shows.
        InterCreditAccount interCredit = (InterCreditAccount) viewHolder.itemView
                .getTag();
        Intent intent = new Intent(this, EnterAmountActivity.class);
        intent.putExtra("debitAccountNo", getIntent().getStringExtra("debitAccountNo"));
        intent.putExtra("drName", getIntent().getStringExtra("drName"));
        // For IMPS P2A and P2P the name comes from thirdPartyName, and every other mode uses the
        // nickname.
        if(paymentmode.equalsIgnoreCase("IMPS P2A")||paymentmode.equalsIgnoreCase("IMPS P2P"))
            intent.putExtra("crName", interCredit.thirdPartyName);
        else
            intent.putExtra("crName", interCredit.crNickName);
        // IMPS P2P pays by phone number and MMID, so those values travel in the crAccountNo and
        // ifsc extras. All other modes send the real account number and IFSC.
        if(paymentmode.equalsIgnoreCase("IMPS P2P")){
            intent.putExtra("crAccountNo", interCredit.beneficiaryPhoneNo);
            intent.putExtra("ifsc", interCredit.beneficiaryMmid);
        }
        else {
            intent.putExtra("ifsc", interCredit.ifscReceiver);
            intent.putExtra("crAccountNo", interCredit.crAccountNo);
        }
        intent.putExtra("transfer_account_type",
                 getIntent().getStringExtra("transfer_account_type"));
        intent.putExtra("payment_mode",getIntent().getStringExtra("payment_mode"));
        startActivity(intent);
    }

    @Override
    public void onTopEmptyRegionClick() {
    }
}
