/*
 * Stand-in for QMUIActivity of QMUI's arch module, which is not served (only com.qmuiteam:qmui
 * is): an AppCompat activity whose back key goes through doOnBackPressed, registered with QMUI's
 * default skin manager while it is started, so that skinned views such as the top bar's back
 * arrow take their colours.
 */
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.skin.QMUISkinManager;

public class QMUIActivity extends AppCompatActivity {

    @Override
    protected void onStart() {
        super.onStart();
        QMUISkinManager.defaultInstance(this).register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        QMUISkinManager.defaultInstance(this).unRegister(this);
    }

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }
}
