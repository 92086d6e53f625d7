/*
 * Shows groups of similar photos, one row per group, each row holding a horizontal list driven by
 * SimilarPhotoAdapter and a date label. Selection toggles from every row's inner adapter feed one
 * shared list and a running byte total. Each change is reported through Listener as a count and a
 * size. deleteCheck then strips the selected photos from all groups and drops groups that end up
 * with one photo or none.
 */
package com.torteren.cleaning.zhushou.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.cleaning.zhushou.R;
import com.torteren.cleaning.zhushou.entity.MediaModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 相似照片 的适配器类
 *
 */

public class SimilarPhotosAdapter extends BaseQuickAdapter<ArrayList<MediaModel>, BaseViewHolder> {

    /**
     * Selected photos across all groups; every row shares it, so the count sent to the listener
     * covers the whole list, not one group.
     */
    private final ArrayList<MediaModel> checkModel = new ArrayList<>();
    /**
     * Sum in bytes of File.length() for the photos in checkModel, kept in step on every toggle
     * rather than recomputed.
     */
    private long fileSize = 0;

    public SimilarPhotosAdapter(List<ArrayList<MediaModel>> data) {
        super(R.layout.item_similar_photos, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArrayList<MediaModel> itemArray) {
        RecyclerView recyclerView = helper.getView(R.id.recycler_item);
        // A new inner adapter is built on each bind; when its callback reports selected as true
        // the photo leaves checkModel and its size is subtracted, otherwise it is added and its
        // size summed.
        SimilarPhotoAdapter similarPhotoAdapter = new SimilarPhotoAdapter(itemArray)
                .setListener((selected, model) -> {
                    if (selected) {
                        checkModel.remove(model);
                        fileSize -= new File(model.getPath()).length();
                    } else {
                        checkModel.add(model);
                        fileSize += new File(model.getPath()).length();
                    }

                    if (mListener != null) {
                        mListener.onCheckChange(checkModel.size(), fileSize);
                    }
                });
        // The new inner adapter starts with this group's photos that are already selected, so a
        // row bound again after scrolling keeps its marks and a tap unchecks them.
        for (MediaModel model : itemArray) {
            if (checkModel.contains(model)) {
                similarPhotoAdapter.getCheckModel().add(model);
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(similarPhotoAdapter);
        // 关闭item的change动画
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        QMUIAlphaTextView qtvTime = helper.findView(R.id.qtv_item);
        Calendar calendar = Calendar.getInstance();
        // The label comes from the first photo's last-modified time, so a group must not be empty;
        // the pattern gives an unpadded month and a two-digit day.
        calendar.setTimeInMillis(new File(itemArray.get(0).getPath()).lastModified());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd", Locale.CHINA);
        qtvTime.setText(sdf.format(calendar.getTime()));
    }

    public ArrayList<MediaModel> getCheckModel() {
        return checkModel;
    }

    public void deleteCheck() {
        List<ArrayList<MediaModel>> list = new ArrayList<>();
        for (ArrayList<MediaModel> itemArray : getData()) {
            ArrayList<MediaModel> deleteArray = new ArrayList<>();
            for (MediaModel model : itemArray) {
                // contains relies on MediaModel equality; a group of three with two selected keeps
                // one photo and is queued for removal, while a group of four with one selected
                // keeps three and stays.
                if (checkModel.contains(model)) {
                    deleteArray.add(model);
                }
            }
            itemArray.removeAll(deleteArray);
            System.out.println("itemArray: " + itemArray.size());
            if (itemArray.size() <= 1) {
                //同一组剩余小于等于1张时移除该组
                list.add(itemArray);
            }
        }
        // Groups are removed after the loop, not inside it, so the list being iterated is not
        // changed mid-walk.
        getData().removeAll(list);
        // The deleted photos leave the selection, so the next check counts only what is left.
        checkModel.clear();
        fileSize = 0;
        notifyDataSetChanged();
    }

    public SimilarPhotosAdapter setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    private Listener mListener;

    public interface Listener {
        void onCheckChange(int count, long size);
    }

}
