/*
 * Tests the two report tasks against the local AdService, which records each body posted to
 * /api/report and /api/wrong so `posted(path)` can read it back. Before each test, `activate()`
 * starts the server, activates the SDK against it and sets the app id and token the reports carry.
 * One test reads the ad report's JSON fields and another reads the exception report's Base64
 * gzipped stack trace. A third stops the server and counts send attempts in the log. `tearDown()`
 * stops the server after every test.
 */
package com.meltefen.task;

import static com.fentalix.mobiadsdk.model.MobiAdSdkHelperTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import adservice.AdService;

import com.fentalix.mobiadsdk.model.MobiAdSdkHelperTest;
import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.core.MelteFenSDKInside;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The reports go to the "reportUrl" that an activation of the ad SDK stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTaskTest {

    private Application app;
    private AdService service;

    @Before
    public void activate() throws Exception {
        app = RuntimeEnvironment.getApplication();
        service = MobiAdSdkHelperTest.startService(app);
        assertTrue(MobiAdSdkHelperTest.activate("app1", "key1").activated);
        // The app id given here is the "appid" the ad report is expected to carry.
        MelteFenSDKInside.getOkInstance().init(app, "app1");
        // The token is set directly, so the report's "token" field is checked against "token1"
        // rather than the activation's random token.
        MelteFenSDKInside.getOkInstance().token = "token1";
    }

    @After
    public void tearDown() {
        service.stop();
    }

    @Test
    public void adReportPostsTheSlotAndTheApp() throws Exception {
        new AdReportTask(new MelteFenSlot(7, "banner", "A", "group1"), 3).report();
        // The test polls until the server has recorded one body, because the post may arrive after
        // `report()` returns.
        await(() -> service.posted("/api/report").size() == 1);
        JSONObject report = new JSONObject(service.posted("/api/report").get(0));
        assertEquals(7, report.getInt("adsdkId"));
        assertEquals("banner", report.getString("adsenseid"));
        assertEquals("A", report.getString("sourceid"));
        assertEquals("group1", report.getString("groupid"));
        assertEquals(3, report.getInt("eventId"));
        assertEquals("app1", report.getString("appid"));
        assertEquals("token1", report.getString("token"));
        // The expected "packageid" is the test application's own package name.
        assertEquals("com.teldatec.dbfj", report.getString("packageid"));
    }

    @Test
    public void exceptionReportPostsTheGzippedStackTrace() throws Exception {
        new ExceptionReportTask(app, "app1", new IllegalStateException("boom")).report();
        await(() -> service.posted("/api/wrong").size() == 1);
        JSONObject report = new JSONObject(service.posted("/api/wrong").get(0));
        assertEquals("app1", report.getString("appId"));
        // The "stacktrace" field holds Base64 text of gzip bytes, so it is decoded first and then
        // read through a GZIPInputStream.
        byte[] zipped = Base64.decode(report.getString("stacktrace"), Base64.DEFAULT);
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        neo_do.neo_do.neo_do.b.b.a(new GZIPInputStream(new ByteArrayInputStream(zipped)), text);
        // The text starts with the exception's `toString()` followed by a dashed separator.
        assertTrue(text.toString("UTF-8").startsWith("java.lang.IllegalStateException: boom-----"));
        // The trace includes this test method's own frame.
        assertTrue(text.toString("UTF-8").contains("ReportTaskTest.exceptionReportPostsTheGzippedStackTrace"));
    }

    /**
     * Counts send attempts by the log lines whose message starts with the task's address prefix,
     * one line per attempt.
     */
    private static int exceptionReportsSent() {
        int sent = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            sent += item.msg.startsWith("ExceptionReportTask 上报地址") ? 1 : 0;
        }
        return sent;
    }

    @Test
    public void exceptionReportIsTriedFourTimesWhenNothingListens() throws Exception {
        // With the server stopped, every attempt fails, which lets the retries be counted.
        service.stop();
        new ExceptionReportTask(app, "app1", new RuntimeException("down")).report();
        await(() -> exceptionReportsSent() == 4);
        // `end` is fixed once, so the await below is a plain 500 ms pause; a fifth attempt in that
        // window would change the count.
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
        assertEquals(4, exceptionReportsSent());
    }
}
