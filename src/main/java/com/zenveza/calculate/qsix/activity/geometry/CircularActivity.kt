/*
 * Calculates circle values from whichever of diameter, area or circumference the user enters.
 * validateInput resets the shared model, copies each non-empty box into it through a ScaleUtils
 * transform chosen by that box's unit label, and returns model.check. If model.calc then succeeds,
 * three result rows go to CalcResultActivity; otherwise a tip appears on topBar.
 */
package com.zenveza.calculate.qsix.activity.geometry

import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.CircularModel
import com.zenveza.calculate.qsix.entity.GeometryCalcResultModel
import com.zenveza.calculate.qsix.entity.ScaleUtils
import kotlinx.android.synthetic.main.activity_circular.*

/**
 * 圆
 */
class CircularActivity : BaseCalcActivity() {
    private val model = CircularModel()

    override fun getLayoutId() = R.layout.activity_circular

    override fun onCalculate() {
        if (validateInput()) {
            if (model.calc()) {
                val list = arrayListOf<GeometryCalcResultModel>()
                // Rows use the model's dS, areaS and circumferenceS values in this fixed order:
                // diameter, area, circumference.
                list.add(GeometryCalcResultModel("直径=", model.dS))
                list.add(GeometryCalcResultModel("面积=", model.areaS))
                list.add(GeometryCalcResultModel("周长=", model.circumferenceS))

                CalcResultActivity.start(mContext, list)
            } else {
                showTip(topBar, "计算失败")
            }
        } else {
            showTip(topBar, "请输入任意一个数值进行计算")
        }
    }

    override fun onSetupListeners() {
        setUnitViewListeners(qtv_input_unit1, qtv_input_unit3)

        // The area unit label is wired on its own instead of through setUnitViewListeners,
        // matching the square-unit transformSquareM used for it below.
        qtv_input_unit2.setOnClickListener { showUnitM(qtv_input_unit2, 1) }
    }

    private fun validateInput(): Boolean {
        // Runs first because the assignments below skip empty boxes, so any field clear does not
        // reset keeps whatever an earlier tap left in it.
        model.clear()
        val value1 = et_input_value1.text.toString()
        if (value1.isNotEmpty()) {
            model.d = ScaleUtils.transformM(qtv_input_unit1.text.toString(), value1.toDouble())
        }

        val value2 = et_input_value2.text.toString()
        if (value2.isNotEmpty()) {
            model.area = ScaleUtils.transformSquareM(qtv_input_unit2.text.toString(), value2.toDouble())
        }

        val value3 = et_input_value3.text.toString()
        if (value3.isNotEmpty()) {
            model.circumference = ScaleUtils.transformM(qtv_input_unit3.text.toString(), value3.toDouble())
        }

        return model.check()
    }
}
