/*
 * Lists questions as single text rows and parses each question's HTML on the main thread during
 * binding, unlike MathQuestionAdapter, which parses on a worker thread.
 */
package com.zenveza.calculate.qsix.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.MathQuestionModel
import com.zenveza.calculate.qsix.util.CalcData

class MathQuestionOtherAdapter :
    BaseQuickAdapter<MathQuestionModel, BaseViewHolder>(R.layout.item_math_question_other) {
    override fun convert(holder: BaseViewHolder, item: MathQuestionModel) {
        holder.setText(R.id.tv_menu, CalcData.parseHtml(item.question))
    }
}
