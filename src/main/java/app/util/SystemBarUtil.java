/*
 * Sets the status bar of an activity either to translucent or to a given color.
 */
package app.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class SystemBarUtil {
    /**
     * 状态栏着色；color 为 null 时状态栏透明，内容延伸到状态栏下
     */
    public static void apply(Activity activity, Integer color) {
        if (color == null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
