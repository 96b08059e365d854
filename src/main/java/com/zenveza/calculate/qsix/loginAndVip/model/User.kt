/*
 * UserManager stores this as JSON, so the field names are the keys of the saved copy.
 */
package com.zenveza.calculate.qsix.loginAndVip.model

/**
 * The signed-in user as the server answers it; vipExpireTime is in ms, isVip is 1 while it is in force.
 */
class User {
    var id: String = ""
    var username: String = ""
    var nickName: String = ""
    var loginType: String = ""
    var vipType: String = ""
    var vipExpireTime: Long = 0
    var isVip = 0
}
