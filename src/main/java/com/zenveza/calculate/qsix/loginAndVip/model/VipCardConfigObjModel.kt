/*
 * Holds a single nullable image URL for the VIP card, null until set.
 */
package com.zenveza.calculate.qsix.loginAndVip.model

class VipCardConfigObjModel {
    var imageUrl: String? = null

}
