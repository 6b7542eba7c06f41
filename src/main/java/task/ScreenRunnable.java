package task;

import com.fenvidor.golf.ui.fragment.HomeFragment;
import com.fenvidor.golf.ui.web.WebFragment;

import web.bridge.WebBridge;

/**
 * Runnable posted by screens: kind 5 starts the home tips' auto scroll, kind 6 goes back in a web
 * page's history, or closes its screen when there is none.
 */
public final class ScreenRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ScreenRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5:
                HomeFragment.autoScroll((HomeFragment) this.target);
                return;
            default:
                WebFragment fragment = ((WebBridge) this.target).fragment;
                if (fragment.webView != null && fragment.webView.canGoBack()) {
                    fragment.webView.goBack();
                } else if (fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                }
                return;
        }
    }
}
