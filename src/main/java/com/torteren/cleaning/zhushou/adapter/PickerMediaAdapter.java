/*
 * Shows a grid of images or videos to pick from, up to 20 at once. Tapping a row toggles it in
 * checkModels, and convert redraws its check mark from that list. A tap past the limit shows a
 * dialog instead of adding the item.
 */
package com.torteren.cleaning.zhushou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.cleaning.zhushou.R;
import com.torteren.cleaning.zhushou.entity.MediaModel;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements OnItemClickListener {
    private final ArrayList<MediaModel> checkModels = new ArrayList<>();

    public PickerMediaAdapter(List<MediaModel> list) {
        super(R.layout.item_picker_media, list);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        QMUIRadiusImageView2 qiv2 = holder.getView(R.id.qiv2_item);
        // Glide loads the thumbnail straight from the media file's path.
        Glide.with(getContext())
                .load(item.getPath())
                .into(qiv2);

        ImageView iv = holder.getView(R.id.iv_item1);
        if (checkModels.contains(item)) {
            iv.setImageResource(R.mipmap.ic_media_check_t);
        } else {
            iv.setImageResource(R.mipmap.ic_media_check_f);
        }

        TextView tv = holder.getView(R.id.tv_item);
        // Flag 0 hides the duration label, while any other flag shows getDuration().
        if (item.getFlag() == 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(item.getDuration());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaModel model = getItem(position);
        // Removing always works, even at the limit, so a full selection can still be trimmed.
        if (checkModels.contains(model)) {
            checkModels.remove(model);
            notifyItemChanged(position);
        } else if (checkModels.size() < 20) {
            checkModels.add(model);
            notifyItemChanged(position);
        } else {
            // The word in the message depends on the tapped item's flag, not on what is already
            // selected.
            String name = model.getFlag() == 0 ? "张图片" : "个视频";
            new QMUIDialog.MessageDialogBuilder(getContext())
                    .setMessage("最多20" + name + "！")
                    .addAction("确定", (dialog, index) -> dialog.dismiss())
                    .show();
        }
    }

    public ArrayList<MediaModel> getCheckModels() {
        return checkModels;
    }
}
