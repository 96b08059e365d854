/*
 * Reads an ellipse's semi-major and semi-minor axes from two fields, each converted with
 * ScaleUtils.transformM using its own unit label, into an EllipseModel kept for the activity's
 * lifetime. onCalculate calls readInputs, prompts for both semi-axes if check fails, then runs
 * calc. On success it hands area, perimeter and focal length to CalcResultActivity, and on failure
 * it shows a calculation-failed tip on the top bar.
 */
package com.zenveza.calculate.qsix.activity.geometry

import android.widget.EditText
import androidx.appcompat.widget.AppCompatTextView
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.EllipseModel
import com.zenveza.calculate.qsix.entity.GeometryCalcResultModel
import com.zenveza.calculate.qsix.entity.ScaleUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

/**
 * 几何形体 - 椭圆
 */
class EllipseActivity : BaseCalcActivity() {

    private val model: EllipseModel = EllipseModel()

    override fun getLayoutId(): Int = R.layout.activity_calc_geometry_ellipse
    
    override fun onSetupListeners() {
        setUnitViewListeners(
            findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit1),
            findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit2)
        )
    }

    private fun readInputs(): Boolean {
        // Reset happens before reading, so a blank axis field leaves a or b at what clear sets
        // rather than at the previous run's value.
        model.clear()
        
        val inputValue1 = findViewById<EditText>(R.id.et_input_value1).text.toString()
        if (inputValue1.isNotEmpty()) {
            val unit = findViewById<AppCompatTextView>(R.id.qtv_input_unit1).text.toString()
            // The first field, the semi-major axis in the prompt text, goes to a; the second, the
            // semi-minor axis, goes to b.
            model.a = ScaleUtils.transformM(unit, inputValue1.toDouble())
        }
        
        val inputValue2 = findViewById<EditText>(R.id.et_input_value2).text.toString()
        if (inputValue2.isNotEmpty()) {
            val unit = findViewById<AppCompatTextView>(R.id.qtv_input_unit2).text.toString()
            model.b = ScaleUtils.transformM(unit, inputValue2.toDouble())
        }
        
        return model.check()
    }

    override fun onCalculate() {
        if (!readInputs()) {
            showTip(findViewById(R.id.topBar), "请输入长半轴和短半轴")
            return
        }
        // The else branch returns, so results is only built after calc succeeds, with area,
        // perimeter and focal length in that order.
        val results = if (model.calc()) {
            arrayListOf<GeometryCalcResultModel>().apply {
                add(GeometryCalcResultModel("面积=", model.area))
                add(GeometryCalcResultModel("周长=", model.circumference))
                add(GeometryCalcResultModel("焦距=", model.focalLength))
            }
        } else {
            showTip(findViewById(R.id.topBar), "计算失败")
            return
        }
        CalcResultActivity.start(activity, results)
    }
}
