/*
 * Turns a Throwable into a gzip-compressed, Base64-encoded text trace and posts it with the app id
 * as JSON to an error endpoint. The constructor builds the trace once and buildJson packs the
 * three fields. report sends them through HttpRequest with one shared callback that resends on
 * failure.
 */
package com.meltefen.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.meltefen.core.Constants;
import com.meltefen.http.HttpCallback;
import com.meltefen.http.HttpRequest;
import com.meltefen.http.parser.AdReportResultParser;
import com.meltefen.model.response.ReportTaskResponse;
import com.meltefen.util.LocalStorage;
import com.meltefen.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionReportTask {
	private String appId;
	private String sdkVer;
	private String stacktrace;
	/**
	 * One callback instance serves every report call, so its retry counter carries across resends.
	 */
	private ReportTaskHttpCallBack infoListener;
	private Context context;

	public ExceptionReportTask(Context context,String appId,Throwable exception){
		this.appId="";
		sdkVer="";
		stacktrace="";
		this.context = context;
		infoListener = new ReportTaskHttpCallBack();
		// A null exception leaves all three fields as empty strings, and report would still send
		// them.
		if(exception==null) {
			LogUtil.e("","ExceptionReportTask exception == null");
			return;
		}
		setAppId(appId);
		setSdkVer("3.0.2");

		String stackTrace = "";
		// Each frame is followed by two spaces and the exception's toString goes in front, so a
		// trace whose toString is T and whose frames are a and b becomes T-----a  b  (ending in
		// two spaces).
		for(int i=0;i<exception.getStackTrace().length;i++) {
			stackTrace += exception.getStackTrace()[i]+"  ";
		}

		stackTrace = exception.toString()+"-----"+stackTrace;
		LogUtil.e("","ExceptionReportTask zip stackTrace："+stackTrace);

		setStacktrace(Base64.encodeToString(zip(stackTrace, "UTF-8"),Base64.DEFAULT));


	}

	/**
	 * Returns null only for null or empty input. close writes the gzip trailer, so it has to come
	 * before toByteArray.
	 */
	private byte[] zip(String str, String encoding) {
		if (str == null || str.length() == 0) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {

			GZIPOutputStream gzout = new GZIPOutputStream(out);
			gzout.write(str.getBytes(encoding));
			gzout.close();
		} catch (IOException e) {
			// whatever was written so far is still returned
		}
		return out.toByteArray();
	}

	private class ReportTaskHttpCallBack implements HttpCallback<ReportTaskResponse> {

		private int reportCount = 0;

		@Override
		public void onFailure(int type, String msg) {
			// Resends while the counter is 0, 1 or 2, so a failed report is followed by at most
			// three resends. The fourth failure in a row stops resending and resets the counter
			// for the next report.
			if (reportCount < 3) {
				LogUtil.he("","ExceptionReportTask上报失败，再试一次 "+" reportCount: "+reportCount);
				report();
				reportCount++;
			} else {
				reportCount = 0;
			}
		}

		@Override
		public void onSuccess(ReportTaskResponse object) {
			reportCount = 0;
		}
	}

	public JSONObject buildJson(){
		JSONObject object = new JSONObject();
		try {
			object.put("appId", getAppId());
			object.put("sdkVer", getSdkVer());
			object.put("stacktrace", getStacktrace());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
	
	public String getAppId() {
		return appId;
	}

	public String getSdkVer() {
		return sdkVer;
	}
	
	public String getStacktrace() {
		return stacktrace;
	}

	public void report() {
		LocalStorage ls = LocalStorage.getInstance(context);
		String reportUrl = ls.getString("reportUrl","");
		String url;
		if (TextUtils.isEmpty(reportUrl)) {
			url = Constants.url_stacktracereport;
		} else {
			url = reportUrl + "/api/wrong";
		}


		JSONObject params = buildJson();
		HttpRequest<ReportTaskResponse> request = new HttpRequest<ReportTaskResponse>(context,new AdReportResultParser(), infoListener);
		request.execute(url, params.toString());
		LogUtil.he("","ExceptionReportTask 上报地址："+url+"  上报数据："+params.toString());
		
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setSdkVer(String sdkVer) {
		this.sdkVer = sdkVer;
	}

	public void setStacktrace(String stacktrace) {
		this.stacktrace = stacktrace;
	}

}
