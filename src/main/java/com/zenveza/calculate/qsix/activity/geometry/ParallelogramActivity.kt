/*
 * Reads up to five parallelogram lengths and one angle, converts them through ScaleUtils, and
 * passes them to a single ParallelogramModel that is reused for every press. Each calculation runs
 * onCalculate, then readInput (clear, fill, check), then model.calc, and then builds a result list
 * for CalcResultActivity. A failure at either check or calc shows a top-bar message and opens
 * nothing. Length units are handled by setUnitViewListeners, while the angle's unit view gets its
 * own popup.
 */
package com.zenveza.calculate.qsix.activity.geometry

import android.widget.EditText
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.GeometryCalcResultModel
import com.zenveza.calculate.qsix.entity.ParallelogramModel
import com.zenveza.calculate.qsix.entity.ScaleUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

class ParallelogramActivity : BaseCalcActivity() {
    private val model = ParallelogramModel()

    override fun getLayoutId(): Int = R.layout.activity_geometry_parallelogram

    override fun onSetupListeners() {
        setUnitViewListeners(
            findViewById(R.id.qtv_input_unit1),
            findViewById(R.id.qtv_input_unit2),
            findViewById(R.id.qtv_input_unit3),
            findViewById(R.id.qtv_input_unit4),
            findViewById(R.id.qtv_input_unit5)
        )
        // Unit 6 belongs to the angle, so it does not use the length-unit picker; showDegreePopup
        // receives the unit view, the main angle field and the three layouts that hold the angle's
        // sub-fields.
        findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit6).setOnClickListener {
            showDegreePopup(
                findViewById(R.id.qtv_input_unit6), findViewById(R.id.et_input_value6), findViewById(R.id.ll_input6_1), findViewById(R.id.ll_input6_2), findViewById(R.id.ll_input6_3)
            )
        }
    }

    override fun onCalculate() {
        if (readInput()) {
            // check can pass while calc still fails, so the two failures are reported separately.
            // Only check's failure explains which inputs are needed.
            if (model.calc()) {
                val dataList = ArrayList<GeometryCalcResultModel>()
                dataList.add(GeometryCalcResultModel("面积=", model.area))
                dataList.add(GeometryCalcResultModel("周长=", model.circumference))
                // Unlike RectangleActivity, dB and dS are put in the list as the model holds them,
                // without being passed through ScaleUtils.scaleDegreesS.
                dataList.add(GeometryCalcResultModel("角β=", model.dB))
                dataList.add(GeometryCalcResultModel("角θ=", model.dS))
                CalcResultActivity.start(mContext, dataList)
            } else {
                showTopBarMessage(findViewById(R.id.topBar), "计算失败")
            }
        } else {
            showTopBarMessage(findViewById(R.id.topBar), "输入边a、边b和其他任意一个数值进行计算")
        }
    }

    private fun readInput(): Boolean {
        // clear runs first because the model outlives each press. Without it, a field emptied
        // since the last calculation would keep its old value.
        model.clear()
        val l1 = findViewById<EditText>(R.id.et_input_value1).text.toString()
        if (l1.isNotEmpty()) {
            val unit = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit1).text.toString()
            // The unit view's label text decides how transformM converts the entered number, so
            // each field is read together with its own unit view.
            model.a = ScaleUtils.transformM(unit, l1.toDouble())
        }
        val l2 = findViewById<EditText>(R.id.et_input_value2).text.toString()
        if (l2.isNotEmpty()) {
            val unit = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit2).text.toString()
            model.b = ScaleUtils.transformM(unit, l2.toDouble())
        }

        val l3 = findViewById<EditText>(R.id.et_input_value3).text.toString()
        if (l3.isNotEmpty()) {
            val unit = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit3).text.toString()
            model.h = ScaleUtils.transformM(unit, l3.toDouble())
        }
        val l4 = findViewById<EditText>(R.id.et_input_value4).text.toString()
        if (l4.isNotEmpty()) {
            val unit = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit4).text.toString()
            model.d1 = ScaleUtils.transformM(unit, l4.toDouble())
        }
        val l5 = findViewById<EditText>(R.id.et_input_value5).text.toString()
        if (l5.isNotEmpty()) {
            val unit = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit5).text.toString()
            model.d2 = ScaleUtils.transformM(unit, l5.toDouble())
        }
        val d = findViewById<EditText>(R.id.et_input_value6).text.toString()
        val f = findViewById<EditText>(R.id.et_input_value6_1).text.toString()
        val m = findViewById<EditText>(R.id.et_input_value6_2).text.toString()
        val s = findViewById<EditText>(R.id.et_input_value6_3).text.toString()
        // Any empty angle sub-field counts as 0.0, so a degrees-only entry works.
        val angle = if (d.isNotEmpty()) d.toDouble() else 0.0
        val degrees = if (f.isNotEmpty()) f.toDouble() else 0.0
        val minutes = if (m.isNotEmpty()) m.toDouble() else 0.0
        val seconds = if (s.isNotEmpty()) s.toDouble() else 0.0
        // dA is assigned on every read, even when all four angle fields are empty. In that case
        // transformDegree receives the unit label and four zeros.
        model.dA =
            ScaleUtils.transformDegree(
                findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit6).text.toString(),
                angle,
                degrees,
                minutes,
                seconds
            )
        // Whether the inputs are enough is decided entirely by model.check. A false result leads
        // onCalculate to ask for side a, side b and any one other value.
        return model.check()
    }
}
