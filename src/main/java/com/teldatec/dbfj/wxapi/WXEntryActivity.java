/*
 * Receives WeChat SDK callbacks in an activity that closes itself after handling them. onCreate
 * and onNewIntent hand the incoming intent to the IWXAPI, which calls onReq for messages sent from
 * WeChat and onResp for answers. A login answer's code is escaped and passed to the Cocos2d-x
 * JavaScript side on the GL thread. The static activity must be set through Init before a login
 * answer arrives.
 */
package com.teldatec.dbfj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static String TAG = "WXEntryActivity";
	public static IWXAPI api;
    public static AppActivity activity;
	public static void Init(AppActivity _activity) {
		activity = _activity;
	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		System.out.print("Actitive"+resultCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh IWXAPI is made on every create and kept in the static api that onNewIntent
		// reuses.
		api = WXAPIFactory.createWXAPI(this, WXSDK.appId, false);
		api.registerApp(WXSDK.appId);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			goToShowMsg((ShowMessageFromWX.Req) req);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			break;
		case BaseResp.ErrCode.ERR_COMM:
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			break;
		case BaseResp.ErrCode.ERR_SENT_FAILED:
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			break;
		}

		// Only login answers are forwarded; every response, of any type or error code, still ends
		// with finish.
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {

			final String code = escapeJsString(((SendAuth.Resp) resp).code);
			// evalString is run through runOnGLThread so the script executes on the engine's GL
			// thread.
			activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					String formatedCmd = "";
					// isBind is set by WXSDK.bindSendAuthRequest and cleared by SendAuthRequest,
					// so only the answer to a bind goes to setBindWxCode.
					if("bindWx".equals(WXSDK.isBind)){
                        System.out.println("bindWx=>");
						formatedCmd = String.format("SDKMgr.setBindWxCode('%s')", code);
					}else{
						formatedCmd = String.format("SDKMgr.setWxCode('%s')", code);
					}
					Cocos2dxJavascriptJavaBridge.evalString(formatedCmd);
				}
			});

		}

		finish();
	}

	private static String escapeJsString(String value) {
		if (value == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' || c == '\'' || c == '"') {
				sb.append('\\').append(c);
			} else if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '<' || c == '>') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	// 收到内容后的处理
	private void goToShowMsg(ShowMessageFromWX.Req showReq) {
		WXMediaMessage wxMsg = showReq.message;
		// The cast expects the message to carry a WXAppExtendObject; its fields are only printed
		// before the activity closes.
		WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

		StringBuffer msg = new StringBuffer(); // 组织一个待显示的消息内容
		msg.append("description: ");
		msg.append(wxMsg.description);
		msg.append("\n");
		msg.append("extInfo: ");
		msg.append(obj.extInfo);
		msg.append("\n");
		msg.append("filePath: ");
		msg.append(obj.filePath);
		System.out.println(msg.toString());
		finish();
	}

}
