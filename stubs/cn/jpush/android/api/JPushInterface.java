// Stand-in for the JPush client, which no package registry this project reaches serves: only the members this app
// calls. There is no push service behind it: it keeps what it is given and reports success.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class JPushInterface {

    private static Context appContext;
    private static String alias;
    private static final Map<Integer, CustomPushNotificationBuilder> notificationBuilders = new HashMap<>();

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> callback.gotResult(0, alias, Collections.<String>emptySet()));
        }
    }

    public static void setPushNotificationBuilder(Integer id, CustomPushNotificationBuilder builder) {
        notificationBuilders.put(id, builder);
    }
}
