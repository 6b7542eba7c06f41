/*
 * Click handler for HomeFragment views, its behaviour fixed at construction by mode; clicks are
 * forwarded to the fragment or open a new screen.
 */
package listener;

import android.view.View;

import com.fenvidor.golf.ui.activity.LoginActivity;
import com.fenvidor.golf.ui.activity.WebActivity;
import com.fenvidor.golf.ui.fragment.HomeFragment;

import app.util.UserManager;

/**
 * Mode 0 is the empty view: log in when logged out, else reload; mode 1 opens the rules page.
 */
public final class HomeClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final int mode;

    public HomeClickListener(HomeFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Every mode other than 0 falls to default, so a mode of 2 also opens the rules page.
        switch (mode) {
            case 0:
                if (UserManager.getInstance().isLoggedIn()) {
                    // Same reload from the first page that a pull-down triggers through
                    // HomeRefreshListener.
                    fragment.loadData(true);
                } else {
                    LoginActivity.start(fragment.getContext(), 1);
                }
                break;
            default:
                WebActivity.start(fragment.getContext(), "https://app.example/rule");
        }
    }
}
