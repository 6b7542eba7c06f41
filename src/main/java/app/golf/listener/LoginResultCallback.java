/*
 * Login result handler that, like LoginCallback, saves a returned LoginBean through UserManager,
 * starts MainActivity and finishes the login screen, but it starts MainActivity without checking
 * the activity's mode. A success with null data is ignored, and only a non-null success posts the
 * LOGIN event.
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

public final class LoginResultCallback extends ApiCallback<LoginBean> {

    public final LoginActivity activity;

    public LoginResultCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(ApiException e) {
        Object data = e.getData();
        // Failure data that is a LoginBean is treated as a logged-in user; other failures leave
        // the screen as it is.
        if (data instanceof LoginBean) {
            LoginBean entity = (LoginBean) data;
            UserManager.getInstance().saveLoginBean(entity);
            LoginActivity act;
            if ((act = activity) != null) {
                act.startActivity(new Intent(act, MainActivity.class));
            }
            activity.finish();
        }
    }

    @Override
    public final void onSuccess(LoginBean data) {
        LoginBean entity = data;
        if (entity != null) {
            EventBus.getInstance().post(new EventBean(EventCode.LOGIN));
            UserManager.getInstance().saveLoginBean(entity);
            LoginActivity act;
            if ((act = activity) != null) {
                act.startActivity(new Intent(act, MainActivity.class));
            }
            activity.finish();
        }
    }
}
