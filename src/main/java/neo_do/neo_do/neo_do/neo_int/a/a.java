package neo_do.neo_do.neo_do.neo_int.a;

import com.fentalix.mobiadsdk.model.MobiAdSdkInside;

import java.io.File;

public class a {

    /** The folder that the ad videos are cached in, under the app's own cache folder. */
    public static String a() {
        return new File(MobiAdSdkInside.aContext.getCacheDir(), "mobiad").getAbsolutePath();
    }
}
