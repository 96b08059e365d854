/*
 * Collects a rhombus side length and an angle into a DiamondModel that persists for the activity's
 * life. The side comes from one field plus a unit label and is converted by ScaleUtils.transformM.
 * The angle is built from four fields, a single angle value and separate degree, minute and second
 * parts, combined by ScaleUtils.transformDegree according to the angle unit label. onCalculate
 * checks the model, runs calc, and shows area, perimeter and both diagonals in CalcResultActivity;
 * otherwise it shows a tip.
 */
package com.zenveza.calculate.qsix.activity.geometry

import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.DiamondModel
import com.zenveza.calculate.qsix.entity.GeometryCalcResultModel
import com.zenveza.calculate.qsix.entity.ScaleUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

/**
 * 几何形体 - 菱形
 */
class DiamondActivity : BaseCalcActivity() {

    private val model: DiamondModel = DiamondModel()

    override fun getLayoutId(): Int = R.layout.activity_calc_geometry_diamond

    override fun onSetupListeners() {
        // Only the side length uses the shared unit listener; the angle unit is wired separately
        // below.
        setUnitViewListeners(
            findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit1)
        )
        
        // The angle unit is wired to showDegreePopup instead of setUnitViewListeners. The popup
        // receives the angle field and the three layouts for the degree, minute and second
        // inputs.
        findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit2).setOnClickListener {
            showDegreePopup(findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit2), findViewById<EditText>(R.id.et_input_value2), findViewById<LinearLayout>(R.id.ll_input2_1), findViewById<LinearLayout>(R.id.ll_input2_2), findViewById<LinearLayout>(R.id.ll_input2_3))
        }
    }

    private fun readInputs(): Boolean {
        // Clearing first means a blank side field leaves a at what clear sets instead of a stale
        // value.
        model.clear()
        
        // 边长
        val inputValue1 = findViewById<EditText>(R.id.et_input_value1).text.toString()
        if (inputValue1.isNotEmpty()) {
            val unit = findViewById<AppCompatTextView>(R.id.qtv_input_unit1).text.toString()
            model.a = ScaleUtils.transformM(unit, inputValue1.toDouble())
        }
        
        // 角度
        val value2Angle = findViewById<EditText>(R.id.et_input_value2).text.toString()
        val value2Degree = findViewById<EditText>(R.id.et_input_value2_1).text.toString()
        val value2Minute = findViewById<EditText>(R.id.et_input_value2_2).text.toString()
        val value2Second = findViewById<EditText>(R.id.et_input_value2_3).text.toString()

        // Each blank angle field becomes 0.0 rather than being skipped, so transformDegree always
        // receives four numbers; for example, a degree field of "30" with the others empty passes
        // (unit2, 0.0, 30.0, 0.0, 0.0).
        val dValue2Angle = if (value2Angle.isNotEmpty()) value2Angle.toDouble() else 0.0
        val dValue2Degree = if (value2Degree.isNotEmpty()) value2Degree.toDouble() else 0.0
        val dValue2Minute = if (value2Minute.isNotEmpty()) value2Minute.toDouble() else 0.0
        val dValue2Second = if (value2Second.isNotEmpty()) value2Second.toDouble() else 0.0
        val unit2 = findViewById<AppCompatTextView>(R.id.qtv_input_unit2).text.toString()
        // Unlike the side, d is assigned on every call even when all four angle fields are empty,
        // in which case it receives the conversion of all zeros.
        model.d = ScaleUtils.transformDegree(unit2, dValue2Angle, dValue2Degree, dValue2Minute, dValue2Second)
        
        return model.check()
    }

    override fun onCalculate() {
        if (!readInputs()) {
            showTip(findViewById(R.id.topBar), "请输入边和角")
            return
        }
        // The else branch returns, so the four results are built only when calc succeeds, in the
        // order area, perimeter and the two diagonals.
        val results = if (model.calc()) {
            arrayListOf<GeometryCalcResultModel>().apply {
                add(GeometryCalcResultModel("面积=", model.area))
                add(GeometryCalcResultModel("周长=", model.circumference))
                add(GeometryCalcResultModel("对角线d=", model.diagonalD))
                add(GeometryCalcResultModel("对角线l=", model.diagonalF))
            }
        } else {
            showTip(findViewById(R.id.topBar), "计算失败")
            return
        }
        CalcResultActivity.start(activity, results)
    }
}
