package com.fenvidor.golf.ui.web;

import annotation.KeepClass;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvidor.golf.R;
import com.fenvidor.golf.base.LazyLoadFragment;

import java.util.ArrayList;
import java.util.List;

import app.golf.listener.DispatchClickListener;

import app.util.NavBarHelper;

import web.bridge.ClipboardBridge;
import web.bridge.DownloadStarter;
import web.bridge.PageLoadListener;
import web.bridge.ProgressChromeClient;
import web.bridge.WebAppBridge;
import web.bridge.WebBridge;
import web.bridge.WebClickListener;

@KeepClass
public class WebFragment extends LazyLoadFragment {

    public static final int NO_FLAGS = 0;
    public CustomWebView webView;
    public ViewGroup container;
    public TextView titleView;
    public View titleLayout;
    public ViewGroup videoContainer;
    public ProgressBar progressBar;
    public ImageView backButton;
    public View closeButton;
    public TextView barTitleView;
    public TextView moreTextView;
    public ImageView moreButton;
    public ImageView centerIcon;
    public String url;
    public boolean showTitle;
    public boolean hideProgress;
    public ProgressChromeClient chromeClient;

    public static WebFragment newInstance(String url, boolean showTitle, boolean hideProgress) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("showTitle", showTitle);
        args.putBoolean("hideProgress", hideProgress);
        fragment.R(args);
        return fragment;
    }

    @Override
    public final View w(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web, container, false);
    }

    @Override
    public final void loadData() {
        webView.loadUrl(url);
    }

    @Override
    public final void B() {
        D = true;
        if (webView != null) {
            webView.h("onHide", new Object[0]);
        }
    }

    @Override
    public final void C() {
        D = true;
        if (webView != null) {
            webView.h("onShow", new Object[0]);
            webView.h("onAppPageShow", new Object[0]);
        }
    }

    @Override
    public final void initView() {
        if (g != null) {
            url = g.getString("url");
            showTitle = g.getBoolean("showTitle");
            hideProgress = g.getBoolean("hideProgress");
        }

        if (H != null) {
            titleLayout = H.findViewById(R.id.layout_title);
            videoContainer = H.findViewById(R.id.video_container);
            titleView = H.findViewById(R.id.tv_title);
            progressBar = H.findViewById(R.id.progress_bar);
            container = H.findViewById(R.id.container);

            backButton = H.findViewById(R.id.iv_back);
            closeButton = H.findViewById(R.id.iv_close);
            barTitleView = H.findViewById(R.id.tv_bar);
            moreTextView = H.findViewById(R.id.tv_more);
            moreButton = H.findViewById(R.id.iv_more);
            centerIcon = H.findViewById(R.id.iv_center);
        }

        if (titleLayout != null) {
            titleLayout.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        }
        progressBar.setVisibility(hideProgress ? View.GONE : View.VISIBLE);

        if (Uri.parse(url).getBooleanQueryParameter("hideNavBar", false)) {
            //隐藏底部导航栏、标题栏
            NavBarHelper.hideNavBar(i(), true);
            titleLayout.setVisibility(View.GONE);
        }

        webView = new CustomWebView(l());
        webView.a.put("account", new WebAppBridge());
        webView.a.put("view", new WebBridge(this));
        webView.a.put("miner", new ClipboardBridge(l()));

        // 移除系统默认注入的 JS 接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        chromeClient = new ProgressChromeClient(this, this.i(), this, this.webView, this.videoContainer, this.titleLayout);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new PageLoadListener());
        webView.setDownloadListener(new DownloadStarter(this));

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(this.webView, 0, params);

        backButton.setOnClickListener(new DispatchClickListener(4, this));

        closeButton.setOnClickListener(new WebClickListener(this, 0));
    }

    @Override
    public final void t(int requestCode, int resultCode, Intent data) {
        super.t(requestCode, resultCode, data);
        if (chromeClient != null) {
            if (requestCode == 1) {
                List<Uri> dataList = null;
                if (resultCode == Activity.RESULT_OK && data != null) {
                    dataList = new ArrayList<>();
                    ClipData clip = data.getClipData();
                    if (data.getData() != null) {
                        dataList.add(data.getData());
                    } else if (clip != null) {
                        for (int i = 0; i < clip.getItemCount(); i++) {
                            dataList.add(clip.getItemAt(i).getUri());
                        }
                    }
                }
                if (chromeClient.fileCallback != null) {
                    if (dataList == null) {
                        chromeClient.fileCallback.onReceiveValue(null);
                    } else {
                        chromeClient.fileCallback.onReceiveValue(dataList.toArray(new Uri[0]));
                    }
                    chromeClient.fileCallback = null;
                }
            }
        }
    }

    @Override
    public final void y() {
        super.y();
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.getSettings().setJavaScriptEnabled(false);
        webView.stopLoading();
        webView.destroy();
    }

    @Override
    public final void x() {
        D = true;
    }
}
