/*
 * Wraps the private preference file named erp for reading and writing string values.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnono.erp.application.App;

public class PreferenceHelper {
    private final SharedPreferences prefs;

    private PreferenceHelper(Context context) {
        prefs = context.getSharedPreferences("erp", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on every call instead of keeping one, always using the application
     * context.
     */
    public static PreferenceHelper getInstance() {
        return new PreferenceHelper(App.getContext());
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply makes the value visible to later reads at once and writes it to disk in the
        // background.
        prefs.edit().putString(key, value).apply();
    }
}
