package listener;

import com.fenvidor.golf.ui.fragment.HomeFragment;
import com.fenvidor.golf.ui.view.GolfRefreshLayout;
import com.fenvidor.golf.ui.view.listener.OnRefreshLoadMoreListener;

/**
 * Pull down reloads the goods from the first page, pull up loads the next page.
 */
public final class HomeRefreshListener implements OnRefreshLoadMoreListener {
    public final HomeFragment fragment;

    public HomeRefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(GolfRefreshLayout layout) {
        fragment.loadData(true);
    }

    @Override
    public void onLoadMore(GolfRefreshLayout layout) {
        fragment.loadData(false);
    }
}
