// Stand-in for MMKV (com.tencent.mmkv): the served AAR's native library is built for Android's libc
// and cannot load on this host. The default store keeps its values in SharedPreferences named "mmkv_mmkv.default".
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * The default key-value store with MMKV's encode/decode calls.
 */
public class MMKV {

    private static final String DEFAULT_ID = "mmkv.default";

    private static Context appContext;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * @return the folder the values are kept in
     */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // MMKV returns its own storage root; this stub returns the shared_prefs folder, where its
        // values live.
        return appContext.getFilesDir().getParent() + "/shared_prefs";
    }

    public static MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(appContext.getSharedPreferences("mmkv_" + DEFAULT_ID, Context.MODE_PRIVATE));
    }

    public boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, Set<String> value) {
        return prefs.edit().putStringSet(key, value).commit();
    }

    public String decodeString(String key) {
        return prefs.getString(key, null);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public Set<String> decodeStringSet(String key) {
        return prefs.getStringSet(key, null);
    }

    public void removeValueForKey(String key) {
        prefs.edit().remove(key).commit();
    }
}
