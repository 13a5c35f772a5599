/*
 * Feeds account rows to a WearableListView, showing each account's type in a colour chosen from
 * that type and, for most rows, its number. getItemViewType reads a field on each item to pick a
 * row type, and onBindViewHolder switches on that type. onCreateViewHolder inflates the same
 * layout for both types, so the type only changes how a row is filled. Each row's view is tagged
 * with its AccountItem so a selection handler can read it.
 */
package com.garsaza.SBIFreedomPlus.common.ui.adapter;

import android.graphics.Color;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsaza.SBIFreedomPlus.R;
import com.garsaza.SBIFreedomPlus.common.utils.Utility;
import com.garsaza.SBIFreedomPlus.lib.dto.AccountItem;

import java.util.List;

public class AccountListingAdapter extends WearableListView.Adapter {

    final int ACCOUNT_ITEM_TYPE = 0;
    final int OTHER_TYPE_ACCOUNT = 1;

    /**
     * Assigned by reference in the constructor and read live by getItemCount and every bind, so it
     * must not be null.
     */
    private List<AccountItem> mItem;

    public static class ItemViewHolder extends WearableListView.ViewHolder {

        private TextView txtAccountName;
        private TextView txtAccountNumber;

        public ItemViewHolder(View itemView) {
            super(itemView);
            txtAccountName = (TextView) itemView.findViewById(R.id.txt_account_name);
            txtAccountNumber = (TextView) itemView.findViewById(R.id.txt_account_number);
        }
    }

    public AccountListingAdapter(List<AccountItem> items) {
        mItem = items;
    }


    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.account_list_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        switch (getItemViewType(position)) {
            case ACCOUNT_ITEM_TYPE:
                itemHolder.txtAccountName.setText(mItem.get(position).accountType);
                // The string returned for the account type must be a colour Color.parseColor
                // accepts, such as #RRGGBB, or it throws IllegalArgumentException.
                itemHolder.txtAccountName.setTextColor(Color.parseColor(Utility.getColorCodeForAccountType(mItem.get(position).accountType)));
                itemHolder.txtAccountNumber.setText(mItem.get(position).accountNo);
                itemHolder.itemView.setTag(mItem.get(position));
                break;
            case OTHER_TYPE_ACCOUNT:
                itemHolder.txtAccountName.setText(mItem.get(position).accountType);
                itemHolder.txtAccountName.setTextColor(Color.parseColor(Utility.getColorCodeForAccountType(mItem.get(position).accountType)));
                // Cleared explicitly because holders are recycled; without it a number bound
                // earlier to this view would stay visible.
                itemHolder.txtAccountNumber.setText("");
                itemHolder.itemView.setTag(mItem.get(position));
                break;
        }
    }


    @Override
    public int getItemCount() {
        return mItem.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the item's own field named position, not the adapter index. An item whose field is
        // 1 is shown without a number, and any other value gets the full row.
        return mItem.get(position).position == 1
                ? OTHER_TYPE_ACCOUNT
                : ACCOUNT_ITEM_TYPE;
    }
}
