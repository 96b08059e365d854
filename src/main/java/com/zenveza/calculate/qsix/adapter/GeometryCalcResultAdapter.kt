/*
 * Lists calculation results as title and value rows, one GeometryCalcResultModel per row.
 */
package com.zenveza.calculate.qsix.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.GeometryCalcResultModel

class GeometryCalcResultAdapter :
    BaseQuickAdapter<GeometryCalcResultModel, BaseViewHolder>(R.layout.item_geometry_calc_result) {

    override fun convert(holder: BaseViewHolder, item: GeometryCalcResultModel) {
        holder.setText(R.id.tv1, item.title)
        holder.setText(R.id.tv2, item.value)
        // The divider is hidden under the last row
        holder.setVisible(R.id.view_line, getItemPosition(item) != itemCount - 1)
    }
}
