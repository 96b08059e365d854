/*
 * Lists function entries, by default CalcData.functionDocs, as pairs of strings.
 */
package com.zenveza.calculate.qsix.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.util.CalcData

class MathCalcKeyMoreAdapter(data: MutableList<Array<String>> = CalcData.functionDocs) :
    BaseQuickAdapter<Array<String>, BaseViewHolder>(R.layout.item_math_calc_key_more, data) {

    override fun convert(holder: BaseViewHolder, item: Array<String>) {
        // Element 1 goes in the first text view and element 0 in the second, so each array needs
        // at least two entries.
        holder.setText(R.id.tv1, item[1])
        holder.setText(R.id.tv2, item[0])
    }
}
