/*
 * Shows groups of similar photos from a scan kept in ThisUtils and lets the user delete the
 * checked ones. On init it sets up the list and delete button, then asks for all-files storage
 * permission. OpenCV is loaded only once that permission is granted. The loader callback then
 * either starts the scan or shows a finished result, and results can also arrive through
 * LoadSimilarPhotosEvent. Pressing delete first shows a video ad, and the ad's close callback asks
 * for confirmation before deleting the checked photos on a background thread.
 */
package com.torteren.cleaning.zhushou.activity

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.torteren.cleaning.zhushou.R
import com.torteren.cleaning.zhushou.ad.AdActivity
import com.torteren.cleaning.zhushou.adapter.SimilarPhotosAdapter
import com.torteren.cleaning.zhushou.entity.event.LoadSimilarPhotosEvent
import com.torteren.cleaning.zhushou.util.FileUtils
import com.torteren.cleaning.zhushou.util.MediaUtils
import com.torteren.cleaning.zhushou.util.ThisUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

import kotlinx.android.synthetic.main.activity_similar_photos.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.toast
import org.opencv.android.BaseLoaderCallback
import org.opencv.android.LoaderCallbackInterface
import org.opencv.android.OpenCVLoader

class SimilarPhotosActivity : AdActivity() {

    private lateinit var adapter: SimilarPhotosAdapter

    /**
     * Runs once OpenCV is ready, whether it was loaded inside the app or through the manager. A
     * status of 0 starts the scan and 2 shows the stored result. Any other status leaves the scan
     * layout visible until a LoadSimilarPhotosEvent arrives.
     */
    private val mLoaderCallback = object : BaseLoaderCallback(this) {
        override fun onManagerConnected(status: Int) {
            when (status) {
                LoaderCallbackInterface.SUCCESS -> {
                    println("OpenCV loaded successfully")
                    if (ThisUtils.loadSimilarPhotosStatus==0){
                        try {
                            ThisUtils.loadSimilarPhotos(this@SimilarPhotosActivity)
                        }catch (e:Exception){
                            // A failed scan resets the status to 0 and empties the shared list,
                            // tells the user and closes the screen, so opening it again starts
                            // the scan again from scratch.
                            e.printStackTrace()
                            ThisUtils.loadSimilarPhotosStatus =0
                            ThisUtils.similarPhotos.clear()
                            toast("扫描失败，请重试！")
                            finish()
                        }
                    }else if (ThisUtils.loadSimilarPhotosStatus==2){
                        println("loadSimilarPhotosStatus successfully")
                        showData()
                    }
                }
                else -> super.onManagerConnected(status)
            }
        }
    }


    override fun getContentViewId(): Int {
        return R.layout.activity_similar_photos
    }

    override fun init() {
        registerEventBus()
        topBar.setTitle("相似照片")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        adapter = SimilarPhotosAdapter(ArrayList())
                .setListener(object : SimilarPhotosAdapter.Listener {
                    // num is the count of checked photos and size is their total in bytes. With
                    // nothing checked, the button is disabled so delete can't be pressed with an
                    // empty selection.
                    override fun onCheckChange(num: Int,size:Long) {
                        if (num > 0) {
                            qtv_delete.text = "删除" + num + "张" +"("+ FileUtils.convertFileSize(size) +")"
                            qtv_delete.isEnabled = true
                        } else {
                            qtv_delete.text = "删除"
                            qtv_delete.isEnabled = false
                        }
                    }

                })
        recycler_similar_photos.layoutManager = LinearLayoutManager(this@SimilarPhotosActivity)
        recycler_similar_photos.adapter = adapter
        qtv_delete.setOnClickListener {
            // Deletion goes through the ad: adCloseCallBack, which runs when the ad closes, shows
            // the confirmation dialog.
            showVideoAd()
        }
        // OpenCV and the scan start only when every requested permission is granted. A partial
        // grant or a denial both lead to the prompt that offers the settings page.
        XXPermissions.with(this).permission(Permission.MANAGE_EXTERNAL_STORAGE)
                .request(object : OnPermissionCallback {
                    override fun onGranted( permissions: List<String>, all: Boolean) {
                        if (all) {
                            initOpenCVLoader()
                        } else {
                            noPermission()
                        }
                    }

                    override fun onDenied( permissions: List<String>, never: Boolean) {
                        noPermission()
                    }

                })
        showSecondPageAd_TwoBanner(bannerView,bannerView2)
    }


    override fun adCloseCallBack() {
        // Posted through topBar so the dialog is built from the main thread's queue, whichever
        // thread calls this callback.
        topBar.post {
            QMUIDialog.MessageDialogBuilder(this@SimilarPhotosActivity)
                    .setMessage("确定删除吗？")
                    .addAction("取消", object : QMUIDialogAction.ActionListener {
                        override fun onClick(dialog: QMUIDialog, index: Int) {
                            dialog.dismiss()
                        }
                    })
                    .addAction("确定", object : QMUIDialogAction.ActionListener {
                        override fun onClick(dialog: QMUIDialog, index: Int) {
                            dialog.dismiss()
                            showLoadingC("删除中...")
                            // Files are removed off the main thread. The adapter changes only
                            // afterwards on the UI thread, so the list still shows the checked
                            // photos until every deletePicture call has returned.
                            Thread {
                                val checkModel = adapter.getCheckModel()
                                for (photo in checkModel) {
                                    MediaUtils.deletePicture(this@SimilarPhotosActivity, photo.path)
                                }
                                runOnUiThread {
                                    hideLoading()
                                    adapter.deleteCheck()
                                    qtv_delete.text = "删除"
                                    qtv_delete.isEnabled = false
                                    tv_empty.visibility = if (adapter.itemCount > 0) View.GONE else View.VISIBLE
                                }
                            }.start()
                        }
                    })
                    .show()
        }
    }

    /**
     * The dialog can't be dismissed by touch or back, so the user must either leave the screen or
     * open the system permission page. Returning from that page is handled by
     * turnSystemPermissionBack.
     */
    private fun noPermission() {
        QMUIDialog.MessageDialogBuilder(this).setCanceledOnTouchOutside(false).setCancelable(false)
                .setMessage("未授予访问存储权限，无法访问本地照片！是否去授权？")
                .addAction("取消", object : QMUIDialogAction.ActionListener {
                    override fun onClick(dialog: QMUIDialog, index: Int) {
                        dialog.dismiss()
                        finish()
                    }
                })
                .addAction("去授权", object : QMUIDialogAction.ActionListener {
                    override fun onClick(dialog: QMUIDialog, index: Int) {
                        dialog.dismiss()
                        XXPermissions.startPermissionActivity(
                                this@SimilarPhotosActivity,
                                Permission.MANAGE_EXTERNAL_STORAGE
                        )
                    }
                })
                .show()
    }

    // Re-check the storage permission after returning from the system settings page
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
            initOpenCVLoader()
        } else {
            noPermission()
        }
    }

    /**
     * initDebug tries the OpenCV library bundled with the app. If that fails, initAsync asks the
     * external OpenCV manager and calls mLoaderCallback later. Otherwise the callback is invoked
     * directly with SUCCESS, so both paths share the same scan-or-show logic.
     */
    private fun initOpenCVLoader() {
        if (!OpenCVLoader.initDebug()) {
            println("Internal OpenCV library not found. Using OpenCV manager for initialization")
            OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_0_0, this@SimilarPhotosActivity, mLoaderCallback)
        } else {
            println("OpenCV library found inside package. Using it!")
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS)
        }
    }
     /**
      * Runs on the main thread because showData touches views. Exceptions are caught and printed,
      * so a failed display doesn't end the activity.
      */
     @Subscribe(threadMode = ThreadMode.MAIN)
    fun doLoadSimilarPhotosEvent(event: LoadSimilarPhotosEvent){
          try {
              showData()
          }catch (e:Exception){
              e.printStackTrace()
          }

    }

    /**
     * Swaps the scanning layout for the results layout and binds the shared
     * ThisUtils.similarPhotos list to the adapter. tv_empty is shown only when the adapter then
     * has no items.
     */
    private fun showData(){
        ll_scan.visibility = View.GONE
        ll_similar_photos.visibility = View.VISIBLE
       adapter.setNewInstance(ThisUtils.similarPhotos)
        tv_empty.visibility = if (adapter.itemCount > 0) View.GONE else View.VISIBLE
    }
}
