/*
 * Exposes a copy action that a page can call from JavaScript: it puts a string from the page on
 * the system clipboard and confirms it with a toast.
 */
package web.bridge;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.JavascriptInterface;

import app.util.ToastUtil;

import org.json.JSONObject;

public final class ClipboardBridge {
  public final Context context;

  public ClipboardBridge(final Context context) {
    this.context = context;
  }

  /**
   * Expects a JSONObject with "text" and "msg", and missing keys become empty strings. Any other
   * argument type is ignored, and any failure in the clipboard or toast step is swallowed.
   */
  @JavascriptInterface
  public void longPressCopy(final Object target) {
    if (target instanceof JSONObject) {
      final JSONObject jsonObject = (JSONObject) target;
      final String text = jsonObject.optString("text");
      final String msg = jsonObject.optString("msg");
      try {
        final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        ToastUtil.showShortToast(msg);
      } catch (final Throwable ignore) {
      }
    }
  }
}
