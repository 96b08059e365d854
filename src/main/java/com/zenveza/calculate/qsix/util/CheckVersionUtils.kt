/*
 * Asks the server whether an update exists for this app and channel, and shows a download dialog
 * on a 200 reply. checkAppVersion posts the form, and VersionCallback receives the parsed reply on
 * the main thread. VersionCallback reports the reply's code to the caller's event, then calls
 * showUpdateDialog.
 */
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

    internal fun showUpdateDialog(model: AppUpdateModel) {
        val config = UpdateConfig()
        // An isRenew of 1 makes the update forced; any other value leaves it optional.
        config.force = model.isRenew == 1
        config.alwaysShowDownLoadDialog = true
        val updateAppUtils = UpdateAppUtils.getInstance()
        updateAppUtils.apkUrl(model.apkUrl)
        updateAppUtils.updateTitle("版本更新")
        updateAppUtils.updateConfig(config)
        updateAppUtils.updateContent("更新版本：" + model.versionName + "\n" + model.renewContent)
        updateAppUtils.update()
    }

    fun checkAppVersion(event: (Int) -> Unit = {}) {
        RxHttp.postForm("api/appIsRenew").apply {
            add("appid", AppConfig.APP_ID)
            add("versionCode", 194)
            add("channel", App.getInstance().getString(R.string.channel))
        }.asClass(AppUpdateResp::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(VersionCallback(event))
    }
}
