/*
 * Lets the user choose pictures or videos from local storage in a four-column grid, then hands the
 * selection to a compression screen. The show method starts the activity with a type extra, and
 * init reads it back to decide the title and which MediaUtils loader fills the adapter. Loading
 * only happens once storage access is granted. Otherwise an empty view offers a jump to the
 * permission settings, and turnSystemPermissionBack retries the load on return. nextStep needs at
 * least one checked item before it opens CompressPicActivity or CompressVidActivity and closes
 * this screen.
 */
package com.torteren.cleaning.zhushou.activity

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.torteren.cleaning.zhushou.R
import com.torteren.cleaning.zhushou.ad.AdActivity
import com.torteren.cleaning.zhushou.adapter.PickerMediaAdapter
import com.torteren.cleaning.zhushou.entity.MediaModel
import com.torteren.cleaning.zhushou.util.MediaUtils
import kotlinx.android.synthetic.main.activity_picker_media.*
import org.jetbrains.anko.startActivity

class PickerMediaActivity : AdActivity() {
    companion object {
        /**
         * Extra key that is written by show and read back in init.
         */
        private val paramsType = "type"
        @JvmStatic
        fun show(context: Context, type: Int) {
            context.startActivity<PickerMediaActivity>(paramsType to type)
        }

    }

    /**
     * A value of 1 means pictures, and any other value means videos.
     */
    private var type: Int = 1
    /**
     * Reused in the title bar, the empty-view messages and the selection tip, so it must be set
     * before any of these is shown.
     */
    private var title = "图片"
    private lateinit var adapter: PickerMediaAdapter
    override fun getContentViewId(): Int {
        return R.layout.activity_picker_media
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightTextButton("下一步", R.id.top_bar_right_text)
            .setOnClickListener { nextStep() }
        // If the extra is missing, the current value 1 is kept, so the screen falls back to
        // pictures.
        type = intent.getIntExtra(paramsType, type)
        if (type != 1) {
            title = "视频"

        }
        topBar.setTitle(title)
        adapter = PickerMediaAdapter(ArrayList())
        recycler_picker_media.layoutManager = GridLayoutManager(this, 4)
        recycler_picker_media.adapter = adapter
        (recycler_picker_media.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Either the all-files permission or the legacy write permission counts as access.
        if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)
            || XXPermissions.isGranted(this, Permission.WRITE_EXTERNAL_STORAGE)) {
            empty_picker_media.hide()
            if (type == 1) {
                loadPic()
            } else {
                loadVideo()
            }
        } else {
            noPermission()
        }
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    /**
     * 无权限
     */
    private fun noPermission() {

        empty_picker_media.show(
            false, "未授予访问存储权限，无法访问本地$title！", "", "去授权"
        ) {
            XXPermissions.startPermissionActivity(this)
        }
    }

    /**
     * Runs after returning from the permission settings and reloads the media only when access was
     * granted. Otherwise the no-permission view stays up.
     */
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
            empty_picker_media.show(true, "正在加载...", null, null, null)
            empty_picker_media.hide()
            if (type == 1) {
                loadPic()
            } else {
                loadVideo()
            }
        }
    }

    /**
     * 加载图片
     */
    private fun loadPic() {
        MediaUtils.loadPictures(this, object : MediaUtils.LoadMediaCallback {
            override fun callback(list: ArrayList<MediaModel>) {
                // Replaces the adapter data with the loaded list, then updates the empty view from
                // the new item count.
                adapter.setNewInstance(list)
                isEmpty()
            }
        })
    }

    /**
     * 加载视频
     */
    private fun loadVideo() {
        MediaUtils.loadVideos(this, object : MediaUtils.LoadMediaCallback {
            override fun callback(list: ArrayList<MediaModel>) {
                adapter.setNewInstance(list)
                isEmpty()
            }
        })
    }

    /**
     * 是否为空
     */
    private fun isEmpty() {
        // An empty result shows a "none" message built from the title instead of the grid.
        if (adapter.itemCount > 0) {
            empty_picker_media.hide()
        } else {
            empty_picker_media.show(false, "暂无$title", null, null, null)
        }

    }

    /**
     * 下一步
     */
    private fun nextStep() {
        // No checked items shows a tip on the title bar and stays on this screen.
        if (adapter.getCheckModels().isEmpty()) {
            showNormalTip(topBar, "请选择$title")
            return
        }
        if (type == 1) {
            CompressPicActivity.show(this, adapter.getCheckModels())
        } else {
            CompressVidActivity.show(this, adapter.getCheckModels())
        }
        // Finishing means going back from the compression screen skips this picker.
        finish()
    }
}
