package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches url into file on its own thread, then hands the file to the callback on that thread.
 * HttpURLConnection follows the redirects itself. On any failure the partial file is deleted and
 * the callback gets null.
 */
public final class FileDownloadThread extends Thread {
    public final String url;
    public final File file;
    public final DownloadCallback callback;

    public FileDownloadThread(String url, File file, DownloadCallback callback) {
        this.url = url;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public final void run() {
        File result = file;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Download failed with response code " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[32 * 1024];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
        } catch (IOException e) {
            file.delete();
            result = null;
        }
        callback.onDownloaded(result);
    }
}
