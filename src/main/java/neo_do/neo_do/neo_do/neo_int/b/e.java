/*
 * Parses the getAdsense answer into f: "code" is required, "message" falls back to empty, and the
 * ad senses go through d.a with its rules; any JSONException gives null.
 */
package neo_do.neo_do.neo_do.neo_int.b;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the getAdsense answer.
 */
public class e implements c<f> {

    @Override
    public f a(String answer) {
        try {
            JSONObject json = new JSONObject(answer);
            f response = new f();
            response.code = json.getInt("code");
            response.message = json.optString("message");
            response.adSenses = d.a(json.optJSONArray("adsenses"));
            return response;
        } catch (JSONException e) {
            return null;
        }
    }
}
