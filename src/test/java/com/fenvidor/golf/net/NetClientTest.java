package com.fenvidor.golf.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenvidor.golf.TestSupport;
import com.fenvidor.golf.bean.ApiException;
import com.fenvidor.golf.entity.HomeListBean;
import com.fenvidor.golf.entity.LoginBean;
import com.lordara.common.net.NetClient;
import com.lordara.common.net.RequestTask;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.RequestHeaders;
import backend.BackendServer;
import callback.ApiCallback;
import request.RequestParams;

@RunWith(RobolectricTestRunner.class)
public class NetClientTest {

    /** Records what reaches the app's callback. */
    static class Recorder<T> extends ApiCallback<T> {
        T data;
        ApiException<T> failure;
        /**
         * Counts successes and failures together, so a test can wait for any answer and then check
         * that only one arrived.
         */
        final AtomicInteger calls = new AtomicInteger();

        @Override
        public void onSuccess(T result) {
            data = result;
            calls.incrementAndGet();
        }

        @Override
        public void onFailure(ApiException<T> exception) {
            failure = exception;
            calls.incrementAndGet();
        }
    }

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void loginAndAuthorizedRequestParseTheirData() throws Exception {
        // Asks the server to send a code to this phone, so that sentCode can read it from the
        // state file.
        TestSupport.call("https://api.vendor.example/common/sms/captcha/13900000001/golf_login?ticket=t&randStr=r", null);
        HashMap<String, Object> body = new HashMap<>();
        body.put("loginType", "mobile");
        body.put("mobile", "13900000001");
        body.put("code", TestSupport.sentCode("13900000001"));
        // The empty braces make an anonymous subclass, which keeps the LoginBean type argument in
        // the class's generic signature at run time.
        Recorder<LoginBean> login = new Recorder<LoginBean>() {};
        RequestHeaders.getClient().postLogin(new RequestParams(), body, login);
        TestSupport.waitFor(() -> login.calls.get() > 0);
        assertNotNull(login.data.getAuth());
        assertEquals("13900000001", login.data.getAccount().getMobilePhone());

        // The Authorization header comes from the saved user, so the goods page answers.
        app.util.UserManager.saveLoginBean(login.data);
        Recorder<HomeListBean> page = new Recorder<HomeListBean>() {};
        RequestParams params = new RequestParams();
        params.put("cursor", "");
        RequestHeaders.getClient().get("https://api.backend.example/video-helper/signIn/rebate/activity/detail", params, page);
        TestSupport.waitFor(() -> page.calls.get() > 0);
        // The first page with an empty cursor holds three goods, as in the backend's own paging
        // test.
        assertEquals(3, page.data.getGoodsInfo().getList().size());
        assertEquals(login.data.getAccount().getId(), page.data.getAccountId());
    }

    @Test
    public void errCodeStatusAndConnectionFailuresReachOnFailure() {
        HashMap<String, Object> body = new HashMap<>();
        body.put("loginType", "mobile");
        body.put("mobile", "13900000002");
        // The server never issues this code to this phone, so the login fails with errCode 1001.
        body.put("code", "000000");
        Recorder<LoginBean> wrongCode = new Recorder<LoginBean>() {};
        RequestHeaders.getClient().postLogin(new RequestParams(), body, wrongCode);
        Recorder<Object> notFound = new Recorder<Object>() {};
        RequestHeaders.getClient().get("https://api.backend.example/no/such/path", new RequestParams(), notFound);
        Recorder<Object> refused = new Recorder<Object>() {};
        // Nothing listens on port 1, so the connection is refused before any status exists.
        RequestHeaders.getClient().get("https://127.0.0.1:1/", new RequestParams(), refused);
        Recorder<Object> malformed = new Recorder<Object>() {};
        // Not a URL at all; like the refused connection, it is reported with code -1.
        RequestHeaders.getClient().get("no address", new RequestParams(), malformed);
        // All four requests are in flight at once; the wait ends only when every recorder has had
        // its call.
        TestSupport.waitFor(() -> wrongCode.calls.get() + notFound.calls.get() + refused.calls.get() + malformed.calls.get() == 4);
        assertEquals(1001, wrongCode.failure.getCode());
        assertEquals("验证码错误", wrongCode.failure.getErrMsg());
        // An HTTP 404 status is reported as code 404, while an errCode in a reply body is reported
        // as that errCode.
        assertEquals(404, notFound.failure.getCode());
        assertEquals(-1, refused.failure.getCode());
        assertEquals(-1, malformed.failure.getCode());
    }

    @Test
    public void urlKeepsItsEscapesAndEscapesTheRest() {
        RequestParams params = new RequestParams();
        params.put("cursor", "c1");
        // Escapes already present (%2F, %26) and + are kept, the space becomes %20, 中 becomes its
        // UTF-8 bytes %E4%B8%AD, and the param is appended after & since a query exists.
        assertEquals("https://h.example/a%20b/%2F?q=a%26b&r=1+2&s=%E4%B8%AD&cursor=c1",
                NetClient.buildUrl("https://h.example/a b/%2F?q=a%26b&r=1+2&s=中", params));
    }

    @Test
    public void cancelledTaskNotifiesOnce() throws Exception {
        Recorder<Object> callback = new Recorder<Object>() {};
        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.backend.example/common/config/710001").openConnection();
        RequestTask task = new RequestTask(connection, null, callback);
        // The flag is set before run, so the task reports cancellation instead of a result.
        task.cancelled.set(true);
        task.run();
        assertTrue(task.checkCancelled());
        TestSupport.waitFor(() -> callback.calls.get() > 0);
        // Exactly one callback is expected, carrying the cancellation message.
        assertEquals(1, callback.calls.get());
        assertEquals("Request got cancelled", callback.failure.getErrMsg());
    }
}
