/*
 * Picks how the spinner returns when a load finishes, based on its sign and the layout's flags,
 * and reads and writes GolfRefreshLayout's fields directly through owner.owner. Each branch ends
 * at LoadFinishReturnListener, either through an animator's end or through a direct call with
 * null.
 */
package com.fenvidor.golf.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.fenvidor.golf.ui.view.constant.RefreshState;

/**
 * Second stage of finishing a load. It brings the spinner back after the footer's finish delay and
 * hands completion to LoadFinishReturnListener.
 */
class LoadFinishReturnTask implements Runnable {

    final int offset;
    final LoadFinishTask owner;

    public LoadFinishReturnTask(LoadFinishTask owner, int offset) {
        this.owner = owner;
        this.offset = offset;
    }

    @Override
    public void run() {
        GolfRefreshLayout layout = owner.owner;
        ValueAnimator.AnimatorUpdateListener listener = null;
        // Content scrolling applies only when offset is negative. The returned listener is called
        // once with a fresh zero-range animator, so it runs one update now instead of being
        // attached to an animation.
        if (layout.mEnableScrollContentWhenLoaded && offset < 0) {
            listener = layout.mRefreshContent.scrollContentWhenFinished(layout.mSpinner);
            if (listener != null) {
                listener.onAnimationUpdate(ValueAnimator.ofInt(0, 0));
            }
        }
        Animator animator = null;
        LoadFinishReturnListener animatorListener = new LoadFinishReturnListener(this);
        if (layout.mSpinner > 0) {
            animator = layout.mKernel.animSpinner(0);
        } else if (listener != null || layout.mSpinner == 0) {
            if (layout.reboundAnimator != null) {
                layout.reboundAnimator.setDuration(0);
                layout.reboundAnimator.cancel();
                layout.reboundAnimator = null;
            }
            layout.mKernel.moveSpinner(0,false);
            layout.mKernel.setState(RefreshState.None);
        } else if (owner.noMoreData && layout.mEnableFooterFollowWhenNoMoreData) {
            // When the footer follows no-more-data, a spinner pulled past the footer height
            // animates back to exactly −mFooterHeight. For example, −150 with a footer of 100
            // animates to −100, while −80 stays where it is and only the state becomes None.
            if (layout.mSpinner < -layout.mFooterHeight) {
                animator = layout.mKernel.animSpinner(-layout.mFooterHeight);
            } else {
                layout.notifyStateChanged(RefreshState.None);
            }
        } else {
            animator = layout.mKernel.animSpinner(0);
        }
        if (animator != null) {
            animator.addListener(animatorListener);
        } else {
            animatorListener.onAnimationEnd(null);
        }
    }
}
