/*
 * Process-wide settings held in mutable static fields, read by the network, user and UI code.
 * runPendingInit switches off the pending flag and then obtains the IMHelper instance.
 */
package com.zenveza.calculate.qsix.api

import com.zenveza.calculate.qsix.im.IMHelper

/**
 * App settings. SERVER_URL is the app server's base url: 127.0.0.1:8765 unless the system property
 * qsix.server.url names another.
 */
object AppConfig {
    const val APP_ID = "qsix"

    @JvmField
    var SERVER_URL: String = System.getProperty("qsix.server.url") ?: "http://127.0.0.1:8765/"

    /** Replaced by the ad config's umengId when the server gives one. */
    @JvmField
    var umengId = "64f0a1b2c3d4e5f600000000"

    @JvmField
    var serviceQq = "123456789"

    @JvmField
    var showCustomerService = true

    /** SDK setup that waits for the privacy agreement; LauncherActivity runs it once. */
    @JvmField
    var initPending = true

    @JvmStatic
    fun runPendingInit() {
        // Cleared before the IMHelper call, so the flag already reads false while that call runs.
        initPending = false
        IMHelper.getInstance()
    }
}
