/*
 * Collects the inputs for an arbitrary quadrilateral's area in one of two input modes and opens a
 * result screen with the computed area. The radio group sets model.type and swaps which input
 * block is visible, and collectInputs then reads only that block. Lengths are converted with
 * ScaleUtils.transformM using the unit text shown beside each field, and the angle is converted
 * with transformDegree. The base class calls onSetupListeners once and onCalculate on each press
 * of the calculate button.
 */
package com.zenveza.calculate.qsix.activity.geometry

import android.view.View

import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.ArbitraryQuadrilateralModel
import com.zenveza.calculate.qsix.entity.GeometryCalcResultModel
import com.zenveza.calculate.qsix.entity.ScaleUtils
import kotlinx.android.synthetic.main.activity_calc_arbitrary_quadrilateral.*

class ArbitraryQuadrilateralActivity : BaseCalcActivity() {

    // One model serves both modes, and its type field decides which inputs collectInputs reads;
    // only the radio group below changes it.
    private val model = ArbitraryQuadrilateralModel()

    override fun getLayoutId() = R.layout.activity_calc_arbitrary_quadrilateral

    override fun onSetupListeners() {
        rg_calc_type.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_type1 -> {
                    model.type = 1
                    ll_type_input1.visibility = View.VISIBLE
                    ll_type_input2.visibility = View.GONE
                }
                R.id.rb_type2 -> {
                    model.type = 2
                    ll_type_input1.visibility = View.GONE
                    ll_type_input2.visibility = View.VISIBLE
                }
            }
        }
        setUnitViewListeners(
                qtv_input_unit1,
                qtv_input_unit2,
                qtv_input_unit3,
                qtv_input_unit4,
                qtv_input_unit5)
        qtv_input_unit6.setOnClickListener {
            showDegreePopup(qtv_input_unit6, et_input_value6, ll_input6_1, ll_input6_2, ll_input6_3)
        }
    }

    // There are two separate tips: one when the collected inputs fail model.check(), and another
    // when model.calc() returns false.
    override fun onCalculate() {
        if (collectInputs()) {
            if (model.calc()) {
                val results = arrayListOf(GeometryCalcResultModel("面积=", model.area))
                CalcResultActivity.start(mContext, results)
            } else {
                showTip(topBar, "计算失败")
            }
        } else {
            showTip(topBar, "输入值不能为空")
        }
    }

    // The result is model.check(), not a test of each field, so an empty length field is not
    // rejected here; the model field just stays as clear() left it.
    private fun collectInputs(): Boolean {
        model.clear()
        val type = model.type
        if (type == 1) {
            val value1 = et_input_value1.text.toString()
            if (value1.isNotEmpty()) {
                // Text such as a lone "." throws NumberFormatException here, and the base class's
                // calculate handler turns that into a tip.
                model.d1 = ScaleUtils.transformM(qtv_input_unit1.text.toString(), value1.toDouble())
            }
            val value2 = et_input_value2.text.toString()
            if (value2.isNotEmpty()) {
                model.h1 = ScaleUtils.transformM(qtv_input_unit2.text.toString(), value2.toDouble())
            }
            val value3 = et_input_value3.text.toString()
            if (value3.isNotEmpty()) {
                model.h2 = ScaleUtils.transformM(qtv_input_unit3.text.toString(), value3.toDouble())
            }
        } else {
            val value4 = et_input_value4.text.toString()
            if (value4.isNotEmpty()) {
                model.d1 = ScaleUtils.transformM(qtv_input_unit4.text.toString(), value4.toDouble())
            }
            val value5 = et_input_value5.text.toString()
            if (value5.isNotEmpty()) {
                model.d2 = ScaleUtils.transformM(qtv_input_unit5.text.toString(), value5.toDouble())
            }
            val value6 = et_input_value6.text.toString()
            val value6_1 = et_input_value6_1.text.toString()
            val value6_2 = et_input_value6_2.text.toString()
            val value6_3 = et_input_value6_3.text.toString()
            // Unlike the length fields, an empty angle field is not skipped but counts as 0.0. For
            // example, if only the first of the three split fields holds 30, transformDegree
            // receives 0.0, 30.0, 0.0, 0.0. All four values are sent whichever unit is selected.
            var d = 0.0
            var d1 = 0.0
            var d2 = 0.0
            var d3 = 0.0
            if (value6.isNotEmpty()) {
                d = value6.toDouble()
            }
            if (value6_1.isNotEmpty()) {
                d1 = value6_1.toDouble()
            }
            if (value6_2.isNotEmpty()) {
                d2 = value6_2.toDouble()
            }
            if (value6_3.isNotEmpty()) {
                d3 = value6_3.toDouble()
            }
            model.d = ScaleUtils.transformDegree(qtv_input_unit6.text.toString(), d, d1, d2, d3)
        }
        return model.check()
    }
}
