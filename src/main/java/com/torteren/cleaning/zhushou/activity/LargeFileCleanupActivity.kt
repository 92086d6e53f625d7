/*
 * Finds files of at least 20 MiB in external storage and lets the user select and delete them.
 * init checks storage permission, then loadFile scans on a worker thread with the recursive
 * readFolder and gives largeFiles to the adapter on the UI thread. Deleting goes through a video
 * ad: onBtnClick shows the ad, then adCloseCallBack asks for confirmation and deletes the checked
 * models off the UI thread.
 */
package com.torteren.cleaning.zhushou.activity

import android.graphics.drawable.Drawable
import android.os.Environment
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.torteren.cleaning.zhushou.R
import com.torteren.cleaning.zhushou.ad.AdActivity
import com.torteren.cleaning.zhushou.adapter.LargeFileAdapter
import com.torteren.cleaning.zhushou.entity.LargeFileModel
import com.torteren.cleaning.zhushou.util.FileUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.activity_large_file_cleanup.*
import java.io.File

class LargeFileCleanupActivity : AdActivity() {

    private lateinit var adapter: LargeFileAdapter
    /**
     * Filled by readFolder on the worker thread, then handed to the adapter as its list; loadFile
     * clears it first so a rescan does not append duplicates.
     */
    private val largeFiles = arrayListOf<LargeFileModel>()

    override fun getContentViewId(): Int {
        return R.layout.activity_large_file_cleanup
    }

    override fun init() {
        topBar.setTitle("大文件清理")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        // The adapter reports a selection flag, which is mirrored onto the select-all button along
        // with its matching checked or unchecked icon.
        adapter = LargeFileAdapter(arrayListOf()).setListener {
            qtv_all_check.isSelected = it
            if (qtv_all_check.isSelected) qtv_all_check.setCompoundDrawables(
                null, changeBtnTop(R.mipmap.ic_all_check_t), null, null
            )
            else qtv_all_check.setCompoundDrawables(null, changeBtnTop(R.mipmap.ic_all_check_f), null, null)
        }

        recycler_large_file.layoutManager = LinearLayoutManager(this)
        recycler_large_file.adapter = adapter

        // 判断存储权限
        if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE) || XXPermissions.isGranted(
                this, Permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            empty_large_file.hide()
            loadFile()
        } else noPermission()

        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    private fun noPermission() {
        // 存储权限未取得
        empty_large_file.show(false, "未授予访问存储权限，无法访问本地存储！", "", "去授权", {
            // On return, turnSystemPermissionBack rechecks only MANAGE_EXTERNAL_STORAGE, matching
            // what is requested here.
            XXPermissions.startPermissionActivity(this, Permission.MANAGE_EXTERNAL_STORAGE)
        })
    }

    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()

        if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
            // 获取访问存储权限成功
            empty_large_file.hide()
            loadFile()
        }
    }


    private fun loadFile() {
        largeFiles.clear()

        // The scan can walk the whole storage tree, so it runs off the UI thread; only the adapter
        // update and isEmpty are posted back, since views must be touched on the UI thread.
        Thread {
            readFolder(Environment.getExternalStorageDirectory())
            runOnUiThread {
                adapter.setNewInstance(largeFiles)
                isEmpty()
            }
        }.start()
    }

    /**
     * Uses the adapter's item count, not largeFiles, so rows removed during deletion are counted;
     * with zero items both buttons are disabled.
     */
    fun isEmpty() {
        if (adapter.itemCount > 0) {
            empty_large_file.hide()
            qtv_all_check.isEnabled = true
            qib_delete.isEnabled = true
        } else {
            empty_large_file.show(false, "暂无可清理的大文件", null, null, null)
            qtv_all_check.isEnabled = false
            qib_delete.isEnabled = false
        }
    }


    /**
     * Depth-first walk: entries that isHidden reports, or whose names start with a dot, are
     * skipped along with their whole subtree. Unreadable folders give a null list and are skipped.
     */
    fun readFolder(file: File) {
        val list = file.list()
        if (list != null && list.isNotEmpty()) {
            for (s in list) {
                val child = File(file.absolutePath, s)
                if (!child.isHidden) {
                    if (s.startsWith(".")) { // 跳过以点开头的隐藏项
                        continue
                    }
                    if (child.isDirectory) {
                        readFolder(child)
                        continue
                    }
                    // 20971520 is 20 × 1024 × 1024, so a file of 26214400 bytes is kept and one of
                    // 20971519 bytes is not.
                    val length = child.length()
                    // 不小于 20MB 的文件
                    if (length >= 20971520L) {
                        val model = LargeFileModel()
                        model.name = s
                        model.path = child.absolutePath
                        model.size = FileUtils.convertFileSize(length)
                        largeFiles.add(model)
                    }
                }
            }
        }
    }


    /**
     * Delete only shows a video ad when something is checked; the confirmation dialog comes from
     * adCloseCallBack.
     */
    fun onBtnClick(v: View) {
        if (v == qtv_all_check) {
            qtv_all_check.isSelected = !qtv_all_check.isSelected
            if (qtv_all_check.isSelected) {
                adapter.allCheck(true)
                qtv_all_check.setCompoundDrawables(null, changeBtnTop(R.mipmap.ic_all_check_t), null, null)
            } else {
                adapter.allCheck(false)
                qtv_all_check.setCompoundDrawables(null, changeBtnTop(R.mipmap.ic_all_check_f), null, null)
            }
        } else if (v == qib_delete) {
            // 删除
            if (adapter.checkModels.isNotEmpty()) {
                showVideoAd()
            } else {
                showNormalTip(topBar, "未选择文件！")
            }
        }
    }

    override fun adCloseCallBack() {
        topBar.post {
            QMUIDialog.MessageDialogBuilder(this).setMessage("确定删除这${adapter.checkModels.size}个文件吗？")
                .addAction("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .addAction("确定") { dialog, _ ->
                    dialog.dismiss()
                    showLoadingC("正在删除...")

                    Thread {
                        // Each row removal is posted to the UI thread on its own; the checked list
                        // is cleared only after every file has gone through delFile.
                        val checkModels = adapter.checkModels
                        for (checkModel in checkModels) {
                            FileUtils.delFile(checkModel.path)
                            runOnUiThread {
                                adapter.remove(checkModel)
                            }
                        }
                        adapter.checkModels.clear()

                        runOnUiThread {
                            hideLoading()
                            showSuccessTip(topBar, "删除成功~")
                            // The selection is now empty, so the button and its icon go back to
                            // unchecked; isEmpty then disables the buttons if no rows remain.
                            qtv_all_check.isSelected = false
                            qtv_all_check.setCompoundDrawables(null, changeBtnTop(R.mipmap.ic_all_check_f), null, null)
                            isEmpty()
                        }
                    }.start()
                }.show()
        }
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the bounds are set to the drawable's
     * minimum size first.
     */
    fun changeBtnTop(picInt: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(this, picInt)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        return drawable
    }
}
