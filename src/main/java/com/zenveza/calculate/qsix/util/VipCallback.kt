/*
 * Logs the user out when the server's VIP answer does not match the local login state.
 */
package com.zenveza.calculate.qsix.util

import com.zenveza.calculate.qsix.api.UserManager
import com.zenveza.calculate.qsix.loginAndVip.model.ApiModel
import io.reactivex.rxjava3.functions.Consumer

internal object VipCallback :
    Consumer<ApiModel> {
    override fun accept(resp: ApiModel) {
        // A logged-in user with isVip 0 or a logged-out user with isVip 1 is logged out. Code -1
        // always logs out, and other codes change nothing.
        if (resp.code == 200) {
            val vipModel = resp.obj
            if (UserManager.getInstance().isLogin()) {
                if (vipModel.isVip == 0) {
                    UserManager.getInstance().logout()
                }
            } else if (vipModel.isVip == 1) {
                UserManager.getInstance().logout()
            }
        } else if (resp.code == -1) {
            UserManager.getInstance().logout()
        }
    }
}
