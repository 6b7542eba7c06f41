/*
 * Extends the WebView's chrome client with full-screen playback of a page's custom view and an
 * image picker for file inputs. onShowCustomView hides the WebView and placeholder, moves the
 * supplied view into videoContainer and switches the window to full screen. onHideCustomView
 * undoes each of those steps and empties the container. onShowFileChooser keeps the page's
 * callback in fileCallback and starts a document picker through the fragment with request code 1,
 * so the picked result can later be handed to that callback.
 */
package web.bridge;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.fenvidor.golf.ui.web.CustomWebView;
import com.fenvidor.golf.ui.web.WebFragment;

/**
 * <pre>
 * desc   : webView 文件选择器
 * </pre>
 */
public class FileChooserChromeClient extends WebChromeClient
{

  public final FragmentActivity activity;
  public final WebFragment fragment;
  public final WebView webView;

  public final ViewGroup videoContainer;
  public final View placeholder;
  /**
   * Holds only the latest chooser callback; a new request replaces an earlier one that was never
   * answered.
   */
  public ValueCallback<Uri[]> fileCallback;

  public FileChooserChromeClient(FragmentActivity activity,
    WebFragment fragment, CustomWebView webView, ViewGroup videoContainer,
    View placeholder)
  {
    this.activity = activity;
    this.fragment = fragment;
    this.webView = webView;
    this.videoContainer = videoContainer;
    this.placeholder = placeholder;
  }

  /**
   * 进入或退出全屏
   */
  public final void setFullScreen(boolean isFull)
  {
    // With no activity, neither mode touches window flags or orientation.
    if (null == activity)
    {
      return;
    }

    if (isFull)
    {
      // 设置全屏
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      // Sensor orientation lets playback rotate with the device.
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
    else
    {
      activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      // Always returns to portrait, whatever orientation was requested before full screen.
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  @Override
  public void onHideCustomView()
  {
    super.onHideCustomView();

    // 退出全屏
    setFullScreen(false);

    // 显示 WebView
    webView.setVisibility(View.VISIBLE);

    // 显示占位视图
    if (null != placeholder)
    {
      placeholder.setVisibility(View.VISIBLE);
    }

    // 销毁全屏界面
    if (null != videoContainer)
    {
      videoContainer.setVisibility(View.GONE);
      // Removing the views lets the next onShowCustomView add its view to an empty container.
      videoContainer.removeAllViews();
    }
  }

  @Override
  public void onShowCustomView(View view, CustomViewCallback callback)
  {
    super.onShowCustomView(view, callback);

    // 设置全屏
    setFullScreen(true);

    // 隐藏 WebView
    webView.setVisibility(View.GONE);

    // 隐藏占位视图
    if (null != placeholder)
    {
      placeholder.setVisibility(View.GONE);
    }

    // 显示自定义控件
    if (null != videoContainer)
    {
      videoContainer.setVisibility(View.VISIBLE);
      videoContainer.addView(view);
    }
  }

  /**
   * @param webView             webView
   * @param uploadMsg           uploadMsg to be callback
   * @param fileChooserParams   fileChooserParams
   * @return return
   */
  @Override
  public boolean onShowFileChooser(WebView webView,
    ValueCallback<Uri[]> uploadMsg,
    WebChromeClient.FileChooserParams fileChooserParams)
  {

    this.fileCallback = uploadMsg;

    // fileChooserParams is not consulted: the picker always offers JPEG and PNG images and lets
    // the user select several at once.
    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT)
      .setType("image/*")
      .addCategory(Intent.CATEGORY_OPENABLE);
    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
    Intent chooser = Intent.createChooser(intent, "");

    if (fragment != null) {
      fragment.startActivityForResult(chooser, 1);
    }
    // Returning true tells the WebView that the app has taken over uploadMsg and will answer it.
    return true;
  }
}
