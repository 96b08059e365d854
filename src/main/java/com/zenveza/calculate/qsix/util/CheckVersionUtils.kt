package com.zenveza.calculate.qsix.util

import com.zenveza.calculate.qsix.App
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.api.AppConfig
import com.zenveza.calculate.qsix.entity.AppUpdateModel
import com.zenveza.calculate.qsix.entity.AppUpdateResp
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import model.UpdateConfig
import rxhttp.wrapper.param.RxHttp
import update.UpdateAppUtils

object CheckVersionUtils {

    internal fun showUpdateDialog(mode: AppUpdateModel) {
        val builder = UpdateConfig()
        // Only an isRenew of exactly 1 passes true; 0 or any other value passes false.
        builder.force = mode.isRenew == 1
        builder.alwaysShowDownLoadDialog = true
        val updateAppUtils = UpdateAppUtils.getInstance()
        updateAppUtils.apkUrl(mode.apkUrl)
        updateAppUtils.updateTitle("版本更新")
        updateAppUtils.updateConfig(builder)
        updateAppUtils.updateContent("更新版本：" + mode.versionName + "\n" + mode.renewContent)
        updateAppUtils.update()
    }

    fun checkAppVersion(event: (Int) -> Unit = {}) {
        RxHttp.postForm("api/appIsRenew").apply {
            add("appid", AppConfig.APP_ID)
            // The version code sent is the fixed value 194, not one read from the installed
            // package.
            add("versionCode", 194)
            add("channel", App.getInstance().getString(R.string.channel))
        }.asClass(AppUpdateResp::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(VersionCallback(event))
    }
}
