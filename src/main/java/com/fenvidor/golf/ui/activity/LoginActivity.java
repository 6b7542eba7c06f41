/*
 * Builds the phone login screen, which has SMS-code fields and an agreement line, and configures a
 * one-click login auth page shown over it. onCreate wires the views and shows a non-cancelable
 * loading dialog. It then prepares a custom toast for the unchecked-agreement case, fills a
 * configuration builder, and hands it on with two click listeners before a guarded start call.
 * When a CAPTCHA_RESULT event carries a ticket and randstr, onEvent requests an SMS code for the
 * typed number. On success, updateCountdown ticks the get-code button down once a second through
 * handler, and onDestroy clears that handler.
 */
package com.fenvidor.golf.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import callback.ApiCallback;
import base.BaseActivity;

import com.fenvidor.golf.R;
import com.fenvidor.golf.app.App;
import com.fenvidor.golf.bean.ApiException;
import com.fenvidor.golf.bean.EventBean;
import com.fenvidor.golf.bean.EventCode;
import com.fenvidor.golf.entity.CheckRotbotBean;

import app.golf.listener.AgreementClickListener;
import app.golf.listener.CaptchaClickListener;
import app.golf.listener.LoginClickListener;
import app.golf.listener.LoginLongClickListener;
import app.golf.listener.PrivacyClickListener;

import dialogs.LoadingDialog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;

import app.util.CustomToast;
import app.util.RequestHeaders;
import app.util.SpanUtil;
import app.util.ToastUtil;

import login.OtherLoginClickListener;

import util.ChannelUtil;

import annotation.KeepClass;

import com.lordara.common.net.NetClient;
import request.RequestParams;

/**
 * 登录页
 */
@KeepClass
public class LoginActivity extends BaseActivity {

    /**
     * Used as mode when the intent has no p_mode extra; start writes that same extra.
     */
    public static final int DEFAULT_MODE = 0b00000000;
    public ChannelUtil presenter;
    public LoadingDialog loadingDialog;
    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView getCodeButton;
    public TextView loginButton;
    public ImageView checkbox;
    public TextView privacyText;
    public int mode;
    public static int loginType;
    public Handler handler;
    /**
     * Seconds left on the get-code button, where 0 means idle; onSuccess sets it to 60 and
     * updateCountdown lowers it.
     */
    public int countdown = 0;
    public boolean agreed = false;

    /**
     * 人机校验通过后发送短信验证码
     */
    @Override
    public void onEvent(EventBean eventBean) {
        // Only CAPTCHA_RESULT events are handled. Nothing is sent unless the data is a CheckRotbotBean
        // with both a non-empty ticket and randstr.
        if (eventBean.getCode() == EventCode.CAPTCHA_RESULT) {
            Object data = eventBean.getData();
            if (!(data instanceof CheckRotbotBean)) {
                return;
            }
            CheckRotbotBean checkRotbotDto = (CheckRotbotBean) data;
            if (TextUtils.isEmpty(checkRotbotDto.getTicket()) || TextUtils.isEmpty(checkRotbotDto.getRandstr())) {
                return;
            }
            // The phone number is read from the field when the event arrives, and Uri.encode keeps
            // it inside a single path segment of the request URL.
            String phone = phoneEdit.getText().toString();
            String ticket = checkRotbotDto.getTicket();
            String randstr = checkRotbotDto.getRandstr();
            ApiCallback<Object> callback = new ApiCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    // Starting at 60 and posting updateCountdown at once shows 59s immediately;
                    // later ticks come 1000 ms apart, so the button reads 59s, 58s … 1s and then
                    // resets when the value reaches 0.
                    countdown = 60;
                    handler.post(() -> updateCountdown(LoginActivity.this));
                    ToastUtil.showShortToast("验证码发送成功");
                }

                @Override
                public void onFailure(ApiException<Object> exception) {
                    // countdown is not touched on failure; the server's error message is logged
                    // and shown as a toast.
                    Log.e("com.fenvidor.golf.ui.activity.LoginActivity", "sendSmsCode: " + exception.getErrMsg());
                    ToastUtil.showShortToast(exception.getErrMsg());
                }
            };
            NetClient client = RequestHeaders.getClient();
            RequestParams params = new RequestParams();
            params.put("ticket", ticket);
            // The bean's randstr is sent under the key randStr, next to ticket.
            params.put("randStr", randstr);
            client.get(String.format("https://api.vendor.example/common/sms/captcha/%s/golf_login", Uri.encode(phone)), params, callback);
        }
    }

    /**
     * Each call lowers countdown by one. At 0 it restores the label and drops every pending
     * callback and message on handler. Otherwise it shows the remaining seconds and schedules
     * itself again one second later.
     */
    public static void updateCountdown(LoginActivity activity) {
        activity.countdown -= 1;
        if (activity.countdown == 0) {
            activity.getCodeButton.setText(R.string.get_verification);
            activity.handler.removeCallbacksAndMessages(null);
        } else {
            activity.getCodeButton.setText(String.format(Locale.CHINA, "%ds", activity.countdown));
            activity.handler.postDelayed(() -> updateCountdown(activity), 1000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Intent intent = getIntent();
        presenter = new ChannelUtil(0);
        mode = intent.getIntExtra("p_mode", DEFAULT_MODE);
        // The no-argument Handler binds to the thread running onCreate, the main thread, so posts
        // made from the API callback run updateCountdown on the UI thread.
        handler = new Handler();
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_verification_code);
        getCodeButton = findViewById(R.id.tv_get_verification);
        loginButton = findViewById(R.id.tv_login);
        checkbox = findViewById(R.id.iv_checkbox);
        privacyText = findViewById(R.id.tv_privacy);
        // The agreement line joins a plain prefix, the app name and two clickable spans.
        // LinkMovementMethod lets the spans receive taps, and the transparent highlight hides the
        // tap background.
        privacyText.setText("我已阅读并同意");
        privacyText.append(getString(R.string.app_name));
        privacyText.append(SpanUtil.buildClickableSpan("《用户协议》", new AgreementClickListener(this)));
        privacyText.append("、");
        privacyText.append(SpanUtil.buildClickableSpan("《隐私协议》", new PrivacyClickListener(this)));
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setHighlightColor(Color.TRANSPARENT);
        privacyText.setOnLongClickListener(new LoginLongClickListener());
        if (loadingDialog != null) loadingDialog.dismiss();
        LoadingDialog.Builder builder = new LoadingDialog.Builder();
        builder.cancelable = false;
        builder.canceledOnTouchOutside = false;
        // The dialog cannot be cancelled by back or by an outside touch, so it stays until
        // dismissed in code; here that happens in the catch below and in onDestroy.
        loadingDialog = new LoadingDialog(this, builder);
        loadingDialog.show();
        // These are new listener instances, separate from the ones in the spans above; they are
        // handed over with the auth-page setup below.
        PrivacyClickListener privacyListener = new PrivacyClickListener(this);
        AgreementClickListener agreementListener = new AgreementClickListener(this);
        /* 授权页上的其他登录方式与加载视图 */
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating against the decor view lets the layout's root attributes resolve. With
        // attachToRoot false the view is not added there, and its params are replaced below.
        View layoutOther = inflater.inflate(R.layout.login_fast_item_other, (ViewGroup) getWindow().getDecorView(), false);
        // The view is 300 dp wide, placed 331.5 dp below the top and centered horizontally, using
        // RelativeLayout rules.
        int otherWidth = ChannelUtil.dp(this, 300.0F);
        RelativeLayout.LayoutParams otherParams = new RelativeLayout.LayoutParams(otherWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        otherParams.setMargins(0, ChannelUtil.dp(this, 331.5F), 0, 0);
        otherParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutOther.setLayoutParams(otherParams);
        layoutOther.findViewById(R.id.tv_login_other).setOnClickListener(new OtherLoginClickListener());
        // The progress view fills its parent and starts hidden.
        View progressView = inflater.inflate(R.layout.layout_login_progress, (ViewGroup) getWindow().getDecorView(), false);
        progressView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        progressView.setVisibility(View.GONE);
        /* 未勾选协议时的提示 */
        String agreeTip = getString(R.string.please_first_agree_agreement);
        App app = App.instance;
        Toast toast = new CustomToast(app);
        // Android 7.1 上替换 Toast 内部的 Handler
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                Field tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                Object tn = tnField.get(toast);
                Field handlerField = tnField.getType().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
                Handler originHandler = (Handler) handlerField.get(tn);
                handlerField.set(tn, new ToastUtil.SafeHandler(originHandler));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A toast still held through ToastUtil.toastRef is cancelled before the new one takes its
        // place, so one tracked toast remains. The weak reference does not keep the toast alive.
        Reference<Toast> lastToastRef = ToastUtil.toastRef;
        if (lastToastRef != null) {
            Toast lastToast = lastToastRef.get();
            if (lastToast != null) {
                lastToast.cancel();
            }
        }
        ToastUtil.toastRef = new WeakReference<>(toast);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        TextView toastView = new TextView(app);
        toastView.setBackgroundResource(R.drawable.bg_toast);
        toastView.setTextSize(14.0F);
        toastView.setTextColor(Color.WHITE);
        toastView.setGravity(Gravity.CENTER);
        toastView.setText(agreeTip);
        // The toast shows a centered white text view on the toast background, holding the
        // please-agree-first message, for LENGTH_LONG.
        toast.setView(toastView);
        /* 设置一键登录授权页 */
        u1.b_2.b_3 configBuilder = new u1.b_2.b_3();
        configBuilder.g0 = "shanyan_fade_in_anim";
        configBuilder.h0 = "shanyan_fade_out_anim";
        configBuilder.l = true;
        configBuilder.b = 0;
        configBuilder.c = false;
        configBuilder.e = false;
        configBuilder.d = false;
        configBuilder.f = R.color.white;
        configBuilder.g = "";
        configBuilder.h = 10;
        configBuilder.k = 16;
        configBuilder.i = ContextCompat.getDrawable(this, R.mipmap.ic_back_black);
        configBuilder.j = 10;
        configBuilder.a = ContextCompat.getDrawable(this, R.color.white);
        configBuilder.e0 = 0.0F;
        configBuilder.m = ContextCompat.getColor(this, R.color.golf_22);
        configBuilder.o = 94;
        configBuilder.n = true;
        configBuilder.p = 30;
        configBuilder.w = "本机号码一键登录";
        configBuilder.z = ContextCompat.getColor(this, R.color.white);
        configBuilder.A = ContextCompat.getDrawable(this, R.drawable.shape_ff3f3e_conver);
        configBuilder.v = 17;
        configBuilder.x = true;
        configBuilder.C = 44;
        // The cast truncates, so 267.5F becomes 267; the same cast turns 194.5F into 194 further
        // down.
        configBuilder.y = (int) 267.5F;
        configBuilder.B = 300;
        // 自定义协议的名称与链接
        if (!ChannelUtil.isEmpty("用户协议") && !ChannelUtil.isEmpty("https://help.vendor.example/help/user-protocol")) {
            configBuilder.R = "用户协议";
            configBuilder.S = "https://help.vendor.example/help/user-protocol";
        } else {
            configBuilder.S = "";
            configBuilder.R = "";
        }
        if (!ChannelUtil.isEmpty("隐私政策") && !ChannelUtil.isEmpty("https://help.vendor.example/help/privacy-policy")) {
            configBuilder.T = "隐私政策";
            configBuilder.U = "https://help.vendor.example/help/privacy-policy";
        } else {
            configBuilder.U = "";
            configBuilder.T = "";
        }
        int colorPrivacyOne = ContextCompat.getColor(this, R.color.golf_858585);
        int colorPrivacyTwo = ContextCompat.getColor(this, R.color.golf_ff3f3e);
        configBuilder.V = colorPrivacyOne;
        configBuilder.W = colorPrivacyTwo;
        configBuilder.K = true;
        configBuilder.X = 0;
        configBuilder.Z = 0;
        configBuilder.Y = 0;
        configBuilder.a0 = 0;
        configBuilder.L = "我已阅读并同意打卡赚";
        configBuilder.M = "、";
        configBuilder.N = "和";
        configBuilder.O = "、";
        configBuilder.P = "并使用本机号码";
        configBuilder.J = (int) 194.5F;
        configBuilder.Q = 12;
        configBuilder.D = 300;
        configBuilder.b0 = 0;
        configBuilder.c0 = 8;
        configBuilder.H = false;
        configBuilder.I = false;
        configBuilder.G = ContextCompat.getDrawable(this, R.mipmap.ic_checked_small);
        configBuilder.F = ContextCompat.getDrawable(this, R.mipmap.ic_unchecked_small);
        // The agreement toast built above goes into the builder; layoutOther and progressView are
        // attached a few steps below.
        configBuilder.d0 = toast;
        configBuilder.E = true;
        configBuilder.t = Color.parseColor("#ffffff");
        configBuilder.u = true;
        configBuilder.s = false;
        configBuilder.r = 12;
        configBuilder.q = 146;
        /* 添加授权页自定义控件 */
        if (configBuilder.i0 == null) {
            configBuilder.i0 = new ArrayList<>();
        }
        w1.g_2 otherItem = new w1.g_2();
        otherItem.a = false;
        otherItem.b = false;
        otherItem.c = layoutOther;
        configBuilder.i0.add(otherItem);
        configBuilder.f0 = progressView;
        // uiConfig is built only after every builder field, including i0 and f0, has been set.
        u1.b_2 uiConfig = new u1.b_2(configBuilder);
        p1.a_2.b();
        uiConfig.toString();
        s1.h_2 configHolder = s1.h_2.a();
        configHolder.d = uiConfig;
        configHolder.f = null;
        configHolder.e = null;
        /* 授权页各控件的点击回调 */
        p1.a_2.b();
        s1.h_2 listenerHolder = s1.h_2.a();
        try {
            listenerHolder.i = false;
            listenerHolder.b = privacyListener;
            listenerHolder.c = agreementListener;
            Context holderContext = listenerHolder.j;
            // The check runs while holding the lock on the v1.b_2 class. If it throws, the
            // exception is printed and shouldStart becomes true, so the start call still runs.
            boolean shouldStart;
            synchronized (v1.b_2.class) {
                try {
                    shouldStart = v1.l_2.a(holderContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    shouldStart = true;
                }
            }
            if (shouldStart) {
                u1.t_2.a().f();
            }
        } catch (Exception e) {
            // No auth page: the SMS login under the dialog stays.
            e.printStackTrace();
            loadingDialog.dismiss();
        }
        // These listeners are set whether or not the block above threw, since its catch only
        // prints the exception and dismisses the dialog.
        findViewById(R.id.iv_back).setOnClickListener(new LoginClickListener(LoginActivity.this, 0));
        getCodeButton.setOnClickListener(new CaptchaClickListener(this, 0));
        checkbox.setOnClickListener(new LoginClickListener(LoginActivity.this, 1));
        privacyText.setOnClickListener(new CaptchaClickListener(this, 1));
        loginButton.setOnClickListener(new LoginClickListener(LoginActivity.this, 2));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the handler's pending posts stops updateCountdown from running and touching the
        // views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        loadingDialog.dismiss();
        p1.a_2.b();
        p1.a_2.a();
    }

    /**
     * A null context is ignored; mode travels in the p_mode extra that onCreate reads back.
     */
    public static void start(Context fromContext, int mode) {
        if (fromContext == null) {
            return;
        }
        Intent intent = new Intent(fromContext, LoginActivity.class);
        intent.putExtra("p_mode", mode);
        fromContext.startActivity(intent);
    }
}
