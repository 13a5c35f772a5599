/*
 * Lists a mini statement built from intent extras: the parcelled transactions, with a balance row
 * and a status row inserted above them. Balance, account number, header title and error status all
 * come from extras read after the stub inflates.
 */
package com.garsaza.SBIFreedomPlus.common.ui;

import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.WearableListView;

import com.garsaza.SBIFreedomPlus.R;
import com.garsaza.SBIFreedomPlus.common.ui.adapter.MiniStamentAdapter;
import com.garsaza.SBIFreedomPlus.lib.dto.TransactionInfo;

import java.util.List;

public class MiniStatementActivity extends BaseActivity {

    private WearableListView mAccountListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_view);

        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub watchViewStub) {
                initView(watchViewStub);
            }
        });
    }

    private void initView(WatchViewStub watchViewStub) {
        mAccountListView = (WearableListView) watchViewStub.findViewById(R.id.wearable_list);
        // This is mutated below, so the "parcel" extra must be present; add on a null list throws.
        final List<TransactionInfo> miniStatementInfosList = getIntent().getParcelableArrayListExtra("parcel");
        final String listHeaderTitle = getIntent().getStringExtra("header_title");
        final String statusCode = getIntent().getStringExtra("error_status");
        // The top row reuses TransactionInfo fields: valueDate holds the balance, valueTime the
        // account number and status the balance label.
        TransactionInfo miniStatementInfo = new TransactionInfo();
        miniStatementInfo.valueDate = getIntent().getStringExtra("available_balance");
        miniStatementInfo.valueTime = getIntent().getStringExtra("accountNo");
        miniStatementInfo.reference = "";
        // A "Loan Account" header (any case) labels the balance as outstanding, and every other
        // title labels it as available.
        if(listHeaderTitle.equalsIgnoreCase("Loan Account")){
            miniStatementInfo.status = getString(R.string.outstanding_bal_title);
        }else {
            miniStatementInfo.status = getString(R.string.available_bal_title);
        }

        // With index 0 here and index 1 below, the transactions start at index 2; for example, 3
        // transactions give 5 rows.
        miniStatementInfosList.add(0, miniStatementInfo);
        if(miniStatementInfosList.size()>=1){
            TransactionInfo statementErrorInfo = new TransactionInfo();
            statementErrorInfo.valueDate = "";
            statementErrorInfo.balance = "";
            statementErrorInfo.status = "";
            // Only status MOA0012 puts the status description in the second row; for any other
            // status the row is blank.
            if(statusCode.equals("MOA0012")){
                statementErrorInfo.reference = getIntent().getStringExtra("status_description");
            }else{
                statementErrorInfo.reference = "";
            }
            miniStatementInfosList.add(1, statementErrorInfo);
        }
        addHeaderView(mAccountListView, listHeaderTitle);
        mAccountListView.setAdapter(new MiniStamentAdapter(miniStatementInfosList));

    }
}
