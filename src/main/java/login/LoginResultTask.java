/*
 * Runnable that acts on a login result for the activity held in the manager's activityRef. Code
 * 1000 parses the response body into a token and posts a login request carrying it. Code 1011
 * finishes the activity, first opening MainActivity when the activity's mode is 0. With any code,
 * the manager's login button is then made clickable again; when activityRef is null nothing
 * happens.
 */
package login;

import android.content.Intent;

import com.fenvidor.golf.entity.ShanYanBean;
import com.fenvidor.golf.ui.activity.LoginActivity;
import com.fenvidor.golf.ui.activity.MainActivity;

import com.lordara.common.gson.JsonConverter;
import com.lordara.common.net.NetClient;

import java.util.HashMap;

import app.golf.listener.AgreementClickListener;
import app.golf.listener.LoginResultCallback;
import app.util.RequestHeaders;
import request.RequestParams;
import util.ChannelUtil;

public final class LoginResultTask implements Runnable
{
    public final int resultCode;
    public final String responseBody;
    public final LoginManager owner;
    
    @Override
    public final void run() {
        final LoginManager owner = this.owner;
        final AgreementClickListener activityRef = owner.activityRef;
        // With no activityRef there is no activity to update, and the login button keeps its
        // current clickable state.
        if (activityRef != null) {
            final LoginActivity activity = activityRef.activity;
            final int resultCode = this.resultCode;
            if (resultCode == 1000) {
                final ShanYanBean shanYanBean = (ShanYanBean)new JsonConverter().fromJson(ShanYanBean.class, this.responseBody);
                final ChannelUtil presenter = activity.presenter;
                final String token = shanYanBean.getToken();
                final LoginResultCallback loginResultCallback = new LoginResultCallback(activity);
                presenter.getClass();
                final NetClient client = RequestHeaders.getClient();
                final RequestParams params = new RequestParams();
                final HashMap<String, Object> body = new HashMap<String, Object>();
                // The body sends the token under "syToken" with fixed loginType and loginEvent
                // values, and the server reply goes to a LoginResultCallback bound to this
                // activity.
                body.put("loginEvent", false);
                body.put("loginType", "sy");
                body.put("syToken", token);
                client.postLogin(params, body, loginResultCallback);
            }
            else if (resultCode == 1011) {
                if (activity.mode == 0) {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                }
                activity.finish();
            }
            // Runs after every result code, including ones with no other handling, so the user can
            // press the button again.
            if (owner.loginButton != null) {
                owner.loginButton.setClickable(true);
            }
        }
    }

    public LoginResultTask(final LoginManager owner, final int resultCode, final String responseBody) {
        super();
        this.owner = owner;
        this.resultCode = resultCode;
        this.responseBody = responseBody;
    }
}
