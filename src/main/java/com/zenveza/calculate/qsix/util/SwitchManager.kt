/*
 * Fetches switch settings for this app and channel, and checks the user's VIP status, through form
 * posts whose replies arrive on the main thread. SwitchCallback receives the switch reply and
 * VipCallback receives the VIP reply. switchData holds the last accepted switch data and stays
 * null until a 200 reply arrives.
 */
package com.zenveza.calculate.qsix.util

import com.zenveza.calculate.qsix.App
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.api.AppConfig
import com.zenveza.calculate.qsix.api.UserManager
import com.zenveza.calculate.qsix.entity.SwitchSetData
import com.zenveza.calculate.qsix.entity.SwitchSetModel
import com.zenveza.calculate.qsix.loginAndVip.model.ApiModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import rxhttp.wrapper.param.RxHttp

object SwitchManager {
    internal var switchData: SwitchSetData? = null

    fun getPayReferer(): String {
        // Returns an empty string when no switch data has loaded or when the data has no
        // payReferer.
        return switchData?.payReferer ?: ""
    }

    @JvmStatic
    fun loadSwitchData() {
        RxHttp.postForm("api/switch/getSwitchValueByParam").apply {
            add("appid", AppConfig.APP_ID)
            add("channel", App.getInstance().getString(R.string.channel))
        }.asClass(SwitchSetModel::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe(SwitchCallback)
    }

    @JvmStatic
    fun checkUserVip() {
        RxHttp.postForm("api/userIsVip").apply {
            add("appid", AppConfig.APP_ID)
            add("userId", UserManager.getInstance().getUserId())
        }.asClass(ApiModel::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(VipCallback)
    }
}
