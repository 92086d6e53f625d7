/*
 * The video picker and the compressor, on short videos that ffmpeg makes for the test.
 */
package com.torteren.cleaning.zhushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.cleaning.zhushou.activity.CompressVidActivity;
import com.torteren.cleaning.zhushou.activity.PickerMediaActivity;
import com.torteren.cleaning.zhushou.entity.MediaModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

public class VideoCompressionTest extends AppTest {

    /**
     * ffmpeg makes a one-second 320x240 clip at 25 frames per second from its testsrc source,
     * overwriting any file at the path (-y). The exit code must be 0, so a failing ffmpeg fails
     * the test here.
     */
    private static File video(String path) throws Exception {
        File file = storage(path);
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "testsrc=size=320x240:rate=25", "-t", "1", file.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        return file;
    }

    /**
     * ffprobe prints the first video stream's size as "width,height" with no header; the output is
     * read to its end and trimmed, for example to "192,144".
     */
    private static String probe(File file) throws Exception {
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height", "-of", "csv=p=0", file.getPath()).start();
        return new String(ffprobe.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
    }

    /**
     * The picker is skipped: CompressVidActivity gets a "vids" extra of models that carry only a
     * path and flag 1.
     */
    private static ActivityController<CompressVidActivity> compressor(String... paths) {
        ArrayList<MediaModel> videos = new ArrayList<>();
        for (String path : paths) {
            MediaModel model = new MediaModel();
            model.setPath(path);
            model.setFlag(1);
            videos.add(model);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompressVidActivity.class).putExtra("vids", videos);
        return Robolectric.buildActivity(CompressVidActivity.class, intent).setup();
    }

    @Test
    public void chosenVideosAreCompressedAtTheChosenScale() throws Exception {
        // Only this test grants storage, because the picker must list files; the other tests pass
        // paths straight in.
        grantStorage();
        video("Movies/a.mp4");
        video("DCIM/b.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickerMediaActivity.class).putExtra("type", 2);
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler_picker_media);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        clickItem(list, 0);
        clickItem(list, 1);
        picker.findViewById(R.id.top_bar_right_text).performClick();
        CompressVidActivity compress = next(picker, CompressVidActivity.class);
        // From the 320x240 input, rb_pixel3 must give 192x144, which is 0.6 of each side (320 ×
        // 0.6 = 192, 240 × 0.6 = 144).
        compress.findViewById(R.id.rb_pixel3).performClick();
        compress.findViewById(R.id.qib_save).performClick();
        waitFor(() -> dialogText().contains("压缩结束"));
        assertTrue(dialogText(), dialogText().contains("2个压缩成功，0压缩失败"));
        // The test expects exactly two files in App's video folder, so that folder must start
        // empty.
        File[] out = new File(App.getContext().getVideoPath()).listFiles();
        assertEquals(2, out.length);
        for (File file : out) {
            assertEquals("192,144", probe(file));
        }
    }

    @Test
    public void anUnreadableVideoFailsAndTheNextStillRuns() throws Exception {
        // A text file with an mp4 name is placed first, to show that its failure does not stop the
        // batch: one succeeds, one fails and only one file is written.
        File bad = storage("Movies/bad.mp4");
        Files.write(bad.toPath(), "not a video".getBytes(StandardCharsets.UTF_8));
        CompressVidActivity compress = compressor(bad.getPath(), video("Movies/good.mp4").getPath()).get();
        compress.findViewById(R.id.qib_save).performClick();
        waitFor(() -> dialogText().contains("压缩结束"));
        assertTrue(dialogText(), dialogText().contains("1个压缩成功，1压缩失败"));
        assertEquals(1, new File(App.getContext().getVideoPath()).listFiles().length);
    }

    @Test
    public void backDuringABatchAsksFirstAndTheSeekBarLabelsItsTime() throws Exception {
        ActivityController<CompressVidActivity> controller = compressor(video("Movies/a.mp4").getPath());
        CompressVidActivity compress = controller.get();
        SeekBar seekBar = compress.findViewById(R.id.sb_video);
        // Progress is read as milliseconds: 65000 is 65 seconds, shown as "01:05".
        seekBar.setMax(100000);
        seekBar.setProgress(65000);
        assertEquals("01:05", ((TextView) compress.findViewById(R.id.tv_video_time_start)).getText().toString());

        compress.findViewById(R.id.qib_save).performClick();
        idle();
        // Back during the batch shows the quit prompt without finishing. The controller then takes
        // the activity through pause, stop and destroy.
        compress.onBackPressed();
        assertTrue(dialogText().contains("正在压缩视频，确定要退出吗？"));
        assertFalse(compress.isFinishing());
        controller.pause().stop().destroy();
    }
}
