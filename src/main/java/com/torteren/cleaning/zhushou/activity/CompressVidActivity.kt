/*
 * Previews videos passed in through the intent and compresses them one after another with FFmpeg.
 * A VideoView plays the selected video, and a seek bar is kept in step by a main-thread handler
 * that polls every 50 ms. Two radio groups set a scale factor and a bitrate factor. The save
 * button shows a video ad, and compression starts in adCloseCallBack. Each encode reports back
 * through the MyRxFFmpegSubscriber listener callbacks, which advance compressIndex and chain the
 * next video. When the success and failure counts together cover every video, a summary dialog
 * appears. isCompress gates back navigation, and onDestroy disposes the running subscriber.
 */
package com.torteren.cleaning.zhushou.activity

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.torteren.cleaning.zhushou.App
import com.torteren.cleaning.zhushou.R
import com.torteren.cleaning.zhushou.ad.AdActivity
import com.torteren.cleaning.zhushou.adapter.VideosAdapter
import com.torteren.cleaning.zhushou.entity.MediaModel
import com.torteren.cleaning.zhushou.entity.RxFFmpegMediaInfo
import com.torteren.cleaning.zhushou.util.FileUtils
import com.torteren.cleaning.zhushou.util.MediaUtils
import com.torteren.cleaning.zhushou.util.MyRxFFmpegSubscriber
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke

import kotlinx.android.synthetic.main.activity_compress_vid.*

import org.jetbrains.anko.startActivity

class CompressVidActivity : AdActivity(), MyRxFFmpegSubscriber.Listener {
    override fun getContentViewId(): Int {
        return R.layout.activity_compress_vid
    }

    private lateinit var adapter: VideosAdapter
    private val videos = ArrayList<MediaModel>()
    /**
     * successSize and failSize count finished videos. Once their sum equals videos.size, the batch
     * is complete.
     */
    private var successSize = 0
    private var failSize = 0
    /**
     * Points at the video being encoded now, and at the adapter row that receives its progress.
     */
    private var compressIndex = 0
    /**
     * True from the start of the batch until compressOver runs, so back presses ask for
     * confirmation in the meantime.
     */
    private var isCompress = false
    private var myRxFFmpegSubscriber: MyRxFFmpegSubscriber? = null
    //是否正在拖动进度条
    var isDragSb = false
    override fun init() {
        topBar.setTitle("视频压缩")
        topBar.addLeftBackImageButton().setOnClickListener { doOnBackPressed() }
        // Anything other than an ArrayList falls through to the error toast and finish below.
        intent.getSerializableExtra(paramsVids).let {
            if (it is ArrayList<*>) {
                it.forEach { item ->
                    if (item is MediaModel) {
                        videos.add(item)
                    }
                }
                // Items that are not MediaModel are skipped. If none are left, the activity
                // finishes before adapter is assigned, and nothing later in init runs.
                if (videos.isEmpty()) {
                    Toast.makeText(this, "视频错误！", Toast.LENGTH_SHORT).show()
                    finish()
                    return
                }
                adapter = VideosAdapter(videos)
                adapter.setOnItemClickListener { _, _, position ->
                    showVideo(position)
                }
                recycler_compress_vid.layoutManager =
                    LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
                recycler_compress_vid.adapter = adapter
                (recycler_compress_vid.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                    false

                initListener()
                showVideo(0)
                showSecondPageAd_TwoBanner(bannerView, bannerView2)
                return@let
            }
            Toast.makeText(this, "视频错误！", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * quality multiplies the source bitrate and pixel multiplies the width and height. The
     * defaults match rb_quality1 and rb_pixel1.
     */
    private var quality = 0.9f
    private var pixel = 1f
    private fun showVideo(position: Int) {
        if (video_view.isPlaying) {
            video_view.pause()
        }
        video_view.setVideoPath(videos[position].path)
        // Parks playback 100 ms in, so the view has a frame to show before the user presses play.
        video_view.seekTo(100)
        sb_video.progress = 0
    }

    private fun initListener() {
        video_view.setOnPreparedListener {
            // The seek bar max is the duration in milliseconds, so progress values can go straight
            // to seekTo and formatTime.
            sb_video.max = it.duration
            tv_video_time_end.text = MediaUtils.formatTime(it.duration)
        }
        video_view.setOnCompletionListener {
            ib_play.setImageResource(R.mipmap.ic_video_play)
            video_view.seekTo(100)
            sb_video.progress = 0
        }
        ib_play.setOnClickListener {
            if (video_view.isPlaying) {
                video_view.pause()
                ib_play.setImageResource(R.mipmap.ic_video_play)
            } else {
                video_view.start()
                ib_play.setImageResource(R.mipmap.ic_video_pause)
                // Starts the polling loop, which ends by itself once the video stops playing.
                handler.start()
            }
        }
        sb_video.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                tv_video_time_start.text =
                    MediaUtils.formatTime(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isDragSb = true
            }

            // Seeks only when the thumb is released. During the drag, isDragSb keeps the polling
            // loop from overwriting the thumb position.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isDragSb = false
                video_view.seekTo(sb_video.progress)
            }
        })
        rg_pixel.setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.rb_pixel1 -> pixel = 1f
                R.id.rb_pixel2 -> pixel = 0.8f
                R.id.rb_pixel3 -> pixel = 0.6f
                R.id.rb_pixel4 -> pixel = 0.4f
            }
        }
        rg_quality.setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.rb_quality1 -> quality = 0.9f
                R.id.rb_quality2 -> quality = 0.8f
                R.id.rb_quality3 -> quality = 0.6f
                R.id.rb_quality4 -> quality = 0.4f
            }
        }
        qib_save.setOnClickListener {
            // Compression does not start here. It begins in adCloseCallBack.
            showVideoAd()
        }

    }

    override fun adCloseCallBack() {
        topBar.post {
            showLoading("压缩中...")
            qib_save.isEnabled = false
            // Disables every option so settings cannot change mid-batch. The checked buttons get
            // the enabled background so the chosen values stay visible.
            for (i in 0 until rg_pixel.childCount) {
                val rb = rg_pixel.getChildAt(i)
                rb.isEnabled = false
                if ((rb as RadioButton).isChecked) {
                    rb.setBackgroundResource(R.drawable.bg_rb_compress_enabled)
                }
            }
            for (i in 0 until rg_quality.childCount) {
                val rb = rg_quality.getChildAt(i)
                rb.isEnabled = false
                if ((rb as RadioButton).isChecked) {
                    rb.setBackgroundResource(R.drawable.bg_rb_compress_enabled)
                }
            }
            isCompress = true
            val path = videos[compressIndex].path
            compress(path)
        }

    }

    //开始压制视频
    private fun compress(path: String) {
        val info = RxFFmpegMediaInfo(path)
        info.print()
        val outPath =
            App.getContext().videoPath + "/" + FileUtils.getRandomFileName() + ".mp4"

        val commandList = RxFFmpegCommandList()
        commandList.append("-i")
        commandList.append(path)
        commandList.append("-vf")
        // Scales both dimensions and rounds each down to an even number. For example, a width of
        // 1366 at pixel 0.6 gives 819.6, halved and truncated to 409, then doubled to 818.
        commandList.append("scale=trunc(iw*${pixel}/2)*2:trunc(ih*${pixel}/2)*2")
        commandList.append("-b:v")
        // The target bitrate is the source bitrate times quality. With bitRate 2000 and quality
        // 0.8 the argument becomes "1600.0 k".
        commandList.append("${info.bitRate*quality} k")
        commandList.append(outPath)

        // An exception while starting the command goes to onFail. The partial output is deleted
        // and the batch still moves on to the next video.
        try {
            myRxFFmpegSubscriber = MyRxFFmpegSubscriber(this)
                .setListener(this)
                .setOutputPath(outPath)
            RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commandList.build())
                .safeSubscribe(myRxFFmpegSubscriber!!)
        } catch (e: Exception) {
            e.printStackTrace()
            onFail(e.message, outPath)

        }

    }

    override fun onSuccess(outputPath: String) {
        // Registers the new file with the system media store before the row is marked complete
        // with 100.
        MediaUtils.refreshSystemMedia(this,outputPath)
        adapter.setCompressPosition(compressIndex, 100)
        successSize ++
        if ((successSize+failSize) == videos.size) {
            compressOver()
        } else {
            // The pre-increment moves to the next video before reading its path.
            if (++compressIndex < videos.size) {
                val path = videos[compressIndex].path
                compress(path)
            }
        }
    }

    override fun onProgress(progress: Int) {
        super.onProgress(progress)
        // Values of zero or below are ignored, so the row keeps its last positive progress.
        if (progress > 0) {
            adapter.setCompressPosition(compressIndex, progress)
        }
    }

    override fun onFail(errorMsg: String?, outputPath: String) {
        MediaUtils.deleteVideo(this,outputPath)
        // -100 is the value this activity sends to the adapter for a failed row.
        adapter.setCompressPosition(compressIndex, -100)
        failSize ++
        if ((successSize+failSize) == videos.size) {
            compressOver()
        } else {
            if (++compressIndex < videos.size) {
                val path = videos[compressIndex].path
                compress(path)
            }
        }
    }

    /**
     * Ends the batch. The save button and radio groups remain disabled.
     */
    private fun compressOver() {
        hideLoading()
        isCompress = false
        QMUIDialog.MessageDialogBuilder(this)
            .setMessage("压缩结束，${successSize}个压缩成功，${failSize}压缩失败!")
            .addAction("确定") { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .show()
    }


    /**
     * Each message copies the current playback position into the seek bar and reschedules itself
     * 50 ms later. When playback stops, it resets the play icon and stops rescheduling.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (video_view.isPlaying) {
                if (!isDragSb) {
                    sb_video.progress = video_view.currentPosition
                }
                //每隔50毫秒发送一次消息，取出视频进度，让进度条滑动
                postDelayed(runnable, 50)
            } else {
                ib_play.setImageResource(R.mipmap.ic_video_play)
            }
        }

        private val runnable = Runnable {
            start()
        }

        fun start() {
            sendEmptyMessage(0)
        }
    }

    override fun onResume() {
        // A progress of 0 means nothing has been watched yet, so the 100 ms preview frame is
        // shown. Otherwise the position saved in onPause is restored.
        if (sb_video.progress == 0) {
            video_view.seekTo(100)
        } else {
            video_view.seekTo(sb_video.progress)
        }
        super.onResume()
    }

    override fun onPause() {
        if (video_view.isPlaying) {
            // Stores the position in the seek bar before pausing, so onResume can seek back to it.
            sb_video.progress = video_view.currentPosition
            video_view.pause()
            ib_play.setImageResource(R.mipmap.ic_video_play)
        }
        super.onPause()
    }

    override fun doOnBackPressed() {
        // While a batch runs, leaving needs confirmation. Confirming only finishes the activity,
        // and onDestroy then disposes the subscriber.
        if(isCompress){
            QMUIDialog.MessageDialogBuilder(this)
                .setMessage("正在压缩视频，确定要退出吗？")
                .addAction("取消"){ dialog, _ ->
                    dialog.dismiss()
                }
                .addAction("确定"){ dialog, _ ->
                    dialog.dismiss()
                    finish()
                }.show()
        }else{
            super.doOnBackPressed()
        }
    }

    override fun onDestroy() {
        // Disposes the running FFmpeg subscription, if one was started.
        myRxFFmpegSubscriber?.dispose()
        super.onDestroy()
    }

    companion object {
        private const val paramsVids = "vids"
        @JvmStatic
        fun show(
            context: Context, videos: ArrayList<MediaModel>
        ) {
            // Passes the list as a Serializable extra under the key that init reads back.
            context.startActivity<CompressVidActivity>(paramsVids to videos)
        }
    }
}
