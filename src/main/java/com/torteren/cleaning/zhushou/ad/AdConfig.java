/*
 * Ad settings: adDisable turns every ad off, and the entry video ad shows only when vacation is 2.
 */
package com.torteren.cleaning.zhushou.ad;

public class AdConfig {

    public static boolean adDisable = false;

    public static int vacation = 2;

    /**
     * The app's id with the ad service; set the one it issues here.
     */
    private static final String AD_APP_ID = "0000000";

    public static String getAdAppId() {
        return AD_APP_ID;
    }
}
