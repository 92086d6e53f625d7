/*
 * Shows a static about screen: sets the top bar title, wires its back button to onBackPressed, and
 * puts a fixed version string into tv_app_version.
 */
package com.torteren.cleaning.zhushou.activity

import com.torteren.cleaning.zhushou.R
import com.torteren.cleaning.zhushou.base.BaseActivity

import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity(){

    override fun getContentViewId(): Int {

        return R.layout.activity_about_us

    }

    override fun init() {

        topBar.setTitle("关于我们")

        topBar.addLeftBackImageButton().setOnClickListener { onBackPressed() }

        tv_app_version.text = "V1.8"

    }

}
