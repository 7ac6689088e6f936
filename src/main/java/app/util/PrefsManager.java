package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and login state, kept in one SharedPreferences file of the running
 * Application.
 */
public class PrefsManager {
    private static final String NAME = "vephone_prefs";
    private static final PrefsManager INSTANCE = new PrefsManager();

    public static PrefsManager getInstance() {
        return INSTANCE;
    }

    /**
     * The Application of this process (the object that WaPhoneApp.appContext holds), looked up on
     * each call so that it is always the running one.
     */
    public Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running Application", e);
        }
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored string, or "" when none is stored.
     */
    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * Removes every stored value.
     */
    public void clearAll() {
        prefs().edit().clear().apply();
    }
}
