/*
 * Policy info reply; obj starts as an empty object, and toString prints code, msg and obj.
 */
package com.zenveza.calculate.qsix.loginAndVip.model

class PolicyInfoModel {

    var code = 0
    var msg = ""
    var obj = PolicyInfoObjModel()

    override fun toString(): String {
        return "PolicyInfoModel(code=$code, msg='$msg', obj=$obj)"
    }


}
