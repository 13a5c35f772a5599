package com.garsaza.SBIFreedomPlus.common.ui.adapter;

import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsaza.SBIFreedomPlus.R;

/**
 * Adapter for a plain list of payment mode labels.
 */
public class PaymentModeAdapter extends WearableListView.Adapter {

    private String[] mItems;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ItemHolder extends WearableListView.ViewHolder {

        private TextView txtPaymentMode;

        public ItemHolder(View itemView) {
            super(itemView);
            txtPaymentMode = (TextView) itemView.findViewById(R.id.txt_payment_mode);
        }

    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public PaymentModeAdapter(String[] mItem) {
        // The array is held by reference. The row count always follows its length.
        mItems = mItem;
    }

    // Create new views (invoked by the wearable layout manager)
    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payment_mode_item, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.txtPaymentMode.setText(mItems[position]);
        // The tag is the label itself, so the click handler receives the payment mode string
        // exactly as shown.
        itemHolder.itemView.setTag(mItems[position]);

    }



    @Override
    public int getItemCount() {
        return mItems.length;
    }
}
