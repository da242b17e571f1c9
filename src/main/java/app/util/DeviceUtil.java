/*
 * Returns the platform ANDROID_ID setting, read through the application context held by App.
 */
package app.util;

import android.provider.Settings;

import com.evnono.erp.application.App;

public class DeviceUtil {
    public static String getDeviceId() {
        return Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
