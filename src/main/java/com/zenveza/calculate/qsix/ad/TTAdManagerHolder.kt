/*
 * Exposes AdSdkHelper's channel check as a static call for Java code.
 */
package com.zenveza.calculate.qsix.ad

/**
 * Ad SDK notices: the personalised-ad notice applies on the channels AdSdkHelper names special.
 */
object TTAdManagerHolder {
    @JvmStatic
    fun opNoticeState(): Boolean = AdSdkHelper.isSpecialChannel()
}
