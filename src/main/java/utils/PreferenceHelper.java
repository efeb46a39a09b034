/*
 * Every getter and setter opens the same private preferences file, so a value written through one
 * setter is read by the getter of the same type. Setters use apply, which updates the in-memory
 * value at once and writes to disk in the background. Missing keys give fixed defaults: an empty
 * string, 0, or false, except through getBooleanAds, which gives true.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

// The app's settings and counters, in one SharedPreferences file.
public final class PreferenceHelper {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("muftimenklectures", Context.MODE_PRIVATE);
    }

    public static void saveString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(String key, Context context) {
        return prefs(context).getString(key, "");
    }

    public static void saveInteger(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException, as
     * SharedPreferences does.
     */
    public static int getInteger(String key, Context context) {
        return prefs(context).getInt(key, 0);
    }

    public static void saveBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, Context context) {
        return prefs(context).getBoolean(key, false);
    }

    // Ad switches are on until turned off.
    public static boolean getBooleanAds(String key, Context context) {
        return prefs(context).getBoolean(key, true);
    }

    public static void saveLong(String key, long value, Context context) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(String key, Context context) {
        return prefs(context).getLong(key, 0);
    }
}
