/*
 * What RxFFmpeg's media-info call reads of a video; bitRate is its bit rate in whole kbit/s, 0
 * when it can't be read.
 */
package com.torteren.cleaning.zhushou.entity

import android.util.Log
import io.microshow.rxffmpeg.RxFFmpegInvoke

class RxFFmpegMediaInfo(private val path: String) {
    private val info = RxFFmpegInvoke.getInstance().getMediaInfo(path)

    val bitRate: Int = Regex("bit_rate=(\\d+)").find(info)?.groupValues?.get(1)?.toLong()?.div(1000)?.toInt() ?: 0

    fun print() {
        Log.d("RxFFmpegMediaInfo", "$path: $info")
    }
}
