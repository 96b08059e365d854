/*
 * Stores switch data in SwitchManager only when the reply code is 200; any other reply keeps the
 * previous value.
 */
package com.zenveza.calculate.qsix.util

import com.zenveza.calculate.qsix.entity.SwitchSetModel
import io.reactivex.rxjava3.functions.Consumer

internal object SwitchCallback :
    Consumer<SwitchSetModel> {
    override fun accept(resp: SwitchSetModel) {
        if (resp.code == 200)
            SwitchManager.switchData = resp.data
    }
}
