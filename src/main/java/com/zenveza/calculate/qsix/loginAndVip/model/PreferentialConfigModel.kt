/*
 * Reply that lists coupons in obj, which starts as an empty mutable list.
 */
package com.zenveza.calculate.qsix.loginAndVip.model

class PreferentialConfigModel {
    var code = 0
    var msg: String = ""
    var obj = arrayListOf<CouponModel>();
}
