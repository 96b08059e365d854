/*
 * Reply wrapper whose obj starts as an empty card config rather than null.
 */
package com.zenveza.calculate.qsix.loginAndVip.model

class VipCardConfigModel {
    var code = 0
    var msg = ""
    var obj = VipCardConfigObjModel()
}
