/*
 * The settings rows and the screens they open, feedback, about, the rule
 * pages, the channel id and BlankFragment.
 */
package com.torteren.cleaning.zhushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.cleaning.zhushou.activity.AboutUsActivity;
import com.torteren.cleaning.zhushou.activity.FeedbackActivity;
import com.torteren.cleaning.zhushou.activity.MineActivity;
import com.torteren.cleaning.zhushou.activity.PrivacyActivity;
import com.torteren.cleaning.zhushou.entity.ChannelIdConfig;
import com.torteren.cleaning.zhushou.fragment.BlankFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachRowOpensItsScreenAndTheRulePageShowsItsText() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        RecyclerView rows = mine.findViewById(R.id.recycler_mine);
        // The rows are measured and laid out in a 480 by 2000 box so all four view holders exist;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        // screens and texts are parallel arrays indexed by row. Rows 2 and 3 both open
        // PrivacyActivity and differ only in the string shown in tv_content; a 0 in texts means no
        // text check for that row.
        Class<?>[] screens = {FeedbackActivity.class, AboutUsActivity.class, PrivacyActivity.class, PrivacyActivity.class};
        int[] texts = {0, 0, R.string.privacy_policy_text, R.string.user_agreement_text};
        for (int i = 0; i < 4; i++) {
            rows.findViewHolderForAdapterPosition(i).itemView.performClick();
            android.app.Activity screen = next(mine, screens[i].asSubclass(android.app.Activity.class));
            if (texts[i] != 0) {
                assertEquals(mine.getString(texts[i]), text(screen, R.id.tv_content));
            }
        }
    }

    @Test
    public void feedbackThanksAndClosesAboutShowsVersionChannelAndFragment() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Submitting with nothing typed still gives the thank-you toast and finishes the screen.
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("谢谢您的宝贵意见~", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("V1.8", text(about, R.id.tv_app_version));

        // The channel id is compared as the boxed Integer 11, so getValue must return an Integer
        // equal to 11.
        assertEquals(Integer.valueOf(11), ChannelIdConfig.getValue());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds BlankFragment synchronously under android.R.id.content, so its topBar can
        // be read on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BlankFragment()).commitNow();
        QMUITopBarLayout topBar = host.findViewById(R.id.topBar);
        assertEquals("Test", topBar.getTopBar().getTitleView().getText().toString());
    }
}
