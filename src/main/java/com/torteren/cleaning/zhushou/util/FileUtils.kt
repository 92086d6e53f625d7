/*
 * File helpers: new unique file names, sizes as text, and deleting a file.
 */
package com.torteren.cleaning.zhushou.util

import java.io.File
import java.util.UUID

object FileUtils {

    /**
     * A new unique name, without extension.
     */
    fun getRandomFileName(): String {
        return UUID.randomUUID().toString().replace("-", "")
    }

    /**
     * For example 512 gives "512 B" and 26214400 gives "25.0 MB".
     */
    fun convertFileSize(size: Long): String {
        val kb = 1024L
        val mb = kb * 1024
        val gb = mb * 1024
        return when {
            size >= gb -> String.format("%.1f GB", size.toFloat() / gb)
            size >= mb -> String.format("%.1f MB", size.toFloat() / mb)
            size >= kb -> String.format("%.1f KB", size.toFloat() / kb)
            else -> "$size B"
        }
    }

    fun delFile(path: String) {
        File(path).delete()
    }
}
