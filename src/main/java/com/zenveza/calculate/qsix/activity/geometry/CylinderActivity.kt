/*
 * Reads a cylinder's radius and height, each converted through ScaleUtils.transformM with its own
 * unit label, into a CylinderModel held for the activity's lifetime. onCalculate calls readInputs,
 * stops with a prompt for radius and height when check fails, then runs calc. On success it sends
 * lateral area, area and volume to CalcResultActivity, and on failure it shows a
 * calculation-failed tip.
 */
package com.zenveza.calculate.qsix.activity.geometry

import android.widget.EditText
import androidx.appcompat.widget.AppCompatTextView
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.CylinderModel
import com.zenveza.calculate.qsix.entity.GeometryCalcResultModel
import com.zenveza.calculate.qsix.entity.ScaleUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

/**
 * 几何形体 - 圆柱体
 */
class CylinderActivity : BaseCalcActivity() {

    private val model: CylinderModel = CylinderModel()

    override fun getLayoutId(): Int = R.layout.activity_calc_geometry_cylinder
    
    override fun onSetupListeners() {
        setUnitViewListeners(
            findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit1),
            findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit2)
        )
    }

    private fun readInputs(): Boolean {
        // clear comes before any field is read, so a blank radius or height field leaves r or h at
        // what clear sets rather than at the previous run's value.
        model.clear()
        
        val inputValue1 = findViewById<EditText>(R.id.et_input_value1).text.toString()
        if (inputValue1.isNotEmpty()) {
            val unit = findViewById<AppCompatTextView>(R.id.qtv_input_unit1).text.toString()
            // The first field feeds r and the second feeds h; each is converted with the unit
            // label beside it.
            model.r = ScaleUtils.transformM(unit, inputValue1.toDouble())
        }
        
        val inputValue2 = findViewById<EditText>(R.id.et_input_value2).text.toString()
        if (inputValue2.isNotEmpty()) {
            val unit = findViewById<AppCompatTextView>(R.id.qtv_input_unit2).text.toString()
            model.h = ScaleUtils.transformM(unit, inputValue2.toDouble())
        }
        
        return model.check()
    }

    override fun onCalculate() {
        if (!readInputs()) {
            showTip(findViewById(R.id.topBar), "请输入半径和高")
            return
        }
        // area1 is shown as the lateral area and area2 under the plain area label; the else branch
        // returns, so results exists only after a successful calc.
        val results = if (model.calc()) {
            arrayListOf<GeometryCalcResultModel>().apply {
                add(GeometryCalcResultModel("侧面积=", model.area1))
                add(GeometryCalcResultModel("面积=", model.area2))
                add(GeometryCalcResultModel("体积=", model.volume))
            }
        } else {
            showTip(findViewById(R.id.topBar), "计算失败")
            return
        }
        CalcResultActivity.start(activity, results)
    }
}
