/*
 * Parses the activation's JSON answer into b by setting its package-private fields directly. Only
 * "code" is required at the top level; other strings fall back to empty and a missing "adsenses"
 * array to an empty list. Inside each ad sense every key is required, so one missing key makes the
 * whole answer null.
 */
package neo_do.neo_do.neo_do.neo_int.b;

import com.fentalix.mobiadsdk.bean.Ad;
import com.fentalix.mobiadsdk.bean.AdSense;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the activation's answer.
 */
public class d implements c<b> {

    @Override
    public b a(String answer) {
        try {
            JSONObject json = new JSONObject(answer);
            b response = new b();
            response.code = json.getInt("code");
            response.message = json.optString("message");
            response.appKey = json.optString("appkey");
            response.token = json.optString("token");
            response.interfaceUrl = json.optString("interfaceUrl");
            response.reportUrl = json.optString("reportUrl");
            response.debug = json.optString("debug");
            // optJSONArray gives null when the key is absent or not an array, and a then returns
            // an empty list.
            response.adSenses = a(json.optJSONArray("adsenses"));
            return response;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The ad senses of an answer, in a list that may be changed. */
    static List<AdSense> a(JSONArray array) throws JSONException {
        List<AdSense> adSenses = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject adSense = array.getJSONObject(i);
            JSONArray ads = adSense.getJSONArray("ads");
            List<Ad> adList = new ArrayList<>();
            for (int k = 0; k < ads.length(); k++) {
                JSONObject ad = ads.getJSONObject(k);
                // Example: {"id":"A","playerTimes":1,"vedioUrl":""} becomes Ad("A", 1, "") with no
                // cache path yet.
                adList.add(new Ad(ad.getString("id"), ad.getInt("playerTimes"), ad.getString("vedioUrl")));
            }
            adSenses.add(new AdSense(adSense.getString("adsenseid"), adList));
        }
        return adSenses;
    }
}
