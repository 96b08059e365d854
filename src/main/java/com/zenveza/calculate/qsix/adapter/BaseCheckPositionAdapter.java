/*
 * Keeps one selected row index for a list adapter. When the index changes, it redraws only the old
 * and new rows, and subclasses read the protected index while binding to style the selected row.
 */
package com.zenveza.calculate.qsix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 可切换选中position
 */
public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    /**
     * 当前选择
     */
    protected int position = 0;


    /**
     * 切换选择，位置未变或越界时返回false
     */
    public boolean setCheckedPosition(int pos) {
        if (position == pos) {
            return false;
        }
        // Indexes past the last item are rejected: with 3 items, any pos above 2 returns false and
        // keeps the current selection.
        if (pos > getItemCount() - 1) {
            return false;
        }
        // The old index is saved first so both rows get rebound, one to lose its highlight and one
        // to gain it.
        int last = position;
        this.position = pos;
        notifyItemChanged(last);
        notifyItemChanged(position);
        return true;
    }


    public BaseCheckPositionAdapter(int layoutResId) {
        super(layoutResId);
    }
}
