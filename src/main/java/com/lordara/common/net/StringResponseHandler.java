/*
 * Turns a raw response into an HttpResponse for subclasses on the Looper thread. 2xx bodies are
 * decoded with charset, falling back to UTF-8, and keep their bytes alongside the text; other
 * statuses also go to onSuccess, with the bytes in the last argument and no text.
 */
package com.lordara.common.net;

import model.HttpResponse;

import java.util.List;
import java.util.Map;

public abstract class StringResponseHandler extends AsyncHttpHandler {
    public StringResponseHandler() {
        this.charset = "UTF-8";
    }

    @Override
    public final void handleResponse(int statusCode, String statusMessage, Map<String, List<String>> headers, byte[] body) {
        HttpResponse response;
        if (statusCode >= 200 && statusCode < 300) {
            String text;
            try {
                String encoding = this.charset;
                if (encoding == null) {
                    encoding = "UTF-8";
                }
                String decoded;
                if (body == null) {
                    decoded = null;
                } else {
                    decoded = new String(body, encoding);
                }
                // strip a leading byte order mark
                text = decoded != null && decoded.startsWith("\ufeff") ? decoded.substring(1) : decoded;
            } catch (Throwable error) {
                // An unknown charset name throws here, so onFailure replaces onSuccess for that
                // response.
                onFailure(this.handle, error);
                return;
            }
            response = new HttpResponse(statusCode, statusMessage, headers, body, text, null);
        } else {
            response = new HttpResponse(statusCode, statusMessage, headers, null, null, body);
        }
        onSuccess(this.handle, response);
    }

    public abstract void onFailure(RequestHandle requestHandle, Throwable error);

    public abstract void onSuccess(RequestHandle requestHandle, HttpResponse response);
}
