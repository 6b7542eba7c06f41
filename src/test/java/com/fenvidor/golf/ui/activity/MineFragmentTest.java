/*
 * Robolectric tests for MineFragment as MainActivity's second page, logged out and logged in.
 * openMine builds the activity and clicks the mine tab. It passes the activity back through a
 * one-element array so the test can read its started intents, and returns the fragment directly.
 */
package com.fenvidor.golf.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fenvidor.golf.R;
import com.fenvidor.golf.TestSupport;
import com.fenvidor.golf.ui.fragment.MineFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.UserManager;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /**
     * holder is an out parameter and needs at least one slot. Index 0 receives the activity built
     * here.
     */
    private static MineFragment openMine(MainActivity[] holder) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.mineTab.performClick();
        holder[0] = activity;
        return TestSupport.fragment(activity, MineFragment.class);
    }

    /**
     * Logged out, the header shows the login string. The header and the order item each start
     * LoginActivity, the header with p_mode 1. The privacy item opens the privacy URL, and the
     * version row reads "V1.0.0(1)".
     */
    @Test
    public void loggedOutShowsLoginTextAndOpensLogin() {
        MainActivity[] activity = new MainActivity[1];
        MineFragment mine = openMine(activity);
        assertEquals(mine.getString(R.string.login_sign), mine.usernameText.getText().toString());
        mine.infoLayout.performClick();
        Intent next = shadowOf(activity[0]).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("p_mode", -1));
        mine.privacyItem.performClick();
        assertEquals(com.fenvidor.golf.bean.AppConstant.URL_PRIVACY_PRIVACY, shadowOf(activity[0]).getNextStartedActivity().getStringExtra("url"));
        mine.orderItem.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity[0]).getNextStartedActivity().getComponent().getClassName());
        TextView version = mine.versionItem.findViewById(R.id.tv_subTitle);
        assertEquals("V1.0.0(1)", version.getText().toString());
    }

    /**
     * The login for 13900000021 shows a name ending in its last four digits, 0021. A header click
     * opens a dialog: cancel keeps the user and name, confirm clears UserManager's login and puts
     * back the login string.
     */
    @Test
    public void logoutAsksFirstAndClearsTheUser() throws Exception {
        TestSupport.login("13900000021");
        MainActivity[] activity = new MainActivity[1];
        MineFragment mine = openMine(activity);
        assertEquals("用户0021", mine.usernameText.getText().toString());

        mine.infoLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertNotNull(UserManager.getLoginBean());
        assertEquals("用户0021", mine.usernameText.getText().toString());

        mine.infoLayout.performClick();
        // Each header click makes a new dialog, so the latest dialog is looked up again rather
        // than reusing the first one.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertNull(UserManager.getLoginBean());
        assertEquals(mine.getString(R.string.login_sign), mine.usernameText.getText().toString());
    }
}
