package com.zenveza.calculate.qsix.loginAndVip.model

/**
 * Answer of api/queryAdIdByPackage: ad ids, per-channel version fields (a channel whose field equals the
 * running version has ads off), closeAd, isShowSplashAd, umengId, status and code.
 */
data class AdConfigModel(
    val code: Int = 0,
    val status: Int = 0,
    val closeAd: Int = 0,
    @get:JvmName("getIsShowSplashAd") val isShowSplashAd: Int = 0,
    val adGeneralMode: Int = 1,
    val vacationNormal: Int = 1,
    val adAppId: String? = null,
    val splashCodeId: String? = null,
    val bannerCodeId: String? = null,
    val videoCodeId: String? = null,
    val dialogCodeId: String? = null,
    val umengId: String? = null,
    val three: String? = null,
    val harmony: String? = null,
    val huawei: String? = null,
    val honor: String? = null,
    val xiaomi: String? = null,
    val oppo: String? = null,
    val vivo: String? = null,
    val baidu: String? = null,
    val tencent: String? = null,
    val official: String? = null
)
