/*
 * Shows the question categories for one school grade and lets the user switch between the two
 * offered grades through a popup on the top bar. The chosen grade is saved through SpUtils and
 * read back in init. It appears on the right-hand button with a leading space, so every comparison
 * trims the button text. loadData queries QuestionRepository for the current grade on a background
 * thread and refills the list; it runs on each onResume and again after a grade change. Tapping a
 * category opens MathQuestionActivity with the grade taken from the button and the tapped item.
 */
package com.zenveza.calculate.qsix.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.ad.AdActivity
import com.zenveza.calculate.qsix.adapter.MathQuestionTypeAdapter
import com.zenveza.calculate.qsix.util.QuestionRepository
import com.zenveza.calculate.qsix.util.SpUtils
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUINormalPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import kotlinx.android.synthetic.main.activity_math_question_type.*
import kotlin.concurrent.thread

class MathQuestionTypeActivity : AdActivity() {

    override fun getLayoutId() = R.layout.activity_math_question_type

    private val gradeKey = "QuestionGrade"
    private lateinit var spUtils: SpUtils
    private lateinit var grade: String

    private lateinit var gradeButton: Button
    private lateinit var adapter: MathQuestionTypeAdapter

    @SuppressLint("SetTextI18n")
    private fun showGradePopup() {
        // popup is assigned only after listPopup(...).show returns. The click listener reads it
        // later, when an item is tapped, and the ?. covers the initial null.
        var popup: QMUIPopup? = null
        val gradeList = listOf("初中", "高中")
        val arrayAdapter = ArrayAdapter(
            mContext,
            R.layout.qmui_list_item_popup,
            gradeList.toTypedArray()
        )
        val onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                popup?.dismiss()

                // grade is overwritten even when the same grade is picked again; the check below
                // only decides whether to save and reload.
                grade = gradeList[position]

                // Trimming removes the leading space on the button text, so picking the grade
                // already shown skips both the write and the reload.
                if (grade != gradeButton.text.toString().trim()) {
                    spUtils.setValue(gradeKey, grade)
                    gradeButton.text = " $grade"
                    loadData()
                }
            }
        popup = QMUIPopups.listPopup(
            mContext,
            QMUIDisplayHelper.dp2px(mContext, 80),
            QMUIDisplayHelper.dp2px(mContext, 80),
            arrayAdapter,
            onItemClickListener
        )
            .animStyle(QMUINormalPopup.ANIM_GROW_FROM_CENTER)
            .shadow(true)
            .offsetYIfBottom(0)
            .offsetYIfTop(-QMUIDisplayHelper.dp2px(mContext, 5))
            .skinManager(QMUISkinManager.defaultInstance(mContext))
            .onDismiss(DismissListener)
            .show(gradeButton)
    }

    /**
     * 在后台线程按当前年级查询数据，完成后刷新列表
     */
    private fun loadData() {
        showLoading("正在加载")
        thread {
            val list = QuestionRepository.queryByGrade(grade)
            runOnUiThread {
                hideLoading()
                adapter.setNewInstance(list)
            }
        }
    }

    object DismissListener : PopupWindow.OnDismissListener {
        override fun onDismiss() {

        }
    }

    override fun init() {

        topBar.setTitle("数学题库")

        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        spUtils = SpUtils(mContext, "MyGrade")
        // The default of 初中 means a first launch with nothing stored shows and loads that grade.
        grade = spUtils.getValue(gradeKey, "初中")

        gradeButton = topBar.addRightTextButton(" $grade", R.id.top_bar_right_text).apply {
            // setCompoundDrawables draws each drawable inside its own bounds, so the bounds are
            // set to the minimum size first; without them the icons would not appear.
            val left = ContextCompat.getDrawable(mContext, R.mipmap.ic_grade_start)!!.apply {
                setBounds(0, 0, minimumWidth, minimumHeight)
            }
            val right = ContextCompat.getDrawable(mContext, R.mipmap.ic_grade_end)!!.apply {
                setBounds(0, 0, minimumWidth, minimumHeight)
            }
            compoundDrawablePadding = QMUIDisplayHelper.dp2px(mContext, 3)
            setCompoundDrawables(left, null, right, null)
            setOnClickListener { showGradePopup() }
        }

        adapter = MathQuestionTypeAdapter().apply {
            setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
                override fun onItemClick(
                    baseAdapter: BaseQuickAdapter<*, *>,
                    itemView: View,
                    position: Int
                ) {
                    // The grade is read from the trimmed button text, which matches the grade
                    // field after any choice made in the popup.
                    val grade = gradeButton.text.toString().trim()
                    val type = getItem(position)
                    MathQuestionActivity.startWithGrade(mContext, grade, type)
                }
            })
        }
        recycler_math_question_type.layoutManager = LinearLayoutManager(mContext)
        recycler_math_question_type.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Reloading here covers both the first display after init and every return to this screen
        // from another activity.
        loadData()
    }
}
