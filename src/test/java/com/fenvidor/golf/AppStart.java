/*
 * Launches the app as a user would and prints each screen's visible texts. It starts the backend,
 * builds the activity named by the package's launch intent, and taps agree if the latest dialog is
 * showing. It then follows up to three further screens, each started by the previous one. show
 * builds an activity from an intent's component class name and prints it. texts walks the view
 * tree depth-first, bracketing each non-empty TextView text and skipping views that are not
 * VISIBLE, together with their children.
 */
package com.fenvidor.golf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.golf.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * Starts the app in its host, as the README says: the backend stand-in, then the launcher
 * activity under App, as the manifest names them; each screen that opens and its texts are
 * printed. Run with: mvn -q -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        BackendServer.start();
        System.out.println("application: " + App.instance.getClass().getName());
        // The launch intent resolves to the activity the manifest marks as launcher.
        Intent intent = App.instance.getPackageManager().getLaunchIntentForPackage(App.instance.getPackageName());
        Activity screen = show(intent);
        // This is the last dialog shown anywhere in the run, so it is checked for showing before
        // being tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
            System.out.println("tap: 同意");
            dialog.findViewById(R.id.tv_agree).performClick();
        }
        // At most three hops past the first screen are followed.
        for (int i = 0; i < 3; i++) {
            Activity current = screen;
            // A screen that moves on does so once its requests answer; one that stays is the end.
            long end = System.currentTimeMillis() + 3000;
            // peek leaves the intent in place, so the getNextStartedActivity below still returns
            // it; the loop ends after 3 s if none appears.
            TestSupport.waitFor(() -> shadowOf(current).peekNextStartedActivity() != null || System.currentTimeMillis() > end);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                break;
            }
            screen = show(next);
        }
    }

    private static Activity show(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // A condition that is always true makes waitFor run exactly one 16 ms looper frame, so
            // posted layout and initial work land before the texts are read.
            TestSupport.waitFor(() -> true);
            System.out.println("screen: " + type.getSimpleName() + " " + texts(activity.getWindow().getDecorView()));
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String texts(View view) {
        // An INVISIBLE or GONE view contributes nothing, nor do any of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Button and EditText are TextView subclasses, so their texts are collected here too, and
        // the walk does not descend into them.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : "[" + text + "]";
        }
        StringBuilder builder = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }
}
