package neo_do.neo_do.neo_do.neo_int.b;

import com.fentalix.mobiadsdk.bean.AdSense;

import java.util.List;

/**
 * The getAdsense answer, filled by the parser e.
 */
public class f {

    int code;
    String message;
    List<AdSense> adSenses;

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }

    public List<AdSense> c() {
        return adSenses;
    }
}
