// Stand-in for the wearable UI support library's WatchViewStub (not served): a FrameLayout whose
// content views sit directly inside it in the layout. It tells its listener the layout is ready
// once the stub is attached to the window (after the activity's onStart), or, when the listener
// is set on an attached stub, on the next pass of the UI thread.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WatchViewStub extends FrameLayout {

    public interface OnLayoutInflatedListener {

        void onLayoutInflated(WatchViewStub stub);
    }

    private OnLayoutInflatedListener listener;
    private boolean listenerCalled;

    public WatchViewStub(Context context) {
        super(context);
    }

    public WatchViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.listener = listener;
        listenerCalled = false;
        if (isAttachedToWindow()) {
            post(new Runnable() {
                @Override
                public void run() {
                    notifyInflated();
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        notifyInflated();
    }

    /** Calls the listener once per listener set. */
    private void notifyInflated() {
        if (listener != null && !listenerCalled) {
            listenerCalled = true;
            listener.onLayoutInflated(this);
        }
    }
}
