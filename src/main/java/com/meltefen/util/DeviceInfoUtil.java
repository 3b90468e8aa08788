package com.meltefen.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceInfoUtil {

    /** The telephony device id; "" where there is none or the platform refuses it. */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = manager.getDeviceId();
            return deviceId == null ? "" : deviceId;
        } catch (SecurityException e) {
            return "";
        }
    }
}
