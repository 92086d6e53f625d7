/*
 * Maps the build's channel string resource to a numeric channel id; getValue reads that string
 * through the app context and looks it up in a fixed table.
 */
package com.torteren.cleaning.zhushou.entity

import com.torteren.cleaning.zhushou.App
import com.torteren.cleaning.zhushou.R

object ChannelIdConfig {
    private val values: HashMap<String, Int> = hashMapOf(
        "huawei" to 8,
        "vivo" to 9,
        "xiaomi" to 11,
        "oppo" to 12,
        "tecent" to 13,
        "wandoujia" to 14,
        "three" to 15,
        "baidu" to 16,
        "meizu" to 17
    )
    
    @JvmStatic
    fun getValue(): Int? {
        val channel = App.getContext().getString(R.string.channel)
        // Returns null when the channel string is not a key in the table.
        return values[channel]
    }
}
