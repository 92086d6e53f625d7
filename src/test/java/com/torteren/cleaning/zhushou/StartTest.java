/*
 * The privacy consent, the launcher, the home screen's buttons through the video
 * ad, and the ad SDK's personalised-ads setting.
 */
package com.torteren.cleaning.zhushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.torteren.cleaning.zhushou.activity.LargeFileCleanupActivity;
import com.torteren.cleaning.zhushou.activity.LauncherActivity;
import com.torteren.cleaning.zhushou.activity.MainActivity;
import com.torteren.cleaning.zhushou.activity.MineActivity;
import com.torteren.cleaning.zhushou.activity.PickerMediaActivity;
import com.torteren.cleaning.zhushou.activity.ScreenshotCleanupActivity;
import com.torteren.cleaning.zhushou.activity.StartActivity;
import com.torteren.cleaning.zhushou.ad.AdConfig;
import com.torteren.cleaning.zhushou.ad.TTAdManagerHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {

    /**
     * On a first run StartActivity shows the consent dialog. Accepting it leads to
     * LauncherActivity, which must already be finishing, and then to MainActivity.
     */
    private MainActivity mainAfterConsent() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_positive).performClick();
        LauncherActivity launcher = next(start, LauncherActivity.class);
        assertTrue(launcher.isFinishing());
        return next(launcher, MainActivity.class);
    }

    /**
     * idle lets the work posted by the click run before the next started intent is read. The ad
     * stub posts its close or error to the main looper.
     */
    private Intent clickAfterAd(MainActivity main, int button) {
        main.findViewById(button).performClick();
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void firstRunConsentsToHomeWhoseButtonTwoOpensLargeFiles() {
        MainActivity main = mainAfterConsent();
        main.findViewById(R.id.qib_main2).performClick();
        idle();
        next(main, LargeFileCleanupActivity.class);
    }

    @Test
    public void laterRunShowsNoDialogAndDecliningOpensNothing() {
        // Declining the consent finishes StartActivity and starts nothing.
        StartActivity declined = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        assertTrue(declined.isFinishing());
        assertNull(shadowOf(declined).getNextStartedActivity());

        // After a consent in the same test, ShadowDialog.reset clears the recorded dialogs. A null
        // latest dialog then shows that the later StartActivity opened none, rather than finding
        // the earlier one.
        mainAfterConsent();
        ShadowDialog.reset();
        StartActivity later = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        next(later, LauncherActivity.class);
    }

    @Test
    public void eachOtherButtonReachesItsScreenEvenWithAdsDisabled() {
        MainActivity main = mainAfterConsent();
        AdConfig.adDisable = true;
        // Each pair is a button id and the "type" extra expected on the PickerMediaActivity
        // intent: buttons 1 and 3 send 1 and button 4 sends 2. A missing extra reads as 0 and
        // fails.
        int[][] typed = {{R.id.qib_main1, 1}, {R.id.qib_main3, 1}, {R.id.qib_main4, 2}};
        for (int[] button : typed) {
            Intent intent = clickAfterAd(main, button[0]);
            assertEquals(PickerMediaActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(button[1], intent.getIntExtra("type", 0));
        }
        assertEquals(ScreenshotCleanupActivity.class.getName(),
                clickAfterAd(main, R.id.qib_main5).getComponent().getClassName());
        main.findViewById(R.id.top_bar_right_image).performClick();
        next(main, MineActivity.class);
    }

    @Test
    public void noticeStateIsTrueUntilUpdateNoticeSavesFalseAndTellsTheSdk() {
        // With nothing saved the notice state reads true. updateNotice(false) must store false
        // under "isOpen" in "ADNotice", which is read back with a default of true so a missing key
        // fails. It must also hand the SDK a config whose data holds "value":"0".
        assertTrue(TTAdManagerHolder.getNoticeState());
        TTAdManagerHolder.updateNotice(false);
        assertFalse(TTAdManagerHolder.getNoticeState());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("ADNotice", Context.MODE_PRIVATE)
                .getBoolean("isOpen", true));
        assertTrue(TTAdSdk.getAdConfig().getData().contains("\"value\":\"0\""));
    }
}
