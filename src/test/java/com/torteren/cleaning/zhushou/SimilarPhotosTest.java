/*
 * The OpenCV scan groups similar pictures, and checked photos are deleted.
 */
package com.torteren.cleaning.zhushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.cleaning.zhushou.activity.SimilarPhotosActivity;
import com.torteren.cleaning.zhushou.adapter.SimilarPhotosAdapter;
import com.torteren.cleaning.zhushou.entity.MediaModel;
import com.torteren.cleaning.zhushou.util.FileUtils;
import com.torteren.cleaning.zhushou.util.ThisUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SimilarPhotosTest extends AppTest {

    private SimilarPhotosActivity activity;
    private RecyclerView list;

    /**
     * The scan status and the found groups live in the ThisUtils singleton and outlive a test.
     * Resetting the status to 0 and clearing the groups makes each test start unscanned.
     */
    @Before
    public void notScanned() {
        ThisUtils.INSTANCE.setLoadSimilarPhotosStatus(0);
        ThisUtils.INSTANCE.getSimilarPhotos().clear();
    }

    /**
     * Each call builds a new activity, and the fields then point at that newest one.
     */
    private void open() {
        activity = Robolectric.buildActivity(SimilarPhotosActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_similar_photos);
    }

    /**
     * group picks the outer row, photo picks the item inside that row's own recycler_item list.
     */
    private void check(int group, int photo) {
        RecyclerView photos = row(list, group).findViewById(R.id.recycler_item);
        clickItem(photos, photo);
    }

    private String deleteText() {
        return ((TextView) activity.findViewById(R.id.qtv_delete)).getText().toString();
    }

    /**
     * idle lets the confirm dialog appear before "确定" is pressed.
     */
    private void delete() {
        activity.findViewById(R.id.qtv_delete).performClick();
        idle();
        clickDialogButton("确定");
    }

    @Test
    public void scanGroupsSimilarPicturesAndACheckedOneIsDeleted() throws Exception {
        grantStorage();
        // Six pictures are placed, but only a1 with a2 and b1 with b2 may form groups; unlike.png
        // and bands.png must fall in none.
        File a1 = picture("DCIM/a1.jpg", 255, 224, 192, 160, 128, 96, 64, 32, 0);
        File a2 = picture("DCIM/a2.png", 250, 220, 188, 156, 124, 92, 60, 28, 4);
        File b1 = picture("Pictures/b1.jpg", 0, 32, 64, 96, 128, 160, 192, 224, 255);
        File b2 = picture("Pictures/b2.jpg", 6, 36, 70, 100, 130, 166, 196, 228, 250);
        picture("Pictures/unlike.png", 255, 0, 255, 0, 255, 0, 255, 0, 255);
        picture("Pictures/bands.png", false, 255, 0, 255, 0, 255, 0, 255, 0, 255);
        open();
        waitFor(() -> activity.findViewById(R.id.ll_similar_photos).getVisibility() == View.VISIBLE);
        SimilarPhotosAdapter adapter = (SimilarPhotosAdapter) list.getAdapter();
        // Groups are compared as sets of path sets, so neither the order of groups nor the order
        // of photos within a group matters.
        Set<Set<String>> groups = new HashSet<>();
        for (ArrayList<MediaModel> group : adapter.getData()) {
            Set<String> paths = new HashSet<>();
            group.forEach(model -> paths.add(model.getPath()));
            groups.add(paths);
        }
        assertEquals(Set.of(Set.of(a1.getPath(), a2.getPath()), Set.of(b1.getPath(), b2.getPath())), groups);

        check(0, 0);
        File checked = new File(adapter.getItem(0).get(0).getPath());
        assertEquals("删除1张(" + FileUtils.INSTANCE.convertFileSize(checked.length()) + ")", deleteText());
        // Scrolled out of a list one row high and back, the group is bound anew and keeps its mark.
        list.setItemViewCacheSize(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(row(list, 0).getHeight(), View.MeasureSpec.EXACTLY));
        list.scrollToPosition(1);
        list.layout(0, 0, 480, list.getMeasuredHeight());
        // Because the mark survived the rebind, this second click unchecks the photo and the label
        // returns to "删除". The next click checks it again before the delete.
        check(0, 0);
        assertEquals("删除", deleteText());
        check(0, 0);
        delete();
        // Deleting one photo of a two-photo group drops that whole group, so one row is left.
        waitFor(() -> adapter.getItemCount() == 1);
        assertFalse(checked.exists());

        // In the remaining group a fresh check counts 1, so the earlier mark did not carry over.
        check(0, 1);
        File next = new File(adapter.getItem(0).get(1).getPath());
        assertEquals("删除1张(" + FileUtils.INSTANCE.convertFileSize(next.length()) + ")", deleteText());

        // A reopened screen shows the list at once with one group, so the kept scan result
        // reflects the deletion.
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_similar_photos).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void withoutAllFilesAccessThePromptShows() {
        // Storage is never granted here, so the grant prompt shows and the ll_scan area stays
        // visible.
        open();
        assertTrue(dialogText().contains("未授予访问存储权限，无法访问本地照片！是否去授权？"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_scan).getVisibility());
    }
}
