package com.zenveza.calculate.qsix.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenveza.calculate.qsix.entity.GeometryCalcResultModel

class GeometryCalcResultAdapter :
    BaseQuickAdapter<GeometryCalcResultModel, BaseViewHolder>(2131427436) {

    /**
     * Binds the title and value as given. The row position is looked up for each item to decide
     * the divider.
     */
    override fun convert(holder: BaseViewHolder, item: GeometryCalcResultModel) {
        holder.setText(2131231924, item.title)
        holder.setText(2131231925, item.value)
        // The divider is hidden under the last row
        holder.setVisible(2131232018, getItemPosition(item) != itemCount - 1)
    }
}
