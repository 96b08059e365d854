/*
 * Holds only the phone number carried inside a mobile login check reply.
 */
package com.zenveza.calculate.qsix.loginAndVip.model

class MobileLoginCheckDataModel {
    var phone: String = ""//手机号
}
