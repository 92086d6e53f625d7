/*
 * A picture (flag 0) or video (flag 1) on storage: its path, width and height, size and duration
 * as display text. Serializable, since lists of it travel in intent extras.
 */
package com.torteren.cleaning.zhushou.entity

import java.io.Serializable

class MediaModel : Serializable {
    var path: String = ""
    var width: Int = 0
    var height: Int = 0
    var size: String = ""
    var duration: String = ""
    var flag: Int = 0
}
