/*
 * Click handler for LoginActivity controls, chosen by mode: 0 closes the screen, 1 toggles the
 * agreement checkbox, and any other mode submits the login form. Submitting checks agreement, then
 * phone, then code, and stops at the first failure with a toast. Only after all three pass does it
 * post a mobile login request, whose result goes to LoginCallback.
 */
package app.golf.listener;

import android.content.Intent;
import android.view.View;

import com.fenvidor.golf.R;
import com.fenvidor.golf.ui.activity.LoginActivity;
import com.fenvidor.golf.ui.activity.MainActivity;
import com.lordara.common.net.NetClient;

import java.util.HashMap;

import callback.ApiCallback;
import request.RequestParams;
import util.ChannelUtil;
import app.util.RequestHeaders;
import app.util.ToastUtil;

public final class LoginClickListener implements View.OnClickListener{

    public final int mode;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LoginActivity activity = this.activity;
        switch (mode) {
            case 0:
                // Close, opening the main screen first when in mode 0
                if (activity.mode == 0) {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                }
                activity.finish();
                break;

            case 1:
                // Toggle agreement checkbox
                activity.agreed = !activity.agreed;
                activity.checkbox.setImageResource(activity.agreed ? R.mipmap.ic_checked_small : R.mipmap.ic_unchecked_small);
                break;

            default:
                // Login button: validate inputs
                String phone = activity.phoneEdit.getText().toString();
                // Agreement is checked first, so with it unchecked even an empty phone field only
                // shows the agreement message.
                if (!activity.agreed) {
                    ToastUtil.showToast(activity, activity.getResources().getString(R.string.please_agree_agreement));
                } else {
                    if (phone.length() == 0) {
                        ToastUtil.showShortToast("请输入手机号");
                    } else {
                        String code = activity.codeEdit.getText().toString();
                        if (code.length() == 0) {
                            ToastUtil.showShortToast("请输入验证码");
                        } else {
                            // Request login
                            ChannelUtil chan = activity.presenter;
                            // The callback is a raw ApiCallback holding a LoginCallback, which
                            // saves the user and leaves the screen once the request returns a
                            // user.
                            ApiCallback callback = new LoginCallback(activity);
                            chan.getClass();
                            NetClient client = RequestHeaders.getClient();
                            RequestParams params = new RequestParams();
                            HashMap body = new HashMap<>();
                            // The body sends loginType fixed to mobile, plus the phone and code
                            // strings exactly as typed.
                            body.put("loginType", "mobile");
                            body.put("mobile", phone);
                            body.put("code", code);
                            client.postLogin(params, body, callback);
                        }
                    }
                }
        }
    }

}
