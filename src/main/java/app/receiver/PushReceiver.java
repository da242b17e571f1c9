/*
 * Toasts the "message" string extra of each received broadcast; an intent without that extra, or
 * with an empty one, shows nothing.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.ToastUtil;

/**
 * 显示收到的推送消息
 */
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        if (!TextUtils.isEmpty(message)) ToastUtil.show(context, message);
    }
}
