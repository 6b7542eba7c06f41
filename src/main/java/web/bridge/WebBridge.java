/*
 * Exposes page-callable actions for a WebFragment: install checks, title-bar styling, navigation
 * and closing the host screen. Bridge methods are called off the main thread, so view work is
 * wrapped in a Runnable and posted through runOnUi, which drops it when the fragment is null or
 * detached. Styling calls write straight into the fragment's title views. DispatchRunnable,
 * TitleBarUpdater and WebClickListener carry that work, or the resulting clicks, back into the
 * page. Many methods take a JSONObject and ignore any other argument type.
 */
package web.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.fenvidor.golf.ui.activity.WebActivity;
import com.fenvidor.golf.ui.web.WebFragment;

import app.util.AppEnabledUtil;
import app.util.ImageLoadHelper;
import app.util.NavBarHelper;

import org.json.JSONObject;

import util.ChannelUtil;
import task.BridgeRunnable;
import task.ScreenRunnable;

public final class WebBridge {

  public final WebFragment fragment;

  public WebBridge(WebFragment webFragment) {
    fragment = webFragment;
  }

  /**
   * Posts to the activity's UI thread; with no fragment or no attached activity, the runnable is
   * silently dropped.
   */
  public final void runOnUi(Runnable runnable) {
    if (fragment != null) {
      Activity activity = fragment.getActivity();
      if (activity != null) {
        activity.runOnUiThread(runnable);
      }
    }
  }

  public final Context getContext() {
    // Null when there is no fragment or the fragment is not attached.
    return fragment != null ? fragment.getContext() : null;
  }

  @JavascriptInterface
  public boolean appIsInstall(Object obj) {
    // Expects {"appName": package}; an empty or missing name returns false without a lookup.
    if (obj instanceof JSONObject) {
      String appName = ((JSONObject) obj).optString("appName");
      return !TextUtils.isEmpty(appName) && AppEnabledUtil.isAppEnabled(getContext(), appName);
    }
    return false;
  }

  /**
   * Runs on the calling thread rather than through runOnUi. Any URL starting with "http", in any
   * letter case, opens in WebActivity; other schemes open only if some activity resolves them. The
   * host activity is finished either way, even when nothing was opened.
   */
  @JavascriptInterface
  public void appReplaceWebview(Object obj) {
    if (obj instanceof JSONObject) {
      String url = ((JSONObject) obj).optString("url");
      fragment.getClass();
      // optString yields an empty string for a missing key, so this length check is what filters
      // out an absent url.
      if (url != null && url.length() != 0) {
        if (url.toLowerCase().startsWith("http")) {
          WebActivity.start(fragment.getContext(), url);
        } else {
          Uri uri = Uri.parse(url);
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          if (intent.resolveActivity(fragment.getContext().getPackageManager()) != null) {
            fragment.getContext().startActivity(intent);
          }
        }
        if (fragment.getActivity() != null) {
          fragment.getActivity().finish();
        }
      }
    }
  }

  /**
   * Empty text leaves the right item unchanged. Otherwise the label is shown, and a click calls
   * the page's navRightClick handler through WebClickListener kind 1.
   */
  @JavascriptInterface
  public void createNavRightItem(Object obj) {
    if (obj instanceof JSONObject) {
      String text = ((JSONObject) obj).optString("text");
      if (fragment != null) {
        runOnUi(new Runnable() {
          @Override
          public final void run() {
            WebFragment webFragment = fragment;
            webFragment.getClass();
            if (!TextUtils.isEmpty(text)) {
              if (webFragment.moreTextView.getVisibility() == View.GONE) {
                webFragment.moreTextView.setVisibility(View.VISIBLE);
              }
              webFragment.moreTextView.setText(text);
              webFragment.moreTextView.setOnClickListener(new WebClickListener(webFragment, 1));
            }
          }
        });
      }
    }
  }

  /**
   * Closes the host activity on the UI thread; the argument is ignored.
   */
  @JavascriptInterface
  public void finish(Object obj) {
    runOnUi(new Runnable() {
      @Override
      public final void run() {
        WebBridge webBridge = WebBridge.this;
        if (webBridge.fragment != null && webBridge.fragment.getActivity() != null) {
          webBridge.fragment.getActivity().finish();
        }
      }
    });
  }

  @JavascriptInterface
  public int getStatusBarHeight(Object obj) {
    Context context = getContext();
    // Converts the status-bar height from pixels to dp, rounded half up: 25 px at density 1.5
    // gives 16.67 + 0.5, truncated to 17.
    return context == null ? 0 : (int) ((((float) ChannelUtil.getStatusBarHeight(context)) / getContext().getResources().getDisplayMetrics().density) + 0.5f);
  }

  @JavascriptInterface
  public void goBack(Object obj) {
    runOnUi(new ScreenRunnable(6, this));
  }

  /**
   * Has the same effect as finish: the host activity is closed and the argument ignored.
   */
  @JavascriptInterface
  public void goIndexHandle(Object obj) {
    runOnUi(new Runnable() {
      @Override
      public final void run() {
        WebBridge webBridge = WebBridge.this;
        if (webBridge.fragment != null && webBridge.fragment.getActivity() != null) {
          webBridge.fragment.getActivity().finish();
        }
      }
    });
  }

  @JavascriptInterface
  public void goOutLink(Object obj) {
    if (obj != null && (obj instanceof JSONObject)) {
      // The url may be an empty string when the key is missing; it is passed on unchecked.
      runOnUi(new BridgeRunnable(1, this, ((JSONObject) obj).optString("url")));
    }
  }

  @JavascriptInterface
  public boolean isAppInstalled(Object obj) {
    // Takes the package name as a bare string, unlike appIsInstall's JSON form; other types return
    // false.
    return obj instanceof String && AppEnabledUtil.isAppEnabled(getContext(), (String) obj);
  }

  /**
   * This check and the four after it each test one fixed package name and ignore the argument.
   */
  @JavascriptInterface
  public boolean isDouyinInstall(final Object obj) {
    return AppEnabledUtil.isAppEnabled(this.getContext(), "com.ss.android.ugc.aweme");
  }

  @JavascriptInterface
  public boolean isJdInstalled(final Object obj) {
    return AppEnabledUtil.isAppEnabled(this.getContext(), "com.jingdong.app.mall");
  }

  @JavascriptInterface
  public boolean isPddInstalled(final Object obj) {
    return AppEnabledUtil.isAppEnabled(this.getContext(), "com.xunmeng.pinduoduo");
  }

  @JavascriptInterface
  public boolean isTbInstalled(final Object obj) {
    return AppEnabledUtil.isAppEnabled(this.getContext(), "com.taobao.taobao");
  }

  @JavascriptInterface
  public boolean isWxInstalled(final Object obj) {
    return AppEnabledUtil.isAppEnabled(this.getContext(), "com.tencent.mm");
  }

  @JavascriptInterface
  public void onCaptchaResult(Object obj) {
    WebFragment webFragment = fragment;
    if (webFragment != null) {
      // The raw payload is forwarded unchanged, whatever its type.
      BridgeRunnable bridgeRunnable = new BridgeRunnable(2, this, obj);
      Activity activity = webFragment.getActivity();
      if (activity != null) {
        activity.runOnUiThread(bridgeRunnable);
      }
    }
  }

  /**
   * A schemaUrl that some installed activity can handle is launched on the UI thread through
   * DispatchRunnable kind 1. Otherwise, or when there is no context, mobileUrl opens in
   * WebActivity, even when it is empty.
   */
  @JavascriptInterface
  public void openMallApp(Object obj) {
    if (obj instanceof JSONObject) {
      JSONObject json = (JSONObject) obj;
      String mobileUrl = json.optString("mobileUrl");
      String schemaUrl = json.optString("schemaUrl");
      if (fragment != null) {
        if (!TextUtils.isEmpty(schemaUrl)) {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemaUrl));
          Context context = getContext();
          if (context != null && intent.resolveActivity(context.getPackageManager()) != null) {
            runOnUi(new DispatchRunnable(1, context, intent));
            return;
          }
        }
        WebActivity.start(getContext(), mobileUrl);
      }
    }
  }

  @JavascriptInterface
  public void setSelfPageBar(Object obj) {
    WebFragment webFragment = fragment;
    if (webFragment != null) {
      if (obj instanceof JSONObject) {
        JSONObject jSONObject = (JSONObject) obj;
        FragmentActivity activity = webFragment.getActivity();
        // Without a title layout the request is ignored, which TitleBarUpdater relies on because
        // it dereferences titleLayout.
        if (activity != null && webFragment.titleLayout != null) {
          activity.runOnUiThread(new TitleBarUpdater(webFragment, jSONObject, activity));
        }
      }
    }
  }

  @JavascriptInterface
  public void setTitleBackgroundSelf(Object obj) {
    if (obj instanceof JSONObject) {
      JSONObject jSONObject = (JSONObject) obj;
      final String primaryColor = jSONObject.optString("primaryColor");
      // The key is read exactly as "rightTxtCOlor", so pages must send that spelling.
      final String rightTextColor = jSONObject.optString("rightTxtCOlor");
      final String leftBackIcon = jSONObject.optString("leftBackIcon");
      if (fragment != null) {
        runOnUi(new Runnable() {
          @Override
          public final void run() {
            WebFragment webFragment = fragment;
            webFragment.getClass();
            if (!TextUtils.isEmpty(primaryColor)) {
              // The first parse runs before any view changes, so an invalid color only whitens
              // titleLayout and leaves the status strip as it was.
              try {
                webFragment.titleLayout.setBackgroundColor(Color.parseColor(primaryColor));
                webFragment.barTitleView.setVisibility(View.VISIBLE);
                NavBarHelper.applyStatusBarMode(webFragment.getActivity(), true);
                webFragment.barTitleView.setBackgroundColor(Color.parseColor(primaryColor));
                ViewGroup.LayoutParams layoutParams = webFragment.barTitleView.getLayoutParams();
                layoutParams.height = ChannelUtil.getStatusBarHeight(webFragment.getContext());
                webFragment.barTitleView.setLayoutParams(layoutParams);
              } catch (Throwable th) {
                webFragment.titleLayout.setBackgroundColor(Color.WHITE);
              }
            }
            if (!TextUtils.isEmpty(rightTextColor)) {
              // Any non-empty color reveals the right label, even one with no text; a color that
              // fails to parse falls back to white.
              if (webFragment.moreTextView.getVisibility() == View.GONE) {
                webFragment.moreTextView.setVisibility(View.VISIBLE);
              }
              try {
                webFragment.moreTextView.setTextColor(Color.parseColor(rightTextColor));
              } catch (Throwable th) {
                webFragment.moreTextView.setTextColor(Color.WHITE);
              }
            }
            if (!TextUtils.isEmpty(leftBackIcon)) {
              ImageLoadHelper.load(webFragment.backButton, leftBackIcon);
            }
          }
        });
      }
    }
  }

  @JavascriptInterface
  public void setTitleSelfHandle(Object obj) {
    if (obj instanceof JSONObject) {
      final String titlePic = ((JSONObject) obj).optString("titlePic");
      if (fragment != null) {
        runOnUi(new Runnable() {
          @Override
          public final void run() {
            WebFragment webFragment = fragment;
            // Unlike the other handlers, this one does not check titlePic for emptiness, so a
            // missing key still hides the text title.
            webFragment.centerIcon.setVisibility(View.VISIBLE);
            webFragment.titleView.setVisibility(View.GONE);
            ImageLoadHelper.load(webFragment.centerIcon, titlePic);
          }
        });
      }
    }
  }

  @JavascriptInterface
  public void showNavBar(Object obj) {
    // Only a Boolean is accepted; DispatchRunnable kind 0 then shows or removes the title layout.
    if ((obj instanceof Boolean) && fragment != null) {
      runOnUi(new DispatchRunnable(0, this, obj));
    }
  }

  @JavascriptInterface
  public void startUri(Object obj) {
    // Opens a non-empty string in WebActivity directly, without going through runOnUi.
    if ((obj instanceof String) && !TextUtils.isEmpty((String) obj)) {
      WebActivity.start(getContext(), (String) obj);
    }
  }

}
