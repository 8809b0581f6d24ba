/*
 * A lazily created singleton that stores and reads strings in the app's default preferences.
 */
package com.fentelor.tms.tool;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences, reached through BaseUtil's context.
 */
public class SPUtils {
    private static SPUtils instance;

    public static SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    /**
     * Looked up on each call rather than cached, so BaseUtil's context must be ready before any
     * put or getString.
     */
    private SharedPreferences sp() {
        return PreferenceManager.getDefaultSharedPreferences(BaseUtil.getContext());
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, but a getString right after still sees the new
        // value.
        sp().edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return sp().getString(key, defaultValue);
    }
}
