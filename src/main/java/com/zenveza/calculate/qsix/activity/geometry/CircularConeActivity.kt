/*
 * Calculates cone lateral area, surface area and volume from any two of the inputs r, h and l.
 * validateInput resets the shared model, converts each non-empty box through ScaleUtils.transformM
 * with that box's unit label text, and returns model.check. A successful model.calc yields three
 * result rows sent to CalcResultActivity; otherwise a tip is shown on topBar.
 */
package com.zenveza.calculate.qsix.activity.geometry

import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.CircularConeModel
import com.zenveza.calculate.qsix.entity.GeometryCalcResultModel
import com.zenveza.calculate.qsix.entity.ScaleUtils
import kotlinx.android.synthetic.main.activity_circular_cone.*

/**
 * 圆锥
 */
class CircularConeActivity : BaseCalcActivity() {
    private val model = CircularConeModel()

    override fun getLayoutId() = R.layout.activity_circular_cone

    override fun onCalculate() {
        if (validateInput()) {
            // A passing check does not guarantee calc succeeds; a false calc shows the failure tip
            // and opens nothing.
            if (model.calc()) {
                val list = arrayListOf<GeometryCalcResultModel>()
                list.add(GeometryCalcResultModel("侧面积=", model.area1))
                list.add(GeometryCalcResultModel("表面积=", model.area2))
                list.add(GeometryCalcResultModel("体积=", model.volume))

                CalcResultActivity.start(mContext, list)
            } else {
                showTip(topBar, "计算失败")
            }
        } else {
            showTip(topBar, "请输入任意两个数值进行计算")
        }
    }

    override fun onSetupListeners() {
        // All three inputs are lengths, so each unit label is wired the same way.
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
            model.h = ScaleUtils.transformM(qtv_input_unit2.text.toString(), value2.toDouble())
        }

        val value3 = et_input_value3.text.toString()
        if (value3.isNotEmpty()) {
            model.l = ScaleUtils.transformM(qtv_input_unit3.text.toString(), value3.toDouble())
        }

        return model.check()
    }
}
