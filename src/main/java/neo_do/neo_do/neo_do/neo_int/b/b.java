package neo_do.neo_do.neo_do.neo_int.b;

import com.fentalix.mobiadsdk.bean.AdSense;

import java.util.List;

/**
 * The activation's answer, filled by the parser d.
 */
public class b {

    int code;
    String message;
    String appKey;
    String token;
    String interfaceUrl;
    String reportUrl;
    String debug;
    List<AdSense> adSenses;

    public String a() {
        return appKey;
    }

    /** The value that the getAdsense request carries. */
    public String b() {
        return token;
    }

    public String c() {
        return interfaceUrl;
    }

    public String d() {
        return reportUrl;
    }

    /** "1" turns the SDK's debug flags on. */
    public String e() {
        return debug;
    }

    public int f() {
        return code;
    }

    public String g() {
        return message;
    }

    public List<AdSense> h() {
        return adSenses;
    }
}
