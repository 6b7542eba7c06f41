/*
 * Robolectric tests that build MainActivity for a phone-number login set up by TestSupport, then
 * wait on the home fragment's list, summary texts, pull gestures, clicks and lifecycle. The
 * backend starts once for the class, and before each test the choreographer is paused so frames
 * come on a 16 ms clock, which the tests step through with TestSupport.frames. drag feeds a
 * synthetic touch stream to the GolfRefreshLayout. pullUpAtEnd scrolls the recycler to its bottom
 * before pulling up. noMoreData reads the layout's private footer flag, so the tests can tell when
 * paging has stopped.
 */
package com.fenvidor.golf.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.golf.R;
import com.fenvidor.golf.TestSupport;
import com.fenvidor.golf.bean.EventBean;
import com.fenvidor.golf.ui.fragment.HomeFragment;
import com.fenvidor.golf.ui.view.GolfRefreshLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit runs this once, before the first test of the class, so every test here shares one
     * backend start.
     */
    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /**
     * Frames every 16 ms, as on a device. Robolectric's default frames move the clock on at each
     * layout request, so the rows' bars (a step each ms) would never let the looper idle.
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /**
     * Sends a DOWN at fromY, then ten MOVEs each a tenth of the way and 10 ms apart, then an UP at
     * 110 ms, with x fixed at 100. For example, 10 to 400 gives moves at 49, 88, … 400.
     */
    private static void drag(GolfRefreshLayout layout, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // (toY - fromY) * i is already a float before the division by 10, so the steps are not
            // cut to whole pixels.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, toY, 0));
        // Frames run after the UP so the release is fully handled before the caller starts waiting
        // on the adapter or the flag.
        TestSupport.frames(1000);
    }

    /**
     * The first 32 frames lay out the rows. scrollBy(0, 100000) is clamped at the list's last row,
     * which leaves the list at its end. The drag then starts 10 px above the layout's bottom edge
     * and ends at -300, above its top, so it is a long upward pull.
     */
    private static void pullUpAtEnd(HomeFragment home) {
        TestSupport.frames(32);
        ((RecyclerView) home.refreshLayout.findViewById(R.id.recycler)).scrollBy(0, 100000);
        drag(home.refreshLayout, home.refreshLayout.getHeight() - 10, -300);
    }

    /**
     * Reads the private mFooterNoMoreData boolean by reflection. A missing or renamed field
     * becomes an AssertionError, so the test fails instead of reading a wrong value.
     */
    private static boolean noMoreData(GolfRefreshLayout layout) {
        try {
            java.lang.reflect.Field field = GolfRefreshLayout.class.getDeclaredField("mFooterNoMoreData");
            field.setAccessible(true);
            return field.getBoolean(layout);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The first page has 3 rows. The first load-more brings it to 6 and the second to 7. The third
     * pull sets the no-more-data flag without adding rows. Pulling down from the top then reloads
     * the first page of 3 and clears the flag.
     */
    @Test
    public void homePagesByCursorUpAndDown() throws Exception {
        TestSupport.login("13900000011");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = TestSupport.fragment(activity, HomeFragment.class);
        TestSupport.waitFor(() -> home.listAdapter.getItemCount() == 3);
        assertEquals("12.50", home.incomeText.getText().toString());
        assertEquals("3", home.tipRightText.getText().toString());

        // load-more tells the list of its new rows
        AtomicInteger changes = new AtomicInteger();
        // onChanged fires only for a whole-data-set change, not for range inserts. So changes > 0
        // proves the load-more reported its rows that way.
        home.listAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes.incrementAndGet();
            }
        });
        pullUpAtEnd(home);
        TestSupport.waitFor(() -> home.listAdapter.getItemCount() == 6);
        assertTrue(changes.get() > 0);
        pullUpAtEnd(home);
        TestSupport.waitFor(() -> home.listAdapter.getItemCount() == 7);
        pullUpAtEnd(home);
        // The third pull adds nothing. The wait ends on the footer flag, and the count is then
        // checked to still be 7.
        TestSupport.waitFor(() -> noMoreData(home.refreshLayout));
        assertEquals(7, home.listAdapter.getItemCount());

        ((RecyclerView) home.refreshLayout.findViewById(R.id.recycler)).scrollBy(0, -100000);
        // The large negative scroll before this is clamped at the first row. A downward drag from
        // y 10 to 400 at the top of the list is therefore a pull-to-refresh, not a list scroll.
        drag(home.refreshLayout, 10, 400);
        TestSupport.waitFor(() -> home.listAdapter.getItemCount() == 3);
        // A refresh must clear the no-more-data flag, or later pull-ups would never load again.
        assertFalse(noMoreData(home.refreshLayout));
    }

    /**
     * The row, the deposit text and the rule icon each start an activity whose "url" extra is
     * checked. getNextStartedActivity removes the intent it returns, so each assertion reads the
     * next one started.
     */
    @Test
    public void homeClicksOpenTheirPages() throws Exception {
        TestSupport.login("13900000013");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = TestSupport.fragment(activity, HomeFragment.class);
        TestSupport.waitFor(() -> home.listAdapter.getItemCount() == 3);
        RecyclerView list = home.refreshLayout.findViewById(R.id.recycler);
        // the row's subsidy bar animates its strip (its phase follows the wall clock)
        TestSupport.frames(48);
        ViewGroup.MarginLayoutParams strip = (ViewGroup.MarginLayoutParams) list.getChildAt(0)
                .findViewById(R.id.progress_subsidy).findViewById(R.id.iv_gif).getLayoutParams();
        // Waiting for the strip's leftMargin to move from this value proves the bar's animation is
        // running before the row is clicked.
        int before = strip.leftMargin;
        TestSupport.waitFor(() -> strip.leftMargin != before);
        list.getChildAt(0).performClick();
        // The row click's start is waited for. The deposit and rule clicks are read straight after
        // performClick.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("https://app.example/goods/3500001", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        home.depositText.performClick();
        assertEquals("https://app.example/withdraw", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        home.ruleIcon.performClick();
        assertEquals("https://app.example/rule", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    /**
     * After the activity is paused, stopped and destroyed, the strip must stay put and the
     * fragment's handler must hold no message 0.
     */
    @Test
    public void leavingHomeStopsItsRepeatingTasks() throws Exception {
        TestSupport.login("13900000014");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = TestSupport.fragment(controller.get(), HomeFragment.class);
        TestSupport.waitFor(() -> home.listAdapter.getItemCount() == 3);
        TestSupport.frames(48);
        RecyclerView list = home.refreshLayout.findViewById(R.id.recycler);
        ViewGroup.MarginLayoutParams strip = (ViewGroup.MarginLayoutParams) list.getChildAt(0)
                .findViewById(R.id.progress_subsidy).findViewById(R.id.iv_gif).getLayoutParams();
        // the bottom tips scroll on the fragment's handler (a posted task is message 0)
        TestSupport.waitFor(() -> home.handler.hasMessages(0));

        // The margin is read only after destroy, so any move seen later comes from work that
        // outlived the fragment.
        controller.pause().stop().destroy();
        int stopped = strip.leftMargin;
        // The sleep moves the wall clock that the strip's phase follows, and the 300 frames give
        // any still-registered callback a chance to run. If either kept working, leftMargin would
        // differ from stopped.
        Thread.sleep(300);
        TestSupport.frames(300);
        assertEquals(stopped, strip.leftMargin);
        assertFalse(home.handler.hasMessages(0));
    }

    /**
     * Without a login, home shows its empty view with the asserted title and "--" for income.
     * Logging in and posting an EventBean with code 1 on the shared bus makes the already-built
     * fragment load its 3 rows and hide the empty view, without rebuilding the activity.
     */
    @Test
    public void loggedOutHomeAsksForLoginUntilTheLoginEvent() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = TestSupport.fragment(activity, HomeFragment.class);
        TestSupport.waitFor(() -> home.emptyView.getVisibility() == View.VISIBLE);
        assertEquals("请先登录", ((TextView) home.emptyView.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("--", home.incomeText.getText().toString());

        TestSupport.login("13900000012");
        EventBus.getInstance().post(new EventBean(1));
        TestSupport.waitFor(() -> home.listAdapter.getItemCount() == 3);
        assertEquals(View.GONE, home.emptyView.getVisibility());
    }

    @Test
    public void tabsAndPagesFollowEachOther() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.mineTab.performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        TextView mineName = activity.mineTab.findViewById(R.id.tv_name);
        assertEquals(0xFFFF3F3E, mineName.getCurrentTextColor());
        activity.homeTab.performClick();
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(0xFF222222, mineName.getCurrentTextColor());
        activity.viewPager.setCurrentItem(1);
        assertTrue(activity.viewPager.getCurrentItem() == 1 && mineName.getCurrentTextColor() == 0xFFFF3F3E);
    }
}
