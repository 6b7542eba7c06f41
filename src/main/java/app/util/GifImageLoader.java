/*
 * Download callback that turns a GIF file into an AnimationDrawable by decoding it with Movie and
 * rendering a snapshot every 16 ms of playback. Decoding runs on whatever thread calls
 * onDownloaded; only starting the animation and setting it on the ImageView is posted to the
 * view's thread.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;

import download.DownloadCallback;

public final class GifImageLoader implements DownloadCallback{
    public final ImageView imageView;
    public final int frameDelay;

    public GifImageLoader(ImageView imageView) {
        this.frameDelay = 16;
        this.imageView = imageView;
    }

    @Override
    public final void onDownloaded(File file) {
        ImageView imageView = this.imageView;
        // A null file, passed by ImageLoadHelper when there is no cache directory, leaves the view
        // untouched.
        if(file == null) {
            return;
        }

        AnimationDrawable animationDrawable = new AnimationDrawable();
        //解帧集合

        try {
            FileInputStream in = new FileInputStream(file);
            Movie movie = Movie.decodeStream(in);
            in.close();
            int duration = movie.duration();
            // A zero duration is treated as one second so the loop below still draws frames.
            if (duration==0){
                duration=1000; // duration = 0的时候赋值为1000，否则后面的时间无法递增
            }
            // Steps by frameDelay and clamps the last step to duration so the final frame is
            // drawn; e.g. duration 40 gives times 0, 16, 32 and 40, four frames of 16 ms each.
            for (int i = 0; i < duration + frameDelay - 1; i += frameDelay) {
                if (i > duration) {
                    i = duration;
                }
                Bitmap bitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                movie.setTime(i);
                movie.draw(canvas, 0, 0);

                BitmapDrawable bitmapDrawable = new BitmapDrawable(imageView.getContext().getResources(), bitmap);
                animationDrawable.addFrame(bitmapDrawable, frameDelay);
            }
        } catch (Throwable e) {
            // A decode failure is logged, and any frames added before it are still shown.
            Log.e("====", "catch: ", e);
        }


        imageView.post(new Runnable() {
            @Override
            public void run() {

                //开始播放
                animationDrawable.start();

                //是否只循环播放一次 true 一次 false 无限
                animationDrawable.setOneShot(false);
                GifImageLoader.this.imageView.setImageDrawable(animationDrawable);
            }
        });
    }

}
