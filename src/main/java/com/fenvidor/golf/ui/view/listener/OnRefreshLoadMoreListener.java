package com.fenvidor.golf.ui.view.listener;

import com.fenvidor.golf.ui.view.GolfRefreshLayout;

/**
 * Called by GolfRefreshLayout when it starts refreshing or loading more.
 */
public interface OnRefreshLoadMoreListener {

    void onRefresh(GolfRefreshLayout refreshLayout);

    void onLoadMore(GolfRefreshLayout refreshLayout);
}
