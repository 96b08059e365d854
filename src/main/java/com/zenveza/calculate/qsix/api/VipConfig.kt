/*
 * Maps the server's VIP type code to a display label, falling back to a generic label for null or
 * unknown codes.
 */
package com.zenveza.calculate.qsix.api

/**
 * VIP types as the server names them.
 */
object VipConfig {
    private val labels = mapOf("1" to "月度会员", "2" to "季度会员", "3" to "年度会员", "4" to "永久会员")

    @JvmStatic
    fun getVipLableByValue(value: String?): String = labels[value] ?: "会员"
}
