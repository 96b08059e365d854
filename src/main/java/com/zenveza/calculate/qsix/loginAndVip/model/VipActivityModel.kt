/*
 * Reply holding an optional activity config and an optional read-only coupon list, both null by
 * default.
 */
package com.zenveza.calculate.qsix.loginAndVip.model

class VipActivityModel {
    var code = 0
    var msg = ""
    var obj: ActivityConfigModel? = null
    val couponList: List<CouponModel>? = null
}
