// Stand-in for the wearable UI support library's ProgressSpinner (not served): an indeterminate
// progress indicator shown with a short fade-in and hidden at once.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressSpinner extends ProgressBar {

    private static final long FADE_IN_MILLIS = 150;

    public ProgressSpinner(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public ProgressSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    /** Makes the spinner VISIBLE, fading it in. */
    public void showWithAnimation() {
        animate().cancel();
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(FADE_IN_MILLIS);
    }

    /** Makes the spinner GONE. */
    public void hide() {
        animate().cancel();
        setAlpha(1f);
        setVisibility(GONE);
    }
}
