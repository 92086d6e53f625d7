/*
 * The screen after the privacy consent: sets up the ad SDK unless ads are disabled, then opens the
 * home screen and closes.
 */
package com.torteren.cleaning.zhushou.activity

import com.torteren.cleaning.zhushou.R
import com.torteren.cleaning.zhushou.ad.AdConfig
import com.torteren.cleaning.zhushou.ad.TTAdManagerHolder
import com.torteren.cleaning.zhushou.base.BaseActivity
import org.jetbrains.anko.startActivity

class LauncherActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_launcher
    }

    override fun init() {
        if (!AdConfig.adDisable) {
            TTAdManagerHolder.init(null)
        }
        startActivity<MainActivity>()
        finish()
    }
}
