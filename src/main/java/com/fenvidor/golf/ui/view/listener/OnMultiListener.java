package com.fenvidor.golf.ui.view.listener;

import com.fenvidor.golf.ui.view.api.RefreshFooter;

/**
 * Told when the footer has finished a load.
 */
public interface OnMultiListener {

    void onFooterFinish(RefreshFooter footer, boolean success);
}
