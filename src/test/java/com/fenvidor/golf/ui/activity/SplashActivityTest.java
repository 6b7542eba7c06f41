/*
 * Robolectric tests for SplashActivity's first-launch consent dialog, its config loading into
 * ConfigCache, and the screen it opens next. Before each test the backend is started and the
 * in-memory cache cleared. After each test the backend is started again so a test that stopped it
 * leaves one running. nextScreen waits until the splash is finishing and returns the class name of
 * the activity it started.
 */
package com.fenvidor.golf.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.fenvidor.golf.R;
import com.fenvidor.golf.TestSupport;
import com.fenvidor.golf.app.App;
import com.fenvidor.golf.bean.HomeConfigBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.dialog.ListDialog;
import backend.BackendServer;
import data.ConfigCache;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * This runs before each test rather than once per class, because
     * failedConfigStillLeavesTheSplash stops the backend and the cache must not carry entries
     * between tests.
     */
    @Before
    public void startBackend() {
        BackendServer.start();
        ConfigCache.cache.clear();
    }

    @After
    public void restartBackend() {
        BackendServer.start();
    }

    /**
     * If the splash finished without starting anything, getNextStartedActivity returns null and
     * this throws a NullPointerException instead of returning a name.
     */
    private static String nextScreen(SplashActivity splash) {
        TestSupport.waitFor(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * With firstInstall unset, so read with default true, a ListDialog shows. Its clickable span
     * opens the user-protocol page. Agreeing stores firstInstall false, loads configs into the
     * cache under "710001", and moves on to LoginActivity because no one is logged in.
     */
    @Test
    public void firstLaunchAsksThenLoadsConfig() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ListDialog && dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // Calling the span's onClick with the TextView as its widget stands in for a tap on the
        // linked words.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        assertEquals("https://app.example/help/user-protocol", shadowOf(splash).getNextStartedActivity().getStringExtra("url"));
        dialog.findViewById(R.id.tv_agree).performClick();

        assertEquals(LoginActivity.class.getName(), nextScreen(splash));
        assertFalse(App.instance.getSharedPreferences("golf_data", Context.MODE_PRIVATE).getBoolean("firstInstall", true));
        // Under "710001" the cache holds a list whose first entry is a HomeConfigBean with
        // maxorder 5 and "tip one" as its first bottom tip.
        HomeConfigBean home = (HomeConfigBean) ((List<?>) ConfigCache.cache.get("710001")).get(0);
        assertEquals(5, home.getMaxorder());
        assertEquals("tip one", home.getBottom_list()[0]);
        // The disk copy is read back as the same beans.
        assertEquals(5, ((HomeConfigBean) new ConfigCache().loadConfig(com.fenvidor.golf.bean.CloudConfig.HOME_CONFIG).get(0)).getMaxorder());
    }

    @Test
    public void laterLaunchLoadsAtOnceAndOpensMainWhenLoggedIn() throws Exception {
        // commit writes synchronously, so the flag is stored before the splash reads it and no
        // dialog appears.
        App.instance.getSharedPreferences("golf_data", Context.MODE_PRIVATE).edit().putBoolean("firstInstall", false).commit();
        TestSupport.login("13900000031");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), nextScreen(splash));
        // Versioned beans carry the version of the config they came from.
        assertEquals(1, ((com.fenvidor.golf.bean.ReportConfigBean) ((List<?>) ConfigCache.cache.get("904100")).get(0)).getVersion());
    }

    @Test
    public void failedConfigStillLeavesTheSplash() {
        App.instance.getSharedPreferences("golf_data", Context.MODE_PRIVATE).edit().putBoolean("firstInstall", false).commit();
        TestSupport.stopBackend();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextScreen(splash));
        assertNull(ConfigCache.cache.get("710001"));
    }
}
