/*
 * Shows screenshots with check marks and keeps a running byte total of the checked files.
 * onItemClick and allCheck change both checkModels and fileSize together and then report the new
 * state to Listener. The report carries whether every row is checked, how many are checked, and
 * the total size.
 */
package com.torteren.cleaning.zhushou.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.cleaning.zhushou.R;
import com.torteren.cleaning.zhushou.entity.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScreenshotAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements OnItemClickListener {
    private Listener mListener;
    private final ArrayList<MediaModel> checkModels = new ArrayList<>();
    /**
     * The sum of File.length() over the checked items, updated on every toggle and recomputed in
     * allCheck.
     */
    private long fileSize = 0;

    public ScreenshotAdapter(List<MediaModel> list) {
        super(R.layout.item_screenshot, list);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel model) {
        ImageView iv1 = holder.getView(R.id.iv_item1);
        Glide.with(getContext())
                .load(model.getPath())
                .into(iv1);

        ImageView iv2 = holder.getView(R.id.iv_item2);
        if (checkModels.contains(model)) {
            iv2.setImageResource(R.mipmap.ic_similar_photo_check_t);
        } else {
            iv2.setImageResource(R.mipmap.ic_similar_photo_check_f);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaModel model = getItem(position);
        if (checkModels.contains(model)) {
            checkModels.remove(model);
            // The length is read again at removal time, so the total stays consistent only if the
            // file has not changed since it was added.
            fileSize -= new File(model.getPath()).length();
            if (mListener != null) {
                mListener.onCheckChange(false, checkModels.size(), fileSize);
            }
        } else {
            checkModels.add(model);
            fileSize += new File(model.getPath()).length();
            if (mListener != null) {
                // Example: checking both of 2 files of 100 and 250 bytes reports true, 2 and 350.
                mListener.onCheckChange(checkModels.size() == getItemCount(), checkModels.size(), fileSize);
            }
        }
        notifyItemChanged(position);
    }

    /**
     * Clears and then optionally re-adds every item, summing their lengths again. Unlike
     * LargeFileAdapter it notifies the listener, with size 0 and fileSize 0 when flag is false.
     */
    public void allCheck(boolean flag) {
        checkModels.clear();
        fileSize = 0;
        if (flag) {
            checkModels.addAll(getData());
            for (MediaModel datum : getData()) {
                fileSize += new File(datum.getPath()).length();
            }
        }
        if (mListener != null) {
            mListener.onCheckChange(checkModels.size() == getItemCount(), checkModels.size(), fileSize);
        }
        notifyDataSetChanged();
    }

    public ArrayList<MediaModel> getCheckModels() {
        return checkModels;
    }

    public ScreenshotAdapter setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    public interface Listener {
        void onCheckChange(boolean flag, int size, long fileSize);
    }
}
