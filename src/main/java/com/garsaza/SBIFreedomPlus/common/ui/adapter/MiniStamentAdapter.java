/*
 * Renders a mini statement as a WearableListView whose rows all come from one List of
 * TransactionInfo, with the row kind fixed by index. Index 0 is an available-balance header, index
 * 1 is a title or status line, and every later index is a transaction. getItemViewType supplies
 * the kind both to onCreateViewHolder, which inflates a matching layout and holder, and to
 * onBindViewHolder, which casts the recycled holder back to that class. The two must stay in step
 * or the cast fails. The list's first two entries therefore carry header data in TransactionInfo
 * fields rather than transactions.
 */
package com.garsaza.SBIFreedomPlus.common.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.support.wearable.view.WearableListView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsaza.SBIFreedomPlus.R;
import com.garsaza.SBIFreedomPlus.lib.dto.TransactionInfo;

import java.util.List;

public class MiniStamentAdapter extends WearableListView.Adapter {

    /**
     * Row kinds returned by getItemViewType; their values are also the viewType passed to
     * onCreateViewHolder.
     */
    final int AVAILABLE_BALANCE = 0;
    final int LAST_TEN_TRANSACTION_TITLE = 1;
    final int LAST_TEN_TRANSACTION = 2;


    private List<TransactionInfo> mMiniStatementInfoList;

    public MiniStamentAdapter(List<TransactionInfo> miniStatementInfoList) {
        mMiniStatementInfoList = miniStatementInfoList;
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case AVAILABLE_BALANCE:
                View avaliableBalance = LayoutInflater.from(parent.getContext()).inflate(R.layout.mini_stmt_available_balance, parent, false);
                return new AvailableBalanceHolder(avaliableBalance);
            case LAST_TEN_TRANSACTION_TITLE:
                View tenTransTitle = LayoutInflater.from(parent.getContext()).inflate(R.layout.mini_stmt_five_stmt_title, parent, false);
                return new TransactionTitleHolder(tenTransTitle);
            case LAST_TEN_TRANSACTION:
                View lastTenTransaction = LayoutInflater.from(parent.getContext()).inflate(R.layout.mini_stmt_item_layout, parent, false);
                return new TransactionItemHolder(lastTenTransaction);
        }
        // Reached only for a viewType outside the three constants, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
        // The entry is fetched before the switch for all three kinds, so the header rows at
        // indices 0 and 1 also need non-null entries, since their fields are read.
        final TransactionInfo transactiontInfo = mMiniStatementInfoList.get(position);
        switch (getItemViewType(position)) {
            case AVAILABLE_BALANCE:
                AvailableBalanceHolder availableBalanceHolder = (AvailableBalanceHolder) holder;
                // The entry's valueDate field is passed as the format argument of the rupee_symbol
                // string resource, so the balance text comes from that field, and status becomes
                // the heading above it.
                availableBalanceHolder.txtAvailableBalance.setText(availableBalanceHolder.txtAvailableBalance.getContext().getString(R.string.rupee_symbol, transactiontInfo.valueDate));
                availableBalanceHolder.balanceTitle.setText(transactiontInfo.status);
                break;
            case LAST_TEN_TRANSACTION_TITLE:
                TransactionTitleHolder transactionTitleHolder = (TransactionTitleHolder) holder;
                // TextUtils.isEmpty treats null and "" alike. A non-empty reference replaces the
                // fixed title with that message; otherwise the fixed title is shown. Both
                // visibilities are set each time because the holder may be reused.
                if (!TextUtils.isEmpty(transactiontInfo.reference)) {
                    transactionTitleHolder.statusDescriptionTextView.setVisibility(View.VISIBLE);
                    transactionTitleHolder.lastFiveTransactionTitle.setVisibility(View.GONE);
                    transactionTitleHolder.statusDescriptionTextView.setText(transactiontInfo.reference);
                } else {
                    transactionTitleHolder.statusDescriptionTextView.setVisibility(View.GONE);
                    transactionTitleHolder.lastFiveTransactionTitle.setVisibility(View.VISIBLE);
                }
                break;
            case LAST_TEN_TRANSACTION:
                TransactionItemHolder transactionItemHolder = (TransactionItemHolder) holder;
                // Both remarks and type must be non-null here, since toString and replaceAll are
                // called on them directly.
                transactionItemHolder.txtTransactionType.setText(transactiontInfo.remarks.toString());
                transactionItemHolder.txtAmountWithdraw.setText(transactionItemHolder.txtAmountWithdraw.getContext().getString(R.string.rupee_symbol, transactiontInfo.amount));
                // Strips parentheses before comparing. For example, "(Dr)" becomes "Dr", matches
                // DR ignoring case, gets dr_color and is shown as "DR". Any other value, including
                // "(Cr)" or an empty string, falls to cr_color.
                String type = transactiontInfo.type.replaceAll("[()]", "");
                if (type.equalsIgnoreCase("DR")) {
                    transactionItemHolder.txtAccountType.setTextColor(ContextCompat.getColor(transactionItemHolder.txtAccountType.getContext(), R.color.dr_color));
                } else {
                    transactionItemHolder.txtAccountType.setTextColor(ContextCompat.getColor(transactionItemHolder.txtAccountType.getContext(), R.color.cr_color));
                }
                transactionItemHolder.txtAccountType.setText(type.toUpperCase());
                break;
        }
    }


    @Override
    public int getItemCount() {
        return mMiniStatementInfoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position, never on item content.
        if (position == 0) {
            return AVAILABLE_BALANCE;
        } else if (position == 1) {
            return LAST_TEN_TRANSACTION_TITLE;
        } else {
            return LAST_TEN_TRANSACTION;
        }
    }

    public static class AvailableBalanceHolder extends WearableListView.ViewHolder {

        private TextView txtAvailableBalance;
        TextView balanceTitle;
        private TextView txtTime;

        public AvailableBalanceHolder(View itemView) {
            super(itemView);
            txtAvailableBalance = (TextView) itemView.findViewById(R.id.txt_available_balance);
            balanceTitle = (TextView) itemView.findViewById(R.id.balance_title);
        }
    }

    /**
     * Holder for row 1, with two text views of which onBindViewHolder keeps exactly one visible.
     */
    public static class TransactionTitleHolder extends WearableListView.ViewHolder {

        private TextView statusDescriptionTextView;
        private TextView lastFiveTransactionTitle;

        public TransactionTitleHolder(View itemView) {
            super(itemView);
            statusDescriptionTextView = (TextView) itemView.findViewById(R.id.status_description);
            lastFiveTransactionTitle = (TextView) itemView.findViewById(R.id.txt_ten_transaction_title);
        }
    }

    public static class TransactionItemHolder extends WearableListView.ViewHolder {

        private TextView txtTransactionType;
        private TextView txtAmountWithdraw;
        private TextView txtAccountType;

        public TransactionItemHolder(View itemView) {
            super(itemView);
            txtTransactionType = (TextView) itemView.findViewById(R.id.txt_transaction_type);
            txtAmountWithdraw = (TextView) itemView.findViewById(R.id.txt_amount_withdrawal);
            txtAccountType = (TextView) itemView.findViewById(R.id.txt_account_type);
        }
    }

}
