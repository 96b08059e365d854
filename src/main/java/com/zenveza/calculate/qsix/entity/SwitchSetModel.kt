/*
 * Carries a result code and the switch data, which stays null until it is filled.
 */
package com.zenveza.calculate.qsix.entity

/**
 * Answer of api/switch/getSwitchValueByParam.
 */
class SwitchSetModel {
    var code = 0
    var data: SwitchSetData? = null
}
