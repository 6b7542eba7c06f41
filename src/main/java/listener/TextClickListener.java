package listener;

import android.view.View;

import com.fenvidor.golf.ui.activity.MainActivity;
import com.fenvidor.golf.ui.fragment.HomeFragment;

import web.bridge.TitleBarUpdater;

/**
 * Click listener that runs one of several actions on its target, chosen by mode: 1 MainActivity
 * (first page), 4 HomeFragment (withdraw), any other TitleBarUpdater (the page's right nav
 * button). A target that does not match the mode throws ClassCastException on click.
 */
public final class TextClickListener implements View.OnClickListener {

    public final int mode;
    public final Object target;

    public TextClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        Object target = this.target;
        switch (mode) {
            case 1:
                // Switch to the first page
                ((MainActivity) target).viewPager.setCurrentItem(0);
                break;

            case 4:
                // Open the withdraw page, logging in first when logged out
                MineItemClickListener.openWithUser(((HomeFragment) target).getContext(), "https://app.example/withdraw");
                break;

            default:
                // Tell the web page the right nav button was clicked
                ((TitleBarUpdater) target).fragment.webView.callHandler("navRightClick", new Object[0]);
                break;
        }
    }
}
