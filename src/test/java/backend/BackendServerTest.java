/*
 * Drives BackendServer end to end with real HttpsURLConnection requests to its example hosts: SMS
 * captcha and mobile login, one-key ("sy") login, a cursor-paged goods list with links, the home
 * config, and static files and an echo endpoint. The get and post helpers parse each reply as a
 * JSON object whose errCode carries the outcome. Because read demands HTTP 200, refusals arrive as
 * status 200 with a nonzero errCode. sentCode learns the SMS code by reading the server's state
 * file instead of a message.
 */
package backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;

/** The backend stand-in, over HTTPS with the hosts file and trust store of the surefire argLine. */
public class BackendServerTest {

    /**
     * Login endpoint shared by mobile-code and one-key logins; loginType in the body chooses
     * between them.
     */
    private static final String LOGIN = "https://api.accounts.example/account/account/login";
    private static final String DETAIL = "https://api.backend.example/video-helper/signIn/rebate/activity/detail";

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
        // The second call is here so that every test runs after a repeated start.
        BackendServer.start(); // a second start does nothing
    }

    @Test
    public void codeSentBySmsLogsIn() throws IOException {
        String phone = "13800001234";
        // ticket and randStr stand for a passed captcha; errCode 0 means the server stored a code
        // for this phone.
        assertEquals(0, errCode(get(sms(phone) + "?ticket=t1&randStr=r1", null)));
        String code = sentCode(phone);
        assertTrue(code.matches("\\d{6}"));
        JsonObject data = mobileLogin(phone, code).getAsJsonObject("data");
        assertFalse(data.get("auth").getAsString().isEmpty());
        assertEquals(phone, data.getAsJsonObject("account").get("mobilePhone").getAsString());
        // The nickname is built from the phone's last four digits: 13800001234 gives 用户1234.
        assertEquals("用户1234", data.getAsJsonObject("account").get("nickName").getAsString());
        // a code is used once
        assertEquals(1001, errCode(mobileLogin(phone, code)));
    }

    @Test
    public void wrongCodeAndBadRequestsAreRefused() throws IOException {
        String phone = "13800005678";
        // An empty ticket is refused with 400 before any code is sent.
        assertEquals(400, errCode(get(sms(phone) + "?ticket=&randStr=r1", null)));
        // A five-digit number is refused as a phone, also with 400.
        assertEquals(400, errCode(get(sms("12345") + "?ticket=t1&randStr=r1", null)));
        assertEquals(0, errCode(get(sms(phone) + "?ticket=t1&randStr=r1", null)));
        // Appending a digit makes seven characters, which can never equal the six-digit code, so
        // this login must fail with 1001.
        String wrong = sentCode(phone) + "0";
        assertEquals(1001, errCode(mobileLogin(phone, wrong)));
        // An empty syToken gets 1002, distinct from the 1001 of a bad SMS code.
        assertEquals(1002, errCode(post(LOGIN, "{\"loginEvent\":false,\"loginType\":\"sy\",\"syToken\":\"\"}")));
    }

    @Test
    public void goodsPagesWalkByCursor() throws IOException {
        String body = "{\"loginEvent\":false,\"loginType\":\"sy\",\"syToken\":\"one-key-test\"}";
        JsonObject first = post(LOGIN, body).getAsJsonObject("data");
        JsonObject again = post(LOGIN, body).getAsJsonObject("data");
        // Logging in twice with the same syToken must give the same account id, so the token maps
        // to one stable account.
        assertEquals(first.getAsJsonObject("account").get("id"), again.getAsJsonObject("account").get("id"));
        String auth = first.get("auth").getAsString();
        // A missing Authorization header and an unknown token both give 401.
        assertEquals(401, errCode(get(DETAIL + "?cursor=", null)));
        assertEquals(401, errCode(get(DETAIL + "?cursor=", "not-a-login")));
        String cursor = "";
        // Each page's cursor is fed into the next request. Seven goods in pages of three give
        // sizes 3, 3, 1, and the fourth request returns 0; hasNext is true only for the first two
        // pages.
        int[] sizes = new int[4];
        for (int page = 0; page < 4; page++) {
            JsonObject data = get(DETAIL + "?cursor=" + cursor, auth).getAsJsonObject("data");
            // The balance is the same on every page.
            assertEquals(1250, data.get("balance").getAsInt());
            JsonObject goodsInfo = data.getAsJsonObject("goodsInfo");
            JsonArray list = goodsInfo.getAsJsonArray("list");
            sizes[page] = list.size();
            assertEquals(page < 2, goodsInfo.get("hasNext").getAsBoolean());
            cursor = goodsInfo.get("cursor").getAsString();
        }
        assertArrayEquals(new int[] {3, 3, 1, 0}, sizes);
        String link = "https://api.backend.example/video-helper/signIn/rebate/activity/link?goodsId=";
        JsonObject linkData = get(link + "3500001", auth).getAsJsonObject("data");
        assertEquals("https://app.example/goods/3500001", linkData.get("mobileUrl").getAsString());
        // An id that is not numeric, or not known, gives errCode 404 inside a 200 reply.
        assertEquals(404, errCode(get(link + "nope", auth)));
    }

    @Test
    public void homeConfigIsServed() throws IOException {
        JsonObject data = get("https://api.backend.example/common/config/710001", null).getAsJsonObject("data");
        JsonObject home = data.getAsJsonArray("paramValue").get(0).getAsJsonObject();
        assertEquals(5, home.get("maxorder").getAsInt());
        assertEquals(3, home.getAsJsonArray("bottom_list").size());
        // Only config id 710001 exists; any other id gives 404.
        assertEquals(404, errCode(get("https://api.backend.example/common/config/1", null)));
    }

    @Test
    public void redirectImagesAndEcho() throws IOException {
        HttpsURLConnection c = open("https://api.backend.example/static/redirect?to=/static/cover.png");
        // Redirects are not followed here, so the 302 status and its Location can be seen; the
        // server returns an absolute URL on its own host.
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        assertEquals("https://api.backend.example/static/cover.png", c.getHeaderField("Location"));
        c = open("https://api.backend.example/static/cover.png");
        assertEquals("image/png", c.getContentType());
        // The first four bytes are the PNG signature.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(read(c), 4));
        c = open("https://api.backend.example/sdk/echo");
        // The echo reports request headers under lowercased names, so X-Sdk comes back as x-sdk,
        // and the two bytes sent as the body come back in encoded text form.
        c.setRequestProperty("X-Sdk", "one-key");
        c.setDoOutput(true);
        c.getOutputStream().write("hi".getBytes(StandardCharsets.UTF_8));
        JsonObject echo = JsonParser.parseString(new String(read(c), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("one-key", echo.getAsJsonObject("headers").get("x-sdk").getAsString());
        assertEquals("aGk=", echo.get("body").getAsString());
    }

    private static JsonObject mobileLogin(String phone, String code) throws IOException {
        return post(LOGIN, "{\"loginType\":\"mobile\",\"mobile\":\"" + phone + "\",\"code\":\"" + code + "\"}");
    }

    private static String sms(String phone) {
        return "https://api.vendor.example/common/sms/captcha/" + phone + "/golf_login";
    }

    /** The last code sent to the phone, from the server's state file. */
    private static String sentCode(String phone) throws IOException {
        // The path is relative to the working directory, and the file is written by the server
        // process.
        String state = Files.readString(Paths.get("target/backend-state.json"));
        return JsonParser.parseString(state).getAsJsonObject().getAsJsonObject("sms").get(phone).getAsString();
    }

    private static int errCode(JsonObject answer) {
        return answer.get("errCode").getAsInt();
    }

    /**
     * With a null auth no Authorization header is sent, which the 401 checks rely on.
     */
    private static JsonObject get(String url, String auth) throws IOException {
        HttpsURLConnection c = open(url);
        if (auth != null) {
            c.setRequestProperty("Authorization", auth);
        }
        return JsonParser.parseString(new String(read(c), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonObject post(String url, String json) throws IOException {
        HttpsURLConnection c = open(url);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseString(new String(read(c), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static HttpsURLConnection open(String url) throws IOException {
        return (HttpsURLConnection) new URL(url).openConnection();
    }

    private static byte[] read(HttpsURLConnection c) throws IOException {
        // Any status other than 200 fails the test here, before the body is parsed.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
