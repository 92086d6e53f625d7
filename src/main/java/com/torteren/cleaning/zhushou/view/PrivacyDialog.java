/*
 * The privacy consent dialog shown at start. showPrivacy shows it and returns true while the user
 * has not accepted; accepting is saved, so later starts show nothing and get false.
 */
package com.torteren.cleaning.zhushou.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.torteren.cleaning.zhushou.R;

public class PrivacyDialog extends Dialog {

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    private PrivacyDialog(Activity activity, OnClickBottomListener listener) {
        super(activity);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        findViewById(R.id.btn_positive).setOnClickListener(v -> {
            preferences(activity).edit().putBoolean("agreed", true).apply();
            dismiss();
            listener.onPositiveClick();
        });
        findViewById(R.id.btn_negative).setOnClickListener(v -> {
            dismiss();
            listener.onNegativeClick();
        });
    }

    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        if (preferences(activity).getBoolean("agreed", false)) {
            return false;
        }
        new PrivacyDialog(activity, listener).show();
        return true;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("privacy", Context.MODE_PRIVATE);
    }
}
