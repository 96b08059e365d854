/*
 * Binds a menu list whose items are drawable resource IDs. Each row shows its icon and a divider
 * unless it is the last row, and only the icon_u13 row can show a message-count badge. setCount
 * stores the count and rebinds just that row.
 */
package com.zenveza.calculate.qsix.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenveza.calculate.qsix.R;

import java.util.List;

public class LoginMineAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public LoginMineAdapter(List<Integer> list) {
        super(R.layout.adapter_mine, list);

    }

    private int count = 0;


    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder holder, Integer i) {
        holder.setImageResource(R.id.iv_icon, i)
                .setVisible(R.id.view_line2, getItemPosition(i) != getItemCount() - 1);
        TextView textView = holder.getView(R.id.tv_message_count);
        if (i==R.drawable.icon_u13){
            if (count>0){
                textView.setVisibility(View.VISIBLE);
                // Counts above 99 are capped, so 150 shows "99+" and 7 shows "7". A count of zero
                // or less hides the badge.
                textView.setText(count > 99 ? "99+" : count + "");
            }else {
                textView.setVisibility(View.GONE);
            }


        }else {
            textView.setVisibility(View.GONE);
        }

    }

    public void setCount(int count) {
        // An unchanged count returns early, so the row is not rebound for nothing.
        if (this.count == count) {
            return;
        }
        this.count = count;
        // The badge row is located by its icon ID, not a fixed index, so it follows the icon
        // wherever it sits in the list.
        int pos = getItemPosition(R.drawable.icon_u13);
        notifyItemChanged(pos);
    }
}
