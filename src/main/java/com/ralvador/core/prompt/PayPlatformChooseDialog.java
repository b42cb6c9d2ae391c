/*
 * Bottom sheet of pay choices built in code as a vertical white LinearLayout of text rows over the
 * transparent BaseDialog window. Each choice row calls choose, which marks mChosen and dismisses,
 * before notifying mListener; the cancel row, the back key and other cancels go through the cancel
 * listener, which reports onCancel only if no choice was made since the last show.
 */
package com.ralvador.core.prompt;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 选择支付平台的底部菜单：微信支付、支付宝，payForAnother 不小于 0 时多一项“找人代付”；
 * 选中后关闭并回调 OnPayListener，取消（含返回键）回调 onCancel。
 */
public class PayPlatformChooseDialog extends BaseDialog {

    /** 选择结果 */
    public interface OnPayListener {
        void onWeixinPay();

        void onAliPay();

        void onPayForAnother();

        void onCancel();
    }

    /**
     * May be null: rows still close the dialog but nothing is notified; set it before show to
     * receive results.
     */
    private OnPayListener mListener;
    /** 已经回调过选择，关闭时不再算作取消 */
    private boolean mChosen;

    /**
     * @param payForAnother 不小于 0 时显示“找人代付”
     */
    public PayPlatformChooseDialog(Context context, int payForAnother) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(item(context, "微信支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose();
                if (mListener != null) {
                    mListener.onWeixinPay();
                }
            }
        }));
        layout.addView(item(context, "支付宝", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose();
                if (mListener != null) {
                    mListener.onAliPay();
                }
            }
        }));
        // Example: 0 adds the row, -1 leaves it out; the value has no other use.
        if (payForAnother >= 0) {
            layout.addView(item(context, "找人代付", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose();
                    if (mListener != null) {
                        mListener.onPayForAnother();
                    }
                }
            }));
        }
        TextView cancel = item(context, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() fires the OnCancelListener below and then dismisses; dismiss() alone,
                // as in choose, does not.
                cancel();
            }
        });
        // Grey text sets the cancel row apart from the darker choice rows.
        cancel.setTextColor(0xFF999999);
        layout.addView(cancel);
        setContentView(layout);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!mChosen && mListener != null) {
                    mListener.onCancel();
                }
            }
        });
    }

    private void choose() {
        mChosen = true;
        dismiss();
    }

    private static TextView item(Context context, String text, View.OnClickListener listener) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(0xFF333333);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setGravity(Gravity.CENTER);
        // 14 dp of vertical padding in pixels; at density 3.0 that is 42 px above and below,
        // truncated by the int cast.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        item.setPadding(0, padding, 0, padding);
        item.setOnClickListener(listener);
        return item;
    }

    public void setOnPayListener(OnPayListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        // Reset so a reused dialog treats a cancel after an earlier choice as a real cancel.
        mChosen = false;
        super.show();
        if (getWindow() != null) {
            // Gravity and full-width layout are applied after super.show(), on the window that
            // show has just displayed.
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
