/*
 * Shows a short toast from any thread by posting it to the main looper.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
    /**
     * 可在任意线程调用
     */
    public static void show(Context context, String text) {
        // The application context is captured so the posted toast does not hold on to the caller,
        // such as an activity.
        Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show());
    }
}
