/*
 * Shows a toast on each connectivity broadcast, saying connected or offline mode from the current
 * active network rather than from the intent's contents.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.ApiClient;
import app.util.ToastUtil;

/**
 * 网络断开或恢复时提示：离线时只能使用本地资料和本地保存
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast delivered at registration is skipped, so registering alone shows no
        // toast.
        if (isInitialStickyBroadcast()) return;
        ToastUtil.show(context, ApiClient.isNetworkAvailable() ? "网络已连接" : "网络已断开，当前为离线模式");
    }
}
