/*
 * Stand-in for the ByteDance ad SDK's ad manager (an ad service, not rebuilt). Before TTAdSdk.init
 * no ad loads. After it, a full-screen video ad closes as soon as it is shown, and a banner is a
 * plain labelled view.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTAdManager {
    boolean initialized;

    public interface FullScreenVideoAdListener {
        void onAdClose();

        void onError(int code, String message);
    }

    public void showFullScreenVideoAd(Activity activity, FullScreenVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (initialized) {
                listener.onAdClose();
            } else {
                listener.onError(-1, "TTAdSdk is not initialized");
            }
        });
    }

    public View loadBannerAd(Context context) {
        if (!initialized) {
            return null;
        }
        TextView banner = new TextView(context);
        banner.setText("广告");
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setHeight(120);
        return banner;
    }
}
