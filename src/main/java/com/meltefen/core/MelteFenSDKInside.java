package com.meltefen.core;

import android.content.Context;
import android.provider.Settings;

import com.meltefen.util.DeviceInfoUtil;

/**
 * What the reports say about the app and the device. A caller runs init once; token is set by
 * its caller.
 */
public class MelteFenSDKInside {

    private static MelteFenSDKInside instance;
    public static Context mContext;
    public String deviceId;
    public String androidId;
    public String appId;
    public String token;

    public static synchronized MelteFenSDKInside getOkInstance() {
        if (instance == null) {
            instance = new MelteFenSDKInside();
        }
        return instance;
    }

    public void init(Context context, String appId) {
        mContext = context.getApplicationContext();
        this.appId = appId;
        androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = DeviceInfoUtil.getIMEI(mContext);
    }
}
