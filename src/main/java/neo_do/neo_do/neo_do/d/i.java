package neo_do.neo_do.neo_do.d;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored settings, such as the "interfaceUrl" and "reportUrl" of the activation.
 */
public class i {

    private final SharedPreferences preferences;

    private i(Context context) {
        preferences = context.getSharedPreferences("mobi_ad_sdk", Context.MODE_PRIVATE);
    }

    public static i a(Context context) {
        return new i(context);
    }

    /** Stores the value under the key; null removes it. */
    public void a(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** The value under the key, else the first default (null when none is given). */
    public String a(String key, String... defaultValue) {
        return preferences.getString(key, defaultValue.length > 0 ? defaultValue[0] : null);
    }
}
