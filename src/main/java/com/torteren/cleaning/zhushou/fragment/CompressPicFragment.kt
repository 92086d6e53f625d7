/*
 * Displays one MediaModel picture by inflating item_compress_pic and having Glide load the
 * picture's path into its iv_item view. The picture is kept in the arguments, so the fragment can
 * be made again without it when its activity is recreated.
 */
package com.torteren.cleaning.zhushou.fragment

import android.os.Bundle
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.torteren.cleaning.zhushou.R
import com.torteren.cleaning.zhushou.base.BaseFragment
import com.torteren.cleaning.zhushou.entity.MediaModel

class CompressPicFragment() : BaseFragment() {
    constructor(pic: MediaModel) : this() {
        arguments = Bundle().apply { putSerializable("pic", pic) }
    }

    private val pic get() = requireArguments().getSerializable("pic") as MediaModel

    override fun getLayoutId(): Int {
        return R.layout.item_compress_pic
    }

    override fun initKotlinWidget() {
        // Glide.with(this) ties the request to this fragment's lifecycle, so the load is paused or
        // cleared along with the fragment.
        Glide.with(this)
            .load(pic.path)
            .into(requireView().findViewById<ImageView>(R.id.iv_item))
    }
}
