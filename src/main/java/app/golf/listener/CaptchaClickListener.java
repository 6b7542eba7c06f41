/*
 * Click handler for two login-screen controls, chosen by mode: mode 0 checks the phone field and
 * opens the captcha screen, and any other mode flips the agreement flag and swaps the checkbox
 * image to match.
 */
package app.golf.listener;

import android.content.Intent;
import android.view.View;

import com.fenvidor.golf.R;
import com.fenvidor.golf.ui.activity.CaptchaActivity;
import com.fenvidor.golf.ui.activity.LoginActivity;

import app.util.ToastUtil;

public final class CaptchaClickListener implements View.OnClickListener{

  public final int mode;
  public final LoginActivity activity;

  public CaptchaClickListener(LoginActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    LoginActivity activity = this.activity;
    switch (mode) {
      case 0:
        // Send captcha: validate phone then open captcha screen
        if (activity.countdown <= 0) {
          String phone = activity.phoneEdit.getText().toString();
          if (phone.length() == 0) {
            ToastUtil.showShortToast("请输入手机号");
          } else if (phone.length() != 11) {
            ToastUtil.showShortToast("手机号格式不正确");
          } else {
            activity.startActivity(new Intent(activity, CaptchaActivity.class));
          }
        }
        break;
      default:
        // Toggle agreement checkbox
        activity.agreed = !activity.agreed;
        activity.checkbox.setImageResource(activity.agreed ? R.mipmap.ic_checked_small : R.mipmap.ic_unchecked_small);
    }
  }

}
