/*
 * Tests HomeCustomProgress. setProgress maps 0 to 100 onto the bar's width, moving the thumb and
 * widening the left part. Values out of range leave the bar as it was, and a value set before the
 * bar has a width waits until it does. The second test checks that the moving strip follows the
 * wall clock and stands still while the bar is detached.
 */
package com.fenvidor.golf.ui.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvidor.golf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import util.ChannelUtil;

@RunWith(RobolectricTestRunner.class)
public class HomeCustomProgressTest {

    /**
     * On a 400 px bar, 30 maps to 400 × 30 / 100 = 120. The left part is 120 wide and the thumb's
     * left edge is 120 minus dp(8.5). At 100 the left part is 400, but the thumb's left edge is
     * 400 minus dp(17), so it stays inside the bar.
     */
    @Test
    public void setProgressPlacesThumbAndIgnoresOutOfRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeCustomProgress progress = new HomeCustomProgress(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(progress, new FrameLayout.LayoutParams(400, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        View seek = progress.findViewById(R.id.iv_seek);
        View left = progress.findViewById(R.id.rl_leftseek);
        int halfThumb = ChannelUtil.dp(activity, 8.5f);

        // Before the first layout the value waits until the view has a width.
        progress.setProgress(30);
        // setProgress(30) ran before the first layout. Idling lets the activity's layout pass give
        // the bar its width and the waiting value take effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(120 - halfThumb, seek.getLeft());
        assertEquals(120, left.getWidth());

        // 101 and -1 are both out of range. The thumb's left edge afterwards is still the one that
        // 30 produced.
        progress.setProgress(101);
        progress.setProgress(-1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120 - halfThumb, seek.getLeft());

        progress.setProgress(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(400 - ChannelUtil.dp(activity, 17f), seek.getLeft());
        assertEquals(400, left.getWidth());
    }

    @Test
    public void animationKeepsAPendingProgressAndStopsWhileDetached() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeCustomProgress progress = new HomeCustomProgress(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(progress, new FrameLayout.LayoutParams(400, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        // the value waits for a width, and the bar is laid out and animated before it retries
        progress.setProgress(30);
        // The bar is measured and laid out by hand at 400 px before startAnim, so the waiting
        // value of 30 has a width when it retries.
        progress.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        progress.layout(0, 0, 400, progress.getMeasuredHeight());
        progress.startAnim();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // 120 is 30 percent of the 400 px width.
        assertEquals(120, progress.findViewById(R.id.rl_leftseek).getLayoutParams().width);

        // the strip's phase follows the wall clock: it stands still while detached, and moves again
        ViewGroup.MarginLayoutParams strip = (ViewGroup.MarginLayoutParams) progress.findViewById(R.id.iv_gif).getLayoutParams();
        // The strip's margin is taken after detaching. The sleep moves the wall clock and idleFor
        // moves the looper, and the margin must not change while detached. After re-adding, the
        // same wait must move it.
        root.removeView(progress);
        int stopped = strip.leftMargin;
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(stopped, strip.leftMargin);
        root.addView(progress);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotEquals(stopped, strip.leftMargin);
    }
}
