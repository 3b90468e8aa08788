package neo_do.neo_do.neo_do.neo_int.c;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON bodies of the SDK's requests.
 */
public class b {

    /** The activation request. */
    public static JSONObject a(Context context, String appid, String appkey, int adsenseStyle) {
        JSONObject json = new JSONObject();
        try {
            json.put("appid", appid).put("appkey", appkey).put("adsenseStyle", adsenseStyle);
        } catch (JSONException e) {
            // the keys are fixed and never null
        }
        return json;
    }

    /** The getAdsense request; null when it can't be built. */
    public static JSONObject a(Context context, String adsenseid, String token, String appid, String appkey) {
        try {
            return new JSONObject().put("adsenseid", adsenseid).put("token", token)
                    .put("appid", appid).put("appkey", appkey);
        } catch (JSONException e) {
            return null;
        }
    }
}
