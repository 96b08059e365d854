/*
 * Passes each update reply's code to the caller's event first, then shows the update dialog only
 * when the code is 200.
 */
package com.zenveza.calculate.qsix.util

import com.zenveza.calculate.qsix.entity.AppUpdateResp
import io.reactivex.rxjava3.functions.Consumer

internal class VersionCallback(private val event: (Int) -> Unit) :
    Consumer<AppUpdateResp> {
    override fun accept(resp: AppUpdateResp) {
        event(resp.code)
        if (resp.code == 200) {
            CheckVersionUtils.showUpdateDialog(resp.obj)
        }
    }
}
