/*
 * Runs a calculator screen that takes five measurements (a, a1, b, b1, h), converts each one using
 * its unit label, and shows a single volume result. readInputs fills the shared
 * TrapezoidBodyModel. onCalculate validates and computes through that model, then either opens
 * CalcResultActivity or shows a top-bar tip. onSetupListeners wires the five unit labels, and all
 * view access goes through the findCachedView id cache.
 */
package com.zenveza.calculate.qsix.activity.geometry

import android.view.View
import android.widget.EditText
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.GeometryCalcResultModel
import com.zenveza.calculate.qsix.entity.ScaleUtils
import com.zenveza.calculate.qsix.entity.TrapezoidBodyModel
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class TrapezoidBodyActivity : BaseCalcActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_trapezoid_body
    }

    /**
     * Lazily created map from view id to the view found for it, filled by findCachedView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Kept for the activity's lifetime and cleared at the start of each readInputs call, so one
     * calculation's values don't reach the next through fields left unset.
     */
    private val model = TrapezoidBodyModel()

    /**
     * Each box follows the same pattern: skip it when empty, otherwise parse the text as a Double
     * and pass it with its unit label's text to ScaleUtils.transformM. For example, with only
     * boxes 1 and 5 filled, only model.a and model.h are set before check() decides.
     */
    private fun readInputs(): Boolean {
        model.clear()
        val edit1 = findCachedView(R.id.et_input_value1) as EditText
        var s1 = edit1.text.toString()
        if (s1.isNotEmpty()) {
            val unit1 = findCachedView(R.id.qtv_input_unit1) as QMUIAlphaTextView
            model.a = ScaleUtils.transformM(unit1.text.toString(), s1.toDouble())
        }
        val edit2 = findCachedView(R.id.et_input_value2) as EditText
        var s2 = edit2.text.toString()
        if (s2.isNotEmpty()) {
            val unit2 = findCachedView(R.id.qtv_input_unit2) as QMUIAlphaTextView
            model.a1 = ScaleUtils.transformM(unit2.text.toString(), s2.toDouble())
        }
        val edit3 = findCachedView(R.id.et_input_value3) as EditText
        var s3 = edit3.text.toString()
        if (s3.isNotEmpty()) {
            val unit3 = findCachedView(R.id.qtv_input_unit3) as QMUIAlphaTextView
            model.b = ScaleUtils.transformM(unit3.text.toString(), s3.toDouble())
        }
        val edit4 = findCachedView(R.id.et_input_value4) as EditText
        var s4 = edit4.text.toString()
        if (s4.isNotEmpty()) {
            val unit4 = findCachedView(R.id.qtv_input_unit4) as QMUIAlphaTextView
            model.b1 = ScaleUtils.transformM(unit4.text.toString(), s4.toDouble())
        }
        val edit5 = findCachedView(R.id.et_input_value5) as EditText
        var s5 = edit5.text.toString()
        if (s5.isNotEmpty()) {
            val unit5 = findCachedView(R.id.qtv_input_unit5) as QMUIAlphaTextView
            model.h = ScaleUtils.transformM(unit5.text.toString(), s5.toDouble())
        }
        return model.check()
    }

    /**
     * If check() fails, the empty-input tip is shown; if calc() fails, the calculation-failed tip
     * is shown. On success the list holds one entry, the volume, which is sent to
     * CalcResultActivity.
     */
    override fun onCalculate() {
        if (readInputs()) {
            if (model.calc()) {
                val data = ArrayList<GeometryCalcResultModel>()
                data.add(GeometryCalcResultModel("体积=", model.volume))
                CalcResultActivity.start(context, data)
            } else {
                showTip(findCachedView(R.id.topBar) as QMUITopBarLayout, "计算失败")
            }
        } else {
            showTip(findCachedView(R.id.topBar) as QMUITopBarLayout, "输入值不能为空")
        }
    }

    override fun onSetupListeners() {
        val unit1 = findCachedView(R.id.qtv_input_unit1) as QMUIAlphaTextView
        val unit2 = findCachedView(R.id.qtv_input_unit2) as QMUIAlphaTextView
        val unit3 = findCachedView(R.id.qtv_input_unit3) as QMUIAlphaTextView
        val unit4 = findCachedView(R.id.qtv_input_unit4) as QMUIAlphaTextView
        val unit5 = findCachedView(R.id.qtv_input_unit5) as QMUIAlphaTextView
        // The five labels are passed in box order 1 to 5, the same unit views readInputs reads for
        // a, a1, b, b1 and h.
        setUnitViewListeners(unit1, unit2, unit3, unit4, unit5)
    }

    /**
     * Lazily builds the map, then returns a cached view or calls findViewById and caches the
     * result. Because null is the miss test, a null lookup is retried on every call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }
}
