package com.fenvidor.golf.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.fenvidor.golf.R;
import com.fenvidor.golf.TestSupport;
import com.fenvidor.golf.bean.EventBean;
import com.fenvidor.golf.entity.CheckRotbotBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.util.UserManager;
import backend.BackendServer;
import event.EventBus;
import event.EventHost;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void phoneChecksThenCaptchaThenSmsCountdown() throws Exception {
        LoginActivity activity = open();
        // With the phone field empty, the first check gives the enter-phone toast.
        activity.getCodeButton.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Seven digits fail the format check, and no screen is started for either invalid phone.
        activity.phoneEdit.setText("1390000");
        activity.getCodeButton.performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.phoneEdit.setText("13900000041");
        activity.getCodeButton.performClick();
        // A valid phone opens CaptchaActivity rather than requesting a code directly.
        assertEquals(CaptchaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Posting event code 2 with a captcha result makes the activity request the SMS code; the
        // button reading 59s shows the countdown has started.
        EventBus.getInstance().post(new EventBean(2, new CheckRotbotBean("app", "0", "ticket", "rand")));
        TestSupport.waitFor(() -> "59s".equals(activity.getCodeButton.getText().toString()));
        assertTrue(TestSupport.sentCode("13900000041").matches("\\d{6}"));
    }

    @Test
    public void loginChecksAgreementPhoneAndCodeThenLogsIn() throws Exception {
        List<Integer> events = new ArrayList<>();
        EventHost listener = event -> events.add(event.getCode());
        // The listener is added straight to the bus's subscriber list to record event codes, and
        // is removed at the end of the test.
        EventBus.getInstance().subscribers.add(listener);
        LoginActivity activity = open();
        activity.loginButton.performClick();
        // This toast has a custom view, so its text is read from that view rather than with
        // getTextOfLatestToast.
        assertEquals(activity.getString(R.string.please_agree_agreement), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // The agreement must be ticked before the phone and code checks are reached.
        activity.checkbox.performClick();
        activity.loginButton.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        activity.phoneEdit.setText("13900000042");
        activity.loginButton.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // The code is requested directly from the server, since this test does not go through the
        // captcha screen.
        TestSupport.call("https://api.vendor.example/common/sms/captcha/13900000042/golf_login?ticket=t&randStr=r", null);
        activity.codeEdit.setText(TestSupport.sentCode("13900000042"));
        activity.loginButton.performClick();
        // A successful login finishes the activity, saves the user, posts event code 1 and starts
        // MainActivity.
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("13900000042", UserManager.getLoginBean().getAccount().getMobilePhone());
        assertTrue(events.contains(1));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        EventBus.getInstance().subscribers.remove(listener);
    }

    @Test
    public void wrongCodeLeavesTheUserLoggedOut() throws Exception {
        LoginActivity activity = open();
        activity.checkbox.performClick();
        activity.phoneEdit.setText("13900000043");
        activity.codeEdit.setText("000000");
        activity.loginButton.performClick();
        // Waits 1.5 s of looper frames for the failed login's answer; afterwards the activity must
        // still be open and no user saved.
        long end = System.currentTimeMillis() + 1500;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(activity.isFinishing());
        assertFalse(UserManager.isLoggedIn());
    }
}
