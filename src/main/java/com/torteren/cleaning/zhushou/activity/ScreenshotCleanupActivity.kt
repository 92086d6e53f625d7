/*
 * Shows the screenshots found in two system screenshot paths in a four-column grid, where the user
 * can select some or all of them and delete them. Deletion first goes through a video ad, then
 * continues in adCloseCallBack with a confirm dialog and a background thread. The adapter's
 * selection listener keeps the select-all icon and the delete button label in step with the
 * checked items. Storage permission decides whether pictures load or a grant prompt is shown.
 */
package com.torteren.cleaning.zhushou.activity

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.torteren.cleaning.zhushou.App
import com.torteren.cleaning.zhushou.R
import com.torteren.cleaning.zhushou.ad.AdActivity
import com.torteren.cleaning.zhushou.adapter.ScreenshotAdapter
import com.torteren.cleaning.zhushou.entity.MediaModel
import com.torteren.cleaning.zhushou.util.FileUtils
import com.torteren.cleaning.zhushou.util.MediaUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.activity_screenshot_cleanup.*

class ScreenshotCleanupActivity : AdActivity() {
    // Assigned in init; loadPic, onBtnClick and adCloseCallBack all use it, so they rely on init
    // having run first.
    private lateinit var adapter: ScreenshotAdapter

    override fun getContentViewId(): Int {
        return R.layout.activity_screenshot_cleanup
    }

    override fun init() {
        topBar.setTitle("手机截图")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // The listener gets whether every item is checked, how many are checked, and their total
        // byte size. For example, three checked files give a label with the count 3 and the size
        // converted by FileUtils.
        adapter = ScreenshotAdapter(arrayListOf()).setListener { isAll, size, fileSize ->
            qtv_all_check.isSelected = isAll
            if (qtv_all_check.isSelected) {
                qtv_all_check.setCompoundDrawables(
                    null,
                    changeBtnTop(R.mipmap.ic_all_check_t),
                    null,
                    null
                )
            } else {
                qtv_all_check.setCompoundDrawables(
                    null,
                    changeBtnTop(R.mipmap.ic_all_check_f),
                    null,
                    null
                )
            }
            if (size > 0) {
                qtv_delete.text = "删除${size}张(${FileUtils.convertFileSize(fileSize)})"
                qtv_delete.isEnabled = true
            } else {
                qtv_delete.text = "删除"
                qtv_delete.isEnabled = false
            }

        }
        recycler_screenshot.layoutManager = GridLayoutManager(this, 4)
        recycler_screenshot.adapter = adapter
        //解决Item刷新问题
        (recycler_screenshot.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Either permission is enough to load here; without both, the empty view shows a button
        // that opens the permission screen.
        if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)
            || XXPermissions.isGranted(this, Permission.WRITE_EXTERNAL_STORAGE)
        ) {
            empty_screenshot.hide()

            loadPic()
        } else {
            noPermission()
        }

        //广告
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    private fun noPermission() {
        empty_screenshot.show(
            false,
            "未授予访问存储权限，无法访问本地存储！",
            "",
            "去授权"
        ) {
            XXPermissions.startPermissionActivity(this)
        }
    }

    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        // On return from the system permission screen, only MANAGE_EXTERNAL_STORAGE is checked
        // before loading; otherwise the prompt stays visible.
        if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
            empty_screenshot.hide()
            loadPic()
        }
    }

    //加载图片
    private fun loadPic() {
        val list = arrayListOf<MediaModel>()
        // The second path is loaded inside the first callback, so the list holds path 1's pictures
        // followed by path 2's. The adapter is filled once, only after both loads finish.
        MediaUtils.loadPictures(
            this,
            App.getContext().getSystemScreenshotPath(1),
            true
        ) { models ->
            list.addAll(models)
            MediaUtils.loadPictures(
                this,
                App.getContext().getSystemScreenshotPath(2),
                true
            ) { models1 ->
                list.addAll(models1)
                adapter.setNewInstance(list)
                isEmpty()
            }
        }

    }

    // This syncs the empty view and the buttons with the adapter's row count. It enables delete
    // whenever rows exist, even with nothing checked; onBtnClick handles the empty-selection case.
    private fun isEmpty() {
        if (adapter.itemCount > 0) {
            empty_screenshot.hide()
            qtv_all_check.isEnabled = true
            qtv_delete.isEnabled = true
        } else {
            empty_screenshot.show(false, "暂无手机截图", null, null, null)
            qtv_all_check.isEnabled = false
            qtv_delete.text = "删除"
            qtv_delete.isEnabled = false
        }
    }

    fun onBtnClick(v: View) {
        when (v) {
            qtv_all_check -> {
                qtv_all_check.isSelected = !qtv_all_check.isSelected
                // The new selected state is pushed to the adapter, which marks or clears every
                // item.
                adapter.allCheck(qtv_all_check.isSelected)
            }
            qtv_delete -> {
                if (adapter.checkModels.isNotEmpty()) {
                    // Nothing is deleted here; deletion resumes in adCloseCallBack once the ad
                    // closes.
                    showVideoAd()
                } else {
                    showNormalTip(topBar, "未选择图片！")
                }
            }
        }
    }

    override fun adCloseCallBack() {
        // Posting to topBar shows the dialog after the ad's own close handling has run.
        topBar.post {
            QMUIDialog.MessageDialogBuilder(this)
                .setMessage("确定删除吗？")
                .addAction("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .addAction("确定") { dialog, _ ->
                    dialog.dismiss()
                    showLoadingC("正在删除...")
                    // Files are deleted on the worker thread. Each adapter removal is posted to
                    // the UI thread, because adapter changes must run there.
                    Thread {
                        val models = adapter.checkModels
                        for (model in models) {
                            MediaUtils.deletePicture(this, model.path)
                            runOnUiThread {
                                adapter.remove(model)
                            }
                        }
                        runOnUiThread {
                            // Empties the selection and its size total, so a later check counts
                            // only what it adds.
                            adapter.allCheck(false)
                            hideLoading()
                            showSuccessTip(topBar, "删除成功~")
                            // The select-all icon is reset to unchecked, because the selection has
                            // just been cleared.
                            qtv_all_check.setCompoundDrawables(
                                null,
                                changeBtnTop(R.mipmap.ic_all_check_f),
                                null,
                                null
                            )
                            isEmpty()
                        }
                    }.start()
                }
                .show()
        }

    }

    // setCompoundDrawables draws a drawable using its own bounds, so the bounds are set to the
    // drawable's minimum size. A missing resource yields null, and then no top icon is drawn.
    private fun changeBtnTop(res: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(this, res)
        if (drawable != null) {
            drawable.setBounds(
                0,
                0,
                drawable.minimumWidth,
                drawable.minimumHeight
            )
        }
        return drawable
    }
}
