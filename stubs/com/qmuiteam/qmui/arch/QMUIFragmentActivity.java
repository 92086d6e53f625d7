/*
 * Stand-in for QMUIFragmentActivity of QMUI's arch module, which is not served: the activity that
 * hosts QMUI fragments, here a QMUIActivity and so a FragmentActivity.
 */
package com.qmuiteam.qmui.arch;

public class QMUIFragmentActivity extends QMUIActivity {
}
