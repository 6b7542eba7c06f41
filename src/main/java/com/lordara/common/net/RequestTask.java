package com.lordara.common.net;

import callback.ApiCallback;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs one request, calling the callback in this order: onStart, onRequestSent, onResponse,
 * onResponseComplete, onFinish. Cancellation is checked between every step, so a cancel stops the
 * run at the next step.
 */
public final class RequestTask implements Runnable {
    public final byte[] body;
    public final HttpURLConnection connection;
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public boolean cancelNotified = false;
    public boolean started = false;
    public volatile boolean finished = false;
    public final ResponseCallback callback;

    public RequestTask(HttpURLConnection httpURLConnection, byte[] body, ApiCallback apiCallback) {
        if (httpURLConnection == null) {
            throw new IllegalArgumentException("connection".concat(" should not be null!"));
        }
        this.connection = httpURLConnection;
        this.body = body;
        this.callback = apiCallback;
    }

    /**
     * Returns true once cancelled. onCancel fires at most once and not after finished is set; the
     * lock keeps two threads from both notifying.
     */
    public final boolean checkCancelled() {
        if (cancelled.get()) {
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
        byte[] requestBody = this.body;
        HttpURLConnection httpURLConnection = this.connection;
        // A null or empty body writes nothing. Fixed-length mode sends Content-Length and streams
        // without buffering the whole body.
        if (requestBody != null) {
            if (requestBody.length > 0) {
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setFixedLengthStreamingMode(requestBody.length);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                outputStream.write(requestBody);
                outputStream.flush();
                outputStream.close();
            }
        }
        if (checkCancelled()) {
            return;
        }
        ResponseCallback responseCallback = this.callback;
        responseCallback.onRequestSent();
        if (checkCancelled()) {
            return;
        }
        responseCallback.onResponse(httpURLConnection);
        if (checkCancelled()) {
            return;
        }
        responseCallback.onResponseComplete();
    }

    @Override // java.lang.Runnable
    public final void run() {
        Thread.currentThread();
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
            // A failure raised after cancellation is not reported, since the cancel path notifies
            // instead.
            if (!checkCancelled()) {
                this.callback.onFailure(error);
            } else {
                boolean interrupted = error instanceof InterruptedIOException;
            }
        }
        if (checkCancelled()) {
            return;
        }
        this.callback.onFinish();
        if (checkCancelled()) {
            return;
        }
        // Set only when onFinish ran without a cancel, which later silences onCancel.
        this.finished = true;
    }
}
