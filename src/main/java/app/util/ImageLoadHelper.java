/*
 * Shows a URL in an ImageView: GIFs go through a file in the cache directory and GifImageLoader,
 * everything else through the shared Universal Image Loader instance with fixed options.
 */
package app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fenvidor.golf.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;

import download.DownloadCallback;
import download.FileDownloadThread;

public final class ImageLoadHelper {
    public static void load(ImageView imageView, String url){
        if(imageView == null || url == null){
            return;
        }
        // Case-insensitive suffix match, so a query string after .gif sends the URL down the
        // normal path.
        if (url.toLowerCase().endsWith(".gif")){
            File cacheDir = imageView.getContext().getCacheDir();
            DownloadCallback downloadCallback = new GifImageLoader(imageView);
            File gifCacheFile = null;
            if (cacheDir != null) {
                // Named after the URL's last path segment, so different GIF URLs ending in the
                // same file name share one cache file; e.g. .../a/b.gif maps to b.gif in the cache
                // dir.
                gifCacheFile = new File(cacheDir, url.substring(url.lastIndexOf("/")));
                if (!gifCacheFile.exists()) {
                    // The download runs on its own thread and calls the loader when done, so this
                    // method returns at once.
                    new FileDownloadThread(url, gifCacheFile, downloadCallback).start();
                    return;
                }
            }
            // Reached with an already cached file, or with null when there is no cache dir.
            downloadCallback.onDownloaded(gifCacheFile);
            return;
        }

            DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
            options.cacheInMemory(true);
            // RGB_565 uses half the memory per pixel of ARGB_8888 but has no alpha.
            Bitmap.Config config = Bitmap.Config.RGB_565;
            options.bitmapConfig(config);
            options.resetViewBeforeLoading(true);
            options.considerExifParams(true);
            options.imageScaleType(ImageScaleType.EXACTLY);
            options.cacheOnDisk(true);
            // One colour resource stands in while loading, for an empty URI and on failure.
            options.showImageOnLoading(R.color.golf_ee);
            options.showImageForEmptyUri(R.color.golf_ee);
            options.showImageOnFail(R.color.golf_ee);
            ImageLoader u = ImageLoader.getInstance();
            DisplayImageOptions o = options.build();
            u.displayImage(url, new ImageViewAware(imageView), o);
    }
}
