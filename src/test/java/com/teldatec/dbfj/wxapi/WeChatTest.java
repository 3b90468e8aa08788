/*
 * Tests the WeChat helpers WXSDK and WXEntryActivity by acting as WeChat under Robolectric.
 * `installWeChat` registers a package that carries the signature constant the open SDK reads, plus
 * a chosen API level. `sentToWeChat` pops the next started intent and returns its extras. `answer`
 * builds the intent WeChat would send and starts WXEntryActivity with it. The JavaScript that
 * reaches the game is read back from the bridge's log by `lastJs`. Each test begins from
 * `startApp()`, which resets WXSDK's bind flag and starts AppActivity so the helpers have an
 * activity to use.
 */
package com.teldatec.dbfj.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat's part is played here: its package is installed with the signature the SDK checks, its
 * requests are read from the started activities and its answers are sent to WXEntryActivity.
 * Bitmaps are real (native graphics), so a thumbnail's PNG is as small as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeChatTest {

    private Application app;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        // `isBind` is static, so it is cleared here to stop a bind request from one test changing
        // where a later test's login answer goes.
        WXSDK.isBind = null;
        // Starting AppActivity stores it in `WXSDK.app` and `WXEntryActivity.activity`, which the
        // helpers need.
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    private void installWeChat(int supportApi) throws Exception {
        // The signature is read by reflection from the SDK's private constant, so the SDK's
        // signature check accepts this package as WeChat.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature((String) signature.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.applicationInfo.metaData = new Bundle();
        // The version checks compare this metadata value. For example, 0x27000D00 passes and
        // 0x27000CFF, one below it, fails.
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", supportApi);
        // Installing again under the same package name gives the new API level, which the version
        // test depends on.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The extras of the request last sent to WeChat, or null when none was. */
    private Bundle sentToWeChat() {
        // Each call takes the next started intent off Robolectric's queue, so a request is read
        // only once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // A request that was sent must be addressed to WeChat's package.
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        return intent.getExtras();
    }

    /** WeChat answering: the intent its SDK builds, delivered to WXEntryActivity. */
    private WXEntryActivity answer(BaseResp resp, BaseReq req) {
        Bundle bundle = new Bundle();
        // A response is sent when one is given, otherwise the request, as with a message WeChat
        // starts itself.
        if (resp != null) {
            resp.toBundle(bundle);
        } else {
            req.toBundle(bundle);
        }
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://";
        args.bundle = bundle;
        // `send` starts an activity, and the intent it started is taken from the queue below and
        // used to create WXEntryActivity.
        MMessageActV2.send(app, args);
        return Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private WXEntryActivity loginAnswer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        return answer(resp, null);
    }

    /**
     * Every `evalString` call is logged under this tag, so the last message is the last script
     * sent to JavaScript, or null when none was sent.
     */
    private static String lastJs() {
        String js = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            js = item.msg;
        }
        return js;
    }

    @Test
    public void loginGoesToWeChatWithScopeAndState() throws Exception {
        installWeChat(0x27000D00);
        WXSDK.SendAuthRequest("snsapi_userinfo", "state1");
        SendAuth.Req req = new SendAuth.Req(sentToWeChat());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("state1", req.state);
    }

    @Test
    public void withoutWeChatLoginAndShareToastAndSendNothing() {
        // With no WeChat package installed, each call only shows a toast.
        WXSDK.SendAuthRequest("snsapi_userinfo", "state1");
        assertEquals("您需要安装微信客户端", ShadowToast.getTextOfLatestToast());
        WXSDK.WxShareImageEx("{}");
        // The share also shows a toast, which makes two in all, and no intent was started.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(sentToWeChat());
    }

    @Test
    public void loginAnswerReachesJsEscapedAndFinishes() {
        WXEntryActivity entry = loginAnswer("c'1");
        // The apostrophe in "c'1" is escaped as \' so it stays inside the single-quoted JavaScript
        // string.
        assertEquals("SDKMgr.setWxCode('c\\'1')", lastJs());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void bindAnswerGoesToSetBindWxCodeThenPlainLoginToSetWxCode() throws Exception {
        installWeChat(0x27000D00);
        WXSDK.bindSendAuthRequest("snsapi_userinfo", "state2", "bindWx");
        assertEquals("state2", new SendAuth.Req(sentToWeChat()).state);
        loginAnswer("b1");
        // After a bind request, the answer goes to `setBindWxCode`.
        assertEquals("SDKMgr.setBindWxCode('b1')", lastJs());
        WXSDK.SendAuthRequest("snsapi_userinfo", "state3");
        loginAnswer("p1");
        // A plain request made afterwards goes back to `setWxCode`, so bind routing does not carry
        // over to later logins.
        assertEquals("SDKMgr.setWxCode('p1')", lastJs());
    }

    @Test
    public void shareSendsImageWithThumbToChatOrTimeline() throws Exception {
        installWeChat(0x27000D00);
        File image = new File(app.getCacheDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(image);
        // A real 300 by 200 PNG is written so the share has a file to read.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The %s placeholder in the JSON key "isFirend" picks the scene: true shares to a chat and
        // false to the timeline.
        String para = "{\"isFirend\":%s,\"path\":\"" + image.getPath() + "\",\"width\":300,\"height\":200}";

        WXSDK.WxShareImageEx(String.format(para, "true"));
        SendMessageToWX.Req chat = new SendMessageToWX.Req(sentToWeChat());
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        Bitmap thumb = BitmapFactory.decodeByteArray(chat.message.thumbData, 0, chat.message.thumbData.length);
        // From the 300 by 200 image, the thumbnail comes out 150 by 150.
        assertEquals(150, thumb.getWidth());
        assertEquals(150, thumb.getHeight());

        WXSDK.WxShareImageEx(String.format(para, "false"));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, new SendMessageToWX.Req(sentToWeChat()).scene);

        // When the image file is missing, nothing is sent to WeChat.
        WXSDK.WxShareImageEx(String.format(para, "true").replace("shot.png", "missing.png"));
        assertNull(sentToWeChat());
    }

    @Test
    public void messageFromWeChatIsPrintedAndFinishes() {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(new WXAppExtendObject("ext1", "/sdcard/a.txt"));
        req.message.description = "desc1";
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for a buffer to capture what WXEntryActivity prints, and the
        // finally block restores it even if `answer` throws.
        System.setOut(new PrintStream(printed, true));
        WXEntryActivity entry;
        try {
            entry = answer(null, req);
        } finally {
            System.setOut(stdout);
        }
        // The message's description, extInfo and filePath are printed in that order, one per line.
        assertTrue(printed.toString().contains("description: desc1\nextInfo: ext1\nfilePath: /sdcard/a.txt"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void thumbnailIs80By80AndRecyclesWhenAsked() {
        Bitmap source = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        // A 400 by 200 source gives an 80 by 80 thumbnail, and passing true recycles the source.
        Bitmap thumb = WXSDK.createBitmapThumbnail(source, true);
        assertEquals(80, thumb.getWidth());
        assertEquals(80, thumb.getHeight());
        assertTrue(source.isRecycled());
    }

    @Test
    public void fileUriComesFromTheFileProviderOrIsNull() throws Exception {
        File file = new File(app.getFilesDir(), "share.png");
        // An empty file is enough to get a URI.
        new FileOutputStream(file).close();
        // The URI uses the authority com.teldatec.dbfj and the "files" path, while a file that
        // does not exist gives null.
        assertEquals("content://com.teldatec.dbfj/files/share.png", WXSDK.getFileUri(app, file));
        assertNull(WXSDK.getFileUri(app, new File(app.getFilesDir(), "none.png")));
    }

    @Test
    public void versionChecksCompareWeChatsApiLevelAndTheSdkLevel() throws Exception {
        installWeChat(0x27000D00);
        assertTrue(WXSDK.checkVersionValid(app));
        installWeChat(0x27000CFF);
        assertFalse(WXSDK.checkVersionValid(app));
        // This holds at the Android SDK level this test runs under.
        assertTrue(WXSDK.checkAndroidNotBelowN());
    }
}
