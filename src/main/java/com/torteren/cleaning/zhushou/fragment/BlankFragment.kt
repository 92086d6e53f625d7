/*
 * Shows the fragment_blank layout and sets the title of its top bar to "Test".
 */
package com.torteren.cleaning.zhushou.fragment

import com.torteren.cleaning.zhushou.R
import com.torteren.cleaning.zhushou.base.BaseFragment
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class BlankFragment : BaseFragment() {

    override fun initKotlinWidget() {
        // requireView throws unless the fragment's view already exists, so this must run after the
        // layout is inflated.
        val topBar = requireView().findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("Test")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_blank
    }
}
