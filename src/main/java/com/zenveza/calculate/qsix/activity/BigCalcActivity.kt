/*
 * Reads two decimal strings and checks each one, stopping with a message at the first empty or
 * unparsable field. It then applies the operation of the tapped button and opens the result screen
 * with the outcome as text. All four operation buttons share one listener, which passes the tapped
 * view to calculate.
 */
package com.zenveza.calculate.qsix.activity

import android.view.View
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.ad.AdActivity
import kotlinx.android.synthetic.main.activity_big_calc.*
import java.math.BigDecimal

class BigCalcActivity : AdActivity() {

    override fun init() {
        topBar.setTitle("大数计算")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // One listener serves all four buttons; calculate tells them apart by the view it
        // receives.
        val listener = View.OnClickListener { view: View ->
            calculate(view)
        }
        qtv_add.setOnClickListener(listener)
        qtv_subtract.setOnClickListener(listener)
        qtv_multiply.setOnClickListener(listener)
        qtv_divide.setOnClickListener(listener)
    }

    override fun getLayoutId(): Int = R.layout.activity_big_calc

    private fun calculate(v: View) {
        val et1 = et_big1.text.toString()
        if (et1.isEmpty()) {
            showMessage(topBar, "请输入数值1")
            return
        }
        val bd1: BigDecimal
        try {
            bd1 = BigDecimal(et1)
        } catch (e: Exception) {
            showMessage(topBar, "数值1有误")
            return
        }

        val et2 = et_big2.text.toString()
        if (et2.isEmpty()) {
            showMessage(topBar, "请输入数值2")
            return
        }
        val bd2: BigDecimal
        try {
            bd2 = BigDecimal(et2)
        } catch (e: Exception) {
            showMessage(topBar, "数值2有误")
            return
        }
        val result: String
        // Views are matched by identity, so any view other than add, subtract or multiply falls to
        // the division branch.
        when (v) {
            qtv_add -> {
                result = bd1.add(bd2).toString()
            }
            qtv_subtract -> {
                result = bd1.subtract(bd2).toString()
            }
            qtv_multiply -> {
                result = bd1.multiply(bd2).toString()
            }
            else -> {
                // The sign treats 0, 0.0 and 0.00 alike, and a divisor too small for a double is
                // not zero; divide throws ArithmeticException on a zero divisor.
                if (bd2.signum() == 0){
                    showMessage(topBar, "除数不能为零")
                    return
                }
                // The quotient always has 10 decimal places with half-up rounding: 1 ÷ 3 gives
                // 0.3333333333, 2 ÷ 3 gives 0.6666666667 and 1 ÷ 4 gives 0.2500000000.
                result = bd1.divide(bd2, 10, BigDecimal.ROUND_HALF_UP).toString()
            }
        }
        // The result travels as a plain string from toString, so it may be in exponent form, such
        // as 1E+3.
        BigCalcResultActivity.start(mContext, result)
    }
}
