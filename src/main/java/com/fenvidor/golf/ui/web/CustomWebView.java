package com.fenvidor.golf.ui.web;

import android.content.Context;
import android.webkit.WebSettings;

import com.fenvidor.golf.util.dsbridge.DWebView;

import web.bridge.BridgeWebViewClient;

import app.util.RequestHeaders;

public class CustomWebView extends DWebView {

    public CustomWebView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        final WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // 开启 DOM storage API 功能 支持  JS
        settings.setDomStorageEnabled(true);
        // 文字缩放固定为 100%，不随系统字体大小变化
        settings.setTextZoom(100);
        // 开启 database storage API 功能
        settings.setDatabaseEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // media can play without a user gesture
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setGeolocationEnabled(true);
        settings.setUserAgentString(RequestHeaders.getUserAgent());

        setWebViewClient(new BridgeWebViewClient());
    }

}
