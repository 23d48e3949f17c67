/*
 * Reads and writes booleans, ints and longs by key in the private preferences file
 * "volume_booster"; each call fetches the SharedPreferences anew from the given context.
 */
package music.volumebooster.com.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's settings file "volume_booster".
 */
public class SharedPreferencesUtil {

    private static final String PREFS_NAME = "volume_booster";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isTagEnable(Context context, String key, boolean defaultValue) {
        // The default is returned only when the key is missing; a key stored with another type
        // makes getBoolean throw ClassCastException.
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setTagEnable(Context context, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getTagValueInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void setTagValueInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getTagValueLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void setTagValueLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
