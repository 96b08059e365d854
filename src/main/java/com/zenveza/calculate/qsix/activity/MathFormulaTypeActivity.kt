/*
 * Shows the formula categories for a school grade and opens the formula screen for a tapped
 * category. `init` builds the top bar, with a right-hand grade button whose label comes from the
 * saved grade in `SpUtils`. It then attaches the list adapter and schedules the first load.
 * Picking another grade in the popup saves it, relabels the button and reloads the list. Every
 * load queries `QuestionRepository` on a background thread and hands the result to the adapter on
 * the UI thread.
 */
package com.zenveza.calculate.qsix.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.ad.AdActivity
import com.zenveza.calculate.qsix.adapter.MathFormulaTypeAdapter
import com.zenveza.calculate.qsix.util.QuestionRepository
import com.zenveza.calculate.qsix.util.SpUtils
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUINormalPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import kotlinx.android.synthetic.main.activity_math_formula_type.*
import kotlin.concurrent.thread

class MathFormulaTypeActivity : AdActivity() {
    private lateinit var adapter: MathFormulaTypeAdapter
    private lateinit var gradeButton: Button
    private lateinit var spUtils: SpUtils
    /**
     * Preference key, inside the "MyGrade" store, for the last chosen grade.
     */
    private val gradeKey = "FormulaGrade"

    @SuppressLint("SetTextI18n")
    override fun init() {
        topBar.setTitle("数学公式")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.updateBottomSeparatorColor(Color.parseColor("#BFBFBF"))
        spUtils = SpUtils(context, "MyGrade")
        // The leading space only pads the label away from the left icon. Every read of the label
        // trims it, so the trimmed text is the grade passed to loading and to
        // `MathFormulaActivity`.
        gradeButton = topBar.addRightTextButton(" ${spUtils.getString(gradeKey, "初中")}", R.id.top_bar_right_text)
        val gradeDrawableLeft = ContextCompat.getDrawable(context, R.mipmap.ic_grade_start)!!
        // `setCompoundDrawables` draws with the drawable's own bounds, so each icon gets its
        // intrinsic size here; otherwise it would have no size.
        gradeDrawableLeft.setBounds(0, 0, gradeDrawableLeft.minimumWidth, gradeDrawableLeft.minimumHeight)
        val gradeDrawableRight = ContextCompat.getDrawable(context, R.mipmap.ic_grade_end)!!
        gradeDrawableRight.setBounds(0, 0, gradeDrawableRight.minimumWidth, gradeDrawableRight.minimumHeight)
        gradeButton.compoundDrawablePadding = QMUIDisplayHelper.dp2px(context, 3)
        gradeButton.setCompoundDrawables(gradeDrawableLeft, null, gradeDrawableRight, null)
        gradeButton.setOnClickListener { showGradePopup() }

        adapter = MathFormulaTypeAdapter()
        adapter.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
            override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Opens the formula screen with the grade now shown on the button and the tapped
                // category item.
                MathFormulaActivity.start(context, gradeButton.text.toString().trim(), adapter.getItem(position))
            }
        })
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_math_formula_type)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Posting defers the first load until after `init` returns, using whatever grade the
        // button shows.
        topBar.post { loadGradeFormulas(gradeButton.text.toString().trim()) }
    }

    @SuppressLint("SetTextI18n")
    private fun showGradePopup() {
        // Declared before the listener and assigned at the popup's creation, so a list tap can
        // dismiss the popup that holds the list.
        var popup: QMUIPopup? = null

        val grades = arrayOf("初中", "高中")
        val arrayAdapter = ArrayAdapter(context, R.layout.simple_list_item, grades)
        val onItemClickListener = AdapterView.OnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
            popup?.dismiss()
            val selected = grades[position]
            val currentGrade = gradeButton.text.toString().trim()
            // Choosing the grade already shown only closes the popup, with no save or reload.
            if (selected != currentGrade) {
                spUtils.putString(gradeKey, selected)
                gradeButton.text = " $selected"
                loadGradeFormulas(selected)
            }
        }

        // The list popup is 80dp wide with an 80dp height limit, and it is anchored to the grade
        // button.
        popup = QMUIPopups.listPopup(
            context, QMUIDisplayHelper.dp2px(context, 80),
            QMUIDisplayHelper.dp2px(context, 80),
            arrayAdapter,
            onItemClickListener
        )
            .animStyle(QMUINormalPopup.ANIM_GROW_FROM_CENTER)
            .shadow(true)
            .offsetYIfBottom(0)
            .offsetYIfTop(-QMUIDisplayHelper.dp2px(context, 5))
            .skinManager(QMUISkinManager.defaultInstance(context))
            .onDismiss(EmptyDismissListener)
            .show(gradeButton)
    }

    /**
     * Shows a loading indicator, then runs the query off the main thread so the UI stays
     * responsive. Calling this twice quickly starts two queries, and the one that finishes last
     * sets the list.
     */
    private fun loadGradeFormulas(grade: String) {
        showLoading("正在加载")
        thread {
            val data = QuestionRepository.queryFormulaTypes(grade)
            // The adapter and the loading dialog are touched only here, on the UI thread.
            runOnUiThread {
                dismissLoading()
                // `setNewInstance` replaces the whole list rather than appending to it.
                adapter.setNewInstance(data)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_math_formula_type
}
