/*
 * Reads right-triangle sides and an angle from the screen, fills a RightTriangleModel and shows
 * its computed measures on the result screen. onSetupListeners wires three length unit pickers and
 * a separate angle unit picker. The angle picker works with the angle's main field and three extra
 * input layouts. On calculate, readInputs resets and fills the model, check() gates the call to
 * calc(), and a successful run passes five labelled values to CalcResultActivity.
 */
package com.zenveza.calculate.qsix.activity.geometry

import android.widget.EditText
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.GeometryCalcResultModel
import com.zenveza.calculate.qsix.entity.RightTriangleModel
import com.zenveza.calculate.qsix.entity.ScaleUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class RightTriangleActivity : BaseCalcActivity() {

    private val model = RightTriangleModel()

    override fun getLayoutId() = R.layout.activity_right_triangle

    override fun onSetupListeners() {
        // Fields 1–3 are lengths and share the common unit-picker setup; field 4 is an angle and
        // is wired separately below.
        setUnitViewListeners(
            findViewById(R.id.qtv_input_unit1),
            findViewById(R.id.qtv_input_unit2),
            findViewById(R.id.qtv_input_unit3)
        )
        val unit4View = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit4)
        unit4View.setOnClickListener {
            // The popup receives the unit view, the main angle field and the three layouts that
            // hold the extra angle fields 4_1 to 4_3.
            showDegreePopup(
                unit4View,
                findViewById(R.id.et_input_value4),
                findViewById(R.id.ll_input4_1),
                findViewById(R.id.ll_input4_2),
                findViewById(R.id.ll_input4_3)
            )
        }
    }

    override fun onCalculate() {
        // If check() fails, the user is asked for any two values; if calc() fails, a generic
        // failure message is shown instead.
        if (readInputs()) {
            if (model.calc()) {
                // Five rows are added in a fixed order, which is the order the result screen lists
                // them.
                val results = ArrayList<GeometryCalcResultModel>()
                results.add(GeometryCalcResultModel("面积=", model.area))
                results.add(GeometryCalcResultModel("周长=", model.circumference))
                results.add(GeometryCalcResultModel("内圆半径r=", model.internalCircleR))
                results.add(GeometryCalcResultModel("外圆半径R=", model.outerCircleR))
                results.add(GeometryCalcResultModel("斜边上的高=", model.h))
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
                "请输入任意两个数值进行计算"
            )
        }
    }

    private fun readInputs(): Boolean {
        // Resetting the reused model first means an emptied length field does not keep an old
        // value.
        model.clear()
        val et1 = findViewById<EditText>(R.id.et_input_value1).text.toString()
        // Empty length fields are skipped, so b, a and c are set only from fields that hold text.
        if (et1.isNotEmpty()) {
            val unitView = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit1)
            model.b = ScaleUtils.transformM(unitView.text.toString(), et1.toDouble())
        }
        val et2 = findViewById<EditText>(R.id.et_input_value2).text.toString()
        if (et2.isNotEmpty()) {
            val unitView = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit2)
            model.a = ScaleUtils.transformM(unitView.text.toString(), et2.toDouble())
        }
        val et3 = findViewById<EditText>(R.id.et_input_value3).text.toString()
        if (et3.isNotEmpty()) {
            val unitView = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit3)
            model.c = ScaleUtils.transformM(unitView.text.toString(), et3.toDouble())
        }
        val et4 = findViewById<EditText>(R.id.et_input_value4).text.toString()
        val et4_1 = findViewById<EditText>(R.id.et_input_value4_1).text.toString()
        val et4_2 = findViewById<EditText>(R.id.et_input_value4_2).text.toString()
        val et4_3 = findViewById<EditText>(R.id.et_input_value4_3).text.toString()
        // Unlike the lengths, dA is always assigned, because every empty angle part becomes 0.0.
        // For example, entering only 30 in field 4 calls transformDegree(label, 30.0, 0.0, 0.0,
        // 0.0).
        model.dA = ScaleUtils.transformDegree(
            findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit4).text.toString(),
            if (et4.isNotEmpty()) et4.toDouble() else 0.0,
            if (et4_1.isNotEmpty()) et4_1.toDouble() else 0.0,
            if (et4_2.isNotEmpty()) et4_2.toDouble() else 0.0,
            if (et4_3.isNotEmpty()) et4_3.toDouble() else 0.0
        )
        // The result of check() tells onCalculate whether enough inputs were given to attempt
        // calc().
        return model.check()
    }
}
