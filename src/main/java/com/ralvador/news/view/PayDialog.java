/*
 * Bottom-aligned dialog for choosing a payment method, showing a title, an orange subtitle and one
 * button per name passed to setPayButton. The constructor builds a card with both text views and
 * an empty vertical button container. setPayButton refills that container, and each button's click
 * dismisses the dialog and then calls the listener. The button at index 0 calls onWXPay and every
 * later button calls onAliPay, so the list order decides which callback fires.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.prompt.BaseDialog;

import java.util.List;

/**
 * 选择支付方式的底部对话框：标题、金额，下面每种支付方式一个按钮。
 * 第一个按钮是微信（tag 为 "wx"），其余是支付宝（tag 为 "ali"）。
 */
public class PayDialog extends BaseDialog {

    /** 选了哪种支付 */
    public interface PayDialogListener {
        void onWXPay(View view);

        void onAliPay(View view);
    }

    /**
     * May be null; clicks then only dismiss the dialog.
     */
    private final PayDialogListener mListener;
    private final TextView mTitleView;
    private final TextView mSubTitleView;
    private final LinearLayout mButtonLayout;

    public PayDialog(Context context, PayDialogListener listener) {
        super(context);
        mListener = listener;
        LinearLayout card = DialogViews.card(context);
        mTitleView = DialogViews.title(context, "");
        mSubTitleView = DialogViews.title(context, "");
        mSubTitleView.setTextColor(0xFFFF5A00);
        mButtonLayout = new LinearLayout(context);
        mButtonLayout.setOrientation(LinearLayout.VERTICAL);
        card.addView(mTitleView);
        card.addView(mSubTitleView);
        card.addView(mButtonLayout);
        setContentView(card);
    }

    @Override
    public void show() {
        // The window layout is set after super.show(), while the dialog is showing, so the gravity
        // and size below apply to the visible window.
        super.show();
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            // Full display width with content height, so the card spans the screen along the
            // bottom edge.
            getWindow().setLayout(getContext().getResources().getDisplayMetrics().widthPixels,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public PayDialog setDialogTitle(String title) {
        mTitleView.setText(title);
        return this;
    }

    public PayDialog setDialogSubTitle(String subTitle) {
        mSubTitleView.setText(subTitle);
        return this;
    }

    /** 每种支付方式一个按钮，按顺序：微信、支付宝 */
    public PayDialog setPayButton(List<String> names) {
        // The container is cleared first, so calling this again replaces the buttons instead of
        // adding more; a null list leaves no buttons.
        mButtonLayout.removeAllViews();
        if (names == null) {
            return this;
        }
        for (int i = 0; i < names.size(); i++) {
            // Only index 0 maps to WeChat. For ["WeChat", "Alipay", "Card"], the first button
            // calls onWXPay and the other two both call onAliPay.
            final boolean weixin = i == 0;
            LinearLayout row = DialogViews.buttonRow(getContext());
            TextView button = DialogViews.button(getContext(), row, names.get(i), true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before the callback, so the dialog is closed even when no listener
                    // is set.
                    dismiss();
                    if (mListener == null) {
                        return;
                    }
                    if (weixin) {
                        mListener.onWXPay(v);
                    } else {
                        mListener.onAliPay(v);
                    }
                }
            });
            button.setTag(weixin ? "wx" : "ali");
            mButtonLayout.addView(row);
        }
        return this;
    }
}
