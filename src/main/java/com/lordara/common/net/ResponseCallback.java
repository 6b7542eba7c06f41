/*
 * Hooks RequestTask calls on its worker thread: start, request sent, response, response complete
 * and finish, plus failure and cancel.
 */
package com.lordara.common.net;

import java.io.IOException;
import java.net.HttpURLConnection;

public interface ResponseCallback {
    void onCancel();

    void onFailure(Throwable error);

    void onFinish();

    void onRequestSent();

    void onResponse(HttpURLConnection httpURLConnection) throws IOException;

    void onResponseComplete();

    void onStart();
}
