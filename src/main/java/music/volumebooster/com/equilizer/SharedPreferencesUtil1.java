/*
 * Static accessors for the equalizer and player settings, stored as strings in the private
 * preferences file "equalizer" (Tuts is a boolean). The static mSP and mEditor are set only by the
 * constructor, so an instance must be created before any getter or setter is used. Without that
 * instance the static methods dereference null.
 */
package music.volumebooster.com.equilizer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The equalizer and player settings, kept as strings in the file "equalizer".
 */
public class SharedPreferencesUtil1 {

    public static SharedPreferences mSP;
    public static SharedPreferences.Editor mEditor;

    /**
     * Every new instance replaces the shared static fields.
     */
    public SharedPreferencesUtil1(Context context) {
        mSP = context.getSharedPreferences("equalizer", Context.MODE_PRIVATE);
        mEditor = mSP.edit();
    }

    private static void put(String key, String value) {
        mEditor.putString(key, value);
        // commit() writes synchronously, so the value is on disk when the call returns.
        mEditor.commit();
    }

    public static String getturnON_OFEQUALIZER() {
        // Reads "0" until the value has been saved.
        return mSP.getString("turnON_OFEQUALIZER", "0");
    }

    public static void setturnON_OFEQUALIZER(String value) {
        put("turnON_OFEQUALIZER", value);
    }

    public static String getnumnbernumberPresetReverb() {
        return mSP.getString("numnbernumberPresetReverb", "0");
    }

    public static void setnumnbernumberPresetReverb(String value) {
        put("numnbernumberPresetReverb", value);
    }

    public static String getnumnberProgressBassBooster() {
        return mSP.getString("numnberProgressBassBooster", "0");
    }

    public static String getnumnberProgressVirtualize() {
        return mSP.getString("numnberProgressVirtualize", "0");
    }

    public static String getOn_SPPreIsCustomEqualizer() {
        // This value and positionPresetEqualizer read "1" until saved.
        return mSP.getString("On_SPPreIsCustomEqualizer", "1");
    }

    public static void setOn_SPPreIsCustomEqualizer(String value) {
        put("On_SPPreIsCustomEqualizer", value);
    }

    public static String getpositionPresetEqualizer() {
        return mSP.getString("positionPresetEqualizer", "1");
    }

    public static void setpositionPresetEqualizer(String value) {
        put("positionPresetEqualizer", value);
    }

    public static boolean getTuts() {
        // Reads true until it has been set.
        return mSP.getBoolean("Tuts", true);
    }

    public static void setTuts(boolean value) {
        mEditor.putBoolean("Tuts", value);
        mEditor.commit();
    }
}
