/*
 * Collects a cuboid's length, width and height from three text fields, each with its own unit
 * label, into a CuboidModel kept for the activity's lifetime. onCalculate first calls readInputs;
 * if model.check rejects the inputs, a tip asks for length, width and height. Otherwise calc runs,
 * and on success the diagonal, area and volume are passed as a list to CalcResultActivity. If calc
 * reports failure, a tip appears on the top bar instead.
 */
package com.zenveza.calculate.qsix.activity.geometry

import android.widget.EditText
import androidx.appcompat.widget.AppCompatTextView
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.CuboidModel
import com.zenveza.calculate.qsix.entity.GeometryCalcResultModel
import com.zenveza.calculate.qsix.entity.ScaleUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

/**
 * 几何形体 - 长方体
 */
class CuboidActivity : BaseCalcActivity() {

    private val model: CuboidModel = CuboidModel()

    override fun getLayoutId(): Int = R.layout.activity_calc_geometry_cuboid
    
    override fun onSetupListeners() {
        // Each of the three unit labels gets the shared unit listener, so every dimension can be
        // entered in its own unit.
        setUnitViewListeners(
            findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit1),
            findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit2),
            findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit3)
        )
    }

    private fun readInputs(): Boolean {
        // Reset first so that any of a, b or c whose field is blank does not keep a value from a
        // previous calculation.
        model.clear()
        
        // 输入1
        val inputValue1 = findViewById<EditText>(R.id.et_input_value1).text.toString()
        // The three fields are independent: any subset may be blank, and each filled one is
        // converted with its own unit label before model.check judges the whole set.
        if (inputValue1.isNotEmpty()) {
            val unit = findViewById<AppCompatTextView>(R.id.qtv_input_unit1).text.toString()
            model.a = ScaleUtils.transformM(unit, inputValue1.toDouble())
        }
        
        // 输入2
        val inputValue2 = findViewById<EditText>(R.id.et_input_value2).text.toString()
        if (inputValue2.isNotEmpty()) {
            val unit = findViewById<AppCompatTextView>(R.id.qtv_input_unit2).text.toString()
            model.b = ScaleUtils.transformM(unit, inputValue2.toDouble())
        }
        
        // 输入3
        val inputValue3 = findViewById<EditText>(R.id.et_input_value3).text.toString()
        if (inputValue3.isNotEmpty()) {
            val unit = findViewById<AppCompatTextView>(R.id.qtv_input_unit3).text.toString()
            model.c = ScaleUtils.transformM(unit, inputValue3.toDouble())
        }
        
        // The result of check alone decides whether onCalculate proceeds or shows the prompt for
        // length, width and height.
        return model.check()
    }

    override fun onCalculate() {
        if (!readInputs()) {
            showTip(findViewById(R.id.topBar), "请输入长宽高")
            return
        }
        // The else branch returns, so only a successful calc reaches CalcResultActivity.start with
        // the three labelled values.
        val results = if (model.calc()) {
            arrayListOf<GeometryCalcResultModel>().apply {
                add(GeometryCalcResultModel("对角线=", model.diagonal))
                add(GeometryCalcResultModel("面积=", model.area))
                add(GeometryCalcResultModel("体积=", model.volume))
            }
        } else {
            showTip(findViewById(R.id.topBar), "计算失败")
            return
        }
        CalcResultActivity.start(activity, results)
    }
}
