/*
 * Shows multiple-choice math questions with options A to D, styles each row from the question's
 * saved answer, and handles the first tap on an option. setNewInstance must run before any tap,
 * because each click handler indexes menuModels by the row's position, and that list is filled
 * there with one numbered entry per question. A tap goes through applyAnswerState, which colours
 * the chosen option, records the result in QuestionRepository and marks the menu entry done, and
 * then the letter is stored in myAnswer. Rebinding calls applyAnswerState without an id or menu
 * entry, so it only restores colours and records nothing twice.
 */
package com.zenveza.calculate.qsix.adapter

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.toColorInt
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.MathQuestionMenuModel
import com.zenveza.calculate.qsix.entity.MathQuestionModel
import com.zenveza.calculate.qsix.util.CalcData
import com.zenveza.calculate.qsix.util.QuestionRepository
import kotlin.concurrent.thread

class MathQuestionAdapter :
    BaseQuickAdapter<MathQuestionModel, BaseViewHolder>(R.layout.item_math_question) {

    /**
     * This count and wrongCount can be read from outside, but only this adapter can change them.
     * setNewInstance does not reset them.
     */
    var correctCount = 0
        private set

    var wrongCount = 0
        private set

    /**
     * These are the default colours that convert restores on every bind, so a recycled row does
     * not keep the white text of a previously answered question.
     */
    private val darkTextColor = "#0B0B0B".toColorInt()
    private val lightBackgroundColor = "#DEDEDE".toColorInt()

    /**
     * Holds one entry per question, in the same order as the data. Click handlers index it by
     * adapter position and set its done value to 1 for a wrong answer or 2 for a right one.
     */
    val menuModels = ArrayList<MathQuestionMenuModel>()

    /**
     * After the base call, menuModels is refilled with one menu model per item, numbered i + 1.
     * Null or empty data leaves it empty.
     */
    override fun setNewInstance(data: MutableList<MathQuestionModel>?) {
        super.setNewInstance(data)
        menuModels.clear()
        if (!data.isNullOrEmpty()) {
            for (i in data.indices) {
                menuModels.add(MathQuestionMenuModel(i + 1))
            }
        }
    }

    /**
     * Gives one option the answered look. If isCorrect, the option gets bg_select_right,
     * QuestionRepository gets 0 and the menu entry gets done = 2. Otherwise it gets
     * bg_select_error, 1 and done = 1. An empty questionId skips the repository and a null model
     * skips the menu entry, which is how convert restores a saved answer without recording it
     * again. In both cases the letter, divider and answer text turn white and the result panel
     * appears.
     */
    private fun applyAnswerState(
        isCorrect: Boolean,
        layout: LinearLayout?,
        letter: TextView?,
        background: View?,
        answerText: TextView?,
        resultLayout: ConstraintLayout?,
        questionId: String = "",
        model: MathQuestionMenuModel? = null
    ) {
        if (isCorrect) {
            layout?.setBackgroundResource(R.drawable.bg_select_right)
            if (questionId.isNotEmpty()) {
                QuestionRepository.recordAnswer(questionId, 0)
            }
            model?.apply {
                done = 2
                correctCount++
            }
        } else {
            layout?.setBackgroundResource(R.drawable.bg_select_error)
            if (questionId.isNotEmpty()) {
                QuestionRepository.recordAnswer(questionId, 1)
            }
            model?.apply {
                done = 1
                wrongCount++
            }
        }
        letter?.setTextColor(Color.WHITE)
        background?.setBackgroundColor(Color.WHITE)
        answerText?.setTextColor(Color.WHITE)
        resultLayout?.isVisible = true
    }

    override fun convert(holder: BaseViewHolder, item: MathQuestionModel) {
        val tvQuestion = holder.getViewOrNull<TextView>(R.id.tvQuestion)

        val layoutA = holder.getViewOrNull<LinearLayout>(R.id.layoutA)
        val layoutB = holder.getViewOrNull<LinearLayout>(R.id.layoutB)
        val layoutC = holder.getViewOrNull<LinearLayout>(R.id.layoutC)
        val layoutD = holder.getViewOrNull<LinearLayout>(R.id.layoutD)

        val tvA = holder.getViewOrNull<TextView>(R.id.tv_zm_a)
        val tvB = holder.getViewOrNull<TextView>(R.id.tv_zm_b)
        val tvC = holder.getViewOrNull<TextView>(R.id.tv_zm_c)
        val tvD = holder.getViewOrNull<TextView>(R.id.tv_zm_d)

        val bgA = holder.getViewOrNull<View>(R.id.line_a)
        val bgB = holder.getViewOrNull<View>(R.id.line_b)
        val bgC = holder.getViewOrNull<View>(R.id.line_c)
        val bgD = holder.getViewOrNull<View>(R.id.line_d)

        val ansA = holder.getViewOrNull<TextView>(R.id.tv_zm_a_ans)
        val ansB = holder.getViewOrNull<TextView>(R.id.tv_zm_b_ans)
        val ansC = holder.getViewOrNull<TextView>(R.id.tv_zm_c_ans)
        val ansD = holder.getViewOrNull<TextView>(R.id.tv_zm_d_ans)

        val answerResultLayout = holder.getViewOrNull<ConstraintLayout>(R.id.answer_result_layout)
        val tvExplain = holder.getViewOrNull<TextView>(R.id.tv_explain)

        // Rows are recycled, so every option is reset to the unanswered look before any saved
        // answer is painted over it.
        layoutA?.setBackgroundResource(R.drawable.bg_select_none)
        layoutB?.setBackgroundResource(R.drawable.bg_select_none)
        layoutC?.setBackgroundResource(R.drawable.bg_select_none)
        layoutD?.setBackgroundResource(R.drawable.bg_select_none)

        tvA?.setTextColor(darkTextColor)
        tvB?.setTextColor(darkTextColor)
        tvC?.setTextColor(darkTextColor)
        tvD?.setTextColor(darkTextColor)

        bgA?.setBackgroundColor(lightBackgroundColor)
        bgB?.setBackgroundColor(lightBackgroundColor)
        bgC?.setBackgroundColor(lightBackgroundColor)
        bgD?.setBackgroundColor(lightBackgroundColor)

        ansA?.setTextColor(darkTextColor)
        ansB?.setTextColor(darkTextColor)
        ansC?.setTextColor(darkTextColor)
        ansD?.setTextColor(darkTextColor)

        // Only the letters A to D restore an answered look. The correct flag is recomputed by
        // comparing answer with myAnswer.
        if (item.myAnswer.isNotEmpty()) {
            when (item.myAnswer) {
                "A" -> applyAnswerState(
                    item.answer.equals(item.myAnswer), layoutA, tvA, bgA, ansA, answerResultLayout
                )

                "B" -> applyAnswerState(
                    item.answer.equals(item.myAnswer), layoutB, tvB, bgB, ansB, answerResultLayout
                )

                "C" -> applyAnswerState(
                    item.answer.equals(item.myAnswer), layoutC, tvC, bgC, ansC, answerResultLayout
                )

                "D" -> applyAnswerState(
                    item.answer.equals(item.myAnswer), layoutD, tvD, bgD, ansD, answerResultLayout
                )
            }
        } else {
            // Hides the explanation panel that a recycled row may still show from an answered
            // question.
            answerResultLayout?.isVisible = false
        }

        // Parse the HTML texts on a worker thread, then show them on the UI thread, unless the row
        // has been bound to another question meanwhile.
        holder.itemView.tag = item
        thread {
            val questionText = CalcData.parseHtml(item.question)
            val answerA = CalcData.parseHtml(item.ansA)
            val answerB = CalcData.parseHtml(item.ansB)
            val answerC = CalcData.parseHtml(item.ansC)
            val answerD = CalcData.parseHtml(item.ansD)
            val explain = CalcData.parseHtml(item.explain)
            layoutA?.post {
                if (holder.itemView.tag !== item) return@post
                tvQuestion?.text = questionText
                ansA?.text = answerA
                ansB?.text = answerB
                ansC?.text = answerC
                ansD?.text = answerD
                tvExplain?.text = explain
            }
        }

        // Captured at bind time and used by the click handlers to pick this question's menu entry.
        // For the third question it is 2, which is the entry numbered 3.
        val position = getItemPosition(item)
        val answered = item.myAnswer.isNotEmpty()
        // Options of an answered question are disabled so they ignore touches. The guard inside
        // each listener covers taps made before this rebind happens.
        layoutA?.isEnabled = !answered
        layoutB?.isEnabled = !answered
        layoutC?.isEnabled = !answered
        layoutD?.isEnabled = !answered

        layoutA?.setOnClickListener {
            // An answered question takes no further answer, even before the row is bound again.
            if (item.myAnswer.isNotEmpty()) return@setOnClickListener
            // Example: if the answer is "C" and the user taps A, isCorrect is false, so layoutA
            // turns red, recordAnswer(id, 1) runs and the menu entry gets done = 1.
            applyAnswerState(
                item.answer.equals("A"),
                layoutA,
                tvA,
                bgA,
                ansA,
                answerResultLayout,
                item.id.toString(),
                menuModels[position]
            )
            // Set after the styling, so the next tap sees a non-empty myAnswer and returns early,
            // and later binds restore this choice.
            item.myAnswer = "A"
        }

        layoutB?.setOnClickListener {
            if (item.myAnswer.isNotEmpty()) return@setOnClickListener
            applyAnswerState(
                item.answer.equals("B"),
                layoutB,
                tvB,
                bgB,
                ansB,
                answerResultLayout,
                item.id.toString(),
                menuModels[position]
            )
            item.myAnswer = "B"
        }

        layoutC?.setOnClickListener {
            if (item.myAnswer.isNotEmpty()) return@setOnClickListener
            applyAnswerState(
                item.answer.equals("C"),
                layoutC,
                tvC,
                bgC,
                ansC,
                answerResultLayout,
                item.id.toString(),
                menuModels[position]
            )
            item.myAnswer = "C"
        }

        layoutD?.setOnClickListener {
            if (item.myAnswer.isNotEmpty()) return@setOnClickListener
            applyAnswerState(
                item.answer.equals("D"),
                layoutD,
                tvD,
                bgD,
                ansD,
                answerResultLayout,
                item.id.toString(),
                menuModels[position]
            )
            item.myAnswer = "D"
        }
    }
}
