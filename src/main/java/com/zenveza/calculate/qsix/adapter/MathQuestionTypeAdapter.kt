/*
 * Lists question types, each with its title and progress.
 */
package com.zenveza.calculate.qsix.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.MathQuestionTypeModel

class MathQuestionTypeAdapter :
    BaseQuickAdapter<MathQuestionTypeModel, BaseViewHolder>(R.layout.item_question_type) {

    override fun convert(holder: BaseViewHolder, item: MathQuestionTypeModel) {
        holder.setText(R.id.tv_type, item.title)
        // Progress is shown as done over count, so 3 done out of 10 reads "3/10".
        holder.setText(R.id.tv_number, "${item.done}/${item.count}")
    }
}
