// Stand-in for the wearable UI support library's WearableListView (not served): a vertical
// LinearLayout holding one row per adapter item. A tapped row is reported to the ClickListener;
// scrolling the list (scrollTo/scrollBy) is reported to the OnScrollListeners, and rows that
// implement OnCenterProximityListener hear whether they are the row at the list's centre.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's list, which extends RecyclerView and binds rows as they scroll into view,
 * this stub is a LinearLayout that creates and binds a row for every item at once when the adapter
 * is set.
 */
public class WearableListView extends LinearLayout {

    public abstract static class Adapter {

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }
    }

    public static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public interface ClickListener {

        void onClick(ViewHolder viewHolder);

        /**
         * This stub never calls onTopEmptyRegionClick.
         */
        void onTopEmptyRegionClick();
    }

    public interface OnScrollListener {

        void onScroll(int scroll);

        void onAbsoluteScrollChange(int scroll);

        /**
         * This stub never calls onScrollStateChanged, which the library calls as scrolling starts
         * and stops.
         */
        void onScrollStateChanged(int scrollState);

        void onCentralPositionChanged(int centralPosition);
    }

    public interface OnCenterProximityListener {

        void onCenterPosition(boolean animate);

        void onNonCenterPosition(boolean animate);
    }

    private Adapter adapter;
    private ClickListener clickListener;
    private final List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();
    private int centralPosition = -1;

    public WearableListView(Context context) {
        this(context, null);
    }

    public WearableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        buildRows();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    private void buildRows() {
        removeAllViews();
        centralPosition = -1;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            final ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(holder);
                    }
                }
            });
            addView(holder.itemView);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateCentralPosition();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener listener : new ArrayList<OnScrollListener>(scrollListeners)) {
            listener.onScroll(t - oldt);
            listener.onAbsoluteScrollChange(t);
        }
        updateCentralPosition();
    }

    /** Finds the row under the list's vertical centre and tells the rows and listeners. */
    private void updateCentralPosition() {
        int centre = getScrollY() + getHeight() / 2;
        int position = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (centre >= row.getTop() && centre < row.getBottom()) {
                position = i;
                break;
            }
        }
        if (position == centralPosition) {
            return;
        }
        centralPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (row instanceof OnCenterProximityListener) {
                if (i == position) {
                    ((OnCenterProximityListener) row).onCenterPosition(false);
                } else {
                    ((OnCenterProximityListener) row).onNonCenterPosition(false);
                }
            }
        }
        if (position >= 0) {
            for (OnScrollListener listener : new ArrayList<OnScrollListener>(scrollListeners)) {
                listener.onCentralPositionChanged(position);
            }
        }
    }
}
