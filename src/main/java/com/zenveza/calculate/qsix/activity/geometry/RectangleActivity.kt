/*
 * Reads a rectangle's length and width, converts each with ScaleUtils.transformM according to its
 * unit label, and hands them to a RectangleModel that is cleared, checked and calculated on each
 * press. The results are area, perimeter, diagonal and two angles. A check failure asks for both
 * length and width, and a calc failure shows a general failure message.
 */
package com.zenveza.calculate.qsix.activity.geometry

import android.widget.EditText
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.GeometryCalcResultModel
import com.zenveza.calculate.qsix.entity.RectangleModel
import com.zenveza.calculate.qsix.entity.ScaleUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

class RectangleActivity : BaseCalcActivity() {
    private val model = RectangleModel()

    override fun getLayoutId(): Int = R.layout.activity_geometry_rectangle

    override fun onSetupListeners() {
        setUnitViewListeners(
            findViewById(R.id.qtv_input_unit1),
            findViewById(R.id.qtv_input_unit2)
        )
    }

    override fun onCalculate() {
        if (readInput()) {
            if (model.calc()) {
                val dataList = ArrayList<GeometryCalcResultModel>()
                dataList.add(GeometryCalcResultModel("面积=", model.area))
                dataList.add(GeometryCalcResultModel("周长=", model.circumference))
                dataList.add(GeometryCalcResultModel("对角线=", model.diagonal))
                // The angles dA and dB are passed through ScaleUtils.scaleDegreesS before being
                // listed, while the lengths and area are added unchanged.
                dataList.add(GeometryCalcResultModel("角α=", ScaleUtils.scaleDegreesS(model.dA)))
                dataList.add(GeometryCalcResultModel("角β=", ScaleUtils.scaleDegreesS(model.dB)))
                CalcResultActivity.start(mContext, dataList)
            } else {
                showTopBarMessage(findViewById(R.id.topBar), "计算失败")
            }
        } else {
            showTopBarMessage(findViewById(R.id.topBar), "请输入长和宽")
        }
    }

    private fun readInput(): Boolean {
        // clearing first means that a field emptied since the last press leaves its model value
        // cleared, so check can reject the input.
        model.clear()
        val l1 = findViewById<EditText>(R.id.et_input_value1).text.toString()
        if (l1.isNotEmpty()) {
            val unit = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit1).text.toString()
            model.a = ScaleUtils.transformM(unit, l1.toDouble())
        }
        val l2 = findViewById<EditText>(R.id.et_input_value2).text.toString()
        if (l2.isNotEmpty()) {
            val unit = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit2).text.toString()
            model.b = ScaleUtils.transformM(unit, l2.toDouble())
        }
        return model.check()
    }

}
