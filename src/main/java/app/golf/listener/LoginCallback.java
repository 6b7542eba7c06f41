/*
 * Handles the result of the phone-and-code login request sent from LoginActivity. Both paths that
 * carry a user save it through UserManager, open MainActivity when the activity's mode is 0, and
 * finish the login screen. Only success also posts a LOGIN event.
 */
package app.golf.listener;

import android.content.Intent;

import com.fenvidor.golf.bean.ApiException;
import com.fenvidor.golf.bean.EventBean;
import com.fenvidor.golf.bean.EventCode;
import com.fenvidor.golf.entity.LoginBean;
import com.fenvidor.golf.ui.activity.LoginActivity;
import com.fenvidor.golf.ui.activity.MainActivity;

import callback.ApiCallback;
import event.EventBus;
import app.util.UserManager;

public final class LoginCallback extends ApiCallback<LoginBean> {

    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(ApiException e) {
        // A failure whose data is a LoginBean is handled as a login; any other failure does
        // nothing here and leaves the login screen open.
        if (e.getData() instanceof LoginBean) {
            // Error data holding a user still counts as logged in
            LoginBean user = (LoginBean) e.getData();
            UserManager.getInstance().saveLoginBean(user);
            LoginActivity act = activity;
            if (act.mode == 0) {
                act.startActivity(new Intent(act, MainActivity.class));
            }
            act.finish();
        }
    }

    @Override
    public final void onSuccess(LoginBean data) {
        LoginBean user = data;
        EventBus.getInstance().post(new EventBean(EventCode.LOGIN));
        UserManager.getInstance().saveLoginBean(user);
        LoginActivity act = activity;
        if (act.mode == 0) {
            act.startActivity(new Intent(act, MainActivity.class));
        }
        act.finish();
    }

}
