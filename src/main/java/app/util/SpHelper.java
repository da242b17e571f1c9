/*
 * Reads and writes single values in the private preference file named sp. The typed accessor is
 * chosen from the runtime type of the value passed in.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnono.erp.application.App;

/**
 * 按默认值的类型读写 SharedPreferences
 */
public class SpHelper {
    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("sp", Context.MODE_PRIVATE);
    }

    /**
     * The default decides which type is read, so get("k", 0) calls getInt and returns an Integer.
     * Any other default falls through to getString, so a default such as a Double throws
     * ClassCastException at the cast.
     */
    public static Object get(String key, Object defValue) {
        SharedPreferences sp = prefs();
        if (defValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defValue);
        if (defValue instanceof Integer) return sp.getInt(key, (Integer) defValue);
        if (defValue instanceof Long) return sp.getLong(key, (Long) defValue);
        if (defValue instanceof Float) return sp.getFloat(key, (Float) defValue);
        return sp.getString(key, (String) defValue);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        // Values of any other type are stored as text via String.valueOf, so a null value is saved
        // as the string "null" and must later be read with a String default.
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, String.valueOf(value));
        // apply writes to disk in the background.
        editor.apply();
    }
}
