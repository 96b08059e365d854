/*
 * Result of a mobile login attempt: token, message, prefetch flag and mobile number.
 */
package com.zenveza.calculate.qsix.loginAndVip.model

class MobileLoginModel {
    var token: String = ""
    var msg: String = ""
    var isPrefetchResult = false;
    var mobile: String = ""
}
