package com.zenveza.calculate.qsix.util

import com.zenveza.calculate.qsix.entity.AppUpdateResp
import f.a.a.c.g_2

internal class VersionCallback(private val event: (Int) -> Unit) :
    g_2<AppUpdateResp> {
    override fun accept(resp: AppUpdateResp) {
        // The event gets every response code, including codes that show no dialog.
        event(resp.code)
        if (resp.code == 200) {
            CheckVersionUtils.showUpdateDialog(resp.obj)
        }
    }
}
