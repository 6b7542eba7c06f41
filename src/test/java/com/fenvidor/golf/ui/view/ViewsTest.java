/*
 * Tests small custom views. KtIndicatorView is checked following a TabLayout and a ViewPager by
 * drawing it into a bitmap and finding where one colour is painted. HomeTabView, MineItemView and
 * CustomEmptyView are checked showing the data set on them. setUp builds a plain Activity and
 * gives it the app theme before any view is created.
 */
package com.fenvidor.golf.ui.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvidor.golf.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // TabLayout needs a MaterialComponents theme.
        activity.setTheme(R.style.AppTheme);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The middle of the indicator's painted columns, from a drawing of the view. */
    private static int paintedCenter(View indicator) {
        // Scans the bitmap's middle row for pixels exactly equal to 0xFFFF3F3E and keeps the first
        // and last matching columns. It returns their midpoint, rounded up: a run from 100 to 139
        // gives (100 + 139 + 1) / 2 = 120. Matching pixels between the two ends do not affect the
        // result.
        Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(bitmap));
        int first = -1, last = -1;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (bitmap.getPixel(x, bitmap.getHeight() / 2) == 0xFFFF3F3E) {
                first = first < 0 ? x : first;
                last = x;
            }
        }
        assertTrue("nothing drawn", first >= 0);
        return (first + last + 1) / 2;
    }

    /** Idles and draws one frame of the root, which runs the pager's scroll. */
    private static void frame(View root) {
        // Idling alone does not move the pager, so a draw of the whole root follows to run its
        // scroll for this frame.
        idle();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * The TabLayout's first child holds the tab views in order. The centre is the midpoint of a
     * tab's left and right edges in that container.
     */
    private static int tabCenter(TabLayout tabs, int position) {
        View tab = ((ViewGroup) tabs.getChildAt(0)).getChildAt(position);
        return (tab.getLeft() + tab.getRight()) / 2;
    }

    /**
     * NATIVE graphics mode makes draw write real pixels into the bitmap; paintedCenter depends on
     * this to find the indicator.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void indicatorFollowsTabSelectionAndPageScroll() {
        TabLayout tabs = new TabLayout(activity);
        tabs.addTab(tabs.newTab().setText("home"));
        tabs.addTab(tabs.newTab().setText("mine"));
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        KtIndicatorView indicator = new KtIndicatorView(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(tabs, new LinearLayout.LayoutParams(320, 48));
        root.addView(indicator, new LinearLayout.LayoutParams(320, 10));
        root.addView(pager, new LinearLayout.LayoutParams(320, 200));
        activity.setContentView(root);
        // The indicator is attached to the tabs first and then to the pager, so it follows both
        // selection and page scroll.
        indicator.setupWithTabLayout(tabs);
        indicator.setupWithViewPager(pager);
        idle();

        tabs.getTabAt(1).select();
        frame(root);
        assertEquals(1, pager.getCurrentItem());
        // The tolerance of 1 px allows for rounding in paintedCenter and tabCenter.
        assertEquals(tabCenter(tabs, 1), paintedCenter(indicator), 1);

        // Dragging the page half way back puts the indicator half way between the tabs.
        pager.beginFakeDrag();
        // 160 px is half of the 320 px page width. A positive drag pulls toward the previous page,
        // so the indicator should sit midway between the two tab centres.
        pager.fakeDragBy(160);
        assertEquals((tabCenter(tabs, 0) + tabCenter(tabs, 1)) / 2, paintedCenter(indicator), 1);
        pager.endFakeDrag();
        // Where the page lands after endFakeDrag is not asserted. setCurrentItem(0, false) sets
        // page 0 without animation before the selection and indicator are checked.
        pager.setCurrentItem(0, false);
        frame(root);
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(tabCenter(tabs, 0), paintedCenter(indicator), 1);
    }

    @Test
    public void tabItemAndEmptyViewsShowTheirData() {
        HomeTabView tab = new HomeTabView(activity);
        // As the assertions show, the arguments are the selected colour, the unselected colour,
        // the selected icon, the unselected icon, the text and the selected flag. setSelect(false)
        // switches both colour and icon to the unselected pair.
        tab.setData(0xFFFF0000, 0xFF00FF00, R.mipmap.ic_tab_home_s, R.mipmap.ic_tab_home_n, "home", true);
        TextView name = tab.findViewById(R.id.tv_name);
        ImageView icon = tab.findViewById(R.id.iv_icon);
        assertEquals("home", name.getText().toString());
        assertEquals(0xFFFF0000, name.getCurrentTextColor());
        assertEquals(R.mipmap.ic_tab_home_s, shadowOf(icon.getDrawable()).getCreatedFromResId());
        tab.setSelect(false);
        assertEquals(0xFF00FF00, name.getCurrentTextColor());
        assertEquals(R.mipmap.ic_tab_home_n, shadowOf(icon.getDrawable()).getCreatedFromResId());

        MineItemView item = new MineItemView(activity);
        // With a subtitle the subtitle is visible and the arrow hidden. The two-argument setData
        // with zeros hides the subtitle and shows the arrow, and the earlier title is still
        // app_name after it.
        item.setData(R.mipmap.ic_mine_version, R.string.app_name, "1.0.0(1)");
        assertEquals(View.VISIBLE, item.findViewById(R.id.tv_subTitle).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.iv_right).getVisibility());
        item.setData(0, 0);
        assertEquals(View.GONE, item.findViewById(R.id.tv_subTitle).getVisibility());
        assertEquals(View.VISIBLE, item.findViewById(R.id.iv_right).getVisibility());
        assertEquals(activity.getString(R.string.app_name), ((TextView) item.findViewById(R.id.tv_title)).getText().toString());

        CustomEmptyView empty = new CustomEmptyView(activity);
        empty.setEmptyInfo(R.mipmap.ic_no_content, "请先登录");
        assertEquals("请先登录", ((TextView) empty.findViewById(R.id.tv_title)).getText().toString());
    }
}
