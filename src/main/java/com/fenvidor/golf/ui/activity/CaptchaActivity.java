/*
 * Shows a sliding captcha web page in a WebFragment, on a screen that does not close when the user
 * touches outside it.
 */
package com.fenvidor.golf.ui.activity;

import android.os.Bundle;

import com.fenvidor.golf.R;
import com.fenvidor.golf.ui.web.WebFragment;

import base.BaseActivity;

/**
 * 人机校验（滑动验证）
 */
public class CaptchaActivity extends BaseActivity {

    /**
     * 页面初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captcha);
        setFinishOnTouchOutside(false);
        // A recreated screen gets its page back from the fragment manager.
        if (savedInstanceState != null) {
            return;
        }
        // The fragment is created and added only on a first creation, with both flags false;
        // WebActivity passes the second flag as !hideTitle and the third as hideProgress.
        WebFragment webFragment = WebFragment.newInstance(
                "https://app.vendor.example/captcha/sliding?ketui=true",
                false,
                false
        );
        getSupportFragmentManager().beginTransaction().add(R.id.container, webFragment).commitNowAllowingStateLoss();
    }
}
