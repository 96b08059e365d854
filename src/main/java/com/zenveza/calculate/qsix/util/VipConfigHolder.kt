/*
 * Holds one shared VIP configuration, null until something assigns it.
 */
package com.zenveza.calculate.qsix.util

import com.zenveza.calculate.qsix.loginAndVip.model.VipConfigModel

object VipConfigHolder {
    var vipConfig: VipConfigModel? = null
}
