/*
 * Opens a URL in a WebFragment, reading display options from the URL's own query string. start
 * puts the URL in the url extra. onCreate finishes at once when that extra is missing or empty.
 * Otherwise it reads immersive, hideTitle, statusBarLight and hideProgress, adjusts the status
 * bar, and adds the fragment. Back presses go back through the WebView history before leaving the
 * activity.
 */
package com.fenvidor.golf.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fenvidor.golf.R;
import com.fenvidor.golf.ui.web.WebFragment;

import base.BaseActivity;

public class WebActivity extends BaseActivity {

    public String url;
    public WebFragment webFragment;

    public static void start(Context context, String url) {
        if (context == null) return;
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 强制竖向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
        }
        // A null or empty url ends the activity before any content is set, so webFragment stays
        // null.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_web);
        Uri uri = Uri.parse(url);
        // Boolean.parseBoolean returns false for an absent parameter and true only for "true" in
        // any letter case, so ?immersive=1 leaves immersive off.
        boolean immersive = Boolean.parseBoolean(uri.getQueryParameter("immersive"));
        boolean hideTitle = Boolean.parseBoolean(uri.getQueryParameter("hideTitle"));
        boolean statusBarLight = Boolean.parseBoolean(uri.getQueryParameter("statusBarLight"));
        boolean hideProgress = Boolean.parseBoolean(uri.getQueryParameter("hideProgress"));
        // Immersive mode makes the status bar transparent and lets the layout extend under it;
        // statusBarLight chooses between the two flag sets.
        if (immersive) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            if (statusBarLight)
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            else
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // The title is shown unless hideTitle is true: ?hideTitle=true&hideProgress=true gives
        // newInstance(url, false, true).
        webFragment = WebFragment.newInstance(url, !hideTitle, hideProgress);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, webFragment)
                .commitNowAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // While the WebView has history, back steps one page back; only when there is none does
        // the activity handle back itself.
        if (webFragment.webView != null && webFragment.webView.canGoBack()) {
            webFragment.webView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
