/*
 * Chooses at launch between a first-install dialog and loading every cloud configuration entry. On
 * a first install a ListDialog is shown, with a UiActionListener callback tied to this activity;
 * otherwise loadCloudConfig runs at once.
 */
package com.fenvidor.golf.ui.activity;

import android.content.Context;
import android.os.Bundle;

import com.fenvidor.golf.R;
import com.fenvidor.golf.app.App;
import com.fenvidor.golf.bean.CloudConfig;

import base.BaseActivity;

import data.ConfigCache;

import app.golf.listener.UiActionListener;

import callback.ConfigLoadCallback;

import app.dialog.ListDialog;

public class SplashActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0b00000000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A null App.instance counts as a first install. Otherwise the firstInstall flag in the
        // golf_data preferences is read, and it defaults to true when never written.
        boolean firstInstall = App.instance == null || App.instance.getSharedPreferences("golf_data", Context.MODE_PRIVATE).getBoolean("firstInstall", true);
        if (firstInstall) {
            ListDialog dialog = new ListDialog(this);
            dialog.callback = new UiActionListener(this, DEFAULT_VALUE);
            dialog.show();
        } else {
            loadCloudConfig();
        }
    }

    /**
     * 加载全部云端配置
     */
    public final void loadCloudConfig() {
        ConfigCache configCache = new ConfigCache();
        ConfigLoadCallback listener = new ConfigLoadCallback(this);
        // Each CloudConfig constant contributes its code, in declaration order. With three
        // constants, configCodes has length 3 and index i holds configs[i].getCode(); all codes go
        // in one load call with the callback.
        CloudConfig[] configs = CloudConfig.values();
        String[] configCodes = new String[configs.length];
        for (int i = 0; i < configCodes.length; i++)
            configCodes[i] = configs[i].getCode();
        configCache.load(listener, configCodes);
    }
}
