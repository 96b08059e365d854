/*
 * Receives textModify's script result from PrivacyActivity and discards it.
 */
package com.zenveza.calculate.qsix.activity

import android.webkit.ValueCallback

internal object TextModifyCallback : ValueCallback<String?> {
    override fun onReceiveValue(value: String?) {

    }
}
