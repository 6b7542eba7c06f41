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
    final Object t = this.target;
    final Object p = this.payload;
    switch (this.kind) {
      case 0:
        final WebBridge webBridge = (WebBridge) t;
        webBridge.getClass();
        final boolean value = (Boolean) p;
        final View titleLayout = webBridge.fragment.titleLayout;
        if (titleLayout != null) {
          titleLayout.setVisibility(value ? View.VISIBLE : View.GONE);
          break;
        }
        break;
      default:
        ((Context) t).startActivity((Intent) p);
        break;
    }
  }
}
