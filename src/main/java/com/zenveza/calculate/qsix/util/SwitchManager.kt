package com.zenveza.calculate.qsix.util

import com.zenveza.calculate.qsix.App
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.api.AppConfig
import com.zenveza.calculate.qsix.api.UserManager
import com.zenveza.calculate.qsix.entity.SwitchSetData
import com.zenveza.calculate.qsix.entity.SwitchSetModel
import com.zenveza.calculate.qsix.loginAndVip.model.ApiModel
import rxhttp.wrapper.param.s

object SwitchManager {
    /**
     * Stays null until a response with code 200 arrives; a failed load keeps the previous value.
     */
    internal var switchData: SwitchSetData? = null

    /**
     * Returns an empty string while no data is loaded or payReferer is null.
     */
    fun getPayReferer(): String {
        return switchData?.payReferer ?: ""
    }

    @JvmStatic
    fun loadSwitchData() {
        s.r("api/switch/getSwitchValueByParam").apply {
            v("appid", AppConfig.APP_ID)
            v("channel", App.getInstance().getString(R.string.channel))
        }.c(SwitchSetModel::class.java).c(f.a.a.a.b.b.b())
            .f(SwitchCallback)
    }

    @JvmStatic
    fun checkUserVip() {
        s.r("api/userIsVip").apply {
            v("appid", AppConfig.APP_ID)
            // VipCallback handles the response and may log the user out.
            v("userId", UserManager.getInstance().getUserId())
        }.c(ApiModel::class.java).c(f.a.a.a.b.b.b()).f(VipCallback)
    }
}
