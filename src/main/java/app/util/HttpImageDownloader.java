/*
 * Universal Image Loader downloader that fetches images over HttpURLConnection: it adds a broad
 * accept header for non-GIF URLs, follows at most MAX_REDIRECT_COUNT 3xx responses, and wraps a
 * 200 response body in a buffered ContentLengthInputStream.
 */
package app.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class HttpImageDownloader extends BaseImageDownloader {

    public HttpImageDownloader(Context context) {
        super(context);
    }

    @Override
    public final ContentLengthInputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        HttpURLConnection conn = createConnection(imageUri, extra);
        // Matched by substring, so a URL containing .gif anywhere, such as in its query, also
        // skips the header.
        if (!imageUri.contains(".gif") && !imageUri.contains(".GIF")) {
            conn.setRequestProperty("accept", "application/xml,application/xhtml+xml,text/html;q=0.9, text/plain;q=0.8,image/png,image/webp,*/*;q=0.5");
        }

        String redirectedUrl;
        // Each hop opens a fresh connection to the Location header, without the accept header; a
        // response still 3xx after the cap fails the 200 check below.
        for (int redirectCount = 0; conn.getResponseCode() / 100 == 3
                && redirectCount < MAX_REDIRECT_COUNT; ++redirectCount) {
            redirectedUrl = conn.getHeaderField("Location");
            conn = createConnection(redirectedUrl, extra);
        }

        InputStream imageStream;
        try {
            imageStream = conn.getInputStream();
        } catch (IOException e) {
            // The error body is read to its end and closed before the original exception is
            // rethrown.
            InputStream errorStream = conn.getErrorStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            try {
                while ((errorStream.read(buffer, 0, buffer.length)) != -1)
                    ;
            } catch (IOException swallowedException2) {
                // Swallow this exception and use the original for reporting
            } finally {
                IoUtils.closeSilently(errorStream);
            }

            throw e;
        }

        // Any status other than 200, including other 2xx codes, closes the stream and fails.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            IoUtils.closeSilently(imageStream);
            throw new IOException("Image request failed with response code " + conn.getResponseCode());
        } else {
            return new ContentLengthInputStream(new BufferedInputStream(imageStream, BUFFER_SIZE), conn.getContentLength());
        }
    }
}
