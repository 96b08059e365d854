/*
 * Holds a policy page URL; toString prints only pageUrl and leaves out id.
 */
package com.zenveza.calculate.qsix.loginAndVip.model

class PolicyInfoObjModel {
    var id = 0
    var pageUrl = ""

    override fun toString(): String {
        return "PolicyInfoObjModel(pageUrl='$pageUrl')"
    }


}
