/*
 * The pictures of the two screenshot folders are listed, checked and deleted.
 */
package com.torteren.cleaning.zhushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.cleaning.zhushou.activity.ScreenshotCleanupActivity;
import com.torteren.cleaning.zhushou.adapter.ScreenshotAdapter;
import com.torteren.cleaning.zhushou.util.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class ScreenshotCleanupTest extends AppTest {

    private ScreenshotCleanupActivity activity;
    private RecyclerView list;
    private ScreenshotAdapter adapter;

    /**
     * Storage is granted before the activity is built, so every test must place its files before
     * calling open. With rows above 0 it waits until the adapter holds exactly that many rows.
     * With 0 it waits for the empty view to show instead, because an item count alone cannot show
     * that loading has ended.
     */
    private void open(int rows) {
        grantStorage();
        activity = Robolectric.buildActivity(ScreenshotCleanupActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_screenshot);
        adapter = (ScreenshotAdapter) list.getAdapter();
        View empty = activity.findViewById(R.id.empty_screenshot);
        waitFor(() -> rows > 0 ? adapter.getItemCount() == rows : empty.getVisibility() == View.VISIBLE);
    }

    private String deleteText() {
        return ((TextView) activity.findViewById(R.id.qtv_delete)).getText().toString();
    }

    @Test
    public void checkedScreenshotsOfBothFoldersAreDeleted() throws Exception {
        // Four files are placed but open expects 3 rows, so the DCIM/Camera picture, which is
        // outside both Screenshots folders, must not be listed.
        picture("DCIM/Screenshots/a.png", 0, 255);
        picture("Pictures/Screenshots/b.jpg", 255, 0, 255);
        picture("Pictures/Screenshots/c.png", 90);
        picture("DCIM/Camera/photo.jpg", 30);
        open(3);
        clickItem(list, 0);
        clickItem(list, 1);
        File first = new File(adapter.getItem(0).getPath());
        File second = new File(adapter.getItem(1).getPath());
        // The expected label sums the two checked files' byte lengths and then formats the total
        // once, giving "删除2张(" + formatted sum + ")".
        String size = FileUtils.INSTANCE.convertFileSize(first.length() + second.length());
        assertEquals("删除2张(" + size + ")", deleteText());

        // The delete button opens a confirm dialog first; idle lets it show before its text is
        // read.
        activity.findViewById(R.id.qtv_delete).performClick();
        idle();
        assertTrue(dialogText().contains("确定删除吗？"));
        clickDialogButton("确定");
        // After confirming, the list must drop from 3 rows to 1 and both checked files must be
        // gone from disk.
        waitFor(() -> adapter.getItemCount() == 1);
        assertFalse(first.exists() || second.exists());
        File left = new File(adapter.getItem(0).getPath());
        // Checking the last row gives a count of 1, so the marks of the deleted rows did not carry
        // over.
        clickItem(list, 0);
        assertEquals("删除1张(" + FileUtils.INSTANCE.convertFileSize(left.length()) + ")", deleteText());
    }

    @Test
    public void emptyViewTipSelectAllAndItsUndo() throws Exception {
        // The first open finds no pictures; the second builds a fresh activity that sees the two
        // files placed after it.
        open(0);
        assertTrue(texts(activity.findViewById(R.id.empty_screenshot)).contains("暂无手机截图"));

        picture("DCIM/Screenshots/a.png", 0, 255);
        picture("Pictures/Screenshots/b.png", 255, 0, 255);
        open(2);
        // Before anything is checked, delete shows the not-selected prompt instead of the confirm
        // dialog.
        activity.findViewById(R.id.qtv_delete).performClick();
        assertTrue(dialogText().contains("未选择图片！"));

        // The all-check button toggles: a first press checks both rows, and a second unchecks
        // them, leaving the bare "删除" label and a disabled delete button.
        activity.findViewById(R.id.qtv_all_check).performClick();
        assertEquals(2, adapter.getCheckModels().size());
        assertTrue(deleteText().startsWith("删除2张("));
        activity.findViewById(R.id.qtv_all_check).performClick();
        assertEquals(0, adapter.getCheckModels().size());
        assertEquals("删除", deleteText());
        assertFalse(activity.findViewById(R.id.qtv_delete).isEnabled());
    }
}
