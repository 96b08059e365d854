/*
 * Forwards each failure message to MobclickAgent.reportError, always passing the App singleton as
 * context.
 */
package com.zenveza.calculate.qsix.util.calc

import com.umeng.analytics.MobclickAgent
import com.zenveza.calculate.qsix.App

/**
 * Hands the calculator's failure messages to the analytics service.
 */
object ErrorReporter {
    fun report(message: String) {
        MobclickAgent.reportError(App.getInstance(), message)
    }
}
