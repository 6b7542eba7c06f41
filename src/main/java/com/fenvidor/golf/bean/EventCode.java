/*
 * Holds integer codes that identify kinds of event.
 */
package com.fenvidor.golf.bean;

public class EventCode {
    // 登录信息
    public static final int LOGIN = 1;
    // 验证码结果
    public static final int CAPTCHA_RESULT = 2;
}
