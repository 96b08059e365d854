package com.zenveza.calculate.qsix.entity.event

/**
 * A tagged app event; tag 99999 means the user's VIP has expired.
 */
class EventBusBean(val tag: Int)
