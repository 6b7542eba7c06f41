/*
 * Ends a load by reading and writing GolfRefreshLayout's fields directly: state, vice state,
 * spinner and touch bookkeeping. LoadFinishReturnTask and LoadFinishReturnListener later reach
 * noMoreData, success and the layout through this object.
 */
package com.fenvidor.golf.ui.view;

import android.view.MotionEvent;

import com.fenvidor.golf.ui.view.api.RefreshFooter;
import com.fenvidor.golf.ui.view.constant.RefreshState;

/**
 * Load-finish task posted to the handler. It runs twice. The first pass (count 0) switches to
 * LoadFinish and reposts itself after `more` ms. The second asks the footer to finish and
 * schedules LoadFinishReturnTask.
 */
class LoadFinishTask implements Runnable {

    /**
     * Selects the pass: 0 for the first, any other value for the second. It is raised only just
     * before the task reposts itself.
     */
    int count;
    final boolean noMoreData;

    /**
     * Delay in milliseconds between the first pass and the second.
     */
    final int more;
    final GolfRefreshLayout owner;

    final boolean success;

    public LoadFinishTask(GolfRefreshLayout owner, int more, boolean noMoreData, boolean success) {
        this.owner = owner;
        this.more = more;
        this.noMoreData = noMoreData;
        this.success = success;
        count = 0;
    }

    @Override
    public void run() {
        GolfRefreshLayout layout = owner;
        if (count == 0) {
            // When the load has already moved into the vice state while the main state is None,
            // clearing the vice state is all that is done.
            if (layout.mState == RefreshState.None && layout.mViceState == RefreshState.Loading) {
                layout.mViceState = RefreshState.None;
            } else {
                // If the footer is still being dragged or was just released, the rebound is
                // stopped with duration 0. The spinner then animates back: when animSpinner
                // returns no animator the state goes straight to None, otherwise to
                // PullUpCanceled.
                if (layout.reboundAnimator != null && (layout.mState.isDragging || layout.mState == RefreshState.LoadReleased) && layout.mState.isFooter) {
                    layout.reboundAnimator.setDuration(0);
                    //取消动画事件
                    layout.reboundAnimator.cancel();
                    layout.reboundAnimator = null;
                    if (layout.mKernel.animSpinner(0) == null) {
                        //判断是否需要还原到普通状态
                        layout.notifyStateChanged(RefreshState.None);
                    } else {
                        layout.notifyStateChanged(RefreshState.PullUpCanceled);
                    }
                    //loadmore 方式结束才走这个
                } else if (layout.mState == RefreshState.Loading && layout.mRefreshFooter != null && layout.mRefreshContent != null) {
                    // Only from Loading, with both footer and content present, does the task go on
                    // to a second pass; count is raised first so that the rerun takes the else
                    // branch.
                    ++count;
                    layout.mHandler.postDelayed(this, more);
                    layout.notifyStateChanged(RefreshState.LoadFinish);
                    return;
                }
            }
            // In the first-pass branches that stop here, no-more-data applies at once; from
            // Loading it is applied later by LoadFinishReturnListener.
            if (noMoreData) {
                layout.setNoMoreData(true);
            }


        } else {
            // onFinish returns the delay in milliseconds before the spinner returns. A value of
            // Integer.MAX_VALUE stops the sequence here, and no return task is scheduled.
            int delayed = layout.mRefreshFooter.onFinish(layout, success);
            if (layout.mOnMultiListener != null && layout.mRefreshFooter instanceof RefreshFooter) {
                layout.mOnMultiListener.onFooterFinish((RefreshFooter) layout.mRefreshFooter, success);
            }
            if (delayed >= Integer.MAX_VALUE) {
                return;
            }
            boolean isFollowed = false;
            // The footer stays visible only when no-more-data is set, following is enabled, the
            // spinner is pulled up and the content can still load more.
            if (noMoreData && layout.mEnableFooterFollowWhenNoMoreData && layout.mSpinner < 0 && layout.mRefreshContent.canLoadMore()) {
                isFollowed = true;
            }
            // Example with footer height 100: spinner −150 followed gives max(−150, −100) = −100,
            // so offset is −50. Not followed, offset is −150. Spinner −60 followed gives offset 0.
            final int offset = layout.mSpinner - (isFollowed ? Math.max(layout.mSpinner, -layout.mFooterHeight) : 0);
            if (layout.mIsBeingDragged || layout.mNestedInProgress) {
                long now = System.currentTimeMillis();
                if (layout.mIsBeingDragged) {
                    layout.mTouchY = layout.mLastTouchY;
                    // The drag baseline becomes the spinner minus offset, which for −150 and −50
                    // is −100.
                    layout.mTouchSpinner = layout.mSpinner - offset;
                    layout.mIsBeingDragged = false;
                    long downTime = now;
                    int translationY = layout.mEnableFooterTranslationContent ? offset : 0;
                    // A down event 2·mTouchSlop below the last touch, followed by a move back to
                    // the last touch, is sent through superDispatchTouchEvent. Both are shifted by
                    // offset when the footer translates the content, so the move spans more than
                    // the touch slop.
                    MotionEvent downEvent = MotionEvent.obtain(downTime, now,
                            MotionEvent.ACTION_DOWN, layout.mLastTouchX, layout.mLastTouchY + translationY + 2 * layout.mTouchSlop, 0);
                    //先发一个down事件
                    layout.superDispatchTouchEvent(downEvent);
                    layout.superDispatchTouchEvent(MotionEvent.obtain(downEvent.getDownTime(), now,
                            MotionEvent.ACTION_MOVE, layout.mLastTouchX, layout.mLastTouchY + translationY, 0));
                }
                if (layout.mNestedInProgress) {
                    // A nested scroll in progress is ended with a synthetic ACTION_UP,
                    // and its unconsumed total is reset.
                    layout.mTotalUnconsumed = 0;
                    //发送一个up 事件
                    layout.superDispatchTouchEvent(MotionEvent.obtain(now, now,
                            MotionEvent.ACTION_UP, layout.mLastTouchX, layout.mLastTouchY, 0));
                    layout.mNestedInProgress = false;
                    layout.mTouchSpinner = 0;
                }
            }

            // The footer's delay is waited for only while the spinner is pulled up; otherwise LoadFinishReturnTask
            // runs at once.
            layout.mHandler.postDelayed(new LoadFinishReturnTask(this, offset), layout.mSpinner < 0 ? delayed : 0);
        }
    }
}
