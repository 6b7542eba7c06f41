package com.fenvidor.golf.ui.view.constant;

/**
 * States of GolfRefreshLayout. isFooter marks the load-more (pull-up) side, isDragging the states
 * held while a finger drags the spinner.
 */
public enum RefreshState {
    None(false, false),
    PullDownToRefresh(false, true),
    PullUpToLoad(true, true),
    PullDownCanceled(false, false),
    PullUpCanceled(true, false),
    ReleaseToRefresh(false, true),
    ReleaseToLoad(true, true),
    RefreshReleased(false, false),
    LoadReleased(true, false),
    Refreshing(false, false),
    Loading(true, false),
    RefreshFinish(false, false),
    LoadFinish(true, false);

    public final boolean isFooter;
    public final boolean isDragging;

    RefreshState(boolean isFooter, boolean isDragging) {
        this.isFooter = isFooter;
        this.isDragging = isDragging;
    }
}
