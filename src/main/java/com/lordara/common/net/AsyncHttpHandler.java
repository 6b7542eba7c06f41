/*
 * Carries request lifecycle events from a request's worker thread to the Looper thread that built
 * the handler. Each ResponseCallback method posts a coded Message through the nested Handler, and
 * processMessage, running on the Looper thread, turns codes into handleResponse or into
 * StringResponseHandler's failure callback. onResponse reads status, headers and the whole body on
 * the worker thread, so the Looper thread only receives finished values.
 */
package com.lordara.common.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class AsyncHttpHandler implements ResponseCallback {
    public String charset;
    public RequestHandle handle;
    public final ResponseMessageHandler handler;

    public static final class ResponseMessageHandler extends Handler {
        public final AsyncHttpHandler owner;

        public ResponseMessageHandler(AsyncHttpHandler owner, Looper looper) {
            super(looper);
            this.owner = owner;
        }

        @Override
        public final void handleMessage(Message message) {
            this.owner.processMessage(message);
        }
    }

    public AsyncHttpHandler() {
        // Looper.myLooper() is null on a thread that never called Looper.prepare(), such as a
        // plain pool thread; the handler needs a Looper to post results to.
        Looper looper = Looper.myLooper();
        this.charset = "UTF-8";
        if (looper == null) {
            throw new AssertionError("use looper thread, must call Looper.prepare() first!");
        }
        this.handler = new ResponseMessageHandler(this, looper);
    }

    public abstract void handleResponse(int statusCode, String statusMessage, Map<String, List<String>> headers, byte[] body);

    @Override
    public final void onCancel() {
        sendMessage(Message.obtain(this.handler, 6, null));
    }

    @Override
    public final void onFailure(Throwable error) {
        sendMessage(Message.obtain(this.handler, 1, new Object[]{error}));
    }

    @Override
    public final void onFinish() {
        // Codes 2 and 3, sent here and by onStart, match no branch in processMessage and are
        // dropped there.
        sendMessage(Message.obtain(this.handler, 3, null));
    }

    @Override
    public final void onRequestSent() {
    }

    @Override
    public final void onResponse(HttpURLConnection httpURLConnection) throws IOException {
        // Interrupt checks bracket each blocking step so an interrupted worker stops before
        // reading or posting anything.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        int responseCode = httpURLConnection.getResponseCode();
        String responseMessage = httpURLConnection.getResponseMessage();
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        boolean success = responseCode >= 200 && responseCode < 300;
        // Non-2xx bodies come from the error stream, which can be null when the server sent none;
        // for example a 404 with no body leaves responseBody null.
        InputStream inputStream = success ? httpURLConnection.getInputStream() : httpURLConnection.getErrorStream();
        byte[] responseBody = null;
        if (inputStream != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (true) {
                // read may return fewer than 4096 bytes, so only that many are copied; a
                // 10000-byte body might come as 4096, 4096, 1808, then -1.
                int read = inputStream.read(buffer, 0, 4096);
                if (read == -1) {
                    break;
                } else {
                    byteArrayOutputStream.write(buffer, 0, read);
                }
            }
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
            responseBody = byteArrayOutputStream.toByteArray();
        }
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        sendMessage(Message.obtain(this.handler, 0, new Object[]{responseCode, responseMessage, httpURLConnection.getHeaderFields(), responseBody}));
    }

    @Override
    public final void onResponseComplete() {
    }

    @Override
    public final void onStart() {
        sendMessage(Message.obtain(this.handler, 2, null));
    }

    // Message codes: 0 response, 1 failure, 4 progress, 5 retry, 6 cancelled.
    public final void processMessage(Message message) {
        Object[] progress;
        try {
            int what = message.what;
            if (what == 0) {
                Object[] payload = (Object[]) message.obj;
                if (payload != null && payload.length >= 4) {
                    // Arrays shorter than four are ignored; handleResponse then runs on the Looper
                    // thread.
                    handleResponse((Integer) payload[0], (String) payload[1], (Map) payload[2], (byte[]) payload[3]);
                }
                return;
            }
            if (what == 1) {
                Object[] payload = (Object[]) message.obj;
                if (payload != null && payload.length >= 1) {
                    Throwable error = (Throwable) payload[0];
                    // Failure and cancel delivery cast this to StringResponseHandler; on any other
                    // subclass the cast throws and the catch below rethrows it wrapped in
                    // RuntimeException.
                    StringResponseHandler stringResponseHandler = (StringResponseHandler) this;
                    stringResponseHandler.onFailure(stringResponseHandler.handle, error);
                }
                return;
            }
            if (what != 4) {
                if (what != 5) {
                    if (what != 6) {
                        return;
                    }
                    // A cancel reaches subclasses as an ordinary failure with this message, not
                    // through a separate callback.
                    IOException cancelledException = new IOException("Request got cancelled");
                    StringResponseHandler stringResponseHandler = (StringResponseHandler) this;
                    stringResponseHandler.onFailure(stringResponseHandler.handle, cancelledException);
                    return;
                }
                Object[] payload = (Object[]) message.obj;
                if (payload != null && payload.length == 1) {
                    int retryCount = (Integer) payload[0];
                    String.format(Locale.US, "Request retry no. %d", retryCount);
                }
                return;
            }
            progress = (Object[]) message.obj;
            if (progress == null) {
                return;
            }
            if (progress.length < 2) {
                return;
            }
        } catch (Throwable error) {
            // Exceptions thrown by handleResponse or onFailure surface on the Looper thread
            // wrapped in RuntimeException.
            throw new RuntimeException(error);
        }
        try {
            long current = (Long) progress[0];
            long total = (Long) progress[1];
            String.format(Locale.US, "Progress %d from %d (%2.0f%%)", current, total, total > 0L ? current * 1.0 / total * 100.0 : -1.0);
        } catch (Throwable ignored) {
        }
    }

    public final void sendMessage(Message message) {
        if (handler == null) {
            processMessage(message);
        } else if (!Thread.currentThread().isInterrupted()) {
            handler.sendMessage(message);
        }
    }
}
