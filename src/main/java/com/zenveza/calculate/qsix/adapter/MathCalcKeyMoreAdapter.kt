package com.zenveza.calculate.qsix.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenveza.calculate.qsix.util.CalcData

class MathCalcKeyMoreAdapter(data: MutableList<Array<String>> = CalcData.functionDocs) :
    BaseQuickAdapter<Array<String>, BaseViewHolder>(2131427439, data) {

    /**
     * Each entry needs two elements. Index 1 goes to the first text view and index 0 to the
     * second.
     */
    override fun convert(holder: BaseViewHolder, item: Array<String>) {
        holder.setText(2131231924, item[1])
        holder.setText(2131231925, item[0])
    }
}
