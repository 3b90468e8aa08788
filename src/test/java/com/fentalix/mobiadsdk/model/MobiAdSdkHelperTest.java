/*
 * Robolectric tests of MobiAdSdkHelper against a local AdService that answers with app key "key1",
 * a three-ad banner sense and a two-ad video sense. Each test restarts the service and resets the
 * helper's static state, so results do not leak between tests. Asynchronous answers are caught by
 * Result and awaited by running the main looper, where AsyncTask's onPostExecute is delivered.
 */
package com.fentalix.mobiadsdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import adservice.AdService;

import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.AdSense;
import com.fentalix.mobiadsdk.callback.ActivateCallBack;
import com.fentalix.mobiadsdk.callback.LoadAdCallBack;
import com.fentalix.mobiadsdk.callback.LoadVideoCallBack;
import com.fentalix.mobiadsdk.config.Constants;
import com.fentalix.mobiadsdk.db.AdShowDao;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import neo_do.neo_do.neo_do.d.i;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric supplies the Android classes, the application and the main looper on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class MobiAdSdkHelperTest {

    /** Records what a callback was given. */
    public static class Result implements ActivateCallBack, LoadAdCallBack, LoadVideoCallBack {
        public volatile boolean activated;
        volatile String failure;
        volatile List<Ad> ads;
        volatile String video;

        /**
         * True once any callback has delivered a result, success or failure.
         */
        boolean done() {
            return activated || failure != null || ads != null || video != null;
        }

        public void onActivate() {
            activated = true;
        }

        public void onFailure(int errorCode, String errorMessage) {
            // Prefixes the code, so these failures read as "-1 " plus the message; the video
            // callback's failure has no prefix.
            failure = errorCode + " " + errorMessage;
        }

        public void onSuccess(List<Ad> adList) {
            ads = adList;
        }

        public void onSuccess(String videoPath) {
            video = videoPath;
        }

        public void onFailure(String message) {
            failure = message;
        }
    }

    /** Runs the main looper until done, as the app's main thread would. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Checks done, then fails once 10 s have passed, idles the main looper to run posted
        // callbacks, sleeps 5 ms and checks again.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(5)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the ad service's stand-in, points the SDK at it and resets the SDK's state. */
    public static AdService startService(Application app) throws Exception {
        File videos = new File(app.getFilesDir(), "videos");
        videos.mkdirs();
        // Only v2.mp4 exists, so V1's video cannot be downloaded and the reward video test falls
        // back to V2.
        FileOutputStream out = new FileOutputStream(new File(videos, "v2.mp4"));
        out.write(new byte[]{1, 2, 3});
        out.close();
        // Banner ads have a limit of 1 and empty video URLs; video ads have a limit of 5.
        AdService service = new AdService("key1", Arrays.asList(
                new AdSense("banner", Arrays.asList(new Ad("A", 1, ""), new Ad("B", 1, ""), new Ad("C", 1, ""))),
                new AdSense("video", Arrays.asList(new Ad("V1", 5, "/video/v1.mp4"), new Ad("V2", 5, "/video/v2.mp4")))),
                videos);
        // The helper's static state survives between tests, so each field is reset here.
        MobiAdSdkHelper.sdkHelp = null;
        MobiAdSdkHelper.activateResponse = null;
        MobiAdSdkHelper.adSenseList = null;
        MobiAdSdkHelper.failAdID.clear();
        MobiAdSdkHelper.lastBannerID = "";
        MobiAdSdkHelper.lastRewardID = "";
        MobiAdSdkHelper.isActivateing = false;
        // Activation sets both flags to 1, so they are reset to 0.
        Constants.DEBUG = 0;
        Constants.HTTP_DEBUG = 0;
        MobiAdSdkInside.init(app, "app1", "key1");
        // Storing interfaceUrl sends the SDK's requests to this service instead of the placeholder
        // constants.
        i.a(app).a("interfaceUrl", service.url());
        return service;
    }

    public static Result activate(String appid, String appkey) throws InterruptedException {
        Result result = new Result();
        MobiAdSdkHelper.getMobiAdSdkHelp().activate(appid, appkey, 5, result);
        await(result::done);
        return result;
    }

    private Application app;
    private AdService service;
    private MobiAdSdkHelper helper;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        service = startService(app);
        helper = MobiAdSdkHelper.getMobiAdSdkHelp();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    private List<Ad> adList(String adsenseid) throws InterruptedException {
        Result result = new Result();
        helper.getAdList(adsenseid, result);
        await(result::done);
        assertNull(result.failure);
        return result.ads;
    }

    @Test
    public void activationStoresUrlsCachesAdSensesSetsDebugAndCleansCounts() throws Exception {
        // A stored count for A shows that activation deletes the app key's counts.
        new AdShowDao(app).neo_do("A", "key1", 4);
        assertTrue(activate("app1", "key1").activated);
        assertEquals(service.url(), i.a(app).a("interfaceUrl"));
        assertEquals(service.url(), i.a(app).a("reportUrl"));
        // Both the banner and video senses are cached from the activation answer.
        assertEquals(2, MobiAdSdkHelper.adSenseList.size());
        assertEquals(1, Constants.DEBUG);
        assertEquals(1, Constants.HTTP_DEBUG);
        assertEquals(0, new AdShowDao(app).neo_do("A", "key1"));
    }

    @Test
    public void activationFailuresReachOnFailure() throws Exception {
        // Both failures carry code -1, as Result formats the code before the message.
        assertEquals("-1 激活失败:appkey 无效", activate("app1", "wrong").failure);
        assertEquals("-1 appid 或 appkey 不能为空", activate("", "key1").failure);

        Result first = new Result();
        // The first activation is left running, so the second one finds activation in progress and
        // fails at once.
        helper.activate("app1", "key1", 5, first);
        assertEquals("-1 正在激活中，请不要重复激活。", activate("app1", "key1").failure);
        await(first::done);
        assertTrue(first.activated);

        // An empty file at the init path under "/video/bad" makes the activation answer empty, so
        // it fails to parse.
        File bad = new File(app.getFilesDir(), "videos/bad/rocad-api/neomobi/api/init");
        bad.getParentFile().mkdirs();
        new FileOutputStream(bad).close();
        i.a(app).a("interfaceUrl", service.url() + "/video/bad");
        assertEquals("-1 激活失败:数据解析异常", activate("app1", "key1").failure);
        // A failed parse leaves no activation response behind.
        assertNull(MobiAdSdkHelper.activateResponse);

        service.stop();
        // With the service stopped the connection is refused; b stores e.toString(), which starts
        // with the exception's class name.
        assertTrue(activate("app1", "key1").failure.contains("激活失败:java.net.ConnectException"));
    }

    @Test
    public void adListComesFromTheCacheElseFromTheServer() throws Exception {
        activate("app1", "key1");
        Result cached = new Result();
        helper.getAdList("banner", cached);
        assertEquals(3, cached.ads.size()); // answered at once, with no request

        // Emptying the cache, possible because d builds an ArrayList, forces a server request; the
        // order A, B, C is kept.
        MobiAdSdkHelper.adSenseList.clear();
        assertEquals("B", adList("banner").get(1).getId());

        Result unknown = new Result();
        helper.getAdList("none", unknown);
        await(unknown::done);
        // An unknown ad sense fails with code -1.
        assertEquals("-1 暂无广告数据", unknown.failure);
    }

    @Test
    public void adChoiceRotatesAndSkipsAdsAtTheirLimitOrFailed() throws Exception {
        activate("app1", "key1");
        List<Ad> ads = adList("banner");
        // Successive calls rotate through the list: A, then B.
        assertEquals("A", helper.getAdFormAdList(ads, 2).getId());
        assertEquals("B", helper.getAdFormAdList(ads, 2).getId());
        MobiAdSdkHelper.updateAdShowTime("A");
        MobiAdSdkHelper.addFailAd("C");
        // A is at its limit of 1 and C has failed, so no ad qualifies; this call also empties
        // failAdID, which lets C be chosen next.
        assertNull(helper.getAdFormAdList(ads, 2));
        assertTrue(MobiAdSdkHelper.failAdID.isEmpty());
        assertEquals("C", helper.getAdFormAdList(ads, 2).getId());
    }

    @Test
    public void rewardVideoIsCachedAfterAMissingOneAndCleanCacheRemovesItWithTheCounts() throws Exception {
        activate("app1", "key1");
        List<Ad> videos = adList("video");
        Result result = new Result();
        helper.loadRewardVideo(videos, result);
        await(result::done);
        assertTrue(new File(result.video).isFile());
        // V1's video is missing, so loading moves on to V2 and remembers it as the reward video.
        assertEquals("V2", MobiAdSdkInside.rewardVideoAd.getId());

        MobiAdSdkHelper.updateAdShowTime("V2");
        MobiAdSdkHelper.updateAdShowTime("V2");
        // Dropping the instance shows that the count of 2 is kept in the database, not in the
        // helper.
        MobiAdSdkHelper.sdkHelp = null;
        assertEquals(2, MobiAdSdkHelper.getMobiAdSdkHelp().getAdShowTime("V2", "key1"));

        MobiAdSdkHelper.getMobiAdSdkHelp().cleanCache();
        assertEquals(0, new AdShowDao(app).neo_do("V2", "key1"));
        // cleanCache removes the counts and the whole video cache folder.
        assertFalse(new File(result.video).getParentFile().exists());

        Result none = new Result();
        helper.loadRewardVideo(Arrays.asList(videos.get(0)), none);
        await(none::done);
        // With only V1, whose video is missing, no video loads; this failure has no code prefix.
        assertEquals("暂无广告数据.", none.failure);
    }

    @Test
    public void printAdInfoLogsTheAd() throws Exception {
        activate("app1", "key1");
        Ad ad = adList("banner").get(0);
        // Activation turned Constants.DEBUG on; the SDK's log j writes under MobiAdSdk only while
        // it is 1.
        helper.printAdInfo(ad);
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobiAdSdk")) {
            // Any log line equal to the ad's toString counts.
            logged |= item.msg.equals(ad.toString());
        }
        assertTrue(logged);
    }
}
