/*
 * Turns the side count and one or more lengths, entered on screen, into a regular polygon
 * calculation and opens the result screen. When the user calculates, onCalculate calls readInputs,
 * which fills the shared model from the EditText fields. It then lets the model check and compute,
 * and either sends the labelled results to CalcResultActivity or shows a message on the top bar.
 */
package com.zenveza.calculate.qsix.activity.geometry

import android.widget.EditText
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.GeometryCalcResultModel
import com.zenveza.calculate.qsix.entity.RegularPolygonModel
import com.zenveza.calculate.qsix.entity.ScaleUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class RegularPolygonActivity : BaseCalcActivity() {

    /**
     * One model instance is reused for every calculation, so readInputs must reset it before
     * filling it again.
     */
    private val model = RegularPolygonModel()

    override fun getLayoutId() = R.layout.activity_regular_polygon

    override fun onSetupListeners() {
        // Only fields 2–4 get unit pickers; field 1 holds the side count, which is read as a plain
        // integer with no unit.
        setUnitViewListeners(
            findViewById(R.id.qtv_input_unit2),
            findViewById(R.id.qtv_input_unit3),
            findViewById(R.id.qtv_input_unit4)
        )
    }

    override fun onCalculate() {
        // There are two failure messages: one when check() rejects the inputs (asking for the side
        // count plus any one other value), and a generic one when calc() returns false.
        if (readInputs()) {
            if (model.calc()) {
                // Rows are shown on the result screen in the order they are added here.
                val results = ArrayList<GeometryCalcResultModel>()
                results.add(GeometryCalcResultModel("面积=", model.area))
                results.add(GeometryCalcResultModel("周长=", model.circumference))
                results.add(GeometryCalcResultModel("中心角θ=", model.centerD))
                results.add(GeometryCalcResultModel("内角α=", model.interiorD))
                CalcResultActivity.start(mContext, results)
            } else {
                showMessage(
                    findViewById<QMUITopBarLayout>(R.id.topBar),
                    "计算失败"
                )
            }
        } else {
            showMessage(
                findViewById<QMUITopBarLayout>(R.id.topBar),
                "请输入边数和其他任意一个数值进行计算"
            )
        }
    }

    private fun readInputs(): Boolean {
        // Clearing first stops values from a previous calculation from surviving when the user
        // empties a field.
        model.clear()
        val et1 = findViewById<EditText>(R.id.et_input_value1).text.toString()
        if (et1.isNotEmpty()) {
            // An empty field leaves n at whatever clear() set, so only filled fields overwrite the
            // model.
            model.n = et1.toInt()
        }
        val et2 = findViewById<EditText>(R.id.et_input_value2).text.toString()
        if (et2.isNotEmpty()) {
            val unitView = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit2)
            // The unit label text and the number both go through ScaleUtils.transformM before
            // being stored, so the model receives the converted value, not the raw entry.
            model.a = ScaleUtils.transformM(unitView.text.toString(), et2.toDouble())
        }
        val et3 = findViewById<EditText>(R.id.et_input_value3).text.toString()
        if (et3.isNotEmpty()) {
            val unitView = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit3)
            model.r1 = ScaleUtils.transformM(unitView.text.toString(), et3.toDouble())
        }
        val et4 = findViewById<EditText>(R.id.et_input_value4).text.toString()
        if (et4.isNotEmpty()) {
            val unitView = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit4)
            model.r = ScaleUtils.transformM(unitView.text.toString(), et4.toDouble())
        }
        // The boolean from check() is the only thing onCalculate uses to decide between
        // calculating and asking for more input.
        return model.check()
    }
}
