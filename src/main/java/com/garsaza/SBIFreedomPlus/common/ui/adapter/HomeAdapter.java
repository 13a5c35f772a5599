package com.garsaza.SBIFreedomPlus.common.ui.adapter;

import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsaza.SBIFreedomPlus.R;

/**
 * Adapter for the home menu. Labels and icons are parallel arrays indexed by position.
 */
public class HomeAdapter extends WearableListView.Adapter {

    private String[] mMenuItem;
    private int[] mMenuDrawable;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ItemHolder extends WearableListView.ViewHolder {

        private ImageView imgItem;
        private TextView txtItemName;

        public ItemHolder(View itemView) {
            super(itemView);
            imgItem = (ImageView) itemView.findViewById(R.id.img_item);
            txtItemName = (TextView) itemView.findViewById(R.id.txt_item_name);
        }

    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public HomeAdapter(String[] menuItem, int[] menuDrawable) {
        // menuDrawable needs at least as many entries as menuItem. The count comes from menuItem
        // alone, so a shorter drawable array throws ArrayIndexOutOfBoundsException on bind.
        mMenuItem = menuItem;
        mMenuDrawable =  menuDrawable;
    }

    // Create new views (invoked by the wearable layout manager)
    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_item_list, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.txtItemName.setText(mMenuItem[position]);
        itemHolder.imgItem.setImageResource(mMenuDrawable[position]);
        // The tag is the label string, so click handling matches on the displayed text.
        itemHolder.itemView.setTag(mMenuItem[position]);
    }



    @Override
    public int getItemCount() {
        return mMenuItem.length;
    }

}
