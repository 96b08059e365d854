/*
 * Runs a triangle calculator. Three side boxes and three angle groups feed a shared TriangleModel,
 * which validates and computes area, perimeter, inscribed radius r and circumscribed radius R for
 * CalcResultActivity. Each side goes through ScaleUtils.transformM with its unit label. Each angle
 * is read from one main box plus three sub-boxes and combined by ScaleUtils.transformDegree with
 * its unit label. Clicking an angle's unit label opens showDegreePopup with that label, its main
 * box and its three sub-rows. onCalculate runs readInputs, then model.calc, and every view comes
 * through findCachedView.
 */
package com.zenveza.calculate.qsix.activity.geometry

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.GeometryCalcResultModel
import com.zenveza.calculate.qsix.entity.ScaleUtils
import com.zenveza.calculate.qsix.entity.TriangleModel
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class TriangleActivity : BaseCalcActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_triangle
    }

    /**
     * Lazily created id-to-view map used only by findCachedView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * One model for the activity's whole life, cleared and refilled by each readInputs call and
     * read by onCalculate.
     */
    private val model = TriangleModel()


    /**
     * Returns model.check() after filling sides a, b and c and angles dA, dB and dY. A side is set
     * only when its box has text. Every angle is always set, because empty angle boxes count as
     * 0.0.
     */
    private fun readInputs(): Boolean {
        // Must run before any field is written, so a side box that is now empty leaves its field
        // as clear() sets it rather than as the last calculation set it.
        model.clear()
        // For each side box, parse the text, then convert it with the text currently shown on the
        // matching unit label.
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
            model.b = ScaleUtils.transformM(unit2.text.toString(), s2.toDouble())
        }
        val edit3 = findCachedView(R.id.et_input_value3) as EditText
        var s3 = edit3.text.toString()
        if (s3.isNotEmpty()) {
            val unit3 = findCachedView(R.id.qtv_input_unit3) as QMUIAlphaTextView
            model.c = ScaleUtils.transformM(unit3.text.toString(), s3.toDouble())
        }
        // For angle A, the main box and the three sub-boxes each default to 0.0 when empty. All
        // four numbers are then passed in that order to transformDegree together with the unit
        // label's text. For example, with only the main box holding 30, the call is
        // transformDegree(label, 30.0, 0.0, 0.0, 0.0).
        val edit4 = findCachedView(R.id.et_input_value4) as EditText
        val edit41 = findCachedView(R.id.et_input_value4_1) as EditText
        val edit42 = findCachedView(R.id.et_input_value4_2) as EditText
        val edit43 = findCachedView(R.id.et_input_value4_3) as EditText
        val s4 = edit4.text.toString()
        val s41 = edit41.text.toString()
        val s42 = edit42.text.toString()
        val s43 = edit43.text.toString()
        var degree = 0.0
        var degree1 = 0.0
        var degree2 = 0.0
        var degree3 = 0.0
        if(s4.isNotEmpty()) {
            degree = s4.toDouble()
        }
        if(s41.isNotEmpty()){
            degree1 = s41.toDouble()
        }
        if(s42.isNotEmpty()){
            degree2 = s42.toDouble()
        }
        if(s43.isNotEmpty()){
            degree3 = s43.toDouble()
        }
        val unit4 = findCachedView(R.id.qtv_input_unit4) as QMUIAlphaTextView
        // Assigned even when all four boxes are empty, so dA then comes from transformDegree with
        // four zeros rather than from clear().
        model.dA = ScaleUtils.transformDegree(unit4.text.toString(), degree, degree1, degree2, degree3)


        // Angle B is read the same way as angle A, using the _5 boxes and qtv_input_unit5, and
        // stored in dB.
        val edit5 = findCachedView(R.id.et_input_value5) as EditText
        val edit51 = findCachedView(R.id.et_input_value5_1) as EditText
        val edit52 = findCachedView(R.id.et_input_value5_2) as EditText
        val edit53 = findCachedView(R.id.et_input_value5_3) as EditText
        val s5 = edit5.text.toString()
        val s51 = edit51.text.toString()
        val s52 = edit52.text.toString()
        val s53 = edit53.text.toString()
        var degree5 = 0.0
        var degree51 = 0.0
        var degree52 = 0.0
        var degree53 = 0.0
        if(s5.isNotEmpty()) {
            degree5 = s5.toDouble()
        }
        if(s51.isNotEmpty()){
            degree51 = s51.toDouble()
        }
        if(s52.isNotEmpty()){
            degree52 = s52.toDouble()
        }
        if(s53.isNotEmpty()){
            degree53 = s53.toDouble()
        }
        val unit5 = findCachedView(R.id.qtv_input_unit5) as QMUIAlphaTextView
        model.dB = ScaleUtils.transformDegree(unit5.text.toString(), degree5, degree51, degree52, degree53)


        // Angle Y is read the same way again, using the _6 boxes and qtv_input_unit6, and stored
        // in dY.
        val edit6 = findCachedView(R.id.et_input_value6) as EditText
        val edit61 = findCachedView(R.id.et_input_value6_1) as EditText
        val edit62 = findCachedView(R.id.et_input_value6_2) as EditText
        val edit63 = findCachedView(R.id.et_input_value6_3) as EditText
        val s6 = edit6.text.toString()
        val s61 = edit61.text.toString()
        val s62 = edit62.text.toString()
        val s63 = edit63.text.toString()
        var degree6 = 0.0
        var degree61 = 0.0
        var degree62 = 0.0
        var degree63 = 0.0
        if(s6.isNotEmpty()) {
            degree6 = s6.toDouble()
        }
        if(s61.isNotEmpty()){
            degree61 = s61.toDouble()
        }
        if(s62.isNotEmpty()){
            degree62 = s62.toDouble()
        }
        if(s63.isNotEmpty()){
            degree63 = s63.toDouble()
        }
        val unit6 = findCachedView(R.id.qtv_input_unit6) as QMUIAlphaTextView
        model.dY = ScaleUtils.transformDegree(unit6.text.toString(), degree6, degree61, degree62, degree63)

        // Only the model decides here whether the filled values are enough to calculate.
        return model.check()
    }

    /**
     * If check() fails, the tip asks for any three values with at least one side. If calc() fails,
     * the calculation-failed tip is shown. On success, four labelled results are sent in the order
     * area, perimeter, inscribed radius r and circumscribed radius R.
     */
    override fun onCalculate() {
        if (readInputs()) {
            if (model.calc()) {
                val data = ArrayList<GeometryCalcResultModel>()
                data.add(GeometryCalcResultModel("面积=", model.area))
                data.add(GeometryCalcResultModel("周长=", model.circumference))
                data.add(GeometryCalcResultModel("内圆半径r=", model.internalCircleR))
                data.add(GeometryCalcResultModel("外圆半径R=", model.outerCircleR))
                CalcResultActivity.start(context, data)
            } else {
                showTip(findCachedView(R.id.topBar) as QMUITopBarLayout, "计算失败")
            }
        } else {
            showTip(findCachedView(R.id.topBar) as QMUITopBarLayout, "请输入任意三个数值进行计算，必须有一条边的数值")
        }
    }

    override fun onSetupListeners() {
        val unit1 = findCachedView(R.id.qtv_input_unit1) as QMUIAlphaTextView
        val unit2 = findCachedView(R.id.qtv_input_unit2) as QMUIAlphaTextView
        val unit3 = findCachedView(R.id.qtv_input_unit3) as QMUIAlphaTextView
        // Only the three side labels get the shared base-class handlers; the angle labels get
        // their own click handlers below.
        setUnitViewListeners(unit1, unit2, unit3)

        val unit4 = findCachedView(R.id.qtv_input_unit4) as QMUIAlphaTextView
        // At click time the handler looks up its views again through the cache. It then gives
        // showDegreePopup the label, the main box and the three row layouts ll_input4_1 to
        // ll_input4_3.
        unit4.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val qtv = findCachedView(R.id.qtv_input_unit4) as QMUIAlphaTextView
                val input = findCachedView(R.id.et_input_value4) as EditText
                val input1 = findCachedView(R.id.ll_input4_1) as LinearLayout
                val input2 = findCachedView(R.id.ll_input4_2) as LinearLayout
                val input3 = findCachedView(R.id.ll_input4_3) as LinearLayout
                showDegreePopup(qtv, input, input1, input2, input3)
            }
        })

        val unit5 = findCachedView(R.id.qtv_input_unit5) as QMUIAlphaTextView
        // Same wiring for angle B, using the _5 label, main box and row layouts.
        unit5.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val qtv = findCachedView(R.id.qtv_input_unit5) as QMUIAlphaTextView
                val input = findCachedView(R.id.et_input_value5) as EditText
                val input1 = findCachedView(R.id.ll_input5_1) as LinearLayout
                val input2 = findCachedView(R.id.ll_input5_2) as LinearLayout
                val input3 = findCachedView(R.id.ll_input5_3) as LinearLayout
                showDegreePopup(qtv, input, input1, input2, input3)
            }
        })

        val unit6 = findCachedView(R.id.qtv_input_unit6) as QMUIAlphaTextView
        // Same wiring for angle Y, using the _6 label, main box and row layouts.
        unit6.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val qtv = findCachedView(R.id.qtv_input_unit6) as QMUIAlphaTextView
                val input = findCachedView(R.id.et_input_value6) as EditText
                val input1 = findCachedView(R.id.ll_input6_1) as LinearLayout
                val input2 = findCachedView(R.id.ll_input6_2) as LinearLayout
                val input3 = findCachedView(R.id.ll_input6_3) as LinearLayout
                showDegreePopup(qtv, input, input1, input2, input3)
            }
        })
    }

    /**
     * Returns the cached view for the id, or looks it up with findViewById and caches it. A null
     * result is cached, but it is looked up again next time because null is the miss test.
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
