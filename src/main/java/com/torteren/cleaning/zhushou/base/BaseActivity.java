/*
 * Base for screens built on QMUIActivity: onCreate sets status bar text colour, an enter
 * animation, the layout and ButterKnife bindings, then hands over to the subclass's init. It also
 * offers EventBus registration, a hook for the return from request code 1025, and QMUI tip
 * dialogs. Loading dialogs stay until hideLoading, while short tips close themselves after
 * TIP_DURATION. onDestroy unregisters from EventBus and cancels both dialogs, and finish plays a
 * back animation.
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
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {

    protected Context mContext;
    protected Activity mActivity;

    /**
     * Milliseconds a tip stays open; BaseFragment and BaseFragmentActivity read it too.
     */
    public static final int TIP_DURATION = 1000;
    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses return true from isStatusTextBlack for dark status text; the default here is
        // light text.
        if (isStatusTextBlack()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        mContext = this;
        mActivity = this;
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // setContentViewBefore is the only hook that runs before the layout is set; ButterKnife
        // must follow setContentView to find views, and init comes last so it can use bound
        // fields.
        setContentViewBefore();
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        init();
    }

    protected abstract int getContentViewId();

    protected void setContentViewBefore() {
    }

    protected boolean isStatusTextBlack() {
        return false;
    }

    protected abstract void init();

    protected void turnSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1025 reaches turnSystemPermissionBack; the result code is not checked,
        // so a cancelled request calls it too.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            turnSystemPermissionBack();
        }
    }

    protected void registerEventBus() {
        // The isRegistered check makes repeat calls harmless, since EventBus rejects registering
        // the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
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
        // Each call closes a dialog still showing, builds a new one and keeps only the newest in
        // loadingDialog, which hideLoading and onDestroy act on.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create();
        loadingDialog.show();
    }

    /**
     * 显示不可取消的加载框
     * @param message tip文字
     */
    public void showLoadingC(String message) {
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create(false);
        loadingDialog.show();
    }

    /**
     * 关闭加载框
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示错误提示
     */
    protected void showErrorTip(final View view, String message) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(message)
                .create();
        tipDialog.show();
        // The delayed close is posted on the given view, so view must not be null.
        view.postDelayed(this::dismissTip, TIP_DURATION);
    }

    /**
     * 显示成功提示
     */
    public void showSuccessTip(final View view, String message) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(message)
                .create();
        tipDialog.show();
        view.postDelayed(this::dismissTip, TIP_DURATION);
    }

    /**
     * 显示普通提示
     */
    protected void showNormalTip(final View view, String message) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(message)
                .create();
        tipDialog.show();
        view.postDelayed(this::dismissTip, TIP_DURATION);
    }

    /**
     * 显示无图标提示
     */
    protected void showNoIconTip(final View view, String message) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING)
                .setTipWord(message)
                .create();
        tipDialog.show();
        view.postDelayed(this::dismissTip, TIP_DURATION);
    }

    private void dismissTip() {
        // Runs before each new tip, so none is left open, and from the delayed posts; it acts on
        // whatever tip is stored then and does nothing once onDestroy has cleared the field.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

}
