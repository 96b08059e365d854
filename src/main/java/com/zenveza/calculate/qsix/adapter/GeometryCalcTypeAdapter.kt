/*
 * Shows the geometry calculation types in rows of three, each row being one array from
 * GeometryCalcTypeModel.getAll(). A tap on a cell's icon or on its title reports that cell's model
 * to a single listener set from outside.
 */
package com.zenveza.calculate.qsix.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.entity.GeometryCalcTypeModel

class GeometryCalcTypeAdapter :
    BaseQuickAdapter<Array<GeometryCalcTypeModel>, BaseViewHolder>(R.layout.item_geometry_calc_type, GeometryCalcTypeModel.getAll()) {

    /**
     * Null until setItemClickListener is called; taps before then do nothing because of the safe
     * call.
     */
    private var itemClickListener: ItemClickListener? = null

    /**
     * Reads indices 0 to 2 with no size check, so every array in the data must hold at least three
     * models.
     */
    override fun convert(holder: BaseViewHolder, item: Array<GeometryCalcTypeModel>) {
        val iv1 = holder.getView<ImageView>(R.id.iv1)
        iv1.setImageResource(item[0].icon)
        // The icon and title of the same cell send the same model, so either works as the tap
        // target.
        iv1.setOnClickListener { itemClickListener?.onItemClick(item[0]) }
        val tv1 = holder.getView<TextView>(R.id.tv1)
        tv1.text = item[0].title
        tv1.setOnClickListener { itemClickListener?.onItemClick(item[0]) }

        val iv2 = holder.getView<ImageView>(R.id.iv2)
        iv2.setImageResource(item[1].icon)
        iv2.setOnClickListener { itemClickListener?.onItemClick(item[1])  }
        val tv2 = holder.getView<TextView>(R.id.tv2)
        tv2.text = item[1].title
        tv2.setOnClickListener { itemClickListener?.onItemClick(item[1]) }

        val iv3 = holder.getView<ImageView>(R.id.iv3)
        iv3.setImageResource(item[2].icon)
        iv3.setOnClickListener { itemClickListener?.onItemClick(item[2])  }
        val tv3 = holder.getView<TextView>(R.id.tv3)
        tv3.text = item[2].title
        tv3.setOnClickListener { itemClickListener?.onItemClick(item[2]) }
    }

    fun setItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    interface ItemClickListener {
        fun onItemClick(model: GeometryCalcTypeModel)
    }
}
