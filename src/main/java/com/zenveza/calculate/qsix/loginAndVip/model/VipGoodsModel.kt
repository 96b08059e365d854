/*
 * Text fields of one plan, each an empty string until it is filled from the answer.
 */
package com.zenveza.calculate.qsix.loginAndVip.model

/**
 * One VIP plan of api/getVipConfig.
 */
class VipGoodsModel {
    var id: String = ""
    var accName: String = ""
    var productPrice: String = ""
    var productOriginalPrice: String = ""
    var paperWork: String = ""
    var zPrice: String = ""
    var zPaperWork: String = ""
}
