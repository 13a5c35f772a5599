package com.garsaza.SBIFreedomPlus.common.view;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Row view for a WearableListView; it takes center-proximity callbacks but changes nothing in
 * either state.
 */
public class WearableItemLayout extends RelativeLayout implements WearableListView.OnCenterProximityListener {
    private final float mFadedAlpha;

    public WearableItemLayout(Context context) {
        this(context, null);
    }

    public WearableItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so inflation from XML and from code both reach this
     * one.
     */
    public WearableItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFadedAlpha = 0.2f;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onCenterPosition(boolean animate) {
        // The item looks the same whether it is centered or not.
    }

    @Override
    public void onNonCenterPosition(boolean animate) {
        // The item looks the same whether it is centered or not.
    }
}
