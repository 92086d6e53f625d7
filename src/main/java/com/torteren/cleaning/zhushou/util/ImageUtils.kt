/*
 * Picture compression: decodes a picture, scales its width and height by pixel (to 1 pixel at
 * least) and encodes it in the given format and quality into a new file.
 */
package com.torteren.cleaning.zhushou.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

object ImageUtils {

    fun compress(path: String, pixel: Float, format: Bitmap.CompressFormat, quality: Int, toFile: String) {
        val bitmap = BitmapFactory.decodeFile(path) ?: return
        val scaled = Bitmap.createScaledBitmap(
            bitmap, maxOf(1, (bitmap.width * pixel).toInt()), maxOf(1, (bitmap.height * pixel).toInt()), true
        )
        val file = File(toFile)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { scaled.compress(format, quality, it) }
    }
}
