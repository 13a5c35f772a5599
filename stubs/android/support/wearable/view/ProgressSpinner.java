// Stand-in for the wearable UI support library's ProgressSpinner (not served): an indeterminate
// progress indicator, shown and hidden.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressSpinner extends ProgressBar {

    public ProgressSpinner(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public ProgressSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    /** Makes the spinner VISIBLE. */
    public void showWithAnimation() {
        setVisibility(VISIBLE);
    }

    /** Makes the spinner GONE. */
    public void hide() {
        setVisibility(GONE);
    }
}
