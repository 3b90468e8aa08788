/*
 * Starts WeChat login, bind and image-share requests from a Cocos2d-x game through one static
 * IWXAPI, and adds helpers for thumbnails, transaction tags and FileProvider URIs. Init must run
 * first, since the requests use the app and api it stores. SendAuthRequest and bindSendAuthRequest
 * set the static isBind flag that WXEntryActivity reads when the login answer comes back. The
 * share path reads a JSON argument, loads and rescales the image file, and sends it with a PNG
 * thumbnail.
 */
package com.teldatec.dbfj.wxapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lz.uikit.GameUtils;
import com.lz.uikit.Util;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class WXSDK {
	 private static IWXAPI api;
	 /**
	  * Shared with WXEntryActivity; only the exact value "bindWx" selects the bind script call.
	  */
	 public static String isBind;
	 public static final String appId = "WX_APP_ID_PLACEHOLDER";

	public static void Init(AppActivity activity) {
		app = activity;
		api = WXAPIFactory.createWXAPI(app, WXSDK.appId, true);
		api.registerApp(WXSDK.appId);

	}

	public static AppActivity app;

	public static void SendAuthRequest(String scope, String state) {
		isBind = null; // a plain login answers to setWxCode, even after a bind
        // Without WeChat installed no request is sent, and a toast is shown on the UI thread
        // instead.
        if (!GameUtils.isWeixinAvilible(app)) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, "您需要安装微信客户端", Toast.LENGTH_LONG).show();
                }
            });
		}else{
            SendAuth.Req req = new SendAuth.Req();
            req.scope = scope;
            req.state = state;
            api.sendReq(req);
		}

	}
	private static final int THUMB_SIZE = 150;
	
	
	
	public static void WxShareImageEx(String para) {//isFirend
        if (!GameUtils.isWeixinAvilible(app)) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, "您需要安装微信客户端", Toast.LENGTH_LONG).show();
                }
            });
		}else {
			String path = "";
			Boolean isFirend = true;
			int width =100, height = 100;
			try {
				// Keys are read in order, so a missing or mistyped key stops parsing there and
				// later values keep their defaults. A bad isFirend leaves the scene as session and
				// path empty, and an empty path fails the exists check below.
				JSONObject shareInfo = new JSONObject(para);
				isFirend = shareInfo.getBoolean("isFirend");
				path = shareInfo.getString("path");
				width = shareInfo.getInt("width");
				height = shareInfo.getInt("height");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// isFirend true sends to a chat session, false to the timeline.
			int scene = isFirend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			
			File ft = new File(path);
			if (!ft.exists()) {
				System.out.println("没找到路径"+path);
				return;
			}
			
			Bitmap bmp = BitmapFactory.decodeFile(path);
            // The decoded image is stretched to exactly 750x1334 whatever its aspect ratio.
            Bitmap image = Bitmap.createScaledBitmap(bmp, 750, 1334, true);
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = new WXImageObject(image);
			
            // The 150x150 thumbnail is scaled from image, so it must be created before image is
            // recycled.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(image, THUMB_SIZE, THUMB_SIZE, true);
            image.recycle();
            bmp.recycle();
            msg.thumbData = Util.bmpToByteArrayPNG(thumbBmp, true);


            SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			req.scene = scene;
			api.sendReq(req);
		}
		
	}
	
	/**
	 * Scales to exactly 80x80 by a separate factor per axis, so a 160x320 bitmap is scaled by 0.5
	 * and 0.25. With recycle true the source bitmap is recycled and must not be used afterwards.
	 */
	public static Bitmap createBitmapThumbnail(Bitmap bitMap, boolean recycle) {
        
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        int newWidth = 80;
        int newHeight = 80;
        
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix(); 
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitMap, 0, 0, width,
                height, matrix, true);
        if (recycle) bitMap.recycle();
        return resizedBitmap;
    }
	
	/**
	 * Unlike SendAuthRequest it sends without checking that WeChat is installed, and it sends from
	 * the UI thread. The flag is set before the request is posted, so it is in place before any
	 * answer can arrive.
	 */
	public static void bindSendAuthRequest(String scope, String state,String isBind) {
		WXSDK.isBind = isBind;	
		System.out.println("isBind:"+isBind);

        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = scope;
                req.state = state;
                api.sendReq(req);
            }
        });

	}

	public static Bundle bundle;
	/**
	 * Parses the static bundle as a WeChat message request; any exception thrown while doing so
	 * yields an empty string.
	 */
	private static String getTransaction() {
	    try {
	        final GetMessageFromWX.Req getMessage = new GetMessageFromWX.Req(bundle);
	        return getMessage.transaction;
	    } catch (Exception e) {
	        return "";
	    }
	}
	
	/**
	 * Appends the current time in milliseconds to type, so "img" gives img followed by that
	 * number; a null type gives the number alone.
	 */
	private static String buildTransaction(final String type) {
	    return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	/**
	 * True on Android 7.0 (API 24) and later.
	 */
	public static boolean checkAndroidNotBelowN() {
	    return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N;
	}

	/**
	 * Returns null for a null or missing file. The authority must match a FileProvider declared
	 * for "com.teldatec.dbfj".
	 */
	public static String getFileUri(Context context, File file) {
	    if (file == null || !file.exists()) {
	        return null;
	    }

	    final String authority = "com.teldatec.dbfj";
	    final String wxAuthority = "com.tencent.mm";

	    Uri uri = FileProvider.getUriForFile(context, authority, file);

	    //需要给微信授权
	    context.grantUriPermission(wxAuthority, uri,
	            Intent.FLAG_GRANT_READ_URI_PERMISSION);
	    return uri.toString();
	}
	/**
	 * Compares the API level reported by the installed WeChat app with the fixed threshold. It
	 * uses the static api, so Init must have run.
	 */
	public static boolean checkVersionValid(Context context) {
	    int wxSdkVersion =api.getWXAppSupportAPI();
	    int wxFileProTectVersion = 0x27000D00;

           return wxSdkVersion >= wxFileProTectVersion;
	}

}
