/*
 * Runs one prepared HttpURLConnection on a worker thread, driving the callback through start, body
 * upload, response and finish. Between steps checkCancelled consults the cancelled flag; once it
 * is set, the next check stops the run and reports onCancel at most once, unless the task already
 * finished.
 */
package com.lordara.common.net;

import callback.ApiCallback;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RequestTask implements Runnable {
    public final byte[] body;
    public final HttpURLConnection connection;
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public boolean cancelNotified = false;
    public boolean started = false;
    /**
     * Set only after onFinish and a last cancel check, so a cancel seen before that point still
     * gets reported.
     */
    public volatile boolean finished = false;
    public final ResponseCallback callback;

    public RequestTask(HttpURLConnection httpURLConnection, byte[] body, ApiCallback apiCallback) {
        if (httpURLConnection == null) {
            throw new IllegalArgumentException("connection should not be null!");
        }
        this.connection = httpURLConnection;
        this.body = body;
        this.callback = apiCallback;
    }

    public final boolean checkCancelled() {
        if (cancelled.get()) {
            // The lock and cancelNotified make onCancel fire once even if several checks see the
            // flag; the method returns true either way.
            synchronized (this) {
                if (!this.finished && cancelled.get() && !this.cancelNotified) {
                    this.cancelNotified = true;
                    this.callback.onCancel();
                }
            }
            return true;
        }
        return false;
    }

    public final void performRequest() throws IOException {
        if (checkCancelled()) {
            return;
        }
        if (body != null) {
            if (body.length > 0) {
                connection.setDoOutput(true);
                // Fixed-length mode must be set before getOutputStream opens the stream; a 57-byte
                // JSON body is sent with Content-Length 57.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(body);
                outputStream.flush();
                outputStream.close();
            }
        }
        if (checkCancelled()) {
            return;
        }
        callback.onRequestSent();
        if (checkCancelled()) {
            return;
        }
        callback.onResponse(connection);
        if (checkCancelled()) {
            return;
        }
        callback.onResponseComplete();
    }

    @Override
    public final void run() {
        if (checkCancelled()) {
            return;
        }
        if (!this.started) {
            this.started = true;
        }
        if (checkCancelled()) {
            return;
        }
        this.callback.onStart();
        if (checkCancelled()) {
            return;
        }
        try {
            performRequest();
        } catch (Throwable error) {
            // Errors raised by the exchange or by the callbacks go to onFailure unless cancelled,
            // and onFinish still follows a failure.
            if (!checkCancelled()) {
                this.callback.onFailure(error);
            }
        }
        if (checkCancelled()) {
            return;
        }
        this.callback.onFinish();
        if (checkCancelled()) {
            return;
        }
        this.finished = true;
    }
}
