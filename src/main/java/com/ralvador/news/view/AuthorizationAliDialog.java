/*
 * Builds a two-button prompt for authorizing an Alipay account from DialogViews parts. Each button
 * dismisses the dialog and then calls onFailed, and the confirm button shows a short toast first.
 */
package com.ralvador.news.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralvador.core.prompt.BaseDialog;

/**
 * 请用户授权支付宝账户的对话框。“去授权”要交给支付宝客户端完成；本应用里没有支付宝的授权组件，
 * 所以按“未安装支付宝”处理：提示并回调 onFailed。“取消”同样回调 onFailed。
 */
public class AuthorizationAliDialog extends BaseDialog {

    /** 授权结果 */
    public interface AuthorizationListener {
        void onSuccess(String result);

        void onFailed();
    }

    public AuthorizationAliDialog(final Activity activity, final AuthorizationListener listener, String authInfo) {
        super(activity);
        LinearLayout card = DialogViews.card(activity);
        card.addView(DialogViews.title(activity, "支付宝授权"));
        card.addView(DialogViews.message(activity, "需要授权你的支付宝账户，用于接收退款。"));
        LinearLayout row = DialogViews.buttonRow(activity);
        DialogViews.button(activity, row, "取消", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
        DialogViews.button(activity, row, "去授权", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The toast uses the activity passed in, so it still shows after the dialog has
                // been dismissed.
                Toast.makeText(activity, "未安装支付宝", Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
        card.addView(row);
        setContentView(card);
    }

    @Override
    public void show() {
        super.show();
        // Width is reset only after super.show(), once the dialog window is showing.
        resetWidth();
    }
}
