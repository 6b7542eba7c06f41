/*
 * Draws a custom tab indicator under a TabLayout, optionally driven by a ViewPager.
 * setupWithTabLayout hides the TabLayout's own indicator and registers this view as its tab
 * listener, and setupWithViewPager registers it as the page listener. Page scrolls and tab clicks
 * feed calcIndicatorCenter, which stores the indicator's centre x in mIndicatorCenter; invalidate
 * then has onDraw paint the vector there. setupWithTabLayout has to come first, because the page
 * callbacks read mTabLayout.
 */
package com.fenvidor.golf.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.viewpager.widget.ViewPager;

import com.fenvidor.golf.R;
import com.google.android.material.tabs.TabLayout;

public class KtIndicatorView extends View implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * The x coordinate is measured in the tab strip's coordinates, from the tab views' left and
     * right. It stays 0 until first computed, and drawPath draws nothing while it is 0 or less.
     */
    private int mIndicatorCenter;//指示器中点
    private int mBgIndicator;

    public KtIndicatorView(Context context) {
        this(context, null);
    }

    public KtIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.KtIndicatorView, defStyleAttr, 0);
        // Defaults to shape_indicator_primary.
        mBgIndicator = a.getResourceId(R.styleable.KtIndicatorView_indicatorBackground, R.drawable.shape_indicator_primary);
        a.recycle();
    }


    /**
     * Treats the TabLayout's first child as the container of tab views and returns its child at
     * position. It returns null when no TabLayout is set, the TabLayout has no tabs, or no child
     * exists at that position.
     */
    private View getTabViewByPosition(int position) {
        View view = null;
        if (mTabLayout != null && mTabLayout.getTabCount() > 0) {

            ViewGroup tabStrip = (ViewGroup) mTabLayout.getChildAt(0);
            if (tabStrip != null) {
                view = tabStrip.getChildAt(position);
            }
        }
        return view;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPath(canvas);
    }

    /**
     * 在指示器中点绘制矢量图，高度铺满画布
     *
     * @param canvas
     */
    private void drawPath(Canvas canvas) {
        if (mIndicatorCenter <= 0) return;

        // The save and restoreToCount pair returns the canvas state as it was found.
        int saveCount = canvas.save();
        Context context = getContext();
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();
        VectorDrawableCompat drawable = VectorDrawableCompat.create(res, R.drawable.vector_drawable_tab, theme);
        if (drawable != null) {
            drawable.setTint(Color.parseColor("#ffFF3F3E"));
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        int canvasHeight = canvas.getHeight();
        // Scales the vector to the canvas height and keeps its aspect ratio. For example, an
        // intrinsic size of 24×12 on a 30 px tall canvas becomes 60 wide, drawn from centre − 30
        // to centre + 30.
        width = (int) ((float) width * canvasHeight / height);
        height = canvasHeight;
        drawable.setBounds(mIndicatorCenter - width / 2, 0, mIndicatorCenter + width / 2, height);
        drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * With a ViewPager, a click only changes the page and the indicator then follows through
     * onPageScrolled; the position check avoids setting the page that is already current. Without
     * a pager, the indicator jumps straight to the tab.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (mViewPager != null) {
            if (tab.getPosition() != mViewPager.getCurrentItem()) {
                mViewPager.setCurrentItem(tab.getPosition());
            }
        } else {
            //点击会更新Indicator的位置
            calcIndicatorCenter(tab.getPosition(), 0);
            invalidate();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public void setupWithTabLayout(TabLayout tabLayout) {
        //观察TabLayout的变化
        mTabLayout = tabLayout;
        mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        mTabLayout.addOnTabSelectedListener(this);

        // Keeps this view scrolled in step with the TabLayout, so a centre measured in the tab
        // strip stays under its tab when the tab row scrolls horizontally.
        tabLayout.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (mTabLayout.getScrollX() != getScrollX()) {
                    scrollTo(mTabLayout.getScrollX(), mTabLayout.getScrollY());
                }
            }
        });
        ViewCompat.setElevation(this, ViewCompat.getElevation(tabLayout));
        // Clears the background of each tab view present at this call; tabs added later keep
        // theirs.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View child = getTabViewByPosition(i);
            child.setBackgroundResource(0);
        }
    }

    /**
     * From here on the pager drives the indicator. mTabLayout must already be set, because
     * onPageScrolled and onPageSelected read it.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        calcIndicatorCenter(position, positionOffset);
        //马上刷新
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Selects the matching tab only when it differs, so the tab already shown is not selected
        // again.
        if (mTabLayout.getSelectedTabPosition() != position) {
            mTabLayout.getTabAt(position).select();
        }
    }

    //i:滚动i位  positionOffSet ： 滑动比例 永远是 (i,i+1)
    private void calcIndicatorCenter(int position, float positionOffset) {
        View child = getTabViewByPosition(position);
        int left, right;
        // While the page sits between two tabs, left and right are interpolated toward the next
        // tab; on the last tab or at offset 0, the current tab's own bounds are used. For example,
        // tab 0–100, next tab 100–220 and offset 0.25 give left 25, right 130 and centre 77.
        if (positionOffset > 0 && (position < (mTabLayout.getTabCount() - 1))) {
            //tab滚动中
            View nextChild = getTabViewByPosition(position + 1);
            //left和right的偏移位置
            left = (int) (nextChild.getLeft() * positionOffset + child.getLeft() * (1.0f - positionOffset));
            right = (int) (nextChild.getRight() * positionOffset + child.getRight() * (1.0f - positionOffset));
        } else {
            //tab滑动静止或滚动到达末尾
            left = child.getLeft();
            right = child.getRight();
        }
        mIndicatorCenter = (left + right) / 2;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Moves the indicator straight to a tab with no interpolation; with no pager scrolling, this
     * is how the position is set.
     */
    public void setCurrentItem(int position) {
        calcIndicatorCenter(position, 0);
        invalidate();
    }

    public void setBgIndicator(int bg) {
        this.mBgIndicator = bg;
    }
}
