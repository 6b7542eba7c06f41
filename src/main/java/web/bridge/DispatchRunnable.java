/*
 * Carries one deferred UI action chosen by kind, so a bridge call can hand its work to the main
 * thread as a single Runnable.
 */
package web.bridge;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class DispatchRunnable implements Runnable {
  public final int kind;
  public final Object target;
  public final Object payload;

  public DispatchRunnable(final int kind, final Object target, final Object payload) {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      // Kind 0: target is a WebBridge and payload is a Boolean. True shows the fragment's title
      // layout, false removes it from layout, and a missing layout is skipped.
      case 0:
        final WebBridge webBridge = (WebBridge) target;
        webBridge.getClass();
        final boolean visible = (Boolean) payload;
        final View titleLayout = webBridge.fragment.titleLayout;
        if (titleLayout != null) {
          titleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
          break;
        }
        break;
      // Every other kind treats target as a Context and payload as the Intent to start.
      default:
        ((Context) target).startActivity((Intent) payload);
        break;
    }
  }
}
