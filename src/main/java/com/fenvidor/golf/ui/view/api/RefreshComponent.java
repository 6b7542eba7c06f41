package com.fenvidor.golf.ui.view.api;

import android.view.View;

import com.fenvidor.golf.ui.view.GolfRefreshLayout;

/**
 * Header or footer of GolfRefreshLayout.
 */
public interface RefreshComponent {

    /**
     * The view that the layout adds, positions and moves.
     */
    View getView();

    /**
     * Called when a refresh or load finishes. Returns the delay in ms before the spinner moves
     * back.
     */
    int onFinish(GolfRefreshLayout layout, boolean success);
}
