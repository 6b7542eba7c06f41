/*
 * Turns WebView download requests into a browsable ACTION_VIEW intent, so the file is fetched by
 * whichever app handles the URL rather than inside the WebView.
 */
package web.bridge;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.fenvidor.golf.ui.web.WebFragment;

/**
 * <pre>
 * desc   : 文件下载处理
 * </pre>
 */
public final class DownloadStarter implements DownloadListener {
  public final WebFragment fragment;

  public DownloadStarter(WebFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimeType, final long contentLength) {
    final WebFragment webFragment = this.fragment;
    webFragment.getClass();
    // Null or empty URLs are ignored, and the user agent, disposition, MIME type and length are
    // not used.
    if (!TextUtils.isEmpty(url)) {
      final Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.addCategory(Intent.CATEGORY_BROWSABLE);
      intent.setData(Uri.parse(url));
      // 交给宿主上下文打开浏览器, 未依附 Activity 时抛出异常
      webFragment.startActivity(intent);
    }
  }
}
