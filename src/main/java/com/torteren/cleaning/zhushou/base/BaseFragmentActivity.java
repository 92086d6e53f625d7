/*
 * Same lifecycle and dialog helpers as BaseActivity, but on QMUIFragmentActivity so it can host
 * QMUI fragments. onCreate sets the status bar, an enter animation, the layout and ButterKnife
 * bindings, then calls init, which here is optional rather than abstract. Dark status text is the
 * default, and there is no non-cancellable loading variant. onDestroy unregisters from EventBus
 * and cancels the dialogs; finish plays a back animation.
 */
package com.torteren.cleaning.zhushou.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.torteren.cleaning.zhushou.R;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIFragmentActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe Activity基类
 */

public abstract class BaseFragmentActivity extends QMUIFragmentActivity {

    /**
     * Both point at this activity once onCreate has run; they are null before that.
     */
    protected Activity mActivity;
    protected Context mContext;

    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default true here, so status text is dark unless a subclass returns false.
        if (isStatusTextBlack()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        mContext = this;
        mActivity = this;
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        setContentViewBefore();
        setContentView(getContentViewId());
        // Binding must follow setContentView so the views exist, and init runs after it so
        // subclass code sees bound fields.
        ButterKnife.bind(this);
        init();
    }

    protected abstract int getContentViewId();

    protected void init() {
    }

    protected void setContentViewBefore() {
    }

    protected boolean isStatusTextBlack() {
        return true;
    }

    protected void turnSystemPermissionBack() {
        System.out.println("BaseFragmentActivity-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1025 alone reaches turnSystemPermissionBack, whatever the result code.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            turnSystemPermissionBack();
        }
    }

    protected void registerEventBus() {
        // Guarded so a second call does not register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // EventBus is unregistered before super.onDestroy, so events posted from then on are not
        // delivered here.
        super.onDestroy();
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    /**
     * 显示加载框
     */
    protected void showLoading(String message) {
        // A dialog still showing is closed first; only the newest is kept, for hideLoading and
        // onDestroy to act on.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create();
        loadingDialog.show();
    }

    /**
     * 关闭加载框
     */
    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected void showErrorTip(final View view, String message) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(message)
                .create();
        tipDialog.show();
        // Borrows BaseActivity.TIP_DURATION, so tips close after the same delay; view must be
        // non-null to post the close.
        view.postDelayed(this::dismissTip, BaseActivity.TIP_DURATION);
    }

    protected void showSuccessTip(final View view, String message) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(message)
                .create();
        tipDialog.show();
        view.postDelayed(this::dismissTip, BaseActivity.TIP_DURATION);
    }

    protected void showNormalTip(final View view, String message) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(message)
                .create();
        tipDialog.show();
        view.postDelayed(this::dismissTip, BaseActivity.TIP_DURATION);
    }

    private void dismissTip() {
        // Closes a tip still open before a new one, and whichever tip is stored when the delay
        // ends; skips it if already closed or cleared.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

}
