/*
 * Static helpers for showing and closing dialogs, plus callback interfaces for confirm and cancel
 * actions and for picking an item, either as a key/value model or as a plain string.
 */
package com.ralvador.core.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ralvador.news.view.ProgressDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class PromptManager {

    public interface OnActionCallback {
        public void onConfirm(Dialog view);
        public void onCancel(Dialog view);
    }

    public interface SelectableModel {
        public String getKey();
        public String getValue();
    }

    public interface OnSelectedCallback {
        public void onSelected(View view, SelectableModel model, int index);
    }

    public interface OnSelectedCallback2 {
        public void onSelected(View view, String model, int index);
    }


    /**
     * Shows the dialog at once and returns it so the caller can later pass it to dismissDialog.
     * cancelable only controls whether a touch outside closes it.
     */
    public static Dialog showProgressDialog(Activity context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        VdsAgent.showDialog(dialog);
        return dialog;
    }


    /**
     * Does nothing for null or for a dialog that is not showing, so callers can call it without
     * checking first.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }



}
