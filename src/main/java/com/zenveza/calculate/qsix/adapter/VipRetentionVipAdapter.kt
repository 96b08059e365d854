/*
 * Shows VIP purchase options and marks the one at the inherited position as chosen, giving it a
 * gold title and the selected image. An animated badge shows any discount text.
 */
package com.zenveza.calculate.qsix.adapter

import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.core.graphics.toColorInt
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.loginAndVip.model.VipGoodsModel

class VipRetentionVipAdapter :
    BaseCheckPositionAdapter<VipGoodsModel, BaseViewHolder>(R.layout.item_vip_retention_vip) {

    init {
        // Starts with the first item selected.
        position = 0
    }

    override fun convert(holder: BaseViewHolder, item: VipGoodsModel) {
        // Only the item whose index equals position gets vip_selected. The rest fall back to the
        // normal look, which also clears a recycled row that was previously selected.
        if (getItemPosition(item) == position) {
            holder.setImageResource(R.id.imageView, R.mipmap.vip_selected)
            holder.setTextColor(R.id.tv_title, "#FFB77C2F".toColorInt())
        } else {
            holder.setImageResource(R.id.imageView, R.mipmap.vip_normal)
            holder.setTextColor(R.id.tv_title, "#505050".toColorInt())
        }
        holder.setText(R.id.tv_title, item.accName)
        holder.setText(R.id.price_textview, item.zPrice)
        val tv = holder.getView<TextView>(R.id.discount_textview)
        // TextUtils.isEmpty treats null and "" alike, so both hide the badge with GONE, which
        // takes up no space.
        if (!TextUtils.isEmpty(item.zPaperWork)) {
            tv.visibility = View.VISIBLE
            tv.text = item.zPaperWork
            // The animation is loaded and started again on every bind of a row that has a badge.
            val operatingAnim: Animation =
                AnimationUtils.loadAnimation(context, R.anim.anim_small)
            tv.animation = operatingAnim
            tv.animation.start()
        } else {
            tv.visibility = View.GONE
        }
    }
}
