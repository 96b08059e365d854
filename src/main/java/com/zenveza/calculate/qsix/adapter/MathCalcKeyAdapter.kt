/*
 * Shows the keypad labels from CalcData.keypadLabels, one string per key, with no click handling
 * of its own.
 */
package com.zenveza.calculate.qsix.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.util.CalcData

class MathCalcKeyAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_math_calc_key, CalcData.keypadLabels) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.qtv, item)
    }
}
