/*
 * Builds client identity strings: a "name(code)" version label, a distribution channel read once
 * from the installed APK and cached in ChannelUtil.cachedChannel, and a device id cached in
 * DeviceIdCache and persisted to the golf_data preferences. All three reach the application
 * through App.instance. The channel is looked up first in the APK signing block and then in the
 * zip comment. The device id is loaded from preferences before it is recomputed.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.fenvidor.golf.app.App;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import channel.ChannelUtil;
import signblock.ApkSignatureParser;
import signerror.SignatureBlockNotFoundException;

public final class AppUtil {
    /**
     * Formats versionName and versionCode; e.g. versionName 2.3.1 with code 45 gives "2.3.1(45)",
     * and Locale.CHINA only fixes how %d is rendered.
     */
    public static String getAppVersion() {
        String packageName = App.instance.getPackageName();

        try {
            PackageManager packageManager = App.instance.getPackageManager();
            PackageInfo packageInfo;
            packageInfo = packageManager.getPackageInfo(packageName, 0);
            return String.format(Locale.CHINA, "%s(%d)", packageInfo.versionName, packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Returned only when the package manager does not know the app's own package name.
        return "1.0.0(1)";
    }

    public static String getChannel() {
        Context context = App.instance;
        // Null means not yet computed; an empty result is cached as well, so a build without a
        // channel is not parsed again on later calls.
        if (ChannelUtil.cachedChannel == null) {
            String sourceDir;
            try {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                if (applicationInfo != null) {
                    sourceDir = applicationInfo.sourceDir;
                } else {
                    sourceDir = null;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                sourceDir = null;
            }

            // Read the channel from the APK signing block (V2 scheme)
            File apkFile = new File(sourceDir);
            System.out.println("try to read channel info from apk : " + apkFile.getAbsolutePath());
            String channel;
            // A missing path or one that is not a regular file skips the signing block and leaves
            // channel empty, which triggers the zip comment fallback below.
            if (apkFile.exists() && apkFile.isFile()) {
                Map idValueMap;
                try {
                    idValueMap = ApkSignatureParser.readIdValues(ApkSignatureParser.findSigningBlock(apkFile));
                } catch (IOException e) {
                    e.printStackTrace();
                    idValueMap = null;
                } catch (SignatureBlockNotFoundException e) {
                    System.out.println("APK : " + apkFile.getAbsolutePath() + " not have apk signature block");
                    idValueMap = null;
                }
                System.out.println("getByteBufferValueById , destApk " + apkFile.getAbsolutePath()
                        + " IdValueMap = " + idValueMap);

                ByteBuffer value = null;
                if (idValueMap != null) {
                    // id of the channel entry inside the signing block
                    value = (ByteBuffer) idValueMap.get(-2012129793);
                }
                System.out.println("getByteValueById , id = -2012129793 , value = " + value);

                byte[] bytes = null;
                if (value != null) {
                    // Copies only the readable window of the buffer, from position to limit
                    // shifted by arrayOffset, so bytes of the backing array outside that window
                    // are excluded.
                    bytes = Arrays.copyOfRange(value.array(), value.arrayOffset() + value.position(),
                            value.arrayOffset() + value.limit());
                }
                try {
                    if (bytes != null && bytes.length > 0) {
                        // Trimmed so a whitespace-only value counts as empty and falls through to
                        // the zip comment lookup.
                        channel = new String(bytes, "UTF-8").trim();
                    } else {
                        channel = "";
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    channel = "";
                }
            } else {
                channel = "";
            }
            Log.i("ChannelReaderUtil", "getChannelByV2 , channel = " + channel);

            if (TextUtils.isEmpty(channel)) {
                // Fall back to the channel stored in the zip comment (V1 scheme)
                String apkPath = null;
                try {
                    ApplicationInfo applicationInfo = context.getApplicationInfo();
                    if (applicationInfo != null) {
                        apkPath = applicationInfo.sourceDir;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                File v1ApkFile = new File(apkPath);
                String v1Channel = "";
                try {
                    // Any failure leaves v1Channel as the empty string, which is then cached like
                    // a real channel.
                    v1Channel = ChannelUtil.readChannelFromZipComment(v1ApkFile);
                } catch (Exception e) {
                    System.out.println("APK : " + v1ApkFile.getAbsolutePath() + " not have channel info from Zip Comment");
                }
                Log.i("ChannelReaderUtil", "getChannelByV1 , channel = " + v1Channel);
                channel = v1Channel;
            }
            // Stored whatever the outcome, including empty, so the non-null check above
            // short-circuits every later call.
            ChannelUtil.cachedChannel = channel;
        }

        return ChannelUtil.cachedChannel;
    }

    public static String getDeviceId() {
        App app = App.instance;
        // An empty cached id counts as unset, so a saved empty id also leads to recomputation
        // below.
        if (TextUtils.isEmpty(DeviceIdCache.deviceId)) {
            boolean hasSavedId = app != null
                    && app.getSharedPreferences("golf_data", Context.MODE_PRIVATE).contains("deviceId");
            String deviceId = "";
            if (hasSavedId) {
                DeviceIdCache.deviceId = app == null ? "" : app.getSharedPreferences("golf_data", Context.MODE_PRIVATE).getString("deviceId", "");
            }
            if (TextUtils.isEmpty(DeviceIdCache.deviceId)) {
                // Build fingerprint digits followed by the Android id, hashed with MD5
                String source = new StringBuilder()
                        .append("35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                                + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10
                                + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10
                                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10
                                + Build.TYPE.length() % 10 + Build.USER.length() % 10)
                        .append(app == null ? "" : Settings.Secure.getString(app.getContentResolver(), "android_id"))
                        .toString();
                // Source always starts with "35" followed by thirteen digits, each a Build field
                // length mod 10 (e.g. BRAND "google" gives 6), so this check always passes.
                if (!TextUtils.isEmpty(source)) {
                    try {
                        // MD5 yields 16 bytes, which the loop turns into 32 lowercase hex
                        // characters.
                        byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes());
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < digest.length; i++) {
                            // Masking with 0xff maps the signed byte to 0..255; values below 16
                            // give one digit and are padded, e.g. 0x0a becomes "0a".
                            String hex = Integer.toHexString(digest[i] & 0xff);
                            if (hex.length() == 1) {
                                hex = "0" + hex;
                            }
                            builder.append(hex);
                        }
                        deviceId = builder.toString();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }
                // If MD5 is unavailable the id stays empty and that empty value is cached and
                // saved, so later calls compute it again.
                DeviceIdCache.deviceId = deviceId;
                // Saved under the same key read above, so later process starts load it instead of
                // recomputing.
                PreferenceUtil.saveToPrefs(app, "deviceId", deviceId);
            }
        }
        return DeviceIdCache.deviceId;
    }
}
