/*
 * Uses the app's package name as the package id.
 */
package com.meltefen.util;

import android.content.Context;

public class PacketUtils {

    public static String getPackageId(Context context) {
        return context.getPackageName();
    }
}
