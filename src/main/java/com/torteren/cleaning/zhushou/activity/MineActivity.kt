/*
 * Builds a menu screen with a back-button title bar and a vertical list of four icons, where a tap
 * routes by list position to the feedback page, the about page, or one of two rule pages opened
 * through PrivacyActivity.
 */
package com.torteren.cleaning.zhushou.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.cleaning.zhushou.R
import com.torteren.cleaning.zhushou.adapter.MineAdapter
import com.torteren.cleaning.zhushou.base.BaseActivity
import kotlinx.android.synthetic.main.activity_mine.*
import org.jetbrains.anko.startActivity

class MineActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_mine
    }

    override fun init() {
        topBar.setTitle("我的")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // The order of these icons must match the position branches in the click handler below.
        // Reordering one without the other sends a tap to the wrong page.
        val list = ArrayList<Int>()
        list.add(R.mipmap.icon_set_feedback)
        list.add(R.mipmap.icon_set_about_us)
        list.add(R.mipmap.icon_set_privacy_policy)
        list.add(R.mipmap.icon_set_user_agreement)
        val adapter = MineAdapter(list)
        // Only positions 0 to 3 have a branch, so a tap on any other position does nothing.
        adapter.setOnItemClickListener { _, _, position ->
            when (position) {
                0 -> { //反馈
                    startActivity<FeedbackActivity>()
                }

                1 -> { //关于我们
                    startActivity<AboutUsActivity>()
                }

                2 -> { //隐私政策
                    // Passes 0 here and 1 for the next entry, so the same screen can tell the two
                    // rule entries apart.
                    PrivacyActivity.showRule(this, 0)

                }

                3 -> { //用户协议
                    PrivacyActivity.showRule(this, 1)

                }
            }
        }
        recycler_mine.layoutManager = LinearLayoutManager(this)
        recycler_mine.adapter = adapter

    }
}
