package com.meltefen.util;

import android.content.Context;

import neo_do.neo_do.neo_do.d.i;

/**
 * The settings that the ad SDK stores, such as the "reportUrl" of its activation.
 */
public class LocalStorage {

    private final i preferences;

    private LocalStorage(Context context) {
        preferences = i.a(context);
    }

    public static LocalStorage getInstance(Context context) {
        return new LocalStorage(context);
    }

    public String getString(String key, String defaultValue) {
        return preferences.a(key, new String[]{defaultValue});
    }
}
