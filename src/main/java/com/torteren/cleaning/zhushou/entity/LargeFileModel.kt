/*
 * A large file found on storage: its name, path and size as display text.
 */
package com.torteren.cleaning.zhushou.entity

class LargeFileModel {
    var name: String = ""
    var path: String = ""
    var size: String = ""
}
