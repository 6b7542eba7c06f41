// Stand-in for the app's backend, not part of the app (see the README).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend, not part of the app: one HTTPS server on 127.0.0.1:443 for all
 * the hosts the app calls (stubs/backend/hosts maps them here). It works from a data file: the
 * seed stubs/backend/backend-data.json is copied to target/backend-state.json (when absent or older
 * than the seed), and that file is rewritten whenever a code is sent or an account logs in. Its
 * "sms" object maps each phone to the last code sent, which is how tests read the codes.
 *
 * System properties: backend.port (443), backend.dir (stubs/backend), backend.state
 * (target/backend-state.json), backend.keystore (target/backend.p12, made by keys.sh); relative
 * paths are from the working directory, the project root under Maven.
 */
public class BackendServer {

    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final int PAGE_SIZE = 3;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Gson PRETTY = new GsonBuilder().setPrettyPrinting().create();

    private static Path dir;
    private static Path statePath;
    private static JsonObject state;

    public static void main(String[] args) throws InterruptedException {
        serve();
        Thread.currentThread().join();
    }

    /**
     * Starts the server in a JVM of its own, unless one already listens on the port. Robolectric
     * puts Conscrypt first among the security providers, and a server inside that JVM resets the
     * app's handshakes; the child JVM ends with this one and writes its log to target/backend.log.
     */
    public static synchronized void start() {
        int port = Integer.getInteger("backend.port", 443);
        if (listening(port)) {
            return;
        }
        List<String> command = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path")));
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("backend.")) {
                command.add("-D" + name + "=" + System.getProperty(name));
            }
        }
        command.add(BackendServer.class.getName());
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/backend.log"))).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            for (int i = 0; i < 400 && !listening(port); i++) {
                if (!process.isAlive()) {
                    throw new IllegalStateException("backend did not start");
                }
                Thread.sleep(50);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("backend did not start", e);
        }
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Serves in this JVM until it ends. */
    private static void serve() {
        int port = Integer.getInteger("backend.port", 443);
        try {
            SSLContext ssl = sslContext();
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            loadState();
            server.createContext("/", BackendServer::handle);
            server.start();
            System.out.println("backend: https://127.0.0.1:" + port + ", state " + statePath.toAbsolutePath());
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("backend did not start", e);
        }
    }

    private static SSLContext sslContext() throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("backend.keystore", "target/backend.p12")))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void loadState() throws IOException {
        dir = Paths.get(System.getProperty("backend.dir", "stubs/backend"));
        statePath = Paths.get(System.getProperty("backend.state", "target/backend-state.json"));
        Path seed = dir.resolve("backend-data.json");
        if (!Files.exists(statePath) || Files.getLastModifiedTime(seed).compareTo(Files.getLastModifiedTime(statePath)) > 0) {
            Files.createDirectories(statePath.toAbsolutePath().getParent());
            Files.copy(seed, statePath, StandardCopyOption.REPLACE_EXISTING);
        }
        state = JsonParser.parseString(Files.readString(statePath)).getAsJsonObject();
    }

    /** Caller holds the state lock. Written beside and moved, so a reader never sees half a file. */
    private static void saveState() throws IOException {
        Path tmp = statePath.resolveSibling(statePath.getFileName() + ".tmp");
        Files.writeString(tmp, PRETTY.toJson(state));
        Files.move(tmp, statePath, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/common/sms/captcha/")) {
                sendCode(ex, path, query);
            } else if (path.equals("/account/account/login")) {
                login(ex);
            } else if (path.equals("/video-helper/signIn/rebate/activity/detail")) {
                goodsPage(ex, query);
            } else if (path.equals("/video-helper/signIn/rebate/activity/link")) {
                goodsLink(ex, query);
            } else if (path.startsWith("/common/config/")) {
                config(ex, path.substring("/common/config/".length()));
            } else if (path.equals("/static/redirect")) {
                redirect(ex, query.getOrDefault("to", ""));
            } else if (path.equals("/static/cover.png") || path.equals("/static/loading.gif")) {
                String name = path.substring("/static/".length());
                send(ex, 200, name.endsWith(".png") ? "image/png" : "image/gif", Files.readAllBytes(dir.resolve(name)));
            } else if (path.equals("/captcha/sliding")) {
                html(ex, "滑动验证", "<button onclick=\"_dsbridge.call('view.onCaptchaResult', JSON.stringify({data:{ret:0,ticket:'t'+Date.now(),randstr:'r'+Math.random()}}))\">拖动滑块完成验证</button>");
            } else if (path.equals("/help/user-protocol")) {
                html(ex, "用户协议", "<p>使用本应用即表示您同意本协议。</p>");
            } else if (path.equals("/help/privacy-policy")) {
                html(ex, "隐私政策", "<p>我们仅收集登录所需的手机号。</p>");
            } else if (path.equals("/sdk/echo")) {
                echo(ex);
            } else {
                reply(ex, 404, 404, "接口不存在", JsonNull.INSTANCE);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, 500, "服务器错误", JsonNull.INSTANCE);
        } finally {
            ex.close();
        }
    }

    /** GET /common/sms/captcha/{phone}/golf_login?ticket=&randStr= */
    private static void sendCode(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        String[] parts = path.split("/");
        if (parts.length != 6 || !parts[5].equals("golf_login")) {
            reply(ex, 404, 404, "接口不存在", JsonNull.INSTANCE);
        } else if (query.getOrDefault("ticket", "").isEmpty() || query.getOrDefault("randStr", "").isEmpty()) {
            error(ex, 400, "人机校验失败");
        } else if (!parts[4].matches("\\d{11}")) {
            error(ex, 400, "手机号格式不正确");
        } else {
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            synchronized (BackendServer.class) {
                state.getAsJsonObject("sms").addProperty(parts[4], code);
                saveState();
            }
            System.out.println("SMS to " + parts[4] + ": " + code);
            ok(ex, JsonNull.INSTANCE);
        }
    }

    /** POST /account/account/login, by phone and code or by one-key token. */
    private static void login(HttpExchange ex) throws IOException {
        JsonObject body;
        try {
            body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            error(ex, 400, "请求格式错误");
            return;
        }
        String type = text(body, "loginType");
        JsonObject account;
        String auth = token();
        synchronized (BackendServer.class) {
            if (type.equals("mobile")) {
                String mobile = text(body, "mobile");
                JsonObject sms = state.getAsJsonObject("sms");
                String code = text(body, "code");
                if (code.isEmpty() || !code.equals(text(sms, mobile))) {
                    error(ex, 1001, "验证码错误");
                    return;
                }
                sms.remove(mobile);
                account = account("mobilePhone", mobile);
            } else if (type.equals("sy")) {
                String syToken = text(body, "syToken");
                if (syToken.isEmpty()) {
                    error(ex, 1002, "一键登录失败");
                    return;
                }
                account = account("syToken", syToken);
            } else {
                error(ex, 400, "不支持的登录方式");
                return;
            }
            state.getAsJsonObject("auths").addProperty(auth, text(account, "id"));
            saveState();
        }
        JsonObject shown = account.deepCopy();
        shown.remove("syToken");
        shown.remove("balance");
        shown.remove("remainingChance");
        JsonObject data = new JsonObject();
        data.addProperty("auth", auth);
        data.add("account", shown);
        ok(ex, data);
    }

    /** The account whose key has that value, made on first use. Caller holds the state lock. */
    private static JsonObject account(String key, String value) {
        JsonArray accounts = state.getAsJsonArray("accounts");
        for (JsonElement e : accounts) {
            if (value.equals(text(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        int id = state.get("nextAccountId").getAsInt();
        state.addProperty("nextAccountId", id + 1);
        String phone = key.equals("mobilePhone") ? value : "";
        JsonObject account = new JsonObject();
        account.addProperty("id", String.valueOf(id));
        account.addProperty("nickName", "用户" + (phone.length() >= 4 ? phone.substring(phone.length() - 4) : String.valueOf(id)));
        account.addProperty("mobilePhone", phone);
        account.addProperty("avatar", "");
        account.addProperty("level", "1");
        account.addProperty("accountStatus", "normal");
        account.addProperty("invitationCode", Integer.toString(id, 36).toUpperCase(Locale.ROOT));
        account.addProperty("cerStatus", false);
        account.addProperty("hasExchangePwd", false);
        account.addProperty("syToken", key.equals("syToken") ? value : "");
        JsonObject defaults = state.getAsJsonObject("defaults");
        account.add("balance", defaults.get("balance"));
        account.add("remainingChance", defaults.get("remainingChance"));
        accounts.add(account);
        return account;
    }

    /** The account that the Authorization header logged in, or null after answering 401. */
    private static JsonObject authorized(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        synchronized (BackendServer.class) {
            String id = auth == null ? "" : text(state.getAsJsonObject("auths"), auth);
            for (JsonElement e : state.getAsJsonArray("accounts")) {
                if (!id.isEmpty() && id.equals(text(e.getAsJsonObject(), "id"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        error(ex, 401, "请先登录");
        return null;
    }

    /** GET .../activity/detail?cursor= : pages of three goods; the cursor is the next index. */
    private static void goodsPage(HttpExchange ex, Map<String, String> query) throws IOException {
        JsonObject account = authorized(ex);
        if (account == null) {
            return;
        }
        String cursor = query.getOrDefault("cursor", "");
        if (!cursor.isEmpty() && !cursor.matches("\\d{1,6}")) {
            error(ex, 400, "游标无效");
            return;
        }
        int from = cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        JsonArray goods = state.getAsJsonArray("goods");
        JsonArray list = new JsonArray();
        for (int i = from; i < from + PAGE_SIZE && i < goods.size(); i++) {
            JsonObject item = goods.get(i).getAsJsonObject().deepCopy();
            item.remove("schemaUrl");
            list.add(item);
        }
        int next = from + list.size();
        JsonObject goodsInfo = new JsonObject();
        goodsInfo.addProperty("cursor", String.valueOf(next));
        goodsInfo.addProperty("hasNext", next < goods.size());
        goodsInfo.add("list", list);
        JsonObject data = new JsonObject();
        data.addProperty("accountId", text(account, "id"));
        data.add("balance", account.get("balance"));
        data.add("remainingChance", account.get("remainingChance"));
        data.addProperty("inBlacklist", false);
        data.add("goodsInfo", goodsInfo);
        ok(ex, data);
    }

    /** GET .../activity/link?goodsId= */
    private static void goodsLink(HttpExchange ex, Map<String, String> query) throws IOException {
        if (authorized(ex) == null) {
            return;
        }
        String goodsId = query.getOrDefault("goodsId", "");
        for (JsonElement e : state.getAsJsonArray("goods")) {
            JsonObject goods = e.getAsJsonObject();
            if (!goodsId.isEmpty() && goodsId.equals(text(goods, "goodsId"))) {
                JsonObject data = new JsonObject();
                data.addProperty("mobileUrl", "https://app.example/goods/" + goodsId);
                data.addProperty("schemaUrl", text(goods, "schemaUrl"));
                data.addProperty("onlyWechat", false);
                data.addProperty("ttl", 600);
                ok(ex, data);
                return;
            }
        }
        error(ex, 404, "商品不存在");
    }

    /** GET /common/config/{code} */
    private static void config(HttpExchange ex, String code) throws IOException {
        JsonElement config = state.getAsJsonObject("config").get(code);
        if (config == null) {
            error(ex, 404, "配置不存在");
        } else {
            ok(ex, config);
        }
    }

    /** GET /static/redirect?to=/path : 302 to that path on the same host. */
    private static void redirect(HttpExchange ex, String to) throws IOException {
        if (!to.startsWith("/") || to.startsWith("//")) {
            error(ex, 400, "跳转地址无效");
            return;
        }
        ex.getResponseHeaders().set("Location", "https://" + ex.getRequestHeaders().getFirst("Host") + to);
        send(ex, 302, "text/plain", new byte[0]);
    }

    /** POST /sdk/echo : the request's headers (lower-case names, first values) and base64 body, no envelope. */
    private static void echo(HttpExchange ex) throws IOException {
        JsonObject headers = new JsonObject();
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            headers.addProperty(e.getKey().toLowerCase(Locale.ROOT), e.getValue().isEmpty() ? "" : e.getValue().get(0));
        }
        JsonObject answer = new JsonObject();
        answer.add("headers", headers);
        answer.addProperty("body", Base64.getEncoder().encodeToString(ex.getRequestBody().readAllBytes()));
        send(ex, 200, "application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        send(ex, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void ok(HttpExchange ex, JsonElement data) throws IOException {
        reply(ex, 200, 0, "ok", data);
    }

    private static void error(HttpExchange ex, int errCode, String errMsg) throws IOException {
        reply(ex, 200, errCode, errMsg, JsonNull.INSTANCE);
    }

    private static void reply(HttpExchange ex, int status, int errCode, String errMsg, JsonElement data) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("errCode", errCode);
        envelope.addProperty("errMsg", errMsg);
        envelope.add("data", data);
        send(ex, status, "application/json;charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** A member's string value, "" when absent or null. */
    private static String text(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e instanceof JsonPrimitive ? e.getAsString() : "";
    }

    private static String token() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
