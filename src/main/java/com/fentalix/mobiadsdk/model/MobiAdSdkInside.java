package com.fentalix.mobiadsdk.model;

import android.content.Context;

import com.fentalix.mobiadsdk.bean.Ad;

/**
 * The SDK's shared state. A caller runs init once, before MobiAdSdkHelper.activate.
 */
public class MobiAdSdkInside {

    public static Context aContext;
    public static String appId;
    public static String appKey;
    public static Ad rewardVideoAd; // 已缓存好视频的激励视频广告

    public static void init(Context context, String appId, String appKey) {
        MobiAdSdkInside.aContext = context.getApplicationContext();
        MobiAdSdkInside.appId = appId;
        MobiAdSdkInside.appKey = appKey;
    }
}
