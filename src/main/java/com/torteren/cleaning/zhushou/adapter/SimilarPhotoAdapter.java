/*
 * Shows photos with check marks and toggles each tapped photo in checkModel. It reports every
 * toggle, with the photo involved, to Listener, and convert draws each mark from that list.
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

import java.util.ArrayList;
import java.util.List;

public class SimilarPhotoAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements OnItemClickListener {
    private Listener mListener;
    /**
     * Membership uses List.contains, so MediaModel's equals decides which rows show as checked.
     */
    private final ArrayList<MediaModel> checkModel = new ArrayList<>();

    public SimilarPhotoAdapter(List<MediaModel> list) {
        super(R.layout.item_similar_photo, list);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        ImageView iv1 = holder.getView(R.id.iv_item1);
        ImageView iv2 = holder.getView(R.id.iv_item2);

        Glide.with(getContext())
                .load(item.getPath())
                .into(iv1);

        if (checkModel.contains(item)) {
            iv2.setImageResource(R.mipmap.ic_similar_photo_check_t);
        } else {
            iv2.setImageResource(R.mipmap.ic_similar_photo_check_f);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaModel model = getItem(position);
        // Here the flag sent to the listener is true when the tap removed the photo and false when
        // it added it, unlike the other adapters, which report whether all rows are checked.
        if (checkModel.contains(model)) {
            checkModel.remove(model);
            if (mListener != null) {
                mListener.onCheckChange(true, model);
            }
        } else {
            checkModel.add(model);
            if (mListener != null) {
                mListener.onCheckChange(false, model);
            }
        }
        // Only the tapped row is redrawn, which is enough because a toggle changes a single check
        // mark.
        notifyItemChanged(position);
    }

    /**
     * Returns the internal list, so changes the caller makes alter the selection directly.
     */
    public ArrayList<MediaModel> getCheckModel() {
        return checkModel;
    }

    public SimilarPhotoAdapter setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    public interface Listener {
        void onCheckChange(boolean flag, MediaModel model);
    }
}
