/*
 * Coupon record that LitePal can store and Gson can fill. The JSON "id" lands in couponId, while
 * id maps to "tableId", which keeps the database key separate from the coupon's own id.
 */
package com.zenveza.calculate.qsix.loginAndVip.model

import com.google.gson.annotations.SerializedName
import com.zenveza.calculate.qsix.api.VipConfig
import org.litepal.crud.LitePalSupport

class CouponModel : LitePalSupport() {

    @SerializedName("tableId")
    var id: Long = 0//数据库主健

    @SerializedName("id")
    var couponId //优惠券id
            : Long = 0
    var price: String = "" //价格
    var vipType: String = "" //Vip类型
    var vipTimes: String? = null //Vip天数
    var retUrl: String = ""
    var retContent: String = ""
    var couponStartTime: Long = 0 //优惠券开始时间
    var cDown: Long = 0 // 优惠券-倒计时（分钟）
    var notifiType:Int = 0 //优惠卷弹框类型

    /**
     * cDown is in minutes, so 15 gives 900,000 ms.
     */
    fun getDownTimeMills(): Long {
        return cDown * 60 * 1000
    }

    fun getVipValueByValue(): String = VipConfig.getVipLableByValue(vipType)

}
