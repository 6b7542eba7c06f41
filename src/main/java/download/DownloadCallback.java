package download;

import java.io.File;

/**
 * Told when a FileDownloadThread ends: the downloaded file, or null when the download failed.
 */
public interface DownloadCallback {
    void onDownloaded(File file);
}
