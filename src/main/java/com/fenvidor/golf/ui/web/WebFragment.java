/*
 * Shows a web page in a lazily loaded fragment and connects it to native code. newInstance packs
 * the url and two display flags into the arguments. initView reads them, binds the layout views,
 * builds a CustomWebView with its JavaScript namespaces and clients, and adds it to the container;
 * loadData then loads the url into it. Resume and pause reach the page as handler calls, and file
 * chooser results go back through the chrome client's pending callback.
 */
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
    /**
     * Read from the arguments in initView; url must be non-null there, since it is parsed before
     * the WebView is built.
     */
    public String url;
    public boolean showTitle;
    public boolean hideProgress;
    public ProgressChromeClient chromeClient;

    /**
     * Stores the values under the same keys that initView reads back, so the fragment can be
     * rebuilt from its arguments alone.
     */
    public static WebFragment newInstance(String url, boolean showTitle, boolean hideProgress) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("showTitle", showTitle);
        args.putBoolean("hideProgress", hideProgress);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web, container, false);
    }

    /**
     * Uses the webView created in initView, so initView must have run first.
     */
    @Override
    public final void loadData() {
        webView.loadUrl(url);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // webView stays null until initView creates it, so lifecycle calls before that send
        // nothing to the page.
        if (webView != null) {
            webView.callHandler("onHide", new Object[0]);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (webView != null) {
            webView.callHandler("onShow", new Object[0]);
            webView.callHandler("onAppPageShow", new Object[0]);
        }
    }

    @Override
    public final void initView() {
        // Without arguments the fields keep their defaults: url null and both flags false.
        if (getArguments() != null) {
            url = getArguments().getString("url");
            showTitle = getArguments().getBoolean("showTitle");
            hideProgress = getArguments().getBoolean("hideProgress");
        }

        if (getView() != null) {
            titleLayout = getView().findViewById(R.id.layout_title);
            videoContainer = getView().findViewById(R.id.video_container);
            titleView = getView().findViewById(R.id.tv_title);
            progressBar = getView().findViewById(R.id.progress_bar);
            container = getView().findViewById(R.id.container);

            backButton = getView().findViewById(R.id.iv_back);
            closeButton = getView().findViewById(R.id.iv_close);
            barTitleView = getView().findViewById(R.id.tv_bar);
            moreTextView = getView().findViewById(R.id.tv_more);
            moreButton = getView().findViewById(R.id.iv_more);
            centerIcon = getView().findViewById(R.id.iv_center);
        }

        if (titleLayout != null) {
            titleLayout.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        }
        progressBar.setVisibility(hideProgress ? View.GONE : View.VISIBLE);

        // A url such as page?hideNavBar=true hides the navigation bar and the title bar even when
        // showTitle is true; a value of false or 0, or no such parameter, leaves the visibility
        // set above.
        if (Uri.parse(url).getBooleanQueryParameter("hideNavBar", false)) {
            //隐藏底部导航栏、标题栏
            NavBarHelper.hideNavBar(getActivity(), true);
            titleLayout.setVisibility(View.GONE);
        }

        // The WebView is built only after the arguments are read, and its namespaces are
        // registered before loadData loads any url.
        webView = new CustomWebView(getContext());
        webView.javaScriptNamespaceInterfaces.put("account", new WebAppBridge());
        webView.javaScriptNamespaceInterfaces.put("view", new WebBridge(this));
        webView.javaScriptNamespaceInterfaces.put("miner", new ClipboardBridge(getContext()));

        // 移除系统默认注入的 JS 接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // The chrome client gets the fragment, its activity, the WebView, the video container and
        // the title layout, and it holds the file chooser callback that onActivityResult answers.
        chromeClient = new ProgressChromeClient(this, this.getActivity(), this, this.webView, this.videoContainer, this.titleLayout);
        webView.setWebChromeClient(chromeClient);
        // This replaces the BridgeWebViewClient set in the CustomWebView constructor.
        webView.setWebViewClient(new PageLoadListener());
        webView.setDownloadListener(new DownloadStarter(this));

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 puts the WebView first among the container's children, so views added after it
        // are drawn on top.
        container.addView(this.webView, 0, params);

        backButton.setOnClickListener(new DispatchClickListener(4, this));

        closeButton.setOnClickListener(new WebClickListener(this, 0));
    }

    /**
     * Request code 1 is the file chooser. A single pick arrives in getData and a multiple pick in
     * the ClipData, so three clip items give an array of three Uris; a cancel or missing data
     * delivers null.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
                    // The callback is cleared after one delivery so a later result cannot answer
                    // the same request twice.
                    chromeClient.fileCallback = null;
                }
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The WebView is detached from its parent, then JavaScript is switched off and loading
        // stopped, before destroy releases it.
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.getSettings().setJavaScriptEnabled(false);
        webView.stopLoading();
        webView.destroy();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
