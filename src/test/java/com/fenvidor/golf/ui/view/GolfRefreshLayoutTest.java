/*
 * Tests the GolfRefreshLayout state machine on a stub list. A down pull refreshes and an up pull
 * at the end loads more, and the finish calls bring the state back to None. The no-more-data flag
 * blocks loading until a refresh. setUp inflates fragment_home for the layout and its children,
 * gives the recycler 20 rows of 100 px, counts listener calls, and lays the layout out by hand at
 * 480 by 800, because the inflated root is never attached.
 */
package com.fenvidor.golf.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvidor.golf.R;
import com.fenvidor.golf.ui.view.constant.RefreshState;
import com.fenvidor.golf.ui.view.listener.OnRefreshLoadMoreListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GolfRefreshLayoutTest {

    private GolfRefreshLayout layout;
    private RecyclerView recycler;
    /**
     * Both counters start at zero in each test, since JUnit makes a new instance per test method.
     */
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // fragment_home holds the layout with its header, recycler and footer children.
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_home, null);
        // The root was inflated with no parent and is never set as content, so nothing lays it out
        // until the manual measure and layout below.
        layout = root.findViewById(R.id.refreshLayout);
        recycler = root.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView item = new TextView(parent.getContext());
                // 20 rows of 100 px make 2000 px of content against an 800 px layout, so the list
                // can scroll and its end can be reached.
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("item " + position);
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(GolfRefreshLayout refreshLayout) {
                refreshes++;
            }

            @Override
            public void onLoadMore(GolfRefreshLayout refreshLayout) {
                loads++;
            }
        });
        // Measured and laid out by hand because the root is detached. Without this the layout has
        // zero size, and no pull could be measured against its height.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
    }

    /** DOWN, ten MOVEs and UP from fromY to toY, then lets the animations end. */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, toY, 0));
        idle();
    }

    private void idle() {
        // idleFor runs every task that falls due while advancing the looper clock one second, long
        // enough for the layout's animations to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * scrollBy(0, 10000) is clamped at 1200 px, which is 2000 minus 800, putting the list at its
     * end. Dragging from 700 to 400 is then a 300 px upward pull.
     */
    private void pullUpAtEnd() {
        recycler.scrollBy(0, 10000);
        drag(700, 400);
    }

    /**
     * A 300 px downward pull at the top calls onRefresh once and holds the spinner at the header
     * height. finishRefresh followed by idling brings the state back to None with the spinner at
     * 0.
     */
    @Test
    public void pullDownRefreshesAndFinishRefreshReturnsToNone() {
        drag(100, 400);
        assertEquals(1, refreshes);
        assertEquals(RefreshState.Refreshing, layout.mState);
        assertEquals(layout.mHeaderHeight, layout.mSpinner);

        layout.finishRefresh();
        idle();
        assertEquals(RefreshState.None, layout.mState);
        assertEquals(0, layout.mSpinner);
    }

    @Test
    public void pullUpAtEndLoadsAndFinishLoadMoreReturnsToNone() {
        pullUpAtEnd();
        assertEquals(1, loads);
        assertEquals(RefreshState.Loading, layout.mState);
        // The spinner is negative while loading, because the content is held up by the footer's
        // height.
        assertEquals(-layout.mFooterHeight, layout.mSpinner);

        layout.finishLoadMore();
        // runOneTask runs only the first posted task. This exposes the in-between LoadFinish state
        // before idling lets the layout settle to None.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(RefreshState.LoadFinish, layout.mState);
        idle();
        assertEquals(RefreshState.None, layout.mState);
        assertEquals(0, layout.mSpinner);
    }

    /**
     * After finishLoadMoreWithNoMoreData, a second pull at the end calls no onLoadMore and the
     * state stays None. A refresh from the top, finished, resets the flag, so the next pull at the
     * end loads again and loads reaches 2.
     */
    @Test
    public void noMoreDataStopsLoadingUntilRefresh() {
        pullUpAtEnd();
        layout.finishLoadMoreWithNoMoreData();
        idle();
        pullUpAtEnd();
        assertEquals(1, loads);
        assertEquals(RefreshState.None, layout.mState);

        recycler.scrollBy(0, -10000);
        drag(100, 400);
        layout.finishRefresh();
        idle();
        pullUpAtEnd();
        assertEquals(2, loads);
    }
}
