/*
 * Collects four lengths for a wedge, converts each by the unit label shown beside it, and shows
 * the wedge's volume on a result screen. onCalculate drives the flow: checkInputs refills the
 * shared model from the fields, the model's check decides whether the inputs suffice, calc
 * computes, and the single volume entry is passed to CalcResultActivity. If either step fails, a
 * tip is shown under the top bar instead.
 */
package com.zenveza.calculate.qsix.activity.geometry

import android.widget.EditText
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.GeometryCalcResultModel
import com.zenveza.calculate.qsix.entity.ScaleUtils
import com.zenveza.calculate.qsix.entity.WedgeModel
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

class WedgeActivity : BaseCalcActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_math_geometry_wedge
    }

    /**
     * One model is kept for the activity's life and refilled on every calculation, so checkInputs
     * must run before calc each time.
     */
    private val wedgeModel = WedgeModel()

    // Fills the model with every non-empty input, converted by its selected unit
    private fun checkInputs(): Boolean {
        // Cleared before any field is read so values from an earlier tap are not mixed with this
        // run's inputs.
        wedgeModel.clear()

        val a_et = findViewById<EditText>(R.id.et_input_value1)
        val a = a_et.text.toString()
        if (a.isNotEmpty()) {
            val a_tv = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit1)
            wedgeModel.a =
                ScaleUtils.transformM(a_tv.text.toString(), a.toDouble())
        }

        val b_et = findViewById<EditText>(R.id.et_input_value2)
        val b = b_et.text.toString()
        if (b.isNotEmpty()) {
            val b_tv = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit2)
            wedgeModel.b =
                ScaleUtils.transformM(b_tv.text.toString(), b.toDouble())
        }

        val c_et = findViewById<EditText>(R.id.et_input_value3)
        val c = c_et.text.toString()
        if (c.isNotEmpty()) {
            val c_tv = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit3)
            wedgeModel.c =
                ScaleUtils.transformM(c_tv.text.toString(), c.toDouble())
        }

        val h_et = findViewById<EditText>(R.id.et_input_value4)
        val h = h_et.text.toString()
        if (h.isNotEmpty()) {
            val h_tv = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit4)
            wedgeModel.h =
                ScaleUtils.transformM(h_tv.text.toString(), h.toDouble())
        }

        return wedgeModel.check()
    }

    override fun onCalculate() {
        if (checkInputs()) {
            // check only judges the inputs; calc can still fail, and that case gets its own tip.
            if (wedgeModel.calc()) {
                val data = arrayListOf(
                    GeometryCalcResultModel("体积=", wedgeModel.volume)
                )
                CalcResultActivity.start(activity, data)
            } else
                showTip(findViewById(R.id.topBar), "计算失败")
        } else {
            showTip(findViewById(R.id.topBar), "输入值不能为空")
        }
    }

    override fun onSetupListeners() {
        setUnitViewListeners(
            findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit1),
            findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit2),
            findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit3),
            findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit4),
        )
    }

}
