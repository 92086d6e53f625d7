/*
 * Base of the screens that carry ads: showVideoAd shows a full-screen video ad and then runs
 * adCloseCallBack, and showSecondPageAd_TwoBanner puts a banner into each container. With
 * AdConfig.adDisable no ad loads and showVideoAd goes straight to adCloseCallBack.
 */
package com.torteren.cleaning.zhushou.ad;

import android.view.View;
import android.view.ViewGroup;

import com.torteren.cleaning.zhushou.base.BaseActivity;

public abstract class AdActivity extends BaseActivity {

    protected void showVideoAd() {
        if (AdConfig.adDisable) {
            adCloseCallBack();
            return;
        }
        AdManager.getInstance().setActivity(this).loadFullVideoAd(true);
    }

    public void adCloseCallBack() {
    }

    protected void showSecondPageAd_TwoBanner(ViewGroup banner1, ViewGroup banner2) {
        if (AdConfig.adDisable) {
            return;
        }
        for (ViewGroup container : new ViewGroup[]{banner1, banner2}) {
            View banner = TTAdManagerHolder.get().loadBannerAd(this);
            if (banner != null) {
                container.removeAllViews();
                container.addView(banner);
            }
        }
    }
}
