/*
 * Calculates sector and segment values of a circular arc from any two of the inputs r, l, d, c and
 * h, as the tip asks. validateInput resets the shared model, converts each filled box with a
 * ScaleUtils transform keyed by its unit label text, and returns model.check. When model.calc
 * succeeds, four result rows are sent to CalcResultActivity; a failed check or calc only shows a
 * tip on topBar.
 */
package com.zenveza.calculate.qsix.activity.geometry

import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.CicularArcModel
import com.zenveza.calculate.qsix.entity.GeometryCalcResultModel
import com.zenveza.calculate.qsix.entity.ScaleUtils
import kotlinx.android.synthetic.main.activity_circular_arc.*

/**
 * 圆弧
 */
class CircularArcActivity : BaseCalcActivity() {
    private val model = CicularArcModel()

    override fun getLayoutId() = R.layout.activity_circular_arc

    override fun onCalculate() {
        if (validateInput()) {
            if (model.calc()) {
                val list = arrayListOf<GeometryCalcResultModel>()
                // Rows come in a fixed order: sector area, sector perimeter, segment area, segment
                // perimeter.
                list.add(GeometryCalcResultModel("扇形面积=", model.area1))
                list.add(GeometryCalcResultModel("扇形周长=", model.circumference1))
                list.add(GeometryCalcResultModel("弓形面积=", model.area2))
                list.add(GeometryCalcResultModel("弓形周长=", model.circumference2))

                CalcResultActivity.start(mContext, list)
            } else {
                showTip(topBar, "计算失败")
            }
        } else {
            showTip(topBar, "请输入任意两个数值进行计算")
        }
    }

    override fun onSetupListeners() {
        setUnitViewListeners(qtv_input_unit1, qtv_input_unit2, qtv_input_unit4, qtv_input_unit5)

        // The third input is an angle, so its unit label opens a degree popup that gets the main
        // value box and the three ll_input3 layouts, rather than being wired with
        // setUnitViewListeners like the length units.
        qtv_input_unit3.setOnClickListener { showDegreePopup(qtv_input_unit3, et_input_value3, ll_input3_1, ll_input3_2, ll_input3_3) }
    }

    private fun validateInput(): Boolean {
        // Runs first because the length assignments below skip empty boxes, so any field clear
        // does not reset keeps what an earlier tap left.
        model.clear()
        val value1 = et_input_value1.text.toString()
        if (value1.isNotEmpty()) {
            model.r = ScaleUtils.transformM(qtv_input_unit1.text.toString(), value1.toDouble())
        }

        val value2 = et_input_value2.text.toString()
        if (value2.isNotEmpty()) {
            model.l = ScaleUtils.transformM(qtv_input_unit2.text.toString(), value2.toDouble())
        }

        val value3 = et_input_value3.text.toString()
        val value31 = et_input_value3_1.text.toString()
        val value32 = et_input_value3_2.text.toString()
        val value33 = et_input_value3_3.text.toString()
        // Unlike the other inputs, d is always assigned: each of its four boxes falls back to 0.0
        // when empty. For example, "30" in the main box with the other three empty passes 30.0,
        // 0.0, 0.0, 0.0 to transformDegree.
        val t3 = if (value3.isNotEmpty()) value3.toDouble() else 0.0
        val t31 = if (value31.isNotEmpty()) value31.toDouble() else 0.0
        val t32 = if (value32.isNotEmpty()) value32.toDouble() else 0.0
        val t33 = if (value33.isNotEmpty()) value33.toDouble() else 0.0
        model.d = ScaleUtils.transformDegree(qtv_input_unit3.text.toString(), t3, t31, t32, t33)

        val value4 = et_input_value4.text.toString()
        if (value4.isNotEmpty()) {
            model.c = ScaleUtils.transformM(qtv_input_unit4.text.toString(), value4.toDouble())
        }

        val value5 = et_input_value5.text.toString()
        if (value5.isNotEmpty()) {
            model.h = ScaleUtils.transformM(qtv_input_unit5.text.toString(), value5.toDouble())
        }

        return model.check()
    }
}
