package app.network.http;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * What HttpRequestTask.send reports: the open connection once the body is written (the callback
 * reads the answer; send disconnects after it returns), an empty byte array when nothing was sent,
 * or an error as (message, exception class name).
 */
public interface RequestCallback {

    void onData(byte[] data);

    void onHttpsResponse(HttpsURLConnection connection) throws IOException;

    void onHttpResponse(HttpURLConnection connection) throws IOException;

    void onError(String message, String type);
}
