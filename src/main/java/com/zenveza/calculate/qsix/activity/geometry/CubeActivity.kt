/*
 * Reads a cube's edge length from one text field, converts it with ScaleUtils.transformM using the
 * unit label next to the field, and keeps it in a CubeModel that lives as long as the activity.
 * onCalculate runs the flow: readInputs fills and checks the model, calc computes, and if both
 * succeed the diagonal, area and volume go to CalcResultActivity. If either step fails, a tip
 * appears on the top bar instead.
 */
package com.zenveza.calculate.qsix.activity.geometry

import android.widget.EditText
import androidx.appcompat.widget.AppCompatTextView
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.CubeModel
import com.zenveza.calculate.qsix.entity.GeometryCalcResultModel
import com.zenveza.calculate.qsix.entity.ScaleUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

/**
 * 几何形体 - 正方体
 */
class CubeActivity : BaseCalcActivity() {

    private val model: CubeModel = CubeModel()

    override fun getLayoutId(): Int = R.layout.activity_calc_geometry_cube
    
    override fun onSetupListeners() {
        setUnitViewListeners(
            findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit1)
        )
    }

    private fun readInputs(): Boolean {
        // clear runs before the field is read, so an empty edge field leaves a at whatever clear
        // sets rather than the value from an earlier press.
        model.clear()
        
        val inputValue1 = findViewById<EditText>(R.id.et_input_value1).text.toString()
        // Only a non-empty field is converted; the decision on a missing edge is left to
        // model.check below.
        if (inputValue1.isNotEmpty()) {
            val unit = findViewById<AppCompatTextView>(R.id.qtv_input_unit1).text.toString()
            model.a = ScaleUtils.transformM(unit, inputValue1.toDouble())
        }
        
        return model.check()
    }

    override fun onCalculate() {
        if (!readInputs()) {
            showTip(findViewById(R.id.topBar), "请输入边 a")
            return
        }
        // The else branch returns from onCalculate, so results is only bound when calc succeeds;
        // its three entries are added as diagonal, area, volume.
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
