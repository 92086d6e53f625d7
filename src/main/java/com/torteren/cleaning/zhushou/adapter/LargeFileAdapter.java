/*
 * Lists large files with a check button on each row, and tapping a row opens a bottom sheet with
 * the file's name and path. The selection is held in checkModels, which is changed by the check
 * buttons and by allCheck and is read through getCheckModels. Listener is told after each toggle
 * whether every row is now checked.
 */
package com.torteren.cleaning.zhushou.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.torteren.cleaning.zhushou.R;
import com.torteren.cleaning.zhushou.entity.LargeFileModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import java.util.ArrayList;
import java.util.List;

public class LargeFileAdapter extends BaseQuickAdapter<LargeFileModel, BaseViewHolder> implements OnItemClickListener {
    private Listener mListener;
    /**
     * Membership is tested with List.contains, so LargeFileModel's equals decides which rows count
     * as checked.
     */
    private final ArrayList<LargeFileModel> checkModels = new ArrayList<>();

    public LargeFileAdapter(List<LargeFileModel> list) {
        super(R.layout.item_large_file, list);
        // Row taps go to onItemClick, which shows details; selecting is done only through the
        // check button set up in convert.
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final LargeFileModel model) {
        holder.setText(R.id.tv_item1, model.getName());
        holder.setText(R.id.tv_item2, model.getSize());
        final QMUIAlphaImageButton qib = holder.getView(R.id.qib_item);
        if (checkModels.contains(model)) {
            qib.setImageResource(R.mipmap.ic_large_file_check_t);
        } else {
            qib.setImageResource(R.mipmap.ic_large_file_check_f);
        }
        // The listener is set again on every bind and captures this row's model, so a recycled
        // view always toggles the item it currently shows.
        qib.setOnClickListener(v -> {
            if (checkModels.contains(model)) {
                checkModels.remove(model);
                qib.setImageResource(R.mipmap.ic_large_file_check_f);
                if (mListener != null) {
                    // Unchecking always reports false, because at least one row is now unchecked.
                    mListener.onCheckChange(false);
                }
            } else {
                checkModels.add(model);
                qib.setImageResource(R.mipmap.ic_large_file_check_t);
                if (mListener != null) {
                    // Reports true only when the selection size equals the item count. Example:
                    // checking the third of 3 rows gives true, and checking the second of 3 gives
                    // false.
                    mListener.onCheckChange(checkModels.size() == getItemCount());
                }
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        LargeFileModel model = getItem(position);
        BottomSheetDialog bsd = new BottomSheetDialog(getContext(), R.style.CustomDialog);
        bsd.setContentView(R.layout.dialog_large_file);
        TextView tv_name = bsd.findViewById(R.id.tv_name);
        // findViewById on the dialog can return null, so each view is set only if the layout
        // contains it.
        if (tv_name != null)
            tv_name.setText(model.getName());
        TextView tv_path = bsd.findViewById(R.id.tv_path);
        if (tv_path != null) {
            tv_path.setText("路径：\n");
            tv_path.append(model.getPath());
        }
        TextView tv_know = bsd.findViewById(R.id.tv_know);
        if (tv_know != null) {
            tv_know.setOnClickListener(v -> bsd.dismiss());
        }
        bsd.show();
    }

    /**
     * Rebuilds the selection from scratch and redraws every row; unlike a single toggle, it does
     * not call the listener.
     */
    public void allCheck(boolean flag) {
        checkModels.clear();
        if (flag) {
            checkModels.addAll(getData());
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so changes the caller makes alter the selection.
     */
    public ArrayList<LargeFileModel> getCheckModels() {
        return checkModels;
    }

    public LargeFileAdapter setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    public interface Listener {
        void onCheckChange(boolean flag);
    }
}
