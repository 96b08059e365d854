/*
 * Calculates pyramid values in one of two input modes chosen by a RadioGroup. In mode 1 the base
 * area and height give only the volume. In mode 2 the number of base sides, the base side length
 * and the height give the side height, edge length, side area, base area and surface area,
 * followed by the volume. The radio listener stores the mode in model.type and shows only that
 * mode's input layout. readInput branches on model.type right after model.clear, so it reads only
 * the fields of the visible layout.
 */
package com.zenveza.calculate.qsix.activity.geometry

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.GeometryCalcResultModel
import com.zenveza.calculate.qsix.entity.PyramidModel
import com.zenveza.calculate.qsix.entity.ScaleUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

class PyramidActivity : BaseCalcActivity() {
    private val model = PyramidModel()

    override fun getLayoutId(): Int = R.layout.activity_geometry_pyramid

    override fun onSetupListeners() {
        findViewById<RadioGroup>(R.id.rg_calc_type).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_type1 -> {
                    // Until the user changes the radio selection, model.type keeps whatever value
                    // PyramidModel starts with.
                    model.type = 1
                    findViewById<LinearLayout>(R.id.ll_type_input1).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_type_input2).visibility = View.GONE
                }
                R.id.rb_type2 -> {
                    model.type = 2
                    findViewById<LinearLayout>(R.id.ll_type_input1).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_type_input2).visibility = View.VISIBLE
                }
            }
        }
        // Field 1 is an area read with transformSquareM, so its unit view gets its own picker
        // through showUnitM with argument 1. Field 3 is a plain count and has no unit view
        // listener.
        findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit1).setOnClickListener {
            showUnitM(findViewById(R.id.qtv_input_unit1), 1)
        }
        setUnitViewListeners(
            findViewById(R.id.qtv_input_unit2),
            findViewById(R.id.qtv_input_unit4),
            findViewById(R.id.qtv_input_unit5)
        )
    }

    override fun onCalculate() {
        if (readInput()) {
            if (model.calc()) {
                val dataList = ArrayList<GeometryCalcResultModel>()
                // The extra results appear only in mode 2. The volume is added for both modes and
                // always comes last.
                if (model.type == 2) {
                    dataList.add(GeometryCalcResultModel("侧面高=", model.sideH))
                    dataList.add(GeometryCalcResultModel("棱长=", model.l))
                    dataList.add(GeometryCalcResultModel("侧面积=", model.sideArea))
                    dataList.add(GeometryCalcResultModel("底面积=", model.bottomAreaS))
                    dataList.add(GeometryCalcResultModel("表面积=", model.area))
                }
                dataList.add(GeometryCalcResultModel("体积=", model.volume))
                CalcResultActivity.start(mContext, dataList)
            } else {
                showTopBarMessage(findViewById(R.id.topBar), "计算失败")
            }
        } else {
            showTopBarMessage(findViewById(R.id.topBar), "输入值不能为空")
        }
    }

    private fun readInput(): Boolean {
        model.clear()
        if (model.type == 1) {
            val l1 = findViewById<EditText>(R.id.et_input_value1).text.toString()
            if (l1.isNotEmpty()) {
                val unit = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit1).text.toString()
                model.bottomArea = ScaleUtils.transformSquareM(unit, l1.toDouble())
            }
            val l2 = findViewById<EditText>(R.id.et_input_value2).text.toString()
            if (l2.isNotEmpty()) {
                val unit = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit2).text.toString()
                model.h = ScaleUtils.transformM(unit, l2.toDouble())
            }
        } else {
            val l3 = findViewById<EditText>(R.id.et_input_value3).text.toString()
            if (l3.isNotEmpty()) {
                // The side count is parsed with toInt, so text such as "4.5" throws
                // NumberFormatException instead of being rounded.
                model.bottomN = l3.toInt()
            }
            val l4 = findViewById<EditText>(R.id.et_input_value4).text.toString()
            if (l4.isNotEmpty()) {
                val unit = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit4).text.toString()
                model.bottomA = ScaleUtils.transformM(unit, l4.toDouble())
            }
            val l5 = findViewById<EditText>(R.id.et_input_value5).text.toString()
            if (l5.isNotEmpty()) {
                val unit = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit5).text.toString()
                // Both modes write model.h, but from different fields: field 2 in mode 1 and field
                // 5 in mode 2.
                model.h = ScaleUtils.transformM(unit, l5.toDouble())
            }
        }
        // check sees only the fields of the current mode. When it fails, onCalculate shows a
        // single message saying that inputs must not be empty.
        return model.check()
    }
}
