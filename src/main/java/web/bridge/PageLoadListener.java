package web.bridge;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * <pre>
 * desc   : 页面监听
 * </pre>
 */
public final class PageLoadListener extends BridgeWebViewClient {
  @Override
  public final void onPageFinished(WebView webView, String str) {
    super.onPageFinished(webView, str);
  }

  @Override
  public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
    super.onPageStarted(webView, str, bitmap);
  }
}
