/*
 * Restyles a web fragment's title bar from a JSON description sent by the page, and runs on the UI
 * thread because it changes views. Every key is optional. backPic, centerPic and rightPic are
 * image sources, background holds one color or two for a gradient, centerText and rightText are
 * labels, rightTextColor colors the right label, and state is handed to the status-bar helper. The
 * status bar is made translucent, and a strip view sized to its height is shown and colored, so
 * the bar color extends under it.
 */
package web.bridge;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.fenvidor.golf.ui.web.WebFragment;

import app.golf.listener.DispatchClickListener;
import app.util.ImageLoadHelper;
import app.util.NavBarHelper;

import listener.TextClickListener;

import org.json.JSONObject;

import util.ChannelUtil;

public final class TitleBarUpdater implements Runnable {
  public final WebFragment fragment;
  public final JSONObject json;
  public final FragmentActivity activity;

  public TitleBarUpdater(WebFragment fragment, JSONObject json, FragmentActivity activity) {
    this.fragment = fragment;
    this.json = json;
    this.activity = activity;
  }

  @Override
  public void run() {
    final String backPic = json.optString("backPic");
    final String background = json.optString("background");
    final String centerPic = json.optString("centerPic");
    final String centerText = json.optString("centerText");
    final String rightPic = json.optString("rightPic");
    final String rightText = json.optString("rightText");
    final String rightTextColor = json.optString("rightTextColor");
    // A missing state counts as false, and it is passed inverted to the status-bar helper at the
    // end.
    final boolean state = json.optBoolean("state", false);
    final WebFragment f = fragment;
    f.titleLayout.setVisibility(View.VISIBLE);
    final Activity activity = this.activity;
    final Window window = activity.getWindow();
    if (window != null) {
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    f.barTitleView.setVisibility(View.VISIBLE);
    // The cast assumes barTitleView sits in a LinearLayout; any other parent type throws
    // ClassCastException.
    final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) f.barTitleView.getLayoutParams();
    layoutParams.height = ChannelUtil.getStatusBarHeight(activity);
    f.barTitleView.setLayoutParams(layoutParams);
    if (!TextUtils.isEmpty(backPic)) {
      ImageLoadHelper.load(f.backButton, backPic);
    }
    if (!TextUtils.isEmpty(background)) {
      try {
        // Example: "#FF0000" colors both views red, and "#FF0000,#0000FF" gives a left-to-right
        // red-to-blue gradient. Three or more parts whiten only barTitleView.
        final String[] split = background.split(",");
        if (split.length == 1) {
          final int color = Color.parseColor(split[0]);
          f.barTitleView.setBackgroundColor(color);
          f.titleLayout.setBackgroundColor(color);
        } else if (split.length == 2) {
          final GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor(split[0]), Color.parseColor(split[1])});
          f.barTitleView.setBackground(gradientDrawable);
          f.titleLayout.setBackground(gradientDrawable);
        } else {
          f.barTitleView.setBackgroundColor(Color.WHITE);
        }
      } catch (Throwable th) {
        // Parts are not trimmed, so "#FF0000, #0000FF" fails to parse and both views fall back to
        // white.
        f.barTitleView.setBackgroundColor(Color.WHITE);
        f.titleLayout.setBackgroundColor(Color.WHITE);
      }
    } else {
      f.barTitleView.setBackgroundColor(Color.WHITE);
      f.titleLayout.setBackgroundColor(Color.WHITE);
    }
    // The center shows the picture if one is given, else the text, else the WebView's current page
    // title.
    if (!TextUtils.isEmpty(centerPic)) {
      f.centerIcon.setVisibility(View.VISIBLE);
      f.titleView.setVisibility(View.GONE);
      ImageLoadHelper.load(f.centerIcon, centerPic);
    } else if (!TextUtils.isEmpty(centerText)) {
      f.centerIcon.setVisibility(View.GONE);
      f.titleView.setVisibility(View.VISIBLE);
      f.titleView.setText(centerText);
    } else {
      f.centerIcon.setVisibility(View.GONE);
      f.titleView.setVisibility(View.VISIBLE);
      f.titleView.setText(f.webView.getTitle());
    }
    // The right side also prefers the picture, then the text, and hides both when neither is
    // given.
    if (!TextUtils.isEmpty(rightPic)) {
      f.moreButton.setVisibility(View.VISIBLE);
      f.moreTextView.setVisibility(View.GONE);
      ImageLoadHelper.load(f.moreButton, rightPic);
    } else if (!TextUtils.isEmpty(rightText)) {
      f.moreTextView.setVisibility(View.VISIBLE);
      f.moreButton.setVisibility(View.GONE);
      f.moreTextView.setText(rightText);
    } else {
      f.moreButton.setVisibility(View.GONE);
      f.moreTextView.setVisibility(View.GONE);
    }
    // Listeners are attached on every run, even to views that were just hidden.
    f.moreButton.setOnClickListener(new DispatchClickListener(5, this));
    f.moreTextView.setOnClickListener(new TextClickListener(5, this));
    if (!TextUtils.isEmpty(rightTextColor)) {
      // A color that does not parse leaves the text color as it was.
      try {
        f.moreTextView.setTextColor(Color.parseColor(rightTextColor));
      } catch (IllegalArgumentException ignored) {
      }
    }
    NavBarHelper.setStatusBarTranslucent(activity, !state);
  }
}
