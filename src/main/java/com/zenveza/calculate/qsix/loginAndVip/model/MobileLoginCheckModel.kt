/*
 * Reply wrapper with code, message and a data object that starts out non-null and empty.
 */
package com.zenveza.calculate.qsix.loginAndVip.model

class MobileLoginCheckModel {
    var code = 0
    var msg: String = ""
    var data = MobileLoginCheckDataModel();
}
