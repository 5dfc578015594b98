/*
 * Holds at most one progress dialog in a static field. Showing always stops the current one first,
 * so repeated calls never stack dialogs.
 */
package com.brirolor.code.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 全局加载框（同一时间只有一个）
 */
public class LoadingUtil {
    private static Dialog loadingDialog;

    public static void showLoadingDialog(Context context) {
        stopLoadingDialog();
        loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(new ProgressBar(context));
        // Back cannot close it; only stopLoadingDialog does.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void stopLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so the field no longer references the old
        // dialog or its context.
        loadingDialog = null;
    }
}
