/*
 * obj starts as an empty list and holds no plans until an answer fills it.
 */
package com.zenveza.calculate.qsix.loginAndVip.model

/**
 * Answer of api/getVipConfig: the plans on sale.
 */
class VipConfigModel {
    var code = 0
    var msg = ""
    var obj = arrayListOf<VipGoodsModel>()
}
