/*
 * Builds the whole dialog in code inside a DialogViews card: title, masked phone number, numeric
 * code field, a hidden red hint line and a cancel/confirm row. Confirm either shows the
 * empty-input hint, or hides the hint and hands the number and code to the listener. The dialog
 * stays open either way, so the caller decides whether to dismiss it or call verifyFail.
 */
package com.galvodor.news.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.news.view.DialogViews;

/**
 * 短信验证：显示要验证的手机号（中间打码），输入验证码后点“确定”回调 onVerifyCode；
 * 验证失败时 verifyFail 清空输入并提示。
 */
public class SmsVerifyDialog extends BaseDialog {

    /** 提交验证码 */
    public interface VerifyDialogListener {
        void onVerifyCode(String phoneNumber, String code);
    }

    private final EditText mCodeView;
    private final TextView mHintView;

    public SmsVerifyDialog(Context context, final VerifyDialogListener listener, final String phoneNumber) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 20dp in pixels; the phone line uses half of it above and below.
        int padding = (int) (20 * density);
        LinearLayout card = DialogViews.card(context);

        card.addView(DialogViews.title(context, "短信验证"));

        TextView phone = new TextView(context);
        phone.setTextColor(0xFF666666);
        phone.setPadding(0, padding / 2, 0, padding / 2);
        phone.setText("验证码将发送到 " + maskPhone(phoneNumber));
        card.addView(phone);

        mCodeView = new EditText(context);
        // The numeric input type brings up the number keypad.
        mCodeView.setInputType(InputType.TYPE_CLASS_NUMBER);
        mCodeView.setHint("请输入验证码");
        mCodeView.setSingleLine(true);
        card.addView(mCodeView);

        mHintView = new TextView(context);
        mHintView.setTextColor(0xFFFF4D4D);
        // GONE rather than INVISIBLE, so the hint takes no space until showHint makes it visible.
        mHintView.setVisibility(View.GONE);
        card.addView(mHintView);

        LinearLayout row = DialogViews.buttonRow(context);
        DialogViews.button(context, row, "取消", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        DialogViews.button(context, row, "确定", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are dropped, so input of only spaces counts as empty and the
                // listener is not called.
                String code = mCodeView.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showHint("请输入验证码");
                    return;
                }
                mHintView.setVisibility(View.GONE);
                // A null listener is allowed; confirm then only checks the input.
                if (listener != null) {
                    listener.onVerifyCode(phoneNumber, code);
                }
            }
        });
        card.addView(row);
        setContentView(card);
    }

    /** 手机号中间四位打码：13812345678 显示为 138****5678 */
    private static String maskPhone(String phone) {
        // Null becomes an empty string, and text under seven characters is shown unmasked; e.g.
        // 12345678 becomes 123****5678.
        if (phone == null || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    private void showHint(String hint) {
        mHintView.setText(hint);
        mHintView.setVisibility(View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
        // resetWidth runs after super.show(), so the sizing applies to the dialog being shown.
        resetWidth();
    }

    /** 验证失败：清空输入，提示重新输入 */
    public void verifyFail() {
        // Clearing the field means the next confirm needs a freshly typed code.
        mCodeView.setText("");
        showHint("验证码错误，请重新输入");
    }
}
