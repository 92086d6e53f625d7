/*
 * Large files on external storage are listed, checked and deleted.
 */
package com.torteren.cleaning.zhushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.cleaning.zhushou.activity.LargeFileCleanupActivity;
import com.torteren.cleaning.zhushou.adapter.LargeFileAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class LargeFileCleanupTest extends AppTest {

    /**
     * setLength gives the file exactly this many bytes without writing data. That lets sizes sit
     * one byte either side of the limit.
     */
    private static File file(String path, long length) throws IOException {
        File file = storage(path);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        return file;
    }

    private LargeFileCleanupActivity activity;
    private RecyclerView list;
    private LargeFileAdapter adapter;

    /**
     * Access is granted before the activity is built, so its first scan can read storage. The rows
     * arrive later from that scan, hence the wait.
     */
    private void open(int rows) {
        grantStorage();
        activity = Robolectric.buildActivity(LargeFileCleanupActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_large_file);
        adapter = (LargeFileAdapter) list.getAdapter();
        waitFor(() -> adapter.getItemCount() == rows);
    }

    @Test
    public void aCheckedLargeFileIsDeletedAfterTheAdAndTheConfirm() throws Exception {
        // 25 MiB shows as "25.0 MB". The 1 MiB file stays off the list, so one row is expected.
        File big = file("Download/big.zip", 25 * 1024 * 1024);
        file("Download/small.zip", 1024 * 1024);
        open(1);
        assertEquals("25.0 MB", ((TextView) row(list, 0).findViewById(R.id.tv_item2)).getText().toString());
        // Checks the row, so delete asks about exactly one file.
        row(list, 0).findViewById(R.id.qib_item).performClick();
        activity.findViewById(R.id.qib_delete).performClick();
        idle();
        assertTrue(dialogText().contains("确定删除这1个文件吗？"));
        clickDialogButton("确定");
        // The row goes only after the confirm. With the list empty, select-all and delete are both
        // disabled.
        waitFor(() -> adapter.getItemCount() == 0);
        assertFalse(big.exists());
        assertFalse(activity.findViewById(R.id.qtv_all_check).isEnabled());
        assertFalse(activity.findViewById(R.id.qib_delete).isEnabled());
    }

    @Test
    public void onlyVisibleFilesOfTwentyMibListedTipsSelectAllAndDetails() throws Exception {
        // 20971520 is exactly 20 MiB and is listed, while one byte less is not, so the limit
        // includes its bound.
        File exact = file("Movies/exact.mkv", 20971520);
        file("Movies/under.mkv", 20971519);
        // A hidden folder and a dot-named file are skipped even though both are big.
        file(".hidden/big.zip", 30 * 1024 * 1024);
        file("Download/.big.zip", 30 * 1024 * 1024);
        File second = file("Download/second.zip", 21 * 1024 * 1024);
        open(2);

        // Delete with nothing checked shows a tip instead of asking.
        activity.findViewById(R.id.qib_delete).performClick();
        assertTrue(dialogText().contains("未选择文件！"));

        activity.findViewById(R.id.qtv_all_check).performClick();
        assertEquals(2, adapter.getCheckModels().size());

        // Row order is not assumed. Each row's detail dialog must show its own name and path, and
        // the path must be one of the two listed files.
        for (int i = 0; i < 2; i++) {
            clickItem(list, i);
            String text = dialogText();
            String path = adapter.getItem(i).getPath();
            assertTrue(text, text.contains(new File(path).getName()) && text.contains("路径：\n" + path));
            assertTrue(path.equals(exact.getPath()) || path.equals(second.getPath()));
        }
    }
}
