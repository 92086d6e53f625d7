/*
 * Lets the user compress a batch of pictures passed in through the intent and save the results as
 * new files. The show method puts the list under the key pics; init reads it back, builds one
 * CompressPicFragment page per picture in a ViewPager2, and keeps the index and size labels in
 * step with the selected page. The radio groups and the custom slider dialog only update the
 * shared fields pixel, quality, format and suffix. Saving calls showVideoAd, and the actual work
 * starts in adCloseCallBack, where a background thread reads those fields, writes one output file
 * per picture, and then closes the screen.
 */
package com.torteren.cleaning.zhushou.activity

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.widget.SeekBar
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.torteren.cleaning.zhushou.R
import com.torteren.cleaning.zhushou.ad.AdActivity
import com.torteren.cleaning.zhushou.adapter.FragmentAdapter2
import com.torteren.cleaning.zhushou.App
import com.torteren.cleaning.zhushou.base.BaseFragment
import com.torteren.cleaning.zhushou.entity.MediaModel
import com.torteren.cleaning.zhushou.fragment.CompressPicFragment
import com.torteren.cleaning.zhushou.util.FileUtils
import com.torteren.cleaning.zhushou.util.ImageUtils
import com.torteren.cleaning.zhushou.util.MediaUtils

import kotlinx.android.synthetic.main.activity_compress_pic.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class CompressPicActivity : AdActivity() {

    companion object {

        @JvmStatic
        fun show(context: Context, pics: ArrayList<MediaModel>) {

            context.startActivity<CompressPicActivity>(
                paramsPics to pics
            )

        }

        private const val paramsPics = "pics"

    }

    override fun getContentViewId(): Int {

        return R.layout.activity_compress_pic

    }

    /**
     * 图片
     */
    val pictures = arrayListOf<MediaModel>()

    /**
     * 像素(宽、高乘以的系数)
     */
    var pixel = 1.0f

    /**
     * 压缩质量，[0, 100]
     */
    var quality = 90

    /**
     * 压缩格式
     */
    var format = Bitmap.CompressFormat.JPEG

    /**
     * 后缀
     */
    var suffix = ".jpg"


    /**
     * 自定义像素的对话框
     */
    private var customPixel: Dialog? = null


    override fun init() {
        topBar.setTitle("图片压缩")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        //初始化图片集合
        val list = intent.getSerializableExtra(paramsPics)
        // A missing extra or one that is not a list ends the screen; the return keeps the rest of
        // init from running on an empty pictures list.
        if (list == null || list !is ArrayList<*>) {
            toast("图片错误！")
            finish()
            return
        }
        // Elements that are not MediaModel are dropped silently, so a list of three with one
        // foreign item gives two pages.
        for (item in list) {
            if (item is MediaModel) {
                pictures.add(item)
            }
        }
        // This guard is needed because updateInfo(0) below reads pictures[0] and would throw on an
        // empty list.
        if (pictures.isEmpty()) {
            //图片集合为空
            toast("图片错误！")
            finish()
            return
        }

        val fragments = arrayListOf<BaseFragment>()
        pictures.forEach {
            // The pages are made in the same order as pictures, so a page position is also the
            // index into pictures, which updateInfo relies on.
            fragments.add(CompressPicFragment(it))
        }
        val adapter = FragmentAdapter2(this, fragments)
        vp2_compress_pic.adapter = adapter
        vp2_compress_pic.registerOnPageChangeCallback(onPageChange)
        vp2_compress_pic.offscreenPageLimit = adapter.itemCount

        // Fills the labels for the first page right away instead of waiting for a page change.
        updateInfo(0)
        initListener()

        showSecondPageAd_TwoBanner(bannerView, bannerView2)

    }

    private val onPageChange = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            updateInfo(position)
        }

    }

    /**
     * For example, position 0 with five pictures shows "1/5" and then the first picture's width x
     * height and size.
     */
    private fun updateInfo(position: Int) {

        val mediaModel = pictures[position]

        tv_compress_pic_index.text = "${position + 1}/${pictures.size}"

        tv_compress_pic_info.text = "${mediaModel.width}x${mediaModel.height}  ${mediaModel.size}"

    }

    /**
     * These listeners only store settings; nothing is compressed until save. If the user never
     * touches them, the defaults are 1.0f, 90, JPEG and ".jpg".
     */
    private fun initListener() {

        rg_pixel.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_pixel1 -> {
                    pixel = 1.0f
                }
                R.id.rb_pixel2 -> {
                    pixel = 0.7f
                }
                R.id.rb_pixel3 -> {
                    pixel = 0.3f
                }
                R.id.rb_pixel4 -> {
                    // The custom choice opens the slider dialog, which sets pixel itself.
                    showCustomPixel()
                }
            }
        }

        rg_quality.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_quality1 -> {
                    quality = 90
                }
                R.id.rb_quality2 -> {
                    quality = 80
                }
                R.id.rb_quality3 -> {
                    quality = 60
                }
                R.id.rb_quality4 -> {
                    quality = 40
                }
            }
        }

        rg_format.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // format and suffix are always changed together, so the file extension matches the
                // encoding that is chosen.
                R.id.rb_format1 -> {
                    format = Bitmap.CompressFormat.JPEG
                    suffix = ".jpg"
                }
                R.id.rb_format2 -> {
                    format = Bitmap.CompressFormat.WEBP
                    suffix = ".webp"
                }
            }
        }

        qib_save.setOnClickListener {
            // Save does not compress here; the compression runs in adCloseCallBack.
            showVideoAd()
        }

    }

    override fun adCloseCallBack() {

        topBar.post {
            showLoadingC("压缩中...")

            // The loop runs off the main thread so the UI stays responsive. It reads pixel,
            // quality, format and suffix as they stand while it runs.
            Thread {

                for (mediaModel in pictures) {
                    // Each output gets a fresh random name plus the chosen suffix under the app's
                    // imgPath.
                    val fileName = FileUtils.getRandomFileName() + suffix
                    val toFile = "${App.getContext().imgPath}/$fileName"
                    ImageUtils.compress(
                        mediaModel.path,
                        pixel, format, quality, toFile
                    )
                    MediaUtils.refreshSystemMedia(this@CompressPicActivity, toFile)
                }

                // UI calls must go back to the main thread, and finish only happens after every
                // picture is done.
                runOnUiThread {
                    hideLoading()
                    toast("压缩完成~")
                    finish()
                }

            }.start()
        }

    }

    /**
     * 显示自定义的像素设置
     */
    private fun showCustomPixel() {

        // The dialog is built once and reused, so reopening it keeps the last slider position.
        if (customPixel == null) {
            customPixel = Dialog(this, R.style.CustomDialog)
            customPixel!!.setContentView(R.layout.dialog_compress_pic_pixel)
            customPixel!!.findViewById<SeekBar>(R.id.sb_pic_pixel).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // The slider percentage becomes the scale factor; for example, progress 50
                    // gives 0.5f.
                    pixel = progress / 100f
                    customPixel!!.findViewById<TextView>(R.id.tv_pic_pixel).text = "$progress%"
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }
            })
            customPixel!!.findViewById<TextView>(R.id.tv_sure).setOnClickListener { customPixel!!.dismiss() }
        }
        // Reselecting the custom option restores the slider's last value instead of keeping a
        // preset such as 0.7f.
        pixel = customPixel!!.findViewById<SeekBar>(R.id.sb_pic_pixel).progress / 100f
        customPixel?.show()

    }

    override fun onDestroy() {

        // Removes the page callback registered in init before the activity is torn down.
        vp2_compress_pic.unregisterOnPageChangeCallback(onPageChange)

        super.onDestroy()
    }

}
