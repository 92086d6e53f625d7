/*
 * The similar-photo scan, kept for the whole app so that a second visit shows its result at
 * once. loadSimilarPhotosStatus is 0 before the scan, 1 while it runs and 2 when it is done;
 * similarPhotos then holds the groups of two or more similar pictures, and a
 * LoadSimilarPhotosEvent is posted. Pictures are compared by two difference hashes that OpenCV
 * makes from a 9x8 and an 8x9 grey copy of each.
 */
package com.torteren.cleaning.zhushou.util

import android.content.Context
import com.torteren.cleaning.zhushou.entity.MediaModel
import com.torteren.cleaning.zhushou.entity.event.LoadSimilarPhotosEvent
import org.greenrobot.eventbus.EventBus
import org.opencv.core.Mat
import org.opencv.core.Size
import org.opencv.imgcodecs.Imgcodecs
import org.opencv.imgproc.Imgproc

object ThisUtils {

    @Volatile
    var loadSimilarPhotosStatus = 0

    val similarPhotos = ArrayList<ArrayList<MediaModel>>()

    /**
     * Hashes that differ in at most this many of their 128 bits belong to similar pictures.
     */
    private const val MAX_DISTANCE = 20

    fun loadSimilarPhotos(context: Context) {
        loadSimilarPhotosStatus = 1
        MediaUtils.loadPictures(context) { pictures ->
            Thread {
                val groups = group(pictures)
                similarPhotos.clear()
                similarPhotos.addAll(groups)
                loadSimilarPhotosStatus = 2
                EventBus.getDefault().post(LoadSimilarPhotosEvent())
            }.start()
        }
    }

    private fun group(pictures: List<MediaModel>): List<ArrayList<MediaModel>> {
        val hashes = pictures.map { hash(it.path) }
        val grouped = BooleanArray(pictures.size)
        val groups = ArrayList<ArrayList<MediaModel>>()
        for (i in pictures.indices) {
            val hash = hashes[i] ?: continue
            if (grouped[i]) continue
            val group = arrayListOf(pictures[i])
            for (j in i + 1 until pictures.size) {
                val other = hashes[j] ?: continue
                val distance = java.lang.Long.bitCount(hash[0] xor other[0]) + java.lang.Long.bitCount(hash[1] xor other[1])
                if (!grouped[j] && distance <= MAX_DISTANCE) {
                    grouped[j] = true
                    group.add(pictures[j])
                }
            }
            if (group.size > 1) groups.add(group)
        }
        return groups
    }

    /**
     * Bit i of the first is set where a pixel of the 9x8 grey copy is brighter than its right
     * neighbour, of the second where a pixel of the 8x9 copy is brighter than the one below; null
     * for a file that OpenCV can't read.
     */
    private fun hash(path: String): LongArray? {
        val image = Imgcodecs.imread(path, Imgcodecs.IMREAD_GRAYSCALE)
        if (image.empty()) return null
        val small = Mat()
        Imgproc.resize(image, small, Size(9.0, 8.0), 0.0, 0.0, Imgproc.INTER_AREA)
        val high = Mat()
        Imgproc.resize(image, high, Size(8.0, 9.0), 0.0, 0.0, Imgproc.INTER_AREA)
        val hash = LongArray(2)
        for (y in 0 until 8) {
            for (x in 0 until 8) {
                if (small.get(y, x)[0] > small.get(y, x + 1)[0]) hash[0] = hash[0] or (1L shl (y * 8 + x))
                if (high.get(y, x)[0] > high.get(y + 1, x)[0]) hash[1] = hash[1] or (1L shl (y * 8 + x))
            }
        }
        return hash
    }
}
