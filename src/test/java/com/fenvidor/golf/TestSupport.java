package com.fenvidor.golf;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvidor.golf.bean.ResponseBean;
import com.fenvidor.golf.entity.LoginBean;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.util.UserManager;
import backend.BackendServer;

/**
 * Shared test steps: waiting for the app's network answers and logging a phone in at the backend
 * stand-in.
 */
public final class TestSupport {

    /**
     * Runs the main looper a frame at a time until done holds, for at most 10 s.
     */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            frames(16);
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /**
     * Runs the main looper's clock on by ms in 16 ms frames. With paused frames a pending layout
     * holds back other messages until the next frame, and one long idle would skip all but the last.
     */
    public static void frames(long ms) {
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * The last SMS code the stand-in sent to the phone, from its state file.
     */
    public static String sentCode(String phone) throws Exception {
        String state = new String(Files.readAllBytes(Paths.get("target/backend-state.json")), StandardCharsets.UTF_8);
        return JsonParser.parseString(state).getAsJsonObject().getAsJsonObject("sms").get(phone).getAsString();
    }

    /**
     * Logs the phone in at the stand-in by SMS code and saves the user as the app does.
     */
    public static LoginBean login(String phone) throws Exception {
        BackendServer.start();
        call("https://api.vendor.example/common/sms/captcha/" + phone + "/golf_login?ticket=t&randStr=r", null);
        String body = call("https://api.accounts.example/account/account/login",
                "{\"loginType\":\"mobile\",\"mobile\":\"" + phone + "\",\"code\":\"" + sentCode(phone) + "\"}");
        ResponseBean<LoginBean> bean = new Gson().fromJson(body, new TypeToken<ResponseBean<LoginBean>>() {}.getType());
        UserManager.saveLoginBean(bean.getData());
        return bean.getData();
    }

    /**
     * The screen's fragment of the given class, after a frame (a pager makes its pages at layout).
     */
    public static <T> T fragment(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        frames(16);
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Ends the backend stand-in's JVM, so that the app's requests fail; BackendServer.start()
     * brings it back.
     */
    public static void stopBackend() {
        ProcessHandle.current().descendants()
                .filter(p -> p.info().commandLine().orElse("").contains("backend.BackendServer"))
                .forEach(p -> p.destroy());
        waitFor(() -> ProcessHandle.current().descendants()
                .noneMatch(p -> p.info().commandLine().orElse("").contains("backend.BackendServer")));
    }

    public static String call(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
