/*
 * Shows every account of the one type named by the 'other_account_type' extra, reusing the
 * parent's request, reply, timeout and battery handling unchanged.
 */
package com.garsaza.SBIFreedomPlus.common.ui;

import com.garsaza.SBIFreedomPlus.common.ui.adapter.AccountListingAdapter;
import com.garsaza.SBIFreedomPlus.lib.dto.AccountItem;

public class AccountSubListingActivity extends AccountListingActivity {
    private String mAccountType;

    @Override
    protected void onStart() {
        super.onStart();
        if (getIntent().getStringExtra("other_account_type") != null) {
            mAccountType = getIntent().getStringExtra("other_account_type");
        }
    }

    /**
     * Replaces the parent's grouping with a plain filter: every account whose type equals
     * mAccountType, ignoring case, becomes a row in input order. Without the extra, mAccountType
     * stays null, nothing matches and the list is empty.
     */
    @Override
    protected void setAccountAdapter() {
        if (mAccount.accounts != null && !mAccount.accounts.isEmpty()) {
            for (AccountItem accountItem : mAccount.accounts) {
                if (accountItem.accountType.equalsIgnoreCase(mAccountType)) {
                    // Each listed account asks for its own mini statement when tapped.
                    accountItem.position = 0;
                    mAccountItemList.add(accountItem);
                }
            }
        }
        mAccountListView.setAdapter(new AccountListingAdapter(mAccountItemList));
    }

}
