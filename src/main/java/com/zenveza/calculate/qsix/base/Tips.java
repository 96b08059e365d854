/*
 * Package-private helpers that build QMUI dialogs for the base screens. show posts a delayed
 * dismiss on a view. loading returns its dialog, so closing it is up to the caller.
 */
package com.zenveza.calculate.qsix.base;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Tip and loading dialogs shared by BaseActivity and BaseFragment. A tip closes itself after 1.5 s.
 */
final class Tips {
    static final long TIP_MILLIS = 1500;

    static void show(Activity activity, View anchor, String text, int icon) {
        // Skipped for a null or finishing activity, so no dialog opens on a window that is
        // closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        QMUITipDialog dialog = new QMUITipDialog.Builder(activity).setIconType(icon).setTipWord(text).create();
        dialog.show();
        // Without an anchor, the delayed dismiss is posted on the window's root view.
        View host = anchor != null ? anchor : activity.getWindow().getDecorView();
        host.postDelayed(() -> {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.dismiss();
            }
        }, TIP_MILLIS);
    }

    static QMUITipDialog loading(Activity activity, String text) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(activity).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        if (!TextUtils.isEmpty(text)) {
            builder.setTipWord(text);
        }
        QMUITipDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
