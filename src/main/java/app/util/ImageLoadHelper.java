package app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fenvidor.golf.R;

import java.io.File;

import download.DownloadCallback;
import download.FileDownloadThread;

public final class ImageLoadHelper {
    /**
     * A null view or URL does nothing. GIF URLs are cached in the app cache dir and played through
     * GifImageLoader; every other URL goes to the image loader.
     */
    public static void load(ImageView imageView, String url){
        if(imageView == null || url == null){
            return;
        }
        if (url.toLowerCase().endsWith(".gif")){
            File cacheDir = imageView.getContext().getCacheDir();
            DownloadCallback downloadCallback = new GifImageLoader(imageView);
            File gifCacheFile = null;
            if (cacheDir != null) {
                // The substring keeps the leading "/", so ".../a/b.gif" becomes "b.gif" inside
                // cacheDir. Two URLs ending in the same file name share one cache file.
                gifCacheFile = new File(cacheDir, url.substring(url.lastIndexOf("/")));
                if (!gifCacheFile.exists()) {
                    new FileDownloadThread(url, gifCacheFile, downloadCallback).start();
                    return;
                }
            }
            // Reached when the file is already cached, or with null when there is no cache dir,
            // which GifImageLoader ignores.
            downloadCallback.onDownloaded(gifCacheFile);
            return;
        }

            com.lordara.common.universalimageloader.core.c_2.a_2 options = new com.lordara.common.universalimageloader.core.c_2.a_2();
            options.h = true;
            // Non-GIF images are decoded as RGB_565.
            Bitmap.Config config = Bitmap.Config.RGB_565;
            if (config == null) {
                throw new IllegalArgumentException("bitmapConfig can't be null");
            }
            options.k.inPreferredConfig = config;
            options.g = true;
            options.m = true;
            options.j = d3.d_2.EXACTLY;
            options.i = true;
            options.a = R.color.golf_ee;
            options.b = R.color.golf_ee;
            options.c = R.color.golf_ee;
            com.lordara.common.universalimageloader.core.d_2 u = com.lordara.common.universalimageloader.core.d_2.b();
            com.lordara.common.universalimageloader.core.c_2 o = new com.lordara.common.universalimageloader.core.c_2(options);
            u.a(url, new h3.b_2(imageView), o);
    }
}
