/*
 * Maps the build's channel name string resource to a numeric channel id; getValue returns null
 * when the name is not one of the listed keys.
 */
package com.zenveza.calculate.qsix.loginAndVip.model

import com.zenveza.calculate.qsix.App
import com.zenveza.calculate.qsix.R

object ChannelIdConfig {
    private val values = hashMapOf<String, Int>(
        "huawei" to 8,
        "vivo" to 9,
        "xiaomi" to 11,
        "oppo" to 12,
        "tecent" to 13,
        "wandoujia" to 14,
        "three" to 15,
        "baidu" to 16,
        "meizu" to 17,
        "honor" to 21
    );

    @JvmStatic
    fun getValue(): Int? = values[App.getInstance().getString(R.string.app_channel_name)];
}
