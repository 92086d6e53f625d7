/*
 * Home screen that opens each cleanup screen only after a video ad. onBtnClick stores the tapped
 * view in clickView and shows the ad. adCloseCallBack then chooses the destination from that view,
 * so clickView must be set before the ad closes.
 */
package com.torteren.cleaning.zhushou.activity

import android.view.View
import com.torteren.cleaning.zhushou.R
import com.torteren.cleaning.zhushou.ad.AdActivity
import com.torteren.cleaning.zhushou.ad.AdConfig
import com.torteren.cleaning.zhushou.ad.AdManager
import io.microshow.rxffmpeg.RxFFmpegInvoke
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity

class MainActivity : AdActivity() {

    private var clickView: View? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_main
    }

    override fun init() {

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        RxFFmpegInvoke.getInstance().setDebug(false)

        initView()
        showDialogAd()
    }

    private fun initView() {
        topBar.addRightImageButton(R.mipmap.ic_main_mine, R.id.top_bar_right_image).setOnClickListener {
            startActivity<MineActivity>()
        }
    }

    fun onBtnClick(v: View) {
        clickView = v
        showVideoAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        AdManager.getInstance().destroy()
    }

    private fun showDialogAd() {
        // With ads disabled, neither the full-screen video ad nor the banners load; the video ad
        // also needs AdConfig.vacation to be 2.
        if (AdConfig.adDisable) return

        if (AdConfig.vacation == 2) {
            AdManager.getInstance().setActivity(this).loadFullVideoAd(false)
        }
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }


    override fun adCloseCallBack() {
        super.adCloseCallBack()

        // Buttons 1 and 3 both open the media picker with type 1, and button 4 opens it with type
        // 2.
        topBar.post {
            when (clickView) {
                qib_main1, qib_main3 -> {
                    PickerMediaActivity.show(this, 1)
                }
                qib_main2 -> { // 大文件清理
                    startActivity<LargeFileCleanupActivity>()
                }
                qib_main4 -> {
                    PickerMediaActivity.show(this, 2)
                }
                qib_main5 -> { // 截图清理
                    startActivity<ScreenshotCleanupActivity>()
                }
            }
        }
    }

}
