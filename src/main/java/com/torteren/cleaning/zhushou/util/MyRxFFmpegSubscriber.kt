/*
 * The subscriber that CompressVidActivity hands to RxFFmpeg for one video: it brings the run's
 * end, progress and error, with the output path, to the listener on the main thread, and drops
 * them once disposed.
 */
package com.torteren.cleaning.zhushou.util

import android.content.Context
import android.os.Handler
import io.microshow.rxffmpeg.RxFFmpegSubscriber

class MyRxFFmpegSubscriber(context: Context) : RxFFmpegSubscriber() {

    interface Listener {
        fun onSuccess(outputPath: String)

        fun onProgress(progress: Int) {}

        fun onFail(errorMsg: String?, outputPath: String)
    }

    private val handler = Handler(context.mainLooper)
    private var listener: Listener? = null
    private var outputPath = ""

    fun setListener(listener: Listener): MyRxFFmpegSubscriber {
        this.listener = listener
        return this
    }

    fun setOutputPath(outputPath: String): MyRxFFmpegSubscriber {
        this.outputPath = outputPath
        return this
    }

    private fun post(action: (Listener) -> Unit) {
        handler.post { if (!isDisposed) listener?.let(action) }
    }

    override fun onFinish() = post { it.onSuccess(outputPath) }

    override fun onProgress(progress: Int, progressTime: Long) = post { it.onProgress(progress) }

    override fun onError(message: String?) = post { it.onFail(message, outputPath) }
}
