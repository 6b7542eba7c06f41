/*
 * Lets any existing View serve as a refresh header by passing it to the SimpleComponent
 * constructor; this class adds no members of its own.
 */
package com.fenvidor.golf.ui.view.wrapper;

import android.annotation.SuppressLint;
import android.view.View;

import com.fenvidor.golf.ui.view.api.RefreshHeader;
import com.fenvidor.golf.ui.view.simple.SimpleComponent;

/**
 * 下拉刷新、上拉加载
 */
@SuppressLint("ViewConstructor")
public class RefreshHeaderWrapper extends SimpleComponent implements RefreshHeader {

    public RefreshHeaderWrapper(View wrapperView) {
        super(wrapperView);
    }
}
