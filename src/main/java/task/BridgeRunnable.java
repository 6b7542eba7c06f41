/*
 * Holds a deferred action for WebBridge. run reads the fragment's activity once, then either
 * starts a view intent for a url or forwards a captcha JSON through EventBus and closes that
 * activity. Any kind other than 1 takes that second path, not only kind 2.
 */
package task;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fenvidor.golf.bean.EventBean;
import com.fenvidor.golf.bean.EventCode;
import com.fenvidor.golf.entity.CheckRotbotBean;

import event.EventBus;

import org.json.JSONObject;

import web.bridge.WebBridge;

/**
 * Posted by WebBridge: kind 1 opens the url (payload) in the browser, kind 2 posts the captcha
 * result (payload) as event 2 and closes the captcha screen.
 */
public final class BridgeRunnable implements Runnable {
  public final int kind;
  public final Object target;
  public final Object payload;

  public BridgeRunnable(final int kind, final Object target, final Object payload) {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
  }

  @Override
  public final void run() {
    // The target must be a WebBridge for every kind. getActivity is null once the fragment is
    // detached, so both branches check it.
    final Activity activity = ((WebBridge) this.target).fragment.getActivity();
    final Object p = this.payload;
    switch (this.kind) {
      case 1:
        final String url = (String) p;
        if (activity != null && !TextUtils.isEmpty(url)) {
          try {
            // With no app to take the intent, startActivity throws and the url is dropped.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
          } catch (final ActivityNotFoundException ignore) {
            // no app opens this url
          }
        }
        break;
      default:
        // A payload that is not a JSONObject posts no event but still closes the screen.
        if (p instanceof JSONObject) {
          final JSONObject json = (JSONObject) p;
          final CheckRotbotBean bean = new CheckRotbotBean(json.optString("appid"), json.optString("ret"), json.optString("ticket"), json.optString("randstr"));
          EventBus.getInstance().post(new EventBean(EventCode.CAPTCHA_RESULT, bean));
        }
        if (activity != null) {
          activity.finish();
        }
        break;
    }
  }
}
