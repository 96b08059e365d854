/*
 * Shows formula images in a list: each item is a string that Glide loads into the row's image
 * view, with the load tied to the adapter's context.
 */
package com.zenveza.calculate.qsix.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenveza.calculate.qsix.R

class MathFormulaAdapter() :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_math_formula) {

    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(context)
            .load(item)
            .into(holder.getView<ImageView>(R.id.iv))
    }

}
