/*
 * Opens the app behind a privacy dialog. When PrivacyDialog.showPrivacy returns false,
 * LauncherActivity opens at once. Otherwise the choice waits on the dialog, where accepting opens
 * LauncherActivity and declining only finishes this activity.
 */
package com.torteren.cleaning.zhushou.activity

import com.torteren.cleaning.zhushou.R
import com.torteren.cleaning.zhushou.base.BaseActivity
import com.torteren.cleaning.zhushou.view.PrivacyDialog

import org.jetbrains.anko.startActivity

class StartActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_start
    }

    override fun init() {
        if (!PrivacyDialog.showPrivacy(this, object : PrivacyDialog.OnClickBottomListener {
                    override fun onPositiveClick() {
                        startActivity<LauncherActivity>()
                        this@StartActivity.finish()
                    }

                    override fun onNegativeClick() {
                        finish()
                    }
                })) {
            startActivity<LauncherActivity>()
            finish()
        }
    }
}
