package com.zenveza.calculate.qsix.util

import com.zenveza.calculate.qsix.App
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.api.AppConfig
import com.zenveza.calculate.qsix.entity.AppUpdateModel
import com.zenveza.calculate.qsix.entity.AppUpdateResp
import rxhttp.wrapper.param.s
import update.UpdateAppUtils

object CheckVersionUtils {

    internal fun showUpdateDialog(mode: AppUpdateModel) {
        val builder = h.b()
        // Only an isRenew of exactly 1 passes true; 0 or any other value passes false.
        builder.p(mode.isRenew == 1)
        builder.o(true)
        val updateAppUtils = UpdateAppUtils.c()
        updateAppUtils.a(mode.apkUrl)
        updateAppUtils.m("版本更新")
        updateAppUtils.k(builder)
        updateAppUtils.l("更新版本：" + mode.versionName + "\n" + mode.renewContent)
        updateAppUtils.j()
    }

    fun checkAppVersion(event: (Int) -> Unit = {}) {
        s.r("api/appIsRenew").apply {
            v("appid", AppConfig.APP_ID)
            // The version code sent is the fixed value 194, not one read from the installed
            // package.
            v("versionCode", 194)
            v("channel", App.getInstance().getString(R.string.channel))
        }.c(AppUpdateResp::class.java).c(f.a.a.a.b.b.b()).f(VersionCallback(event))
    }
}
