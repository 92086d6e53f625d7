/*
 * Finds the pictures and videos on external storage by reading the folders themselves, off the
 * main thread, and hands the list to the callback on the main thread. Also tells the media
 * scanner of new and deleted files, and writes times as "mm:ss".
 */
package com.torteren.cleaning.zhushou.util

import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.torteren.cleaning.zhushou.entity.MediaModel
import java.io.File

/**
 * Each public loader starts its own background walk, and the callback gets that walk's whole list
 * once. Nothing cancels a walk, so two calls in a row run side by side.
 */
object MediaUtils {

    /**
     * A fun interface, so callers such as ThisUtils can pass a lambda. The list it gets may be
     * empty.
     */
    fun interface LoadMediaCallback {
        fun callback(list: ArrayList<MediaModel>)
    }

    /**
     * Extensions are compared after lowercasing, so "IMG.JPG" matches "jpg". Files with any other
     * extension, or none, are left out.
     */
    private val pictureTypes = setOf("jpg", "jpeg", "png", "webp", "bmp", "gif")
    private val videoTypes = setOf("mp4", "3gp", "mkv", "mov", "avi", "webm")

    /**
     * 加载所有图片
     */
    fun loadPictures(context: Context, callback: LoadMediaCallback) {
        // Walks the whole of external storage, subfolders included.
        loadPictures(context, Environment.getExternalStorageDirectory().path, true, callback)
    }

    /**
     * 加载文件夹里的图片，includeSubfolders 时也加载其子文件夹里的
     */
    fun loadPictures(context: Context, folder: String, includeSubfolders: Boolean, callback: LoadMediaCallback) {
        load(File(folder), includeSubfolders, pictureTypes, callback) { file ->
            val options = BitmapFactory.Options()
            // With inJustDecodeBounds, decodeFile reads only the header. It fills outWidth and
            // outHeight without decoding the pixels, so big pictures cost little memory.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.path, options)
            val model = model(file, 0)
            model.width = options.outWidth
            model.height = options.outHeight
            model
        }
    }

    /**
     * 加载所有视频
     */
    fun loadVideos(context: Context, callback: LoadMediaCallback) {
        load(Environment.getExternalStorageDirectory(), true, videoTypes, callback) { file ->
            val model = model(file, 1)
            // The retriever is released after runCatching. So a file that setDataSource rejects
            // still frees it, and its duration shows as "00:00".
            val retriever = MediaMetadataRetriever()
            val duration = runCatching {
                retriever.setDataSource(file.path)
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt()
            }.getOrNull()
            retriever.release()
            model.duration = formatTime(duration ?: 0)
            model
        }
    }

    /**
     * Fills the fields that pictures and videos share. For example, a file of 1048576 bytes gets
     * size "1.0 MB".
     */
    private fun model(file: File, flag: Int): MediaModel {
        val model = MediaModel()
        model.path = file.path
        model.size = FileUtils.convertFileSize(file.length())
        model.flag = flag
        return model
    }

    private fun load(
        folder: File, deep: Boolean, types: Set<String>, callback: LoadMediaCallback, read: (File) -> MediaModel
    ) {
        // The walk and every per-file read run on this new thread. The list is touched only here
        // until it is posted, so the callback, on the main looper, sees it complete.
        Thread {
            val list = ArrayList<MediaModel>()
            readFolder(folder, deep) { file ->
                if (file.extension.lowercase() in types) list.add(read(file))
            }
            Handler(Looper.getMainLooper()).post { callback.callback(list) }
        }.start()
    }

    /**
     * Walks the folder as LargeFileCleanupActivity.readFolder does: hidden entries and those whose
     * names start with a dot are skipped with all they hold.
     */
    private fun readFolder(folder: File, deep: Boolean, found: (File) -> Unit) {
        // listFiles gives null for an unreadable folder, and that folder then adds nothing.
        val list = folder.listFiles() ?: return
        for (file in list) {
            if (file.isHidden || file.name.startsWith(".")) continue
            if (file.isDirectory) {
                if (deep) readFolder(file, deep, found)
            } else {
                found(file)
            }
        }
    }

    /**
     * 通知系统媒体库
     */
    fun refreshSystemMedia(context: Context, path: String) {
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }

    /**
     * The media scanner is told after the delete, so the media store can drop its entry for the
     * file.
     */
    fun deletePicture(context: Context, path: String) {
        FileUtils.delFile(path)
        refreshSystemMedia(context, path)
    }

    /**
     * A video is removed the same way as a picture.
     */
    fun deleteVideo(context: Context, path: String) {
        deletePicture(context, path)
    }

    /**
     * For example 65000 gives "01:05".
     */
    fun formatTime(milliseconds: Int): String {
        // Integer division drops leftover milliseconds, and minutes are not capped. For example,
        // 3600000 gives 3600 seconds and "60:00".
        val seconds = milliseconds / 1000
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }
}
