/*
 * Supplies the calculator keypad from CalcData.keypadKeys and enables only the keys allowed under
 * the current threshold. Raising the threshold through setThreshold enables more keys.
 */
package com.zenveza.calculate.qsix.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.util.CalcData
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

class ScaleConversionKeyAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_calc_key, CalcData.keypadKeys) {

    private var threshold = 50

    override fun convert(holder: BaseViewHolder, item: String) {
        val tvKey = holder.getView<QMUIAlphaTextView>(R.id.tv_menu)
        tvKey.text = item
        tvKey.setChangeAlphaWhenDisable(false)

        // AC and DEL always stay enabled. For a one-character key, hashCode is its character code,
        // so with threshold 50 only "0" (48) and "1" (49) pass, while 58 would admit "0" through
        // "9".
        tvKey.isEnabled = item == "AC" ||
                item == "DEL" ||
                item.hashCode() < threshold
        holder.itemView.isEnabled = tvKey.isEnabled // the clicked view (R.id.tv) is the item's root

        val position = getItemPosition(item)
        val parms = tvKey.layoutParams as ConstraintLayout.LayoutParams
        // The last two keys get a wider 3:1 shape and the rest get 3:2.
        parms.dimensionRatio = if (position >= itemCount - 2) "3:1" else "3:2"
        tvKey.layoutParams = parms
    }

    fun setThreshold(value: Int) {
        if (threshold != value) {
            threshold = value
            // Rebinds every key, but only when the value actually changes.
            notifyItemRangeChanged(0, itemCount)
        }
    }
}
