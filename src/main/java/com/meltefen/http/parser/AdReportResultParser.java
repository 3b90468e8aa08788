/*
 * Turns the report service's JSON answer into a ReportTaskResponse: "code" is required, "message"
 * falls back to empty, and unparsable text gives null, which HttpRequest reports as a failure.
 */
package com.meltefen.http.parser;

import com.meltefen.model.response.ReportTaskResponse;

import neo_do.neo_do.neo_do.neo_int.b.c;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReportResultParser implements c<ReportTaskResponse> {

    @Override
    public ReportTaskResponse a(String answer) {
        try {
            JSONObject json = new JSONObject(answer);
            return new ReportTaskResponse(json.getInt("code"), json.optString("message"));
        } catch (JSONException e) {
            return null;
        }
    }
}
