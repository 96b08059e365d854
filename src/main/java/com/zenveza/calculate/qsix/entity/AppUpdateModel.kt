/*
 * Mutable holder for app update fields, defaulting to empty strings and 1.
 */
package com.zenveza.calculate.qsix.entity

class AppUpdateModel {
    var apkUrl = ""
    var appName = ""
    var renewContent = ""
    var versionName = ""
    var isRenew = 1
}
