/*
 * A two-button dialog built from DialogViews parts. "去设置" dismisses the dialog and then opens the
 * notification settings for this app. It tries newer and older settings screens and falls back to
 * the general settings screen.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvador.core.prompt.BaseDialog;

/**
 * 提示打开通知权限的对话框：“去设置”打开本应用的通知设置页，“取消”关闭。
 */
public class NotificationSettingDialog extends BaseDialog {

    public NotificationSettingDialog(Context context, String title, String message) {
        super(context);
        LinearLayout card = DialogViews.card(context);
        card.addView(DialogViews.title(context, title));
        card.addView(DialogViews.message(context, message));
        LinearLayout row = DialogViews.buttonRow(context);
        DialogViews.button(context, row, "取消", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        DialogViews.button(context, row, "去设置", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                openNotificationSetting();
            }
        });
        card.addView(row);
        setContentView(card);
    }

    @Override
    public void show() {
        super.show();
        // resetWidth runs after super.show(), so it acts on the dialog window once the dialog is
        // shown.
        resetWidth();
    }

    private void openNotificationSetting() {
        Context context = getContext();
        Intent intent;
        // From API 26 there is a per-app notification screen, selected by the package extra. Older
        // versions open the app's details page, addressed by a "package:" URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        // This flag lets the start work from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // If no activity handles the chosen screen, the general settings screen is opened.
            // This fallback is not wrapped in its own try.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
