package com.fenvidor.golf.ui.view.wrapper;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * The scrollable content of GolfRefreshLayout.
 */
public class RefreshContentWrapper {

    private final View mContentView;

    public RefreshContentWrapper(View contentView) {
        mContentView = contentView;
    }

    public View getView() {
        return mContentView;
    }

    /**
     * True when the content is at its top.
     */
    public boolean canRefresh() {
        return !mContentView.canScrollVertically(-1);
    }

    /**
     * True when the content is at its end.
     */
    public boolean canLoadMore() {
        return !mContentView.canScrollVertically(1);
    }

    /**
     * For a pulled-up spinner over content that can scroll further (new items were loaded), a
     * listener that scrolls the content by the spinner's distance at once, whatever the animation
     * value, so the content keeps its place when the spinner jumps back to 0. Otherwise null.
     */
    public ValueAnimator.AnimatorUpdateListener scrollContentWhenFinished(final int spinner) {
        if (spinner < 0 && mContentView.canScrollVertically(1)) {
            return animation -> mContentView.scrollBy(0, -spinner);
        }
        return null;
    }
}
