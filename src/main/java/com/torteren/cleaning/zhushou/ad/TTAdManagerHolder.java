/*
 * Wraps TTAdSdk so the app initializes it at most once and can read or change the personalized-ad
 * setting. init funnels into doInit, which builds a TTAdConfig from AdConfig and the saved notice
 * state. updateNotice and getNoticeState share the "ADNotice" preferences file. updateNotice also
 * pushes the new value to the running SDK.
 */
package com.torteren.cleaning.zhushou.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.torteren.cleaning.zhushou.App;

import org.json.JSONArray;
import org.json.JSONObject;

public class TTAdManagerHolder {

    /**
     * Set right after TTAdSdk.init is called, not when its callback reports success.
     */
    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(TTAdSdk.InitCallback callback) {
        doInit(callback);
    }

    /**
     * Later calls skip the SDK and call success() at once, even if the first init has not finished
     * yet.
     */
    private static void doInit(TTAdSdk.InitCallback callback) {
        if (!sInit) {
            TTAdSdk.init(App.getContext(), buildConfig(), callback);
            sInit = true;
        } else {
            if (callback != null)
                callback.success();
        }
    }

    private static TTAdConfig buildConfig() {
        // The two branches differ only in whether directDownloadNetworkType() is called: it is
        // left out when AdConfig.vacation is 2.
        if (AdConfig.vacation == 2) {
            return new TTAdConfig.Builder()
                    .appId(AdConfig.getAdAppId())
                    .data(getData(getNoticeState()))
                    .useTextureView(true) //默认使用TextureView播放视频
                    .debug(false)
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .supportMultiProcess(false) //是否支持多进程
                    .build();
        } else {
            return new TTAdConfig.Builder()
                    .appId(AdConfig.getAdAppId())
                    .directDownloadNetworkType()
                    .data(getData(getNoticeState()))
                    .useTextureView(true) //默认使用TextureView播放视频
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .debug(false)
                    .supportMultiProcess(false) //是否支持多进程
                    .build();
        }
    }

    /**
     * The value is saved first, so a later buildConfig reads it too; updateAdConfig applies it to
     * the running SDK.
     */
    public static void updateNotice(boolean isOpen) {
        App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE).edit().putBoolean("isOpen", isOpen).apply();
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(getData(isOpen)).build());
    }

    /**
     * Defaults to true when nothing has been saved yet.
     */
    public static boolean getNoticeState() {
        return App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE).getBoolean("isOpen", true);
    }

    /**
     * Example: true gives [{"name":"personal_ads_type","value":"1"}], and false gives the same
     * entry with "0". If JSON building throws, it returns an empty string instead.
     */
    private static String getData(boolean isOpen) {
        try {
            JSONArray array = new JSONArray();

            JSONObject object_item = new JSONObject();
            object_item.put("name", "personal_ads_type");
            object_item.put("value", isOpen ? "1" : "0");
            array.put(object_item);
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
