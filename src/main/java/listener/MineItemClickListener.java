package listener;

import android.content.Context;
import android.view.View;

import com.fenvidor.golf.bean.AppConstant;
import com.fenvidor.golf.ui.activity.LoginActivity;
import com.fenvidor.golf.ui.activity.WebActivity;
import com.fenvidor.golf.ui.fragment.MineFragment;

import app.util.UserManager;

/**
 * Mode 0 opens the orders page (after login), any other mode the user agreement.
 */
public final class MineItemClickListener implements View.OnClickListener {
    public final MineFragment fragment;
    public final int mode;

    public MineItemClickListener(MineFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            openWithUser(fragment.getContext(), "https://app.example/orders");
        } else {
            WebActivity.start(fragment.getContext(), AppConstant.URL_PRIVACY_USER);
        }
    }

    /**
     * Pages that need a user open the login screen first when nobody is logged in.
     */
    public static void openWithUser(Context context, String url) {
        if (UserManager.getInstance().isLoggedIn()) {
            WebActivity.start(context, url);
        } else {
            LoginActivity.start(context, 1);
        }
    }
}
