/*
 * Collects two radii and an angle for a ring shape, computes it through a RingModel and lists the
 * results on a separate screen. Length unit pickers are set up for the radius fields, and a degree
 * popup for the angle field together with its three extra inputs. onCalculate relies on readInputs
 * to reset and refill the model and return check()'s verdict before calling calc().
 */
package com.zenveza.calculate.qsix.activity.geometry

import android.widget.EditText
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.GeometryCalcResultModel
import com.zenveza.calculate.qsix.entity.RingModel
import com.zenveza.calculate.qsix.entity.ScaleUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class RingActivity : BaseCalcActivity() {

    /**
     * The model is shared across calculations and is wiped by clear() at the start of each
     * readInputs call.
     */
    private val model = RingModel()

    override fun getLayoutId() = R.layout.activity_ring

    override fun onSetupListeners() {
        // Only the two radius fields use the common length unit picker; the angle's unit view gets
        // its own popup below.
        setUnitViewListeners(
            findViewById(R.id.qtv_input_unit1),
            findViewById(R.id.qtv_input_unit2)
        )
        val unit3View = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit3)
        unit3View.setOnClickListener {
            // The popup is given the angle's main field and the three layouts holding fields 3_1
            // to 3_3, which readInputs later reads together.
            showDegreePopup(
                unit3View,
                findViewById(R.id.et_input_value3),
                findViewById(R.id.ll_input3_1),
                findViewById(R.id.ll_input3_2),
                findViewById(R.id.ll_input3_3)
            )
        }
    }

    override fun onCalculate() {
        // A check() failure shows a message that input values cannot be empty, which is separate
        // from the generic message shown when calc() returns false.
        if (readInputs()) {
            if (model.calc()) {
                // Four rows are listed in the order added: area, circumference, outer arc length
                // l1 and inner arc length l.
                val results = ArrayList<GeometryCalcResultModel>()
                results.add(GeometryCalcResultModel("面积=", model.area))
                results.add(GeometryCalcResultModel("周长=", model.circumference))
                results.add(GeometryCalcResultModel("外弧长L=", model.l1))
                results.add(GeometryCalcResultModel("内弧长l=", model.l))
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
                "输入值不能为空"
            )
        }
    }

    private fun readInputs(): Boolean {
        // Without this reset, a radius cleared by the user would keep its value from the previous
        // run.
        model.clear()
        val et1 = findViewById<EditText>(R.id.et_input_value1).text.toString()
        if (et1.isNotEmpty()) {
            val unitView = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit1)
            // Each radius is converted from its own unit label with transformM and is set only
            // when its field is non-empty.
            model.r1 = ScaleUtils.transformM(unitView.text.toString(), et1.toDouble())
        }
        val et2 = findViewById<EditText>(R.id.et_input_value2).text.toString()
        if (et2.isNotEmpty()) {
            val unitView = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit2)
            model.r = ScaleUtils.transformM(unitView.text.toString(), et2.toDouble())
        }
        val et3 = findViewById<EditText>(R.id.et_input_value3).text.toString()
        val et3_1 = findViewById<EditText>(R.id.et_input_value3_1).text.toString()
        val et3_2 = findViewById<EditText>(R.id.et_input_value3_2).text.toString()
        val et3_3 = findViewById<EditText>(R.id.et_input_value3_3).text.toString()
        // The angle is always written, even when all four angle fields are empty, since each blank
        // part defaults to 0.0; all blank gives transformDegree(label, 0.0, 0.0, 0.0, 0.0).
        model.a = ScaleUtils.transformDegree(
            findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit3).text.toString(),
            if (et3.isNotEmpty()) et3.toDouble() else 0.0,
            if (et3_1.isNotEmpty()) et3_1.toDouble() else 0.0,
            if (et3_2.isNotEmpty()) et3_2.toDouble() else 0.0,
            if (et3_3.isNotEmpty()) et3_3.toDouble() else 0.0
        )
        // onCalculate uses this value to choose between running calc() and showing the empty-input
        // message.
        return model.check()
    }
}
