/*
 * Adds a single checked row to BaseQuickAdapter by keeping one index. Changing it refreshes both
 * the old row and the new row, and the checked item can be read or replaced through that index.
 */
package com.torteren.cleaning.zhushou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    /**
     * Starts at 0 as an int field, so the first row counts as checked until updateCheckPosition
     * moves it.
     */
    protected int baseCheckPosition;

    public BaseCheckPositionAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseCheckPositionAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }


    /**
     * Returns false and changes nothing if the position is already checked or past the last row.
     * Example: with 5 items, position 5 is rejected and position 3 is accepted. Both rows are then
     * redrawn so the old one loses its mark.
     */
    public boolean updateCheckPosition(int position) {
        if (this.baseCheckPosition == position) {
            return false;
        }
        if (position > getItemCount() - 1) {
            return false;
        }
        int lastPosition = baseCheckPosition;
        this.baseCheckPosition = position;
        notifyItemChanged(lastPosition);
        notifyItemChanged(baseCheckPosition);
        return true;
    }

    public void updateCheckData(T item) {
        if (baseCheckPosition >= 0) {
            setData(baseCheckPosition, item);
        }
    }

    public int getBaseCheckPosition() {
        return baseCheckPosition;
    }

    /**
     * Returns null when the index is out of range, for example when the list is empty.
     */
    public T getCheckData() {
        if (baseCheckPosition < 0 || baseCheckPosition >= getItemCount()) {
            return null;
        }
        return getItem(baseCheckPosition);
    }

}
