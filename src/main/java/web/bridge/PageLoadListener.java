/*
 * Overrides page start and finish only to delegate to BridgeWebViewClient, and adds no behavior of
 * its own.
 */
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
  public final void onPageFinished(WebView webView, String url) {
    super.onPageFinished(webView, url);
  }

  @Override
  public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
    super.onPageStarted(webView, url, favicon);
  }
}
