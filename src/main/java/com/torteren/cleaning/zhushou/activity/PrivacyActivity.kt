/*
 * Shows one of the rule pages: showRule opens it with type 0 for the privacy policy and 1 for the
 * user agreement, and init titles it and shows the matching text.
 */
package com.torteren.cleaning.zhushou.activity

import android.content.Context
import com.torteren.cleaning.zhushou.R
import com.torteren.cleaning.zhushou.base.BaseActivity
import kotlinx.android.synthetic.main.activity_privacy.*
import org.jetbrains.anko.startActivity

class PrivacyActivity : BaseActivity() {
    companion object {
        private const val paramsType = "type"

        @JvmStatic
        fun showRule(context: Context, type: Int) {
            context.startActivity<PrivacyActivity>(paramsType to type)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_privacy
    }

    override fun init() {
        val type = intent.getIntExtra(paramsType, 0)
        topBar.setTitle(getString(if (type == 0) R.string.privacy_policy else R.string.user_agreement))
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        tv_content.setText(if (type == 0) R.string.privacy_policy_text else R.string.user_agreement_text)
    }
}
