/*
 * Shows formula type names as plain text rows; it starts empty and takes its strings from whoever
 * sets its data.
 */
package com.zenveza.calculate.qsix.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenveza.calculate.qsix.R

class MathFormulaTypeAdapter() :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_math_formula_type) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.qtv, item)
    }

}
