/*
 * Binds VIP purchase options to rows. Each row shows a recommendation label only when the item has
 * one, the current price, and a struck-through original price when one is present. The row whose
 * index equals the inherited selected position gets the selected state on its corner and text
 * views, and the base class's setCheckedPosition moves that state between rows.
 */
package com.zenveza.calculate.qsix.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenveza.calculate.qsix.R;
import com.zenveza.calculate.qsix.loginAndVip.model.VipGoodsModel;

public class VipConfigAdapter extends BaseCheckPositionAdapter<VipGoodsModel, BaseViewHolder> {


    public VipConfigAdapter() {
        super(R.layout.adapter_vip_config);
        // The first option starts out selected.
        this.position=0;
    }


    @Override
    protected void convert(BaseViewHolder helper, VipGoodsModel item) {
        boolean paperWorkIsEmpty = TextUtils.isEmpty(item.getPaperWork());
        helper.setVisible(R.id.tv_recommend, !paperWorkIsEmpty)
                .setText(R.id.tv_recommend, item.getPaperWork())
                .setText(R.id.tv_vip_month, item.getAccName())
                .setText(R.id.tv_vip_price, item.getProductPrice());
        if (!TextUtils.isEmpty(item.getProductOriginalPrice())) {
            helper.setText(R.id.tv_vip_old_price, "¥" + item.getProductOriginalPrice());
            TextView oldPrice = helper.getView(R.id.tv_vip_old_price);
            oldPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            // The old-price text is cleared explicitly because recycled rows could otherwise keep
            // an earlier item's original price.
            helper.setText(R.id.tv_vip_old_price, "");
        }
        // Selection is compared by index in the data, so with position 1 only the second option is
        // drawn selected.
        boolean isSelect = position == getItemPosition(item);
        helper.getView(R.id.view_corner).setSelected(isSelect);
        helper.getView(R.id.tv_vip_month).setSelected(isSelect);
        helper.getView(R.id.tv_vip_year).setSelected(isSelect);
        helper.getView(R.id.tv_vip_price).setSelected(isSelect);
    }
}
