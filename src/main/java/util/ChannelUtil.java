package util;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * The login screen's presenter and the size helpers that screens share (dp to px, status bar
 * height), and the one-key login SDK's helpers that login/ and HttpRequestTask call (logger, error
 * JSON, the timeout timer, and the AES and RSA work of the encrypted post).
 */
public final class ChannelUtil {

    public static ChannelUtil instance;

    /**
     * Runs the phone-info timeouts; made on first use by PhoneInfoTask.
     */
    public static Timer timer;

    public final int mode;

    public ChannelUtil() {
        this(0);
    }

    public ChannelUtil(int mode) {
        this.mode = mode;
    }

    /**
     * dp to whole pixels, rounded to the nearest.
     */
    public static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The system status bar height in pixels; 0 when the system gives none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static Logger getLogger() {
        return Logger.getLogger("login");
    }

    /**
     * The SDK's error result: {"code":code,"msg":msg,"detail":detail}.
     */
    public static String buildError(int code, String msg, String detail) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("detail", detail);
        return new JSONObject(map).toString();
    }

    /**
     * 32 random letters and digits: the first 16 are the AES key of encrypt, the last 16 its IV.
     */
    public static String randomKey() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(32);
        for (int i = 0; i < 32; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * AES/CBC/PKCS5Padding with the UTF-8 bytes of key (16 chars, AES-128) as the key and of iv
     * (16 chars) as the IV.
     */
    public static byte[] encrypt(byte[] data, String key, String iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(data);
    }

    /**
     * RSA/ECB/PKCS1Padding of data with the public key, as one line of Base64. Any failure (a null
     * key included) gives "", which HttpRequestTask takes as "send nothing".
     */
    public static String encryptKey(byte[] data, PublicKey key) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * An RSA public key from the Base64 of its X.509 encoding; null when the text is not one.
     */
    public static PublicKey loadKey(String base64) {
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64, Base64.DEFAULT)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
