package com.fenvidor.golf.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.util.HttpImageDownloader;

/**
 * The application; instance and context are the same object, set once the process starts.
 */
public class App extends Application {

    public static App instance;
    public static App context;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        p1.a_2.b().init(this);
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new HttpImageDownloader(this)).build());
    }
}
