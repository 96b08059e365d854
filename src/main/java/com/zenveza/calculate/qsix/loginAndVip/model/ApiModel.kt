/*
 * obj starts as an empty User, so it is not null before an answer fills it.
 */
package com.zenveza.calculate.qsix.loginAndVip.model

/**
 * Answer of the user calls (api/userIsVip, api/loginByCode, api/pay): obj is the user's state.
 */
class ApiModel {
    var code = 0
    var msg = ""
    var obj = User()
}
