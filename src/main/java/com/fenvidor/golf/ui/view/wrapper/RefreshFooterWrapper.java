/*
 * Lets any existing View serve as a refresh footer by passing it to the SimpleComponent
 * constructor; this class adds no members of its own.
 */
package com.fenvidor.golf.ui.view.wrapper;

import android.annotation.SuppressLint;
import android.view.View;

import com.fenvidor.golf.ui.view.api.RefreshFooter;
import com.fenvidor.golf.ui.view.simple.SimpleComponent;

/**
 * 下拉刷新、上拉加载
 */
@SuppressLint("ViewConstructor")
public class RefreshFooterWrapper extends SimpleComponent implements RefreshFooter {

    public RefreshFooterWrapper(View wrapperView) {
        super(wrapperView);
    }

}
