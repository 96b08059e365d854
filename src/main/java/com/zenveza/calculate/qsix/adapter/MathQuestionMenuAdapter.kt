/*
 * Draws the question number grid, one cell per menu model, coloured by whether its question is
 * unanswered, wrong or right. The one cell whose adapter position equals selectedPosition gets a
 * distinct background.
 */
package com.zenveza.calculate.qsix.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.MathQuestionMenuModel
import com.qmuiteam.qmui.widget.QMUIFontFitTextView

class MathQuestionMenuAdapter(
    private val selectedPosition: Int
) : BaseQuickAdapter<MathQuestionMenuModel, BaseViewHolder>(R.layout.item_question_menu) {

    override fun convert(holder: BaseViewHolder, item: MathQuestionMenuModel) {
        val tvMenu = holder.getView<QMUIFontFitTextView>(R.id.tv_menu)
        tvMenu.text = item.position.toString()

        // selectedPosition is fixed at construction and has no setter, so it cannot move within
        // this adapter. getItemPosition returns the index of the first equal item in the data.
        val isSelected = getItemPosition(item) == selectedPosition

        // A done value other than 0, 1 or 2 sets nothing, so the recycled view keeps whatever
        // colours it last had.
        when (item.done) {
            0 -> {
                // 未做
                if (isSelected) {
                    tvMenu.setTextColor(Color.parseColor("#0E9FFF"))
                    tvMenu.setBackgroundResource(R.drawable.bg_question_selected)
                } else {
                    tvMenu.setTextColor(Color.parseColor("#C0C0C0"))
                    tvMenu.setBackgroundResource(R.drawable.bg_question_none)
                }
            }

            // Wrong and right cells keep their red or blue text whether selected or not. Only the
            // background changes.
            1 -> {
                // 答错
                tvMenu.setTextColor(Color.parseColor("#FF3737"))
                if (isSelected) {
                    tvMenu.setBackgroundResource(R.drawable.bg_question_error_selected)
                } else {
                    tvMenu.setBackgroundResource(R.drawable.bg_question_error)
                }
            }

            2 -> {
                // 答对
                tvMenu.setTextColor(Color.parseColor("#498CFF"))
                if (isSelected) {
                    tvMenu.setBackgroundResource(R.drawable.bg_question_right_selected)
                } else {
                    tvMenu.setBackgroundResource(R.drawable.bg_question_right)
                }
            }
        }
    }
}
