/*
 * Shows a fixed menu of transfer types on a WearableListView, each row with an icon, a type name
 * and a description taken from three parallel arrays at the same index. Each row view is tagged
 * with its type name so a selection handler can tell which type was picked.
 */
package com.garsaza.SBIFreedomPlus.common.ui.adapter;

import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsaza.SBIFreedomPlus.R;

public class TransferTypeAdapter extends WearableListView.Adapter {

    /**
     * Sets the row count; the description and drawable arrays must be at least this long, or
     * binding a later row throws ArrayIndexOutOfBoundsException.
     */
    private String[] mTransferItemType;
    private String[] mTransferItemDescription;
    private int[] mMenuDrawable;

    public static class ItemHolder extends WearableListView.ViewHolder {

        private ImageView imgItem;
        private TextView txtTransferType;
        private TextView txtTransferTypeDescription;

        public ItemHolder(View itemView) {
            super(itemView);
            imgItem = (ImageView) itemView.findViewById(R.id.img_item);
            txtTransferType = (TextView) itemView.findViewById(R.id.txt_transfer_type);
            txtTransferTypeDescription = (TextView) itemView.findViewById(R.id.txt_transfer_type_description);
        }

    }


    // Provide a suitable constructor (depends on the kind of dataset)
    public TransferTypeAdapter(String[] item,String[] description,int[] menuDrawable) {
        mTransferItemType = item;
        mTransferItemDescription = description;
        mMenuDrawable =  menuDrawable;
    }

    // Create new views (invoked by the wearable layout manager)
    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.choose_transfer_item_layout, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.txtTransferType.setText(mTransferItemType[position]);
        itemHolder.txtTransferTypeDescription.setText(mTransferItemDescription[position]);
        // The tag is the type name string rather than the index, so whatever reads it gets the
        // same label this row shows.
        itemHolder.itemView.setTag(mTransferItemType[position]);
        // Values must be drawable resource IDs, since setImageResource looks each one up when the
        // row is bound.
        itemHolder.imgItem.setImageResource(mMenuDrawable[position]);
    }

    @Override
    public int getItemCount() {
        return mTransferItemType.length;
    }
}
