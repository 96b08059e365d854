/*
 * Plain holder for a code-login reply: numeric code, message, description and object string.
 */
package com.zenveza.calculate.qsix.loginAndVip.model

class CodeLoginModel {
    var code = 0

    var msg = ""
    var desc = ""
    var obj = ""
}
