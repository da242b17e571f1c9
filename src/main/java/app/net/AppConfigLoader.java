/*
 * Two start-up helpers. One starts the X5 web core through QbSdk with callbacks that do nothing.
 * The other asks a config endpoint about the app and passes back a web address only when the reply
 * allows it. That request is asynchronous, so the caller learns of a result only through
 * UrlCallback.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;

import app.privacy.callback.UrlCallback;
import app.util.PreferenceHelper;

import com.example.mylibrary.bean.SkipInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.smtt.sdk.QbSdk;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppConfigLoader {

    public static void initX5Environment(Context context) {
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            public void onCoreInitFinished() {
                //预加载回调
            }

            public void onViewInitFinished(boolean isX5Core) {
            }
        });
    }

    public static void fetchAppConfig(String appId, final UrlCallback urlCallback) {
        OkHttpClient okHttpClient = new OkHttpClient();
        // The base address comes from the stored AppConfigUrl preference, with a built-in
        // fallback, and appId is appended to it as is.
        Request request = new Request.Builder()
                .url(PreferenceHelper.getInstance().getString("AppConfigUrl", "http://203.0.113.10:8080/getAppConfig?appid=") + appId)
                .build();
        // OkHttp runs these callbacks on a background thread, so onUrlReceived is not called on
        // the main thread. A failed request, bad JSON, an unsuccessful reply, showWeb other than
        // "1" or an empty URL all end without any callback.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    SkipInfo skipInfo = new Gson().fromJson(response.body().string(), SkipInfo.class);
                    if (skipInfo == null) {
                        return;
                    }
                    if (skipInfo.isSuccess()) {
                        SkipInfo.AppConfigBean appConfig = skipInfo.getAppConfig();
                        if ("1".equals(appConfig.getShowWeb())) {
                            if (TextUtils.isEmpty(appConfig.getUrl())) {
                                return;
                            }
                            urlCallback.onUrlReceived(appConfig.getUrl());
                        }
                    }
                } catch (IllegalStateException | JsonSyntaxException e) {
                }
            }
        });
    }
}
