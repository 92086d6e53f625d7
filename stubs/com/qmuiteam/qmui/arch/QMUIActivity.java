/*
 * Stand-in for QMUIActivity of QMUI's arch module, which is not served (only com.qmuiteam:qmui
 * is): an AppCompat activity whose back key goes through doOnBackPressed.
 */
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }
}
