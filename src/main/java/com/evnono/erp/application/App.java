/*
 * Keeps a static application Context and, when the process starts, initializes ApiClient,
 * registers a connectivity-change receiver, starts JPush and prepares the X5 environment.
 */
package com.evnono.erp.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import cn.jpush.android.api.JPushInterface;

import app.net.AppConfigLoader;
import app.receiver.NetworkChangeReceiver;
import app.util.ApiClient;

public class App extends Application {
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getContext returns non-null for the rest of onCreate.
        context = this;

        ApiClient.init();

        // 监听网络状态变化
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered from code, so it only receives broadcasts while this process runs.
        registerReceiver(new NetworkChangeReceiver(), filter);

        JPushInterface.init(this);

        AppConfigLoader.initX5Environment(this);
    }
}
