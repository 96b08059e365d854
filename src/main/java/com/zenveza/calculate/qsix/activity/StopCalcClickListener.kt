/*
 * Snackbar action that stops a running calculation by resetting CalcEngine.
 */
package com.zenveza.calculate.qsix.activity

import android.view.View
import com.zenveza.calculate.qsix.util.calc.CalcEngine

internal object StopCalcClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        CalcEngine.reset()
    }
}
