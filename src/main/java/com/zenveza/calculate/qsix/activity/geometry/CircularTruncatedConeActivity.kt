/*
 * Calculates truncated cone values from the inputs r, r1 and h. validateInput resets the shared
 * model, fills each field whose box has text via ScaleUtils.transformM with that box's unit label,
 * and returns model.check. When model.calc succeeds, l is reported together with lateral area,
 * surface area and volume in CalcResultActivity; otherwise a tip appears on topBar.
 */
package com.zenveza.calculate.qsix.activity.geometry

import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.CircularTruncatedConeModel
import com.zenveza.calculate.qsix.entity.GeometryCalcResultModel
import com.zenveza.calculate.qsix.entity.ScaleUtils
import kotlinx.android.synthetic.main.activity_circular_truncated_cone.*

/**
 * 圆台
 */
class CircularTruncatedConeActivity : BaseCalcActivity() {
    private val model = CircularTruncatedConeModel()

    override fun getLayoutId() = R.layout.activity_circular_truncated_cone

    override fun onCalculate() {
        if (validateInput()) {
            if (model.calc()) {
                val list = arrayListOf<GeometryCalcResultModel>()
                // l is never set from an input on this screen; it is read from the model after
                // calc and listed first among the results.
                list.add(GeometryCalcResultModel("母线l=", model.l))
                list.add(GeometryCalcResultModel("侧面积=", model.area1))
                list.add(GeometryCalcResultModel("表面积=", model.area2))
                list.add(GeometryCalcResultModel("体积=", model.volume))

                CalcResultActivity.start(mContext, list)
            } else {
                showTip(topBar, "计算失败")
            }
        } else {
            // Unlike the other screens, this tip says input may not be empty instead of naming how
            // many values are needed.
            showTip(topBar, "输入值不能为空")
        }
    }

    override fun onSetupListeners() {
        // All three inputs are lengths, so their unit labels share the same wiring.
        setUnitViewListeners(qtv_input_unit1, qtv_input_unit2, qtv_input_unit3)
    }

    private fun validateInput(): Boolean {
        // Runs first because the assignments below skip empty boxes, so any field clear does not
        // reset keeps what an earlier tap left.
        model.clear()
        val value1 = et_input_value1.text.toString()
        if (value1.isNotEmpty()) {
            model.r = ScaleUtils.transformM(qtv_input_unit1.text.toString(), value1.toDouble())
        }

        val value2 = et_input_value2.text.toString()
        if (value2.isNotEmpty()) {
            model.r1 = ScaleUtils.transformM(qtv_input_unit2.text.toString(), value2.toDouble())
        }

        val value3 = et_input_value3.text.toString()
        if (value3.isNotEmpty()) {
            model.h = ScaleUtils.transformM(qtv_input_unit3.text.toString(), value3.toDouble())
        }

        return model.check()
    }
}
