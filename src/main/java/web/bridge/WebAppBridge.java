/*
 * Answers page queries about the app, the signed-in user and the device. Every method ignores its
 * argument and reads shared singletons.
 */
package web.bridge;

import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import com.fenvidor.golf.app.App;
import com.fenvidor.golf.entity.LoginBean;

import app.util.AppUtil;
import app.util.UserManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class WebAppBridge {
  @JavascriptInterface
  public String getAppName(final Object target) {
    // Returns the package name, not the display label.
    return App.instance.getPackageName();
  }

  @JavascriptInterface
  public String getAuthorization(final Object target) {
    final LoginBean bean = UserManager.getInstance().getLoginBean();
    // Null when no login is stored; getToken below returns the same value.
    return bean == null ? null : bean.getAuth();
  }

  @JavascriptInterface
  public String getToken(final Object target) {
    final LoginBean bean = UserManager.getInstance().getLoginBean();
    return bean == null ? null : bean.getAuth();
  }

  @JavascriptInterface
  public String getUserId(final Object target) {
    final LoginBean bean = UserManager.getInstance().getLoginBean();
    String userId = bean == null ? null : bean.getAccount().getId();
    if (userId != null) {
      try {
        // The id is sent as 64 lowercase hex digits of its UTF-8 SHA-256 digest. On any exception
        // the id is returned unhashed.
        final MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(userId.getBytes(StandardCharsets.UTF_8));
        final byte[] digestBytes = digest.digest();
        final StringBuilder hexString = new StringBuilder();
        for (final byte b : digestBytes) {
          // Masking with 0xff keeps a negative byte positive: -1 gives "ff" rather than
          // "ffffffff". The value 10 gives "a", which is padded to "0a".
          final String hex = Integer.toHexString(0xff & b);
          if (hex.length() == 1) {
            hexString.append('0');
          }
          hexString.append(hex);
        }
        userId = hexString.toString();
      } catch (final Throwable ignore) {
      }
    }
    return userId;
  }

  @JavascriptInterface
  public int getVersion(final Object target) {
    final String packageName = App.instance.getPackageName();
    int version;
    try {
      version = App.instance.getPackageManager().getPackageInfo(packageName, 0).versionCode;
    } catch (final PackageManager.NameNotFoundException ignore) {
      // An unknown package reports version 0.
      version = 0;
    }
    return version;
  }

  @JavascriptInterface
  public String getAppId(final Object target) {
    return "golf";
  }

  @JavascriptInterface
  public String getChannel(final Object target) {
    return AppUtil.getChannel();
  }

  @JavascriptInterface
  public String getDeviceId(final Object target) {
    return AppUtil.getDeviceId();
  }

  @JavascriptInterface
  public String getTimestamp(final Object target) {
    // Whole seconds since the epoch, truncated: 12_345 ms gives "12".
    return String.valueOf(System.currentTimeMillis() / 1_000L);
  }

  @JavascriptInterface
  public String getVersionNo(final Object target) {
    return AppUtil.getAppVersion();
  }

  @JavascriptInterface
  public boolean isLogin(final Object target) {
    return UserManager.getInstance().isLoggedIn();
  }
}
