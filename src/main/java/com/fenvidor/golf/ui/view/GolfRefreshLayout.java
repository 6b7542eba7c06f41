package com.fenvidor.golf.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.fenvidor.golf.ui.view.api.RefreshComponent;
import com.fenvidor.golf.ui.view.constant.RefreshState;
import com.fenvidor.golf.ui.view.listener.OnMultiListener;
import com.fenvidor.golf.ui.view.listener.OnRefreshLoadMoreListener;
import com.fenvidor.golf.ui.view.wrapper.RefreshContentWrapper;
import com.fenvidor.golf.ui.view.wrapper.RefreshFooterWrapper;
import com.fenvidor.golf.ui.view.wrapper.RefreshHeaderWrapper;

/**
 * Pull-to-refresh layout with exactly three children: header, content and footer. The header sits
 * above the top edge, the footer below the bottom edge, and all three are translated by the
 * spinner (positive: header side pulled down, negative: footer side pulled up).
 */
public class GolfRefreshLayout extends ViewGroup {

    private static final int ANIM_DURATION = 300;

    RefreshState mState = RefreshState.None;
    // Follows mState here; only LoadFinishTask sets it alone.
    RefreshState mViceState = RefreshState.None;
    ValueAnimator reboundAnimator;
    final RefreshKernelImpl mKernel = new RefreshKernelImpl();
    final Handler mHandler = new Handler(Looper.getMainLooper());

    RefreshComponent mRefreshHeader;
    RefreshComponent mRefreshFooter;
    RefreshContentWrapper mRefreshContent;
    OnRefreshLoadMoreListener mRefreshListener;
    // No setter yet: nothing in the app listens to the footer's finish.
    OnMultiListener mOnMultiListener;

    int mSpinner;
    int mHeaderHeight;
    int mFooterHeight;
    // Set when loading starts, released when the footer has gone back after the finish.
    boolean mFooterLocked;
    boolean mFooterNoMoreData;
    final boolean mEnableScrollContentWhenLoaded = true;
    final boolean mEnableFooterFollowWhenNoMoreData = false;
    final boolean mEnableFooterTranslationContent = true;

    boolean mIsBeingDragged;
    // Nested scrolling is not supported, so this stays false.
    boolean mNestedInProgress;
    int mTotalUnconsumed;
    float mTouchY;
    float mLastTouchY;
    float mLastTouchX;
    int mTouchSpinner;
    final int mTouchSlop;

    public GolfRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View header = getChildAt(0);
        View footer = getChildAt(2);
        mRefreshContent = new RefreshContentWrapper(getChildAt(1));
        removeView(header);
        removeView(footer);
        mRefreshHeader = new RefreshHeaderWrapper(header);
        mRefreshFooter = new RefreshFooterWrapper(footer);
        addView(mRefreshHeader.getView(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRefreshFooter.getView(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View header = mRefreshHeader.getView();
        View footer = mRefreshFooter.getView();
        mHeaderHeight = header.getMeasuredHeight();
        mFooterHeight = footer.getMeasuredHeight();
        header.layout(0, -mHeaderHeight, r - l, 0);
        mRefreshContent.getView().layout(0, 0, r - l, b - t);
        footer.layout(0, b - t, r - l, b - t + mFooterHeight);
    }

    /**
     * A drag starts from state None once the finger has moved past the touch slop, down with the
     * content at its top or up with the content at its end. The children then get a cancel and
     * no further events of that gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        mLastTouchX = e.getX();
        mLastTouchY = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = e.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - mTouchY;
                if (!mIsBeingDragged && mState == RefreshState.None) {
                    if (dy > mTouchSlop && mRefreshContent.canRefresh()) {
                        startDrag(e, RefreshState.PullDownToRefresh);
                    } else if (dy < -mTouchSlop && mRefreshContent.canLoadMore()
                            && !mFooterNoMoreData && !mFooterLocked) {
                        startDrag(e, RefreshState.PullUpToLoad);
                    }
                }
                if (mIsBeingDragged) {
                    int spinner = mTouchSpinner + (int) (e.getY() - mTouchY);
                    mKernel.moveSpinner(mState.isFooter ? Math.min(spinner, 0) : Math.max(spinner, 0), true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == RefreshState.ReleaseToRefresh) {
                        release(RefreshState.RefreshReleased, mHeaderHeight);
                    } else if (mState == RefreshState.ReleaseToLoad) {
                        release(RefreshState.LoadReleased, -mFooterHeight);
                    } else {
                        release(mState.isFooter ? RefreshState.PullUpCanceled : RefreshState.PullDownCanceled, 0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void startDrag(MotionEvent e, RefreshState state) {
        notifyStateChanged(state);
        mIsBeingDragged = true;
        mTouchY = e.getY();
        mTouchSpinner = mSpinner;
        MotionEvent cancel = MotionEvent.obtain(e);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    // Passes an event straight to ViewGroup's dispatch, past this layout's drag handling.
    boolean superDispatchTouchEvent(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    /**
     * Enters the released state and animates the spinner to its target; settle() moves on from
     * there.
     */
    private void release(RefreshState released, int spinner) {
        notifyStateChanged(released);
        if (mKernel.animSpinner(spinner) == null) {
            settle();
        }
    }

    /**
     * The spinner has reached the target of a released, cancelled or finished state.
     */
    private void settle() {
        if (mState == RefreshState.RefreshReleased) {
            mKernel.setState(RefreshState.Refreshing);
        } else if (mState == RefreshState.LoadReleased) {
            mKernel.setState(RefreshState.Loading);
        } else if (mState == RefreshState.PullDownCanceled || mState == RefreshState.PullUpCanceled
                || mState == RefreshState.RefreshFinish) {
            notifyStateChanged(RefreshState.None);
        }
    }

    void notifyStateChanged(RefreshState state) {
        mState = state;
        mViceState = state;
    }

    void setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
    }

    /**
     * From state None, opens the header and refreshes. Before the first layout the header height
     * is still 0, so it goes to Refreshing at once.
     */
    public void autoRefresh() {
        if (mState == RefreshState.None) {
            release(RefreshState.RefreshReleased, mHeaderHeight);
        }
    }

    /**
     * Ends a running refresh, which also clears the no-more-data flag.
     */
    public void finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            setNoMoreData(false);
            notifyStateChanged(RefreshState.RefreshFinish);
            mHandler.postDelayed(() -> release(RefreshState.RefreshFinish, 0), mRefreshHeader.onFinish(this, true));
        }
    }

    public void finishLoadMore() {
        mHandler.post(new LoadFinishTask(this, 0, false, true));
    }

    /**
     * Like finishLoadMore, then pulling up no longer loads until a refresh finishes.
     */
    public void finishLoadMoreWithNoMoreData() {
        mHandler.post(new LoadFinishTask(this, 0, true, true));
    }

    /**
     * Moves the spinner and listens to its rebound animator.
     */
    class RefreshKernelImpl extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

        /**
         * Returns null when the spinner is already there.
         */
        Animator animSpinner(int endSpinner) {
            if (mSpinner == endSpinner) {
                return null;
            }
            if (reboundAnimator != null) {
                reboundAnimator.setDuration(0);
                reboundAnimator.cancel();
            }
            reboundAnimator = ValueAnimator.ofInt(mSpinner, endSpinner);
            reboundAnimator.setDuration(ANIM_DURATION);
            reboundAnimator.addUpdateListener(this);
            reboundAnimator.addListener(this);
            reboundAnimator.start();
            return reboundAnimator;
        }

        /**
         * While dragging, also switches between the pull and release states at the header or
         * footer height.
         */
        void moveSpinner(int spinner, boolean isDragging) {
            mSpinner = spinner;
            mRefreshHeader.getView().setTranslationY(spinner);
            mRefreshContent.getView().setTranslationY(spinner);
            mRefreshFooter.getView().setTranslationY(spinner);
            if (isDragging && mState.isDragging) {
                if (mState.isFooter) {
                    notifyStateChanged(-spinner >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                } else {
                    notifyStateChanged(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                }
            }
        }

        /**
         * Refreshing and Loading call the listener; Loading also locks the footer.
         */
        void setState(RefreshState state) {
            notifyStateChanged(state);
            if (state == RefreshState.Refreshing && mRefreshListener != null) {
                mRefreshListener.onRefresh(GolfRefreshLayout.this);
            } else if (state == RefreshState.Loading) {
                mFooterLocked = true;
                if (mRefreshListener != null) {
                    mRefreshListener.onLoadMore(GolfRefreshLayout.this);
                }
            }
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            moveSpinner((int) animation.getAnimatedValue(), false);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Animators are cancelled after setDuration(0); their end is ignored.
            if (animation.getDuration() == 0) {
                return;
            }
            reboundAnimator = null;
            settle();
        }
    }
}
