/*
 * Drives HttpRequestTask.send against an echo endpoint over HTTPS and checks what arrived. From
 * the echo, the callback copies the request headers and the Base64-decoded body into test fields,
 * so in a test whose request never reached the server, body stays null. A plain post must arrive
 * form-encoded. A gzip post must arrive gzipped and then AES-encrypted, with the AES key
 * RSA-encrypted under the public key carried in evtId.
 */
package app.network.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * send's two posts over HTTPS to the backend stand-in's echo, which answers what it read.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTaskTest {

    private static final String url = "https://api.backend.example/sdk/echo";
    /**
     * JUnit makes a new instance for each test, so callback, headers and body start empty every
     * time.
     */
    private final Callback callback = new Callback();
    private JsonObject headers;
    private byte[] body;

    final class Callback implements RequestCallback {
        int status;
        byte[] data;
        String error;
        String errorType;

        @Override
        public void onData(byte[] data) {
            this.data = data;
        }

        @Override
        public void onHttpsResponse(HttpsURLConnection connection) throws IOException {
            status = connection.getResponseCode();
            // The echo's JSON gives the request headers as an object with lower-case names and the
            // body as Base64.
            JsonObject echo = JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            headers = echo.getAsJsonObject("headers");
            body = Base64.getDecoder().decode(echo.get("body").getAsString());
        }

        @Override
        public void onHttpResponse(HttpURLConnection connection) throws IOException {
            status = connection.getResponseCode();
        }

        @Override
        public void onError(String message, String type) {
            error = message;
            errorType = type;
        }
    }

    @BeforeClass
    public static void startBackend() {
        // Started once for all tests in the class.
        BackendServer.start();
    }

    @Test
    public void formPostSendsUrlEncodedBody() {
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", "a b&c");
        new HttpRequestTask(RuntimeEnvironment.getApplication(), url).send(params, callback, false, "");
        assertEquals(callback.error, 200, callback.status);
        assertEquals("application/x-www-form-urlencoded", headers.get("content-type").getAsString());
        // URLEncoder form style turns the space into + and the & into %26, so the value cannot
        // split into two parameters.
        assertEquals("appId=a+b%26c", new String(body, StandardCharsets.UTF_8));
    }

    @Test
    public void gzipPostSendsBodyThatDecryptsWithTheKeyFromDataKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", "golf");
        // evtId is a one-character prefix followed by the Base64 X.509 public key; the prefix is
        // expected back at the front of data-key.
        String evtId = "1" + Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());

        new HttpRequestTask(RuntimeEnvironment.getApplication(), url).send(params, callback, true, evtId);

        assertEquals(callback.error, 200, callback.status);
        assertEquals("gzip", headers.get("content-encoding").getAsString());
        String dataKey = headers.get("data-key").getAsString();
        assertEquals("1", dataKey.substring(0, 1));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        // The RSA-decrypted text is 32 characters: the first 16 are the AES key and the last 16
        // the IV, the layout ChannelUtil.randomKey produces.
        String aesKey = new String(rsa.doFinal(Base64.getDecoder().decode(dataKey.substring(1))), StandardCharsets.UTF_8);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(aesKey.substring(16).getBytes(StandardCharsets.UTF_8)));
        // The layers come off in reverse: AES first, then gunzip, leaving the JSON of params.
        byte[] gzip = aes.doFinal(body);
        String json = new String(new GZIPInputStream(new ByteArrayInputStream(gzip)).readAllBytes(), StandardCharsets.UTF_8);
        assertEquals("golf", new JSONObject(json).getString("appId"));
    }

    @Test
    public void gzipPostWithBadKeySendsNothing() {
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", "golf");
        // After the prefix the text is not a Base64 public key. The test expects onData to receive
        // an empty byte array and the echo to get no request.
        new HttpRequestTask(RuntimeEnvironment.getApplication(), url).send(params, callback, true, "1not-a-key");
        assertArrayEquals(new byte[0], callback.data);
        assertNull(body);
    }

    @Test
    public void formPostWithInitTimeUsedUpReportsError() {
        // SdkState.elapsedMillis is static, so it is restored in finally even if send throws, and
        // the other tests stay unaffected.
        sdk.SdkState.elapsedMillis = 10000;
        try {
            new HttpRequestTask(RuntimeEnvironment.getApplication(), url).send(new HashMap<String, String>(), callback, false, "");
        } finally {
            sdk.SdkState.elapsedMillis = 0;
        }
        // The error type arrives as a simple class name, and body stays null, so nothing was
        // posted.
        assertEquals("IllegalArgumentException", callback.errorType);
        assertNull(body);
    }
}
