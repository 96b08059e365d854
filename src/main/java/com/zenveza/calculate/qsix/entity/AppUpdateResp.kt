/*
 * Response wrapper pairing a code and message with an AppUpdateModel payload.
 */
package com.zenveza.calculate.qsix.entity

class AppUpdateResp {
    var code = 0
    var msg = ""
    var obj : AppUpdateModel = AppUpdateModel()
}
