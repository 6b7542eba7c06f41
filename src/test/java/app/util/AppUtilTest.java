/*
 * Runs AppUtil and its helpers against the Robolectric app. Each channel test writes a temp APK,
 * points the app's sourceDir at it and clears the cached channel, so every call reads that file
 * anew. signed builds the signing block the way ApkSignatureParser looks for it. The other tests
 * check package info, the device id kept in shared preferences, installed-package lookups and
 * UserManager's login state.
 */
package app.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.fenvidor.golf.app.App;
import com.fenvidor.golf.entity.LoginBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import channel.ChannelUtil;

/** Version, channel, device id, enabled apps and login state of the running app. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    /**
     * Id of the signing-block pair that holds the channel in the first assertion.
     */
    private static final int CHANNEL_ID = -2012129793;

    /** A one-entry zip, with a comment when one is given. */
    private static byte[] zip(String comment) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("manifest".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            if (comment != null) {
                zip.setComment(comment);
            }
        }
        return bytes.toByteArray();
    }

    /** Puts an APK Signing Block holding one id-value pair before the central directory. */
    private static byte[] signed(byte[] zip, int id, String value) {
        byte[] data = value.getBytes(StandardCharsets.UTF_8);
        // The size field counts everything after itself: pair length 8, id 4, the value, the
        // trailing size 8 and the magic 16. An 8-byte value gives 44, and with the leading size
        // the block is 52 bytes.
        long size = 8 + 4 + data.length + 8 + 16;
        ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(size).putLong(4 + data.length).putInt(id).put(data).putLong(size)
                .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        ByteBuffer in = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        // This holds only for a zip without a comment, which is why signed is given zip(null) in
        // both of its calls.
        int eocd = zip.length - 22;
        int centralDir = in.getInt(eocd + 16);
        ByteBuffer out = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        out.put(zip, 0, centralDir).put(block.array()).put(zip, centralDir, zip.length - centralDir);
        // The EOCD has moved by the block's length, and its central-directory offset is raised by
        // the same amount so the block's footer sits right before that offset.
        out.putInt(eocd + block.capacity() + 16, centralDir + block.capacity());
        return out.array();
    }

    private static String channelOf(byte[] apk) throws Exception {
        File file = File.createTempFile("test", ".apk");
        file.deleteOnExit();
        Files.write(file.toPath(), apk);
        App.instance.getApplicationInfo().sourceDir = file.getAbsolutePath();
        // Clears the cache so getChannel reads the new file.
        ChannelUtil.cachedChannel = null;
        return AppUtil.getChannel();
    }

    @Test
    public void channelFromSigningBlockThenZipComment() throws Exception {
        // The pair's value is trimmed of its space and newline.
        assertEquals("huawei", channelOf(signed(zip(null), CHANNEL_ID, " huawei\n")));
        assertEquals("", channelOf(zip(null)));
        // A pair under another id gives no channel.
        assertEquals("", channelOf(signed(zip(null), 0x7109871a, "v2 signature")));
        // With no signing block, the zip comment is used.
        assertEquals("xiaomi", channelOf(zip("xiaomi")));
        // A file too short to be a zip gives an empty channel rather than an exception.
        assertEquals("", channelOf("not a zip".getBytes(StandardCharsets.UTF_8)));
        // Cached: a later read does not look at the APK again.
        App.instance.getApplicationInfo().sourceDir = "/nonexistent.apk";
        assertEquals("", AppUtil.getChannel());
    }

    @Test
    public void versionFromPackageInfo() {
        PackageInfo info = shadowOf(App.instance.getPackageManager())
                .getInternalMutablePackageInfo(App.instance.getPackageName());
        info.versionName = "2.3.1";
        info.versionCode = 45;
        // Formatted as name(code).
        assertEquals("2.3.1(45)", AppUtil.getAppVersion());
    }

    @Test
    public void deviceIdIsSavedAndReadBack() {
        DeviceIdCache.deviceId = null;
        String id = AppUtil.getDeviceId();
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(id, App.instance.getSharedPreferences("golf_data", 0).getString("deviceId", null));
        // With the in-memory id cleared, the next call must return the saved id rather than make a
        // new one.
        DeviceIdCache.deviceId = null;
        assertEquals(id, AppUtil.getDeviceId());
    }

    @Test
    public void appEnabledOnlyForInstalledPackages() {
        assertTrue(AppEnabledUtil.isAppEnabled(App.instance, App.instance.getPackageName()));
        assertFalse(AppEnabledUtil.isAppEnabled(App.instance, "com.example.absent"));
        // A null context gives false rather than throwing.
        assertFalse(AppEnabledUtil.isAppEnabled(null, App.instance.getPackageName()));
    }

    @Test
    public void loginStateFollowsSavedUser() {
        assertFalse(UserManager.isLoggedIn());
        LoginBean bean = new LoginBean();
        bean.setAuth("token");
        UserManager.saveLoginBean(bean);
        // An auth token alone is not a login; an account must be saved as well.
        assertFalse(UserManager.isLoggedIn());
        bean.setAccount(new LoginBean.AccountBean());
        UserManager.saveLoginBean(bean);
        assertTrue(UserManager.isLoggedIn());
    }
}
