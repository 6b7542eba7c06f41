/*
 * Click handler for MineFragment views, its behaviour fixed at construction by mode. The info row
 * and the income page depend on the login state from UserManager; other modes open a web page
 * directly.
 */
package listener;

import android.view.View;

import com.fenvidor.golf.R;
import com.fenvidor.golf.bean.AppConstant;
import com.fenvidor.golf.ui.activity.LoginActivity;
import com.fenvidor.golf.ui.activity.WebActivity;
import com.fenvidor.golf.ui.fragment.MineFragment;

import app.dialog.OptionDialog;
import app.golf.listener.UiActionListener;
import app.util.UserManager;

/**
 * Mode 0 is the info row (log in, or ask to log out), 1 the income page, 2 the privacy policy.
 */
public final class MineClickListener implements View.OnClickListener {
    public final MineFragment fragment;
    public final int mode;

    public MineClickListener(MineFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Any mode other than 0 and 1 falls to default and opens the privacy policy.
        switch (mode) {
            case 0:
                // Logging out is not done here: a confirm dialog with the logout_confirm text is
                // shown, and its callback is a UiActionListener built from the fragment and 1.
                if (UserManager.getInstance().isLoggedIn()) {
                    OptionDialog dialog = new OptionDialog(fragment.getContext(), fragment.getString(R.string.logout_confirm));
                    dialog.callback = new UiActionListener(fragment, 1);
                    dialog.show();
                } else {
                    LoginActivity.start(fragment.getContext(), 1);
                }
                break;
            case 1:
                // Goes through openWithUser, so a logged-out user is sent to the login screen
                // instead of the income page.
                MineItemClickListener.openWithUser(fragment.getContext(), "https://app.example/income");
                break;
            default:
                WebActivity.start(fragment.getContext(), AppConstant.URL_PRIVACY_PRIVACY);
        }
    }
}
