package com.fentalix.mobiadsdk.config;

public class Constants {

    /** 1 while the SDK writes its log; set by the activation. */
    public static int DEBUG = 0;
    /** 1 while the HTTP task logs its traffic; set by the activation. */
    public static int HTTP_DEBUG = 0;

    // Used until an activation stores "interfaceUrl". The service's address goes in place of the
    // placeholder.
    public static final String url_activate = "AD_INTERFACE_URL_PLACEHOLDER/rocad-api/neomobi/api/init";
    public static final String url_get_adsense = "AD_INTERFACE_URL_PLACEHOLDER/rocad-api/neomobi/api/getAdsense";
}
