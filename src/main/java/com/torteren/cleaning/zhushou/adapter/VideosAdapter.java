/*
 * Lists videos with a thumbnail loaded by Glide and a duration, and overlays a compression status
 * on the single row chosen through setCompressPosition, which stores the row and progress and then
 * asks that row and the one chosen before it to rebind.
 */
package com.torteren.cleaning.zhushou.adapter;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.cleaning.zhushou.R;
import com.torteren.cleaning.zhushou.entity.MediaModel;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.List;

/**
 * 视频列表页的适配器类
 *
 */

public class VideosAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    /**
     * Row showing the compression label; -1 matches no row, so all labels start hidden.
     */
    private int compressPosition = -1;
    private int compressProgress;

    public VideosAdapter(List<MediaModel> data) {
        super(R.layout.item_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        QMUIRadiusImageView2 qiv2Item = helper.getView(R.id.qiv2_item);
        Glide.with(getContext())
                .load(item.getPath())
                .into(qiv2Item);
        helper.setText(R.id.tv_item1, item.getDuration());

        int position = getItemPosition(item);
        TextView tvItem2 = helper.getView(R.id.tv_item2);
        // Progress 100 reads as finished and -100 as failed; any other value, e.g. 42, is shown as
        // a percentage.
        if (position == compressPosition) {
            tvItem2.setVisibility(View.VISIBLE);
            if (compressProgress == 100) {
                tvItem2.setText("压缩完成~");
            } else if (compressProgress == -100) {
                tvItem2.setText("压缩失败！");
            } else {
                tvItem2.setText("压缩中 " + compressProgress + "%");
            }
        } else {
            tvItem2.setVisibility(View.GONE);
        }

    }

    public void setCompressPosition(int position, int progress) {
        int previous = compressPosition;
        compressPosition = position;
        compressProgress = progress;
        // A row that showed the label before is refreshed too, so it drops its old label.
        if (previous >= 0 && previous != position) {
            notifyItemChanged(previous);
        }
        notifyItemChanged(position);
    }

}
