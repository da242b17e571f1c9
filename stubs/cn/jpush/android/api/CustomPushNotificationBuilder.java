// Stand-in for the JPush client's notification layout, which no package registry this project reaches serves: only the
// members this app calls.
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {

    public final String packageName;
    public final int layoutId;
    public final int iconViewId;
    public final int titleViewId;
    public final int textViewId;
    public final int timeViewId;
    public int layoutIconDrawable;
    public String developerArg0;

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId, int titleViewId,
                                         int textViewId, int timeViewId) {
        this.packageName = context.getPackageName();
        this.layoutId = layoutId;
        this.iconViewId = iconViewId;
        this.titleViewId = titleViewId;
        this.textViewId = textViewId;
        this.timeViewId = timeViewId;
    }
}
