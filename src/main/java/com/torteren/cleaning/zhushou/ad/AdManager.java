/*
 * Shows full-screen video ads on the activity set last. When the ad closes, or fails to load, and
 * the caller asked for it, the activity's adCloseCallBack runs.
 */
package com.torteren.cleaning.zhushou.ad;

import com.bytedance.sdk.openadsdk.TTAdManager;

public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    private AdActivity activity;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public AdManager setActivity(AdActivity activity) {
        this.activity = activity;
        return this;
    }

    public void loadFullVideoAd(boolean callBack) {
        final AdActivity target = activity;
        if (target == null) {
            return;
        }
        TTAdManagerHolder.get().showFullScreenVideoAd(target, new TTAdManager.FullScreenVideoAdListener() {
            @Override
            public void onAdClose() {
                if (callBack) {
                    target.adCloseCallBack();
                }
            }

            @Override
            public void onError(int code, String message) {
                onAdClose();
            }
        });
    }

    public void destroy() {
        activity = null;
    }
}
