/*
 * Handles title-bar clicks by kind: 0 finishes the host activity when one is attached, and any
 * other kind calls the page's navRightClick handler with no arguments through the fragment's
 * WebView.
 */
package web.bridge;

import android.view.View;

import com.fenvidor.golf.ui.web.WebFragment;

public final class WebClickListener implements View.OnClickListener {
  public final int kind;
  public final WebFragment fragment;

  public WebClickListener(final WebFragment fragment, final int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final View v) {
    final WebFragment webFragment = this.fragment;
    switch (this.kind) {
      case 0:
        if (webFragment.getActivity() != null) {
          webFragment.getActivity().finish();
        }
        break;
      default:
        webFragment.webView.callHandler("navRightClick", new Object[0]);
        break;
    }
  }
}
