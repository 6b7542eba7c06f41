package com.fenvidor.golf.ui.view.simple;

import android.view.View;
import android.widget.FrameLayout;

import com.fenvidor.golf.ui.view.GolfRefreshLayout;
import com.fenvidor.golf.ui.view.api.RefreshComponent;

/**
 * Layout holding one wrapped view (which must have no parent) as a refresh component. It
 * finishes without delay.
 */
public class SimpleComponent extends FrameLayout implements RefreshComponent {

    protected SimpleComponent(View wrappedView) {
        super(wrappedView.getContext());
        addView(wrappedView);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public int onFinish(GolfRefreshLayout layout, boolean success) {
        return 0;
    }
}
