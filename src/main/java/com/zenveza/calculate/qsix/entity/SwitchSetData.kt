/*
 * Plain holder of one switch value, null until it is filled from a server answer.
 */
package com.zenveza.calculate.qsix.entity

/**
 * Switch values for this app and channel.
 */
class SwitchSetData {
    var payReferer: String? = null
}
