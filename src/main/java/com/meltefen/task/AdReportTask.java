/*
 * Collects one ad event into a flat set of fields and posts it as JSON to a report endpoint. The
 * constructor copies ids from the given MelteFenSlot and from the MelteFenSDKInside singleton.
 * buildJson turns the fields into a JSONObject. report picks the URL, sends the JSON through
 * HttpRequest and hands the answer to an inner callback that only logs. With a null slot the
 * object stays empty and its context stays null.
 */
package com.meltefen.task;

import android.content.Context;
import android.text.TextUtils;

import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.core.Constants;
import com.meltefen.core.MelteFenSDKInside;
import com.meltefen.http.HttpCallback;
import com.meltefen.http.HttpRequest;
import com.meltefen.http.parser.AdReportResultParser;
import com.meltefen.model.response.ReportTaskResponse;
import com.meltefen.util.DeviceInfoUtil;
import com.meltefen.util.LocalStorage;
import com.meltefen.util.LogUtil;
import com.meltefen.util.PacketUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReportTask {
	
	private int adSdkId=0;
	private String adSenseId="";
	private String androidId;
	private String appId;
	private String groupid;
	private String imei;
	private String packageId;
	private String sdkVersion;
    private String sourceId;
    private String token;
	private int 	eventId=0;
	private Context context;
	private int reportCount=0;
	/**
	 * Returns before any field is set when slot is null, leaving adSdkId and eventId at 0,
	 * adSenseId at "" and every other field null.
	 */
	public AdReportTask(MelteFenSlot slot,int pEventId) {
		if(slot==null) {
			return;
		}
		// The context comes from the static field on MelteFenSDKInside, not from the slot, so
		// report later uses whatever context was stored there when this task was built.
		context = MelteFenSDKInside.mContext;
		String imei=MelteFenSDKInside.getOkInstance().deviceId;
		// The device id held by MelteFenSDKInside is preferred; DeviceInfoUtil is asked only when
		// that id is null or empty.
		setImei((imei==null||imei.length()<=0)?DeviceInfoUtil.getIMEI(this.context):imei);
		LogUtil.i("melteFenSdk", "sdkID="+slot.getAdSdkId()+"   开始上报：eventId="+pEventId+" SourceId="+slot.getSourceId());
		setAdSdkId(slot.getAdSdkId());
		setAdSenseId(slot.getSenseId());
		setAndroidId(MelteFenSDKInside.getOkInstance().androidId);
		setAppId(MelteFenSDKInside.getOkInstance().appId);
		setGroupid(slot.getGroupId());
		setPackageId(PacketUtils.getPackageId(this.context));
		setSdkVersion("3.0.2");
		setSourceId(slot.getSourceId());
		setToken(MelteFenSDKInside.getOkInstance().token);
		setEventId(pEventId);
	}
	
	/**
	 * Receives the parsed ReportTaskResponse; a failure is only logged and never resent, and a
	 * success clears reportCount.
	 */
	private class ReportTaskHttpCallBack implements HttpCallback<ReportTaskResponse> {

		@Override
		public void onFailure(int type, String msg) {
			LogUtil.showInfo("melteFenSdk","上报失败");
		}

		@Override
		public void onSuccess(ReportTaskResponse object) {
			LogUtil.he("","AdReportTask上报成功，object: "+object.toString());
			reportCount = 0;
		}
	}

	/**
	 * Keys carry their server-side spelling (adsdkId, adsenseid, appid and so on). Android's
	 * JSONObject.put drops a key whose value is null, so a field left null, such as androidId when
	 * the SDK holds none, is absent from the payload rather than sent as null. A JSONException is
	 * only printed, and the object built so far is returned.
	 */
	public JSONObject buildJson(){
		JSONObject object = new JSONObject();
		try {
			object.put("adsdkId", getAdSdkId());
			object.put("adsenseid", getAdSenseId());
			object.put("androidId", getAndroidId());
			object.put("appid", getAppId());
			object.put("eventId", getEventId());
			object.put("groupid", getGroupid());
			object.put("imei", getImei());
			object.put("packageid", getPackageId());
			object.put("sdkVersion", getSdkVersion());
			object.put("sourceid", getSourceId());
			object.put("token", getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	public int getAdSdkId() {
		return adSdkId;
	}
	
	public String getAdSenseId() {
		return adSenseId;
	}
	
	public String getAndroidId() {
		return androidId;
	}

	public String getAppId() {
		return appId;
	}
	
	public int getEventId() {
		return eventId;
	}
	
	public String getGroupid() {
		return groupid;
	}
	
	public String getImei() {
		return imei;
	}
	public String getPackageId() {
		return packageId;
	}
	
	public String getSdkVersion() {
		return sdkVersion;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getToken() {
		return token;
	}

	/**
	 * The stored "reportUrl" is used as a base when it is non-empty, so a stored value X gives
	 * X/api/report; a missing or empty value falls back to Constants.url_report. Each call builds
	 * a fresh body and a new callback, so two calls send two independent reports.
	 */
	public void report() {
		LocalStorage ls = LocalStorage.getInstance(context);
		String reportUrl = ls.getString("reportUrl","");
		String url;
		if (TextUtils.isEmpty(reportUrl)) {
			url = Constants.url_report;
		} else {
			url = reportUrl + "/api/report";
		}


		JSONObject params = buildJson();
		HttpRequest<ReportTaskResponse> request = new HttpRequest<ReportTaskResponse>(context,new AdReportResultParser(), new ReportTaskHttpCallBack());
		request.execute(url, params.toString());
		LogUtil.he("","AdReportTask 上报地址："+url+"  上报数据："+params.toString());
	}

	public void setAdSdkId(int pAdSdkId) {
		this.adSdkId = pAdSdkId;
	}

	public void setAdSenseId(String pAdSenseId) {
		this.adSenseId = pAdSenseId;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	public void setEventId(int eventId) {
		this.eventId = eventId;
	}
	
	public void setGroupid(String pGroupid) {
		this.groupid = pGroupid;
	}

	public void setImei(String pImei) {
		this.imei = pImei;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
