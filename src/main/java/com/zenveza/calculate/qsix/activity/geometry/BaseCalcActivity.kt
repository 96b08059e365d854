/*
 * Shared base for the geometry calculator screens. A companion launcher picks the screen from a
 * type model's title, and init reads that model back, sets up the top bar and wires the calculate
 * button. Subclasses supply onSetupListeners, which init calls once and only when the layout has
 * h_flContent. They also supply onCalculate, which runs on each press of h_ibCalc. Unit pickers
 * show a QMUI list popup anchored to a unit TextView and write the picked unit back into it, where
 * subclasses read it to convert input values.
 */
package com.zenveza.calculate.qsix.activity.geometry

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.ad.AdActivity
import com.zenveza.calculate.qsix.entity.GeometryCalcTypeModel
import com.zenveza.calculate.qsix.entity.ScaleUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.popup.QMUINormalPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

import org.jetbrains.anko.startActivity

abstract class BaseCalcActivity : AdActivity() {
    companion object {
        /**
         * Dispatches on the exact title string and passes the model under the "Model" key that
         * init reads back. A null context, or a title with no branch, starts nothing and raises no
         * error.
         */
        fun launch(context: Context?, model: GeometryCalcTypeModel) {
            if (context == null) {
                return
            }
            when (model.title) {
                "长方体" -> context.startActivity<CuboidActivity>("Model" to model)
                "正方体" -> context.startActivity<CubeActivity>("Model" to model)
                "梯形体" -> context.startActivity<TrapezoidBodyActivity>("Model" to model)
                "圆锥" -> context.startActivity<CircularConeActivity>("Model" to model)
                "圆柱" -> context.startActivity<CylinderActivity>("Model" to model)
                "圆台" -> context.startActivity<CircularTruncatedConeActivity>("Model" to model)
                "棱锥" -> context.startActivity<PyramidActivity>("Model" to model)
                "楔体" -> context.startActivity<WedgeActivity>("Model" to model)
                "球体" -> context.startActivity<SphereActivity>("Model" to model)
                "圆环" -> context.startActivity<RingActivity>("Model" to model)

                "三角形" -> context.startActivity<TriangleActivity>("Model" to model)
                "直角三角形" -> context.startActivity<RightTriangleActivity>("Model" to model)
                "长方形" -> context.startActivity<RectangleActivity>("Model" to model)
                "平行四边形" -> context.startActivity<ParallelogramActivity>("Model" to model)
                "菱形" -> context.startActivity<DiamondActivity>("Model" to model)
                "梯形" -> context.startActivity<TrapezoidActivity>("Model" to model)
                "圆形" -> context.startActivity<CircularActivity>("Model" to model)
                "椭圆" -> context.startActivity<EllipseActivity>("Model" to model)
                "圆弧形" -> context.startActivity<CircularArcActivity>("Model" to model)
                "任意四边形" -> context.startActivity<ArbitraryQuadrilateralActivity>("Model" to model)
                "正多边形" -> context.startActivity<RegularPolygonActivity>("Model" to model)
            }
        }
    }

    private lateinit var mTypeModel: GeometryCalcTypeModel
    /**
     * Holds the most recently shown popup. Each item click dismisses it, and this works because
     * show has returned and assigned the field before any click can happen.
     */
    private lateinit var mPopup: QMUIPopup

    override fun init() {
        // A missing extra finishes the activity and returns before any view is touched, so init
        // sets up no listeners and no calculate handler.
        mTypeModel = intent.getParcelableExtra<GeometryCalcTypeModel>("Model")
            ?: run {
                finish()
                return
            }
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        // topBar may be absent from a layout, so the title, back button and separator are only set
        // when it exists.
        topBar?.apply {
            setTitle(mTypeModel.title)
            addLeftBackImageButton()?.setOnClickListener {
                finish()
            }
            updateBottomSeparatorColor(Color.parseColor("#BFBFBF"))
        }
        // onSetupListeners runs only if the layout has the h_flContent frame; a layout without it
        // gets no listeners from this call.
        if (findViewById<FrameLayout>(R.id.h_flContent) != null) {
            onSetupListeners()
        }
        findViewById<QMUIAlphaImageButton>(R.id.h_ibCalc)?.setOnClickListener {
            QMUIKeyboardHelper.hideKeyboard(it)
            // A field holding no number, such as a lone ".", gets a tip instead of a crash.
            try {
                onCalculate()
            } catch (e: NumberFormatException) {
                showTip(topBar, "请输入正确的数值")
            }
        }
    }

    /**
     * Every view passed in gets the same handler, which opens the plain length unit list for that
     * view. Squared or cubed lists need a direct showUnitM call.
     */
    protected fun setUnitViewListeners(vararg textViews: TextView) {
        textViews.forEach { it.setOnClickListener(UnitClickListener(it, this)) }
    }

    /**
     * square selects the unit list: 1 gives square units, 2 gives cubic units, and 0 or any other
     * value gives the plain length units.
     */
    protected fun showUnitM(textView: TextView, square: Int = 0) {
        val units = when (square) {
            1 -> ScaleUtils.unitSquareM
            2 -> ScaleUtils.unitCubeM
            else -> ScaleUtils.unitM
        }
        val builder = QMUIPopups.listPopup(mContext, QMUIDisplayHelper.dp2px(mContext, 55), QMUIDisplayHelper.dp2px(mContext, 140), ArrayAdapter(mContext, R.layout.item_hint_list, units)) { _, _, index, _ ->
            mPopup.dismiss()
            textView.text = units[index]
        }
        mPopup = builder
            .skinManager(QMUISkinManager.defaultInstance(mContext))
            .radius(QMUIDisplayHelper.dp2px(mContext, 5))
            .offsetYIfTop(-QMUIDisplayHelper.dp2px(mContext, 12))
            .animStyle(QMUINormalPopup.ANIM_GROW_FROM_CENTER)
            .shadow(true)
            .arrow(false)
            .preferredDirection(QMUINormalPopup.DIRECTION_TOP)
            .show(textView)
    }

    protected fun showDegreePopup(textView: TextView, edit: EditText, layout1: LinearLayout, layout2: LinearLayout, layout3: LinearLayout) {
        val units = ScaleUtils.unitDegree
        // Same popup as showUnitM, except that the choice also switches between the single edit
        // field and the three layouts.
        val builder = QMUIPopups.listPopup(mContext, QMUIDisplayHelper.dp2px(mContext, 55), QMUIDisplayHelper.dp2px(mContext, 140), ArrayAdapter(mContext, R.layout.item_hint_list, units)) { _, _, index, _ ->
            mPopup.dismiss()
            textView.text = units[index]
            // the third unit is entered through the three separate fields
            if (index == 2) {
                edit.visibility = View.GONE
                layout1.visibility = View.VISIBLE
                layout2.visibility = View.VISIBLE
                layout3.visibility = View.VISIBLE
            } else {
                edit.visibility = View.VISIBLE
                layout1.visibility = View.GONE
                layout2.visibility = View.GONE
                layout3.visibility = View.GONE
            }
        }
        mPopup = builder
            .skinManager(QMUISkinManager.defaultInstance(mContext))
            .radius(QMUIDisplayHelper.dp2px(mContext, 5))
            .offsetYIfTop(-QMUIDisplayHelper.dp2px(mContext, 12))
            .animStyle(QMUINormalPopup.ANIM_GROW_FROM_CENTER)
            .shadow(true)
            .arrow(false)
            .preferredDirection(QMUINormalPopup.DIRECTION_TOP)
            .show(textView)
    }

    /**
     * Called once from init to wire a screen's own views.
     */
    abstract fun onSetupListeners()

    /**
     * Called on each calculate press inside a NumberFormatException catch, so parsing text here
     * may throw that exception.
     */
    abstract fun onCalculate()

    /**
     * Holds only its target view and the activity, and always calls showUnitM with the default
     * square of 0.
     */
    private class UnitClickListener(private val textView: TextView, private val activity: BaseCalcActivity) : View.OnClickListener {
        override fun onClick(view: View?) {
            activity.showUnitM(textView)
        }
    }
}
