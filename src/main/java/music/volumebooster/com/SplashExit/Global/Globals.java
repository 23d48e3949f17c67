/*
 * Holds static settings for the app-list feature along with two small helpers, one for preferences
 * and one for the font.
 */
package music.volumebooster.com.SplashExit.Global;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

/**
 * Settings of the cross-promotion app list: the server address (system property "applist.url"
 * overrides the local stand-in), this app's id, the links the server sent, and small helpers.
 */
public class Globals {
    /**
     * Read once, when the class loads; setting the property later has no effect.
     */
    public static String strURL = System.getProperty("applist.url", "http://localhost:8765/");
    public static String APP_ID = "music.volumebooster.com";
    /**
     * Both links stay null until some code assigns them.
     */
    public static String privacyPolicy;
    public static String accountLink;

    public static void setPrefString(Context context, String key, String value) {
        // apply() writes to disk in the background, so the call returns before the value is saved.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static Typeface setFont(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }
}
