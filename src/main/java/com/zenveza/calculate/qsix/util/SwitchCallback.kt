package com.zenveza.calculate.qsix.util

import com.zenveza.calculate.qsix.entity.SwitchSetModel
import f.a.a.c.g_2

internal object SwitchCallback :
    g_2<SwitchSetModel> {
    override fun accept(resp: SwitchSetModel) {
        // Any other code leaves earlier switch data unchanged.
        if (resp.code == 200)
            SwitchManager.switchData = resp.data
    }
}
