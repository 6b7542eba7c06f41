package model;

import java.util.List;
import java.util.Map;

/**
 * One HTTP answer: text is the decoded body of a 2xx answer, errorBody the raw body of any other.
 */
public final class HttpResponse {
    public final int statusCode;
    public final String statusMessage;
    public final Map<String, List<String>> headers;
    public final byte[] body;
    public final String text;
    public final byte[] errorBody;

    public HttpResponse(int statusCode, String statusMessage, Map<String, List<String>> headers, byte[] body, String text, byte[] errorBody) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.headers = headers;
        this.body = body;
        this.text = text;
        this.errorBody = errorBody;
    }
}
