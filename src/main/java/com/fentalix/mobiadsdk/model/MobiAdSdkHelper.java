/*
 * Activates the SDK against a server, keeps the returned configuration and ad-slot list in static
 * fields, and picks ads from those lists for display. activate must succeed first: cleanCache,
 * getNetAd, updateAdShowTime and getAdFormAdList all read activateResponse, and getNetAd refills
 * adSenseList in place. getAdList takes an ad list from the cached slots and asks the server only
 * when the slot is missing or empty. getAdFormAdList then rotates among the ads for each ad type,
 * using the lastXxxID fields, the show counts kept by AdShowDao and the shared failAdID list.
 * loadRewardVideo combines these and moves on to the next ad whenever a video fails to cache.
 */
package com.fentalix.mobiadsdk.model;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.AdSense;
import com.fentalix.mobiadsdk.callback.ActivateCallBack;
import com.fentalix.mobiadsdk.callback.LoadAdCallBack;
import com.fentalix.mobiadsdk.callback.LoadVideoCallBack;
import com.fentalix.mobiadsdk.config.Constants;
import com.fentalix.mobiadsdk.db.AdShowDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import neo_do.neo_do.neo_do.a.a;
import neo_do.neo_do.neo_do.d.i;
import neo_do.neo_do.neo_do.d.j;
import neo_do.neo_do.neo_do.neo_int.b.b;
import neo_do.neo_do.neo_do.neo_int.b.d;
import neo_do.neo_do.neo_do.neo_int.b.e;
import neo_do.neo_do.neo_do.neo_int.b.f;

import org.json.JSONObject;

/**
 * 广告工具类，所有业务逻辑的实现。
 */
public class MobiAdSdkHelper {

    /**
     * Created lazily by getMobiAdSdkHelp. It is volatile so that the double-checked locking there
     * cannot hand out a partly built instance.
     */
    public static volatile MobiAdSdkHelper sdkHelp = null;
    public static b activateResponse; // 缓存激活信息
    /**
     * Set from a successful activation and nulled on every activation failure. getNetAd replaces
     * its contents in place rather than assigning a new list.
     */
    public static List<AdSense> adSenseList; // 缓存广告位列表
    /**
     * One list is shared by every ad type. An ID that failed while loading one type is therefore
     * also skipped for the other types until cleanFailAd empties the list.
     */
    public static List<String> failAdID = new ArrayList<>(); // 缓存加载失败的广告ID,下次重新加载跳过

    public static MobiAdSdkHelper getMobiAdSdkHelp() {
        if (sdkHelp == null) {
            synchronized (MobiAdSdkHelper.class) {
                if (sdkHelp == null) {
                    sdkHelp = new MobiAdSdkHelper();
                }
            }
        }
        return sdkHelp;
    }

    /**
     * Blocks a second activate call while one is in flight. It is set to true only after the early
     * returns, just before the request runs, and both outcome callbacks reset it first.
     */
    public static boolean isActivateing = false;

    /**
     * 激活接口，向服务器发送激活请求并缓存返回的配置和广告位列表
     */
    public void activate(final String appid, final String appkey, final int adsenseStyle, final ActivateCallBack callBack) {
        j.a("开始激活 appId:" + appid + " appKey:***" + " adsenseStyle:" + adsenseStyle);
        // This check comes before the in-flight check, so rejected credentials never change
        // isActivateing.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
            if (callBack != null) {
                callBack.onFailure(-1, "appid 或 appkey 不能为空");
            }
            return;
        }
        if (isActivateing) {
            if (callBack != null) {
                callBack.onFailure(-1, "正在激活中，请不要重复激活。");
            }
            return;
        }
        // 发送请求到服务器
        JSONObject jsonObject = neo_do.neo_do.neo_do.neo_int.c.b.a(MobiAdSdkInside.aContext, appid, appkey, adsenseStyle);
        neo_do.neo_do.neo_do.b.a<b> mCallback = new neo_do.neo_do.neo_do.b.a<b>() {
            @Override
            public void neo_do(b response) {
                // The flag is reset before anything else, so every outcome, including a null parse
                // result, allows a new activate call.
                isActivateing = false;
                if (response == null) {
                    j.b("激活失败,数据解析异常。");
                    MobiAdSdkHelper.activateResponse = null;
                    adSenseList = null;
                    if (callBack != null) {
                        callBack.onFailure(-1, "激活失败:数据解析异常");
                    }
                    return;
                }
                int errorCode = response.f();

                // 200 here is the code inside the parsed body. Transport errors arrive in
                // onFailure instead.
                if (errorCode == 200) { // 解析正常
                    j.d("激活解析成功");
                    activateResponse = null;
                    adSenseList = null;
                    activateResponse = response;
                    i sharedPreferences = i.a(MobiAdSdkInside.aContext);
                    // Later activate and getNetAd calls build their URLs from this stored value,
                    // so a successful activation redirects the requests that follow.
                    sharedPreferences.a("interfaceUrl", response.c());
                    sharedPreferences.a("reportUrl", response.d());
                    adSenseList = response.h();
                    // Only "1" turns debugging on. Any other value clears HTTP_DEBUG and leaves
                    // DEBUG as it was.
                    if ("1".equals(response.e())) {
                        Constants.DEBUG = 1;
                        Constants.HTTP_DEBUG = 1;
                    } else {
                        Constants.HTTP_DEBUG = 0;
                    }
                    // This call must come after activateResponse is assigned, because cleanCache
                    // does nothing while activateResponse is null.
                    cleanCache();
                    if (callBack != null) {
                        callBack.onActivate();
                    }
                } else {
                    String errorMessage = response.g();
                    j.b("激活失败   errorCode: " + errorCode + "  errorMessage: " + errorMessage);
                    activateResponse = null;
                    adSenseList = null;
                    if (callBack != null) {
                        // The server's error code is replaced by -1, so the caller gets only the
                        // message. onFailure below passes the transport code through.
                        callBack.onFailure(-1, "激活失败:" + errorMessage);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                isActivateing = false;
                j.b("激活失败   errorCode: " + errorCode + "  errorMessage: " + errorMessage);
                activateResponse = null;
                adSenseList = null;
                if (callBack != null) {
                    callBack.onFailure(errorCode, "激活失败:" + errorMessage);
                }
            }
        };
        d parser = new d();
        AsyncTask httpTask = new neo_do.neo_do.neo_do.b.b<>(MobiAdSdkInside.aContext, parser, mCallback);
        isActivateing = true;
        i sharedPreferences = i.a(MobiAdSdkInside.aContext);
        String interfaceUrl = sharedPreferences.a("interfaceUrl", new String[]{""});
        String url;
        // A stored value of empty or the literal text "null" falls back to the built-in constant
        // URL.
        if (!TextUtils.isEmpty(interfaceUrl) && !"null".equals(interfaceUrl)) {
            url = interfaceUrl + "/rocad-api/neomobi/api/init";
        } else {
            url = Constants.url_activate;
        }
        httpTask.execute(new String[]{url, jsonObject.toString()});
    }

    /**
     * All steps share one try block. If any step throws, the remaining steps, including removal of
     * the cache directory, are skipped, and the error is only passed to j.a, so callers cannot see
     * it.
     */
    public void cleanCache() {
        try {
            // 检查激活了没，没有激活不清除数据
            if (activateResponse == null) {
                return;
            }
            //清空广告展示次数缓存
            AdShowDao dao = new AdShowDao(MobiAdSdkInside.aContext);
            // Show counts are keyed by activateResponse.a(), the same key that getAdFormAdList and
            // updateAdShowTime use, so the counts for the current key start over.
            dao.neo_do(activateResponse.a());
            // 清空加载器缓存
            neo_do.neo_do.neo_do.neo_int.a.b.a(MobiAdSdkInside.aContext).c();
            // 删除缓存目录
            String dirPath = neo_do.neo_do.neo_do.neo_int.a.a.a();
            File dirFile = new File(dirPath);
            if (dirFile.exists()) {
                dirFile.delete();
            }
            j.a("清除缓存数据,成功");
        } catch (Exception e) {
            j.a("清除缓存数据,失败：" + e.getMessage());
        }
    }

    /**
     * 判断是否加载失败
     */
    private boolean isFailAd(String adID) {
        // An ad with an empty ID counts as failed, so getAdFormAdList never selects it.
        if (TextUtils.isEmpty(adID)) {
            return true;
        }
        boolean isFailAd = false;
        for (int i = 0; i < failAdID.size(); i++) {
            String ad = failAdID.get(i);
            if (adID.equals(ad)) {
                isFailAd = true;
                break;
            }
        }
        return isFailAd;
    }

    /**
     * 记录加载失败的广告ID
     */
    public synchronized static void addFailAd(String adID) {
        // Duplicates are appended as well. They do no harm, because isFailAd stops at the first
        // match.
        if (failAdID != null) {
            failAdID.add(adID);
        }
    }

    /**
     * 清除加载失败的广告ID
     */
    public synchronized void cleanFailAd() {
        if (failAdID != null) {
            failAdID.clear();
        }
    }

    /**
     * 从广告列表中取一个可以显示的广告
     *
     * @param adType 要展示的广告类型 1：开屏 2：banner 3：插页 4：原生 5：视频
     * @return 可以显示的广告，没有时返回null
     */
    public Ad getAdFormAdList(List<Ad> adList, int adType) {
        // For types 1 to 5 the loop walks the list in order and takes the first ad that is neither
        // the last one shown for its type (unless it sits at the end), nor at its getPlayerTimes()
        // limit, nor in failAdID. The chosen ad becomes the new last ID. For example, with [A,B]
        // and lastRewardID=A, A is skipped and B is chosen if allowed.
        int adLength = adList.size(); // 广告总数量
        Ad ad = null;
        int index;
        for (index = 0; index < adList.size(); index++) {
            ad = adList.get(index);
            String adID = ad.getId();
            // The branches differ only in the lastXxxID field they read and write. An adType
            // outside 1 to 5 matches no branch, so the loop runs to the end and null is returned.
            if (adType == 1) {
                // 跳过上次展示的广告，除非它是列表中最后一个
                if (adID.equals(lastSplashID) && (index < adLength - 1)) {
                    j.a("播放下一个 1");
                    continue;
                }
                // Needs a completed activation for the key. A count lookup that throws yields 0,
                // so the ad is treated as never shown.
                if (getAdShowTime(adID, activateResponse.a()) >= ad.getPlayerTimes() || isFailAd(adID)) {
                    continue;
                }
                lastSplashID = adID;
                break;
            } else if (adType == 2) {
                // 跳过上次展示的广告，除非它是列表中最后一个
                if (adID.equals(lastBannerID) && (index < adLength - 1)) {
                    j.a("播放下一个 2");
                    continue;
                }
                if (getAdShowTime(adID, activateResponse.a()) >= ad.getPlayerTimes() || isFailAd(adID)) {
                    continue;
                }
                lastBannerID = adID;
                break;
            } else if (adType == 3) {
                // 跳过上次展示的广告，除非它是列表中最后一个
                if (adID.equals(lastInterstitialID) && (index < adLength - 1)) {
                    j.a("播放下一个 3");
                    continue;
                }
                if (getAdShowTime(adID, activateResponse.a()) >= ad.getPlayerTimes() || isFailAd(adID)) {
                    continue;
                }
                lastInterstitialID = adID;
                break;
            } else if (adType == 4) {
                // 跳过上次展示的广告，除非它是列表中最后一个
                if (adID.equals(lastNativeExpressID) && (index < adLength - 1)) {
                    j.a("播放下一个 4");
                    continue;
                }
                if (getAdShowTime(adID, activateResponse.a()) >= ad.getPlayerTimes() || isFailAd(adID)) {
                    continue;
                }
                lastNativeExpressID = adID;
                break;
            } else if (adType == 5) {
                // 跳过上次展示的广告，除非它是列表中最后一个
                if (adID.equals(lastRewardID) && (index < adLength - 1)) {
                    j.a("播放下一个 5");
                    continue;
                }
                if (getAdShowTime(adID, activateResponse.a()) >= ad.getPlayerTimes() || isFailAd(adID)) {
                    continue;
                }
                lastRewardID = adID;
                break;
            }
        }
        // The loop breaks only on a selection. Reaching the size means the last ad examined was
        // rejected, and without this reset that rejected ad would be returned.
        if (index >= adList.size()) {
            // 遍历完都没有可显示的广告
            ad = null;
        }
        if (ad == null) {
            j.a("没有广告 " + adType);
            // Emptying the failure list when nothing qualifies lets ads that failed before be
            // tried again on the next call.
            cleanFailAd();
        }
        return ad;
    }

    /**
     * These start empty, so the first pick for each type skips nothing. Being static, they are
     * shared by all instances.
     */
    public static String lastSplashID = "";
    public static String lastBannerID = "";
    public static String lastInterstitialID = "";
    public static String lastNativeExpressID = "";
    public static String lastRewardID = "";

    /**
     * 请求后台或缓存现获取当前广告位下的广告列表
     */
    public void getAdList(final String adsenseid, final LoadAdCallBack callBack) {
        // The cached slots are used first, and the server is asked only when this slot is missing
        // or its list is empty. callBack is invoked without a null check.
        List<Ad> adList = getlocalAd(adsenseid);
        if (adList != null && adList.size() > 0) {
            j.a("返回本地广告列表：adList size=" + adList.size());
            callBack.onSuccess(adList);
        } else {
            j.a("到重服务器加载广告列表 senseId：" + adsenseid);
            getNetAd(adsenseid, callBack);
        }
    }

    private void getNetAd(final String adsenseid, final LoadAdCallBack callBack) {
        // Needs a completed activation, since activateResponse.b() is read here.
        JSONObject jsonObject = neo_do.neo_do.neo_do.neo_int.c.b.a(MobiAdSdkInside.aContext, adsenseid, activateResponse.b(),
                MobiAdSdkInside.appId, MobiAdSdkInside.appKey);
        if (jsonObject == null) {
            callBack.onFailure(a.a, "创建参数错误");
            return;
        }
        neo_do.neo_do.neo_do.b.a<f> mCallback = new neo_do.neo_do.neo_do.b.a<f>() {
            @Override
            public void neo_do(f adsenseResponse) {
                if (adsenseResponse != null) {
                    int errorCode = adsenseResponse.a();
                    if (errorCode == 200) {
                        List<AdSense> tempList = adsenseResponse.c();
                        if (tempList != null && tempList.size() > 0) {
                            // 有广告位
                            adSenseList.clear();
                            adSenseList.addAll(tempList);
                            List<Ad> adList = getlocalAd(adsenseid);
                            if (adList != null) {
                                j.a("到重服务器加载广告列表成功 size=" + adList.size());
                                callBack.onSuccess(adList);
                            } else {
                                j.b("到重服务器加载广告列表失败 senseId=" + adsenseid + " adList=null");
                                callBack.onFailure(a.a, "暂无广告数据");
                            }
                        } else {
                            j.b("到重服务器加载广告列表成功 size=0");
                            callBack.onFailure(a.a, "暂无广告数据");
                        }
                    } else {
                        String errorMessage = adsenseResponse.b();
                        j.b("到重服务器加载广告列表失败 code:" + errorCode + " message:" + errorMessage);
                        // Every failure in this callback reports a.a as its code. The server or
                        // transport code survives only in the log or the message text.
                        callBack.onFailure(a.a, errorMessage);
                    }
                } else {
                    j.b("到重服务器加载广告列表失败 adsenseResponse等于null");
                    callBack.onFailure(a.a, "广告加载失败");
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                j.b("广告加载失败   errorCode: " + errorCode + "  errorMessage: " + errorMessage);
                callBack.onFailure(a.a, "广告加载失败   errorCode: " + errorCode + "  errorMessage: " + errorMessage);
            }
        };
        e parser = new e();
        AsyncTask httpTask = new neo_do.neo_do.neo_do.b.b<>(MobiAdSdkInside.aContext, parser, mCallback);
        i sharedPreferences = i.a(MobiAdSdkInside.aContext);
        String interfaceUrl = sharedPreferences.a("interfaceUrl", new String[]{""});
        String url;
        if (!TextUtils.isEmpty(interfaceUrl) && !"null".equals(interfaceUrl)) {
            url = interfaceUrl + "/rocad-api/neomobi/api/getAdsense";
        } else {
            url = Constants.url_get_adsense;
        }
        httpTask.execute(new String[]{url, jsonObject.toString()});
    }

    /**
     * 从列表中获取广告信息
     */
    private List<Ad> getlocalAd(String adsenseId) {
        // Returns null when no slot list is cached or no slot matches. getAdList treats that the
        // same way as an empty list.
        if (adSenseList != null) {
            for (AdSense adSense : adSenseList) {
                if (adsenseId.equals(adSense.getAdsenseid())) {
                    return adSense.getAdList();
                }
            }
        }
        return null;
    }

    /**
     * 更新广告展示次数
     */
    public static void updateAdShowTime(String advertId) {
        try {
            // 更新广告展示次数
            AdShowDao dao = new AdShowDao(MobiAdSdkInside.aContext);
            // The stored count is read, increased by one and written back, so 2 becomes 3.
            // getAdFormAdList stops choosing the ad once the count reaches getPlayerTimes(). If
            // any step throws, the count is left as it was.
            int times = dao.neo_do(advertId, activateResponse.a());
            times += 1;
            dao.neo_do(advertId, activateResponse.a(), times);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 根据广告ID获取展示次数
    public int getAdShowTime(String advertId, String mAppKey) {
        int times = 0;
        try {
            AdShowDao dao = new AdShowDao(MobiAdSdkInside.aContext);
            // Any exception leaves times at 0, the same result as an ad that was never shown.
            times = dao.neo_do(advertId, mAppKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;
    }

    public void printAdInfo(Ad ad) {
        if (ad != null) {
            j.a("##------------------广告信息----------------------");
            j.a(ad.toString());
            j.a("------------------------------------------------##");
        }
    }

    /**
     * These hold the inputs of the most recent loadRewardVideo call. The retry inside the loader
     * callback uses its own captured parameters instead.
     */
    public List<Ad> reAdList;
    public static LoadVideoCallBack reCallBack;

    /**
     * 加载激励视频
     */
    public void loadRewardVideo(List<Ad> videoList, LoadVideoCallBack reCallBack) {
        this.reAdList = videoList;
        MobiAdSdkHelper.reCallBack = reCallBack;
        // Type 5 rotates by lastRewardID, and a null result goes straight to the failure branch
        // below.
        final Ad ad = getAdFormAdList(videoList, 5);
        if (ad != null) {
            neo_do.neo_do.neo_do.neo_int.a.b.a(MobiAdSdkInside.aContext).a(ad.getVedioUrl(), new LoadVideoCallBack() {
                @Override
                public void onSuccess(String videoPat) {
                    // An empty path is reported as a failure without a retry, unlike onFailure.
                    if (!TextUtils.isEmpty(videoPat)) {
                        ad.setLocalCachePath(videoPat);
                        MobiAdSdkInside.rewardVideoAd = ad;
                        cleanFailAd();
                        reCallBack.onSuccess(videoPat);
                    } else {
                        MobiAdSdkInside.rewardVideoAd = null;
                        reCallBack.onFailure("激励视频缓存失败");
                    }
                }

                @Override
                public void onFailure(String message) {
                    // Each failure adds one ID before the retry, so the recursion ends. With [A,B]
                    // both failing, A fails, then B is chosen and fails; next neither qualifies,
                    // getAdFormAdList clears failAdID and returns null, and the else branch
                    // reports "暂无广告数据.".
                    addFailAd(ad.getId());
                    // The retry passes this load's own list and callback, so a load started
                    // meanwhile does not take its result.
                    loadRewardVideo(videoList, reCallBack);
                }
            });
        } else {
            // The previously cached reward ad is dropped, so no stale video remains after a failed
            // load.
            MobiAdSdkInside.rewardVideoAd = null;
            reCallBack.onFailure("暂无广告数据.");
        }
    }
}
