/*
 * Adds page progress and title display on top of the full-screen and file-picker handling, and
 * writes both into the views of fragment2.
 */
package web.bridge;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.fenvidor.golf.ui.web.CustomWebView;
import com.fenvidor.golf.ui.web.WebFragment;

public final class ProgressChromeClient extends FileChooserChromeClient {

  public final WebFragment fragment2;

  public ProgressChromeClient(WebFragment fragment2, FragmentActivity activity,
    WebFragment fragment, CustomWebView webView, ViewGroup videoContainer,
    View placeholder) {
    super(activity, fragment, webView, videoContainer, placeholder);
    this.fragment2 = fragment2;
  }

  @Override
  public void onProgressChanged(WebView webView, int newProgress) {
    super.onProgressChanged(webView, newProgress);
    WebFragment fragment2 = this.fragment2;
    // When the fragment sets hideProgress, the bar is left untouched in every state.
    if (fragment2.hideProgress) {
      return;
    }
    // Example: progress 45 shows the bar at 45, and progress 100 hides it.
    if (newProgress >= 100) {
      fragment2.progressBar.setVisibility(View.GONE);
    } else {
      fragment2.progressBar.setVisibility(View.VISIBLE);
      fragment2.progressBar.setProgress(newProgress);
    }
  }

  @Override
  public void onReceivedTitle(WebView webView, String newTitle) {
    super.onReceivedTitle(webView, newTitle);
    // Each title the WebView reports replaces the title text.
    this.fragment2.titleView.setText(newTitle);
  }
}
