package com.fentalix.mobiadsdk.bean;

import java.util.List;

/**
 * An ad sense (an ad slot of the app) and the ads that may fill it.
 */
public class AdSense {

    private String adsenseid;
    private List<Ad> adList;

    public AdSense(String adsenseid, List<Ad> adList) {
        this.adsenseid = adsenseid;
        this.adList = adList;
    }

    public String getAdsenseid() {
        return adsenseid;
    }

    public List<Ad> getAdList() {
        return adList;
    }
}
