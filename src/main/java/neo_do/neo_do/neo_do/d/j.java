/*
 * Writes the SDK's info, error and debug lines under the tag MobiAdSdk; each method checks
 * Constants.DEBUG, which the activation sets, so at 0 every call does nothing.
 */
package neo_do.neo_do.neo_do.d;

import android.util.Log;

import com.fentalix.mobiadsdk.config.Constants;

/**
 * The SDK's log, written only while Constants.DEBUG is 1.
 */
public class j {

    private static final String TAG = "MobiAdSdk";

    public static void a(String message) {
        if (Constants.DEBUG == 1) {
            Log.i(TAG, message);
        }
    }

    public static void b(String message) {
        if (Constants.DEBUG == 1) {
            Log.e(TAG, message);
        }
    }

    public static void d(String message) {
        if (Constants.DEBUG == 1) {
            Log.d(TAG, message);
        }
    }
}
