/*
 * Asks for a reward amount and offers two pay buttons. The buttons start disabled, and a text
 * watcher enables them only while the typed text parses as a number from 1 to 10000. A pay click
 * passes the clicked button's tag as the type and the raw price text to PayListener. Closing the
 * dialog, by the close button or otherwise, calls DialogListener.onDismissListener, so
 * setDialogListener must be called before the dialog goes away.
 */
package com.ralvador.news.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralvador.news.util.DecimalInputFilter;
import com.alvoro.core.Logger2;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class PopRewardDialog extends DialogFragment {

    public static final String TAG = "PopRewardDialog";
    private ImageView mAliPay;
    private ImageView mWXPay;
    /**
     * Called from both onDismiss and onCancel without a null check.
     */
    private DialogListener mDialogListener;

    public interface DialogListener {
        public void onDismissListener();
    }

    public static interface PayListener {
        public void onPayRequest(String type, String price);
    }

    private EditText mEditPrice;
    private PayListener listener;

    /**
     * Shared by both pay buttons. The tag each button carries, cast to String, tells the listener
     * which button was tapped. With no PayListener set, a click does nothing beyond the
     * instrumentation calls.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            if (listener != null) {
                // Sends the text as typed; the range check in the watcher only decides whether the
                // buttons are enabled.
                String calendarPrice = mEditPrice.getText().toString();
                listener.onPayRequest((String) v.getTag(), calendarPrice);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public PopRewardDialog() {
    }

    public static PopRewardDialog getRewardDialog() {
        return new PopRewardDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        dialog.setContentView(R.layout.popup_reward);
        dialog.setCanceledOnTouchOutside(false);
        mWXPay = dialog.findViewById(R.id.wx_reward_btn);
        mAliPay = dialog.findViewById(R.id.ali_reward_btn);
        mEditPrice = dialog.findViewById(R.id.edit_price);
        mEditPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Enables payment only for values from 1 to 10000 inclusive. "25" or "10000"
                    // enables, while "0.5" and "" disable. Text that Float.valueOf cannot parse,
                    // such as ".", throws and lands in the catch block, which also disables.
                    if (!TextUtils.isEmpty(s) && Float.valueOf(s.toString()) >= 1 && Float.valueOf(s.toString()) <= 10000) {
                        mEditPrice.setTextColor(getResources().getColor(R.color.lib_color_font2));
                        setPayButtonEnable(true);
                    } else {
                        mEditPrice.setTextColor(getResources().getColor(R.color.lib_color_reward_price));
                        setPayButtonEnable(false);
                    }
                } catch (NumberFormatException e) {
                    Logger2.log("", e.getMessage());
                    mEditPrice.setTextColor(getResources().getColor(R.color.lib_color_reward_price));
                    setPayButtonEnable(false);
                }
            }
        });
        // Input is capped at 10 characters by LengthFilter, with DecimalInputFilter applied as
        // well.
        mEditPrice.setFilters(new InputFilter[]{new DecimalInputFilter(10), new InputFilter.LengthFilter(10)});
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mWXPay.setOnClickListener(onClickListener);
        mAliPay.setOnClickListener(onClickListener);


        // Centers the window and sizes its width to its content.
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.y = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Requests the soft keyboard for the price field 200 ms later rather than at once, after
        // this method has returned and the dialog has had time to show.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditPrice, 0);
            }
        }, 200);

        // The field starts empty, so the buttons stay disabled until the watcher sees a valid
        // amount.
        setPayButtonEnable(false);
        return dialog;
    }

    public void setListener(PayListener listener) {
        this.listener = listener;
    }

    private void setPayButtonEnable(boolean enable) {
        mWXPay.setEnabled(enable);
        mAliPay.setEnabled(enable);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mDialogListener.onDismissListener();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        mDialogListener.onDismissListener();
    }

    public void setDialogListener(DialogListener listener) {
        mDialogListener = listener;
    }
}
