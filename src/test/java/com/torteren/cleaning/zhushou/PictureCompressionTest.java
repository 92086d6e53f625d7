/*
 * The picture picker, its storage permission prompt and the compressor, on pictures written to
 * storage.
 */
package com.torteren.cleaning.zhushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.cleaning.zhushou.activity.CompressPicActivity;
import com.torteren.cleaning.zhushou.activity.PickerMediaActivity;
import com.torteren.cleaning.zhushou.adapter.PickerMediaAdapter;
import com.torteren.cleaning.zhushou.entity.MediaModel;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PictureCompressionTest extends AppTest {

    /**
     * The type extra 1 is what these tests pass to make the picker list pictures.
     */
    private static PickerMediaActivity picker() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickerMediaActivity.class).putExtra("type", 1);
        return Robolectric.buildActivity(PickerMediaActivity.class, intent).setup().get();
    }

    /**
     * Loading runs in the background, so this waits until the adapter holds count rows.
     */
    private static PickerMediaAdapter loaded(PickerMediaActivity picker, int count) {
        RecyclerView list = picker.findViewById(R.id.recycler_picker_media);
        PickerMediaAdapter adapter = (PickerMediaAdapter) list.getAdapter();
        waitFor(() -> adapter.getItemCount() == count);
        return adapter;
    }

    @Test
    public void chosenPicturesAreCompressedIntoNewScaledWebpFiles() throws Exception {
        grantStorage();
        // At 20 pixels per stripe, a.jpg is 60x80 and b.png is 40x80.
        picture("DCIM/Camera/a.jpg", 0, 128, 255);
        picture("Download/b.png", 255, 0);
        PickerMediaActivity picker = picker();
        RecyclerView list = picker.findViewById(R.id.recycler_picker_media);
        loaded(picker, 2);
        clickItem(list, 0);
        clickItem(list, 1);
        // Next closes the picker and opens the compressor with the chosen pictures, starting at
        // "1/2".
        picker.findViewById(R.id.top_bar_right_text).performClick();
        assertTrue(picker.isFinishing());
        CompressPicActivity compress = next(picker, CompressPicActivity.class);
        assertEquals("1/2", ((android.widget.TextView) compress.findViewById(R.id.tv_compress_pic_index)).getText().toString());
        // The outputs checked below show what these two choices give: .webp files scaled by 0.3.
        compress.findViewById(R.id.rb_pixel3).performClick();
        compress.findViewById(R.id.rb_format2).performClick();
        compress.findViewById(R.id.qib_save).performClick();
        waitFor(compress::isFinishing);

        // listFiles gives no fixed order, so the sizes are sorted by width before comparing.
        File[] out = new File(App.getContext().getImgPath()).listFiles();
        assertEquals(2, out.length);
        int[][] sizes = new int[2][];
        for (int i = 0; i < 2; i++) {
            assertTrue(out[i].getName().endsWith(".webp"));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(out[i].getPath(), options);
            sizes[i] = new int[]{options.outWidth, options.outHeight};
        }
        Arrays.sort(sizes, (x, y) -> x[0] - y[0]);
        // At a scale of 0.3, 40x80 becomes 12x24 and 60x80 becomes 18x24.
        assertEquals("[[12, 24], [18, 24]]", Arrays.deepToString(sizes));
    }

    @Test
    public void afterARotationACustomPixelOfZeroGivesAOnePixelPicture() throws Exception {
        // Storage access is not granted here. The compressor gets its list straight from the
        // "pics" extra, which works because MediaModel is Serializable.
        MediaModel model = new MediaModel();
        model.setPath(picture("Pictures/a.png", 0, 255).getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompressPicActivity.class)
                .putExtra("pics", new ArrayList<>(List.of(model)));
        // recreate() rebuilds the activity from the same intent, as a rotation does, and
        // compressing must still work afterwards.
        CompressPicActivity compress = Robolectric.buildActivity(CompressPicActivity.class, intent).setup().recreate().get();
        // rb_pixel4 opens a dialog with a seek bar. Progress 0 is a scale of 0, which
        // ImageUtils.compress raises to 1 pixel per side.
        compress.findViewById(R.id.rb_pixel4).performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.sb_pic_pixel)).setProgress(0);
        compress.findViewById(R.id.qib_save).performClick();
        waitFor(compress::isFinishing);
        // The toast comes once every picture is written.
        assertEquals("压缩完成~", ShadowToast.getTextOfLatestToast());
        Bitmap out = BitmapFactory.decodeFile(new File(App.getContext().getImgPath()).listFiles()[0].getPath());
        assertEquals("1x1", out.getWidth() + "x" + out.getHeight());
    }

    @Test
    public void pickerRefusesAChoiceOverTwentyAndANextWithNone() throws Exception {
        grantStorage();
        // 21 pictures, one grey stripe each, with greys 0, 10 … 200.
        for (int i = 0; i < 21; i++) {
            picture("Pictures/p" + i + ".png", 10 * i);
        }
        PickerMediaActivity picker = picker();
        RecyclerView list = picker.findViewById(R.id.recycler_picker_media);
        PickerMediaAdapter adapter = loaded(picker, 21);

        // Next with nothing chosen neither closes the picker nor starts another screen.
        picker.findViewById(R.id.top_bar_right_text).performClick();
        assertFalse(picker.isFinishing());
        assertNull(shadowOf(picker).getNextStartedActivity());

        for (int i = 0; i < 21; i++) {
            clickItem(list, i);
        }
        // The 21st click is refused: 20 stay checked, and a QMUI dialog is left showing.
        assertEquals(20, adapter.getCheckModels().size());
        assertTrue(ShadowDialog.getLatestDialog() instanceof QMUIDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutAccessThePromptOpensSettingsAndAGrantedReturnLoads() throws Exception {
        // Without granted access, the picker shows its empty view instead of a list.
        picture("Pictures/a.png", 0);
        PickerMediaActivity picker = picker();
        QMUIEmptyView empty = picker.findViewById(R.id.empty_picker_media);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The empty view's button starts the settings screen for a result. After access is
        // granted, that result makes the picker load the one picture.
        empty.findViewById(com.qmuiteam.qmui.R.id.empty_view_button).performClick();
        Intent settings = shadowOf(picker).getNextStartedActivityForResult().intent;
        grantStorage();
        shadowOf(picker).receiveResult(settings, Activity.RESULT_OK, null);
        loaded(picker, 1);
    }

    @Test
    public void compressorWithoutPicturesEndsWithItsToast() {
        // With no pictures in the intent, the compressor closes during setup and shows its error
        // toast.
        CompressPicActivity compress = Robolectric.buildActivity(CompressPicActivity.class).setup().get();
        assertTrue(compress.isFinishing());
        assertEquals("图片错误！", ShadowToast.getTextOfLatestToast());
    }
}
