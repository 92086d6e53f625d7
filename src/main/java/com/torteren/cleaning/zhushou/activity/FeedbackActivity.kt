/*
 * Shows a feedback screen with a back button and a submit button. Submitting only shows a
 * thank-you toast and closes the screen, because nothing entered here is read by this code.
 */
package com.torteren.cleaning.zhushou.activity

import com.torteren.cleaning.zhushou.R
import com.torteren.cleaning.zhushou.base.BaseActivity

import kotlinx.android.synthetic.main.activity_feedback.*

import org.jetbrains.anko.longToast

class FeedbackActivity : BaseActivity() {

    override fun getContentViewId(): Int {

        return R.layout.activity_feedback

    }

    override fun init() {

        topBar.setTitle("给点建议")

        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        submit.setOnClickListener {
            longToast("谢谢您的宝贵意见~")
            finish()
        }

    }
    
}
