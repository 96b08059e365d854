/*
 * Takes any one of three sphere inputs, converts each according to its unit label, and shows the
 * three computed results. Each unit label opens showUnitM with a different extra argument, and
 * readInputs uses a matching converter: transformM, transformSquareM or transformCubeM. The model
 * is reset on every run, filled from the non-empty fields and validated by check() before calc().
 */
package com.zenveza.calculate.qsix.activity.geometry

import android.widget.EditText
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.GeometryCalcResultModel
import com.zenveza.calculate.qsix.entity.ScaleUtils
import com.zenveza.calculate.qsix.entity.SphereModel
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class SphereActivity : BaseCalcActivity() {

    private val model = SphereModel()

    override fun getLayoutId() = R.layout.activity_sphere

    override fun onSetupListeners() {
        // The first picker uses the default call, while the second and third pass 1 and 2. Each
        // field's picker therefore differs, matching the different converters used in readInputs.
        val u1 = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit1)
        u1.setOnClickListener { showUnitM(u1) }
        val u2 = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit2)
        u2.setOnClickListener { showUnitM(u2, 1) }
        val u3 = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit3)
        u3.setOnClickListener { showUnitM(u3, 2) }
    }

    override fun onCalculate() {
        // A check() failure asks for any one value; a calc() failure shows the generic failure
        // text.
        if (readInputs()) {
            if (model.calc()) {
                val results = ArrayList<GeometryCalcResultModel>()
                // Results appear in this order, read from the model's rS, areaS and volumeS fields
                // rather than the input fields r, area and volume.
                results.add(GeometryCalcResultModel("直径=", model.rS))
                results.add(GeometryCalcResultModel("面积=", model.areaS))
                results.add(GeometryCalcResultModel("体积=", model.volumeS))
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
                "请输入任意一个数值进行计算"
            )
        }
    }

    private fun readInputs(): Boolean {
        // Clearing before reading keeps an emptied field from reusing the previous calculation's
        // value.
        model.clear()
        val et1 = findViewById<EditText>(R.id.et_input_value1).text.toString()
        if (et1.isNotEmpty()) {
            val unitView = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit1)
            model.r = ScaleUtils.transformM(unitView.text.toString(), et1.toDouble())
        }
        val et2 = findViewById<EditText>(R.id.et_input_value2).text.toString()
        if (et2.isNotEmpty()) {
            val unitView = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit2)
            // The second field's value goes through transformSquareM and the third's through
            // transformCubeM, each using the text of its own unit label.
            model.area = ScaleUtils.transformSquareM(unitView.text.toString(), et2.toDouble())
        }
        val et3 = findViewById<EditText>(R.id.et_input_value3).text.toString()
        if (et3.isNotEmpty()) {
            val unitView = findViewById<QMUIAlphaTextView>(R.id.qtv_input_unit3)
            model.volume = ScaleUtils.transformCubeM(unitView.text.toString(), et3.toDouble())
        }
        // Whether any input counts as enough is decided by the model's check(), and this result
        // drives the branch in onCalculate.
        return model.check()
    }
}
