/*
 * Holds a VIP promotion's configuration and derives from activeType whether a start time must be
 * saved and how long its countdown runs.
 */
package com.zenveza.calculate.qsix.loginAndVip.model

class ActivityConfigModel {
    var id: Long = 0
    var activeId: String = ""//活动id
    var activeName: String = ""//活动名称
    var vipKey: String = ""
    var activeType: Int = -1//活动类型
    var appid: String = ""//应用id
    var appName: String = ""//应用名称
    var newUserTime: Long = 0//新用户倒计时时间
    var saleCycle: Long = 0//销售周期（分）
    var state: Int = -1//状态
    var stTime: String = ""//开始时间
    var endTime: String = ""//结束时间
    var activityDeadline: Long = 0//优惠截止时间
    var imageUrl: String? = null//图片地址
    var backgroundUrl: String? = null//背景图url
    var oldPrice: String = ""//原价
    var newPrice: String = ""//新价格

    var saleBanner: String = ""  //轮播图片地址
    var paperWork: String = ""
    var createDate: String = ""  //创建时间
    var updateDate: String = ""  //更新时间
    var remark: String = ""  //备注

    val isNeedSaveStartTime: Boolean
        get() {
            return activeType == 2 || activeType == 3
        }

    /**
     * Type 1 returns newUserTime unchanged, and type 2 converts saleCycle minutes to milliseconds
     * (30 gives 1,800,000). Every other type, including the default -1, returns activityDeadline
     * as stored.
     */
    fun getDownTimeMills(): Long {
        return when (activeType) {
            1 -> {
                newUserTime
            }
            2 -> {
                saleCycle * 60 * 1000
            }
            else -> activityDeadline
        }
    }
}
