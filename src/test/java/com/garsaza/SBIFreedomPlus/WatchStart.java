/*
 * Starts WatchStartActivity under Robolectric and takes the intent it launched. It then builds
 * that intent's target screen with the same intent and prints the text of every visible TextView
 * in that screen's view tree, buttons included. Which screen appears depends on the first-launch
 * flag stored in preferences.
 */
package com.garsaza.SBIFreedomPlus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsaza.SBIFreedomPlus.common.ui.WatchStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the watch app as a launcher would and prints the texts of the screen it shows.
 * Run with: mvn -q -B test -Dtest=WatchStart
 */
@RunWith(RobolectricTestRunner.class)
public class WatchStart {

    @Test
    public void start() throws Exception {
        Activity launcher = Robolectric.buildActivity(WatchStartActivity.class).setup().get();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        System.out.println("WatchStartActivity started " + started.getComponent().getShortClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, started).setup().get();
        // Runs the work posted on the main thread so the screen's texts are in place before
        // printing.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen " + type.getSimpleName() + " shows:");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Buttons are TextViews, so they are printed too, labelled with their own class name.
            String kind = view.getClass().getSimpleName();
            System.out.println("  [" + kind + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
