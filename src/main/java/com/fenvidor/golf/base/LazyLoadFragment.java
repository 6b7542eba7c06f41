/*
 * Defers loadData until the view exists and the fragment is marked visible, whichever happens
 * last, and runs it once per view. Both entry points are final, so subclasses supply only initView
 * and loadData; onDestroyView clears both flags so a rebuilt view loads again.
 */
package com.fenvidor.golf.base;

import android.os.Bundle;
import android.view.View;

public abstract class LazyLoadFragment extends BaseFragment {

    public boolean viewCreated = false; //视图是否初始化
    public boolean dataLoaded = false; //是否加载过

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Set only after initView returns, so a call to setUserVisibleHint during initView cannot start loadData on
        // a half-built view.
        viewCreated = true;
        // Covers the case where the visible hint became true before the view existed:
        // setUserVisibleHint skipped loading then because viewCreated was still false.
        if (!dataLoaded && getUserVisibleHint()) {
            loadData();
            dataLoaded = true;
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated && !dataLoaded && getUserVisibleHint()) {
            loadData();
            dataLoaded = true;
        }
    }

    public abstract void initView();

    public abstract void loadData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        dataLoaded = false;
    }
}
