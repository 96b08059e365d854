/*
 * Shows each calculation record's content as one text row; it starts with no data, so records must
 * be supplied after construction.
 */
package com.zenveza.calculate.qsix.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.MathCalcRecordModel

class MathCalcRecordAdapter() :
    BaseQuickAdapter<MathCalcRecordModel, BaseViewHolder>(R.layout.item_math_calc_record) {

    override fun convert(holder: BaseViewHolder, item: MathCalcRecordModel) {
        holder.setText(R.id.qtv, item.content)
    }

}
