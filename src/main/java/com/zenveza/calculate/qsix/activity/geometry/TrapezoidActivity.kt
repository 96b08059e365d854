/*
 * Runs a trapezoid calculator screen. onCalculate calls readInputs to load up to three entries (a,
 * b, h) into one shared TrapezoidModel. It then asks the model to validate and compute, and either
 * passes labelled results to CalcResultActivity or shows a tip on the top bar. A radio group sets
 * model.type, which decides whether only the area is listed or the leg length and the area. Every
 * view lookup goes through findCachedView, which keeps findViewById results by id.
 */
package com.zenveza.calculate.qsix.activity.geometry

import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.GeometryCalcResultModel
import com.zenveza.calculate.qsix.entity.ScaleUtils
import com.zenveza.calculate.qsix.entity.TrapezoidModel
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class TrapezoidActivity : BaseCalcActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_trapezoid
    }

    /**
     * Created lazily by findCachedView on its first call; maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * A single model is reused for every calculation: readInputs writes it, the radio listener
     * sets its type and onCalculate reads it, so its state lasts between calls.
     */
    private val model = TrapezoidModel()

    /**
     * Returns model.check(). Each non-empty box is parsed as a Double and passed, with the text
     * its unit label shows, to ScaleUtils.transformM, and the result is stored. An empty box
     * leaves its field untouched after clear().
     */
    private fun readInputs(): Boolean {
        // clear() runs before any field is written, so a box emptied since the last run leaves its
        // field as clear() sets it, not as the previous call set it.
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
            model.b = ScaleUtils.transformM(unit2.text.toString(), s2.toDouble())
        }
        val edit3 = findCachedView(R.id.et_input_value3) as EditText
        var s3 = edit3.text.toString()
        if (s3.isNotEmpty()) {
            val unit3 = findCachedView(R.id.qtv_input_unit3) as QMUIAlphaTextView
            model.h = ScaleUtils.transformM(unit3.text.toString(), s3.toDouble())
        }
        return model.check()
    }

    /**
     * There are two failure paths: check() returning false shows the empty-input tip, and calc()
     * returning false shows the calculation-failed tip. A result list is built and sent to
     * CalcResultActivity only when both succeed.
     */
    override fun onCalculate() {
        if (readInputs()) {
            if (model.calc()) {
                val data = ArrayList<GeometryCalcResultModel>()
                // type 1 lists only the area. Any other value, including 2 from rb_mode2, lists
                // the leg length model.l before the area.
                if (model.type == 1) {
                    //求面积
                    data.add(GeometryCalcResultModel("面积=", model.area))
                } else {
                    //求腰长和面积
                    data.add(GeometryCalcResultModel("腰长=", model.l))
                    data.add(GeometryCalcResultModel("面积=", model.area))
                }
                CalcResultActivity.start(context, data)
            } else {
                showTip(findCachedView(R.id.topBar) as QMUITopBarLayout, "计算失败")
            }
        } else {
            showTip(findCachedView(R.id.topBar) as QMUITopBarLayout, "输入值不能为空")
        }
    }

    override fun onSetupListeners() {
        val radioGroup = findCachedView(R.id.rg_calc_type) as RadioGroup
        // Fires only when the selection changes, so until the user picks a mode, model.type keeps
        // the value TrapezoidModel starts with.
        radioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Any id other than the two mode buttons is ignored and leaves the type as it was.
                when (checkedId) {
                    R.id.rb_mode1-> {
                        model.type = 1
                    }
                    R.id.rb_mode2-> {
                        model.type = 2
                    }
                }
            }
        })
        val unit1 = findCachedView(R.id.qtv_input_unit1) as QMUIAlphaTextView
        val unit2 = findCachedView(R.id.qtv_input_unit2) as QMUIAlphaTextView
        val unit3 = findCachedView(R.id.qtv_input_unit3) as QMUIAlphaTextView
        // The base class gets the three unit labels; readInputs later reads whatever text those
        // labels show when calculating.
        setUnitViewListeners(unit1, unit2, unit3)
    }

    /**
     * Returns the cached view if one is present; otherwise it calls findViewById and stores the
     * result. A null result is stored too, but because null is the miss test, that id is looked up
     * again on the next call.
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
