/*
 * Shows a non-cancelable progress dialog while an Alipay PayTask runs on an AsyncTask, then reacts
 * to the result string and closes itself with cancel(). onCreate starts the payment when the order
 * string ret is non-empty. onPostExecute finds items starting with "resultStatus" and branches on
 * the codes they contain. With type 1 the outcome goes out as a PayLauncher.PayResultEvent on
 * EventBus or by opening the given scheme; any other type starts PayResultActivity. A prompt is
 * shown for each resultStatus item handled, and the optional OnPayCallback is told of most
 * outcomes.
 */
package com.ralvador.core.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import android.os.AsyncTask;
import com.ralvador.core.AppCore;
import com.ralvador.news.model.PayModel;
import com.ralvador.news.util.PromptUtils;
import com.alvoro.core.Logger2;
import com.alvoro.kit.ProgressImageView;
import com.football.core.R;

import de.greenrobot.event.EventBus;

public class PayAliDialog extends Dialog implements DialogInterface.OnCancelListener {
    /**
     * Log tag for the raw PayTask result.
     */
    private final String tag = "PayAliActivity";
    private Activity mActivity;
    /**
     * Order string handed to PayTask.pay; when it is empty, no payment is started.
     */
    private String ret;
    private String mOrderNo;
    private AsyncTask<String, String, String> task;
    /**
     * A value of 1 selects the EventBus and scheme handling; any other value opens
     * PayResultActivity.
     */
    private int mType;
    private String scheme;
    /**
     * Set only by the six-argument constructor and carried in PayResultEvents posted with false;
     * it is null when the other constructor is used.
     */
    private PayModel mPayModel;
    /**
     * Optional. It is read when the task finishes, so setCallback must run before then, and each
     * use is null-checked.
     */
    private PayUtils.OnPayCallback onPayCallback;

    public void setCallback(PayUtils.OnPayCallback onPayCallback) {
        this.onPayCallback = onPayCallback;
    }

    /**
     * Looked up in onCreate; it is shown when the dialog attaches to a window and hidden when it
     * detaches.
     */
    ProgressImageView mProgressView;

    /**
     * Same as the five-argument constructor, plus the PayModel attached to events posted with
     * false.
     */
    public PayAliDialog(Activity activity, PayModel model, String ret, String orderNo, String scheme, int type) {
        this(activity, ret, orderNo, scheme, type);
        mPayModel = model;
    }

    public PayAliDialog(Activity activity, String ret, String orderNo, String scheme, int type) {
        super(activity, R.style.DialogStyle);
        // Back presses and outside touches do not dismiss the dialog while the payment runs.
        this.setCancelable(false);
        mActivity = activity;
        this.ret = ret;
        mType = type;
        mOrderNo = orderNo;
        this.scheme = scheme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        mProgressView = (ProgressImageView) findViewById(R.id.view_list_empty_progress);

        // Payment starts as soon as the dialog is created, so showing the dialog is what launches
        // it.
        if (!TextUtils.isEmpty(ret)) {
            payWithAli(ret);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // task is null if no payment was started. A running task is cancelled with interruption,
        // and a user_cancel prompt is shown.
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
            PromptUtils.showPrompt(getContext(), getContext().getString(R.string.user_cancel));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mProgressView != null) {
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
        }
    }

    private void payWithAli(final String payInfo) {
        task = new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String[] params) {
                PayTask alipay = new PayTask(mActivity);
                String result = alipay.pay(payInfo, true);
                Logger2.logObject(tag, (Object) result);
                return result;
            }

            @Override
            protected void onCancelled(String s) {
                super.onCancelled(s);
                PayAliDialog.this.cancel();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (!TextUtils.isEmpty(result)) {
                    // The result is split on ";" and only items starting with "resultStatus" are
                    // examined. Codes are matched as substrings, so an item like
                    // "resultStatus={9000}" counts as 9000.
                    String[] array = result.split(";");
                    if (array != null && array.length > 0) {
                        for (String item : array) {
                            if (!TextUtils.isEmpty(item)) {
                                if (item.startsWith("resultStatus")) {
                                    // For type 1, 9000 with a non-empty scheme opens the scheme,
                                    // closes the dialog, prompts and calls onSuccess without
                                    // posting an event. 9000 otherwise posts an event with true
                                    // and calls onSuccess. 8000 posts an event with false and
                                    // calls no callback. 6001 calls onCancel, and 4000 or anything
                                    // else calls onFail.
                                    if (mType == 1) {
                                        if (!TextUtils.isEmpty(scheme) && item.contains("9000")) {
                                            AppCore.getInstance().openScheme(mActivity, scheme);
                                            PayAliDialog.this.cancel();
                                            PromptUtils.showPrompt(AppCore.getApplication(), mActivity.getString(R.string.order_pay_success));
                                            if (onPayCallback != null) {
                                                onPayCallback.onSuccess();
                                            }
                                            return;
                                        } else if (item.contains("9000")) {
                                            PromptUtils.showPrompt(AppCore.getApplication(), mActivity.getString(R.string.order_pay_success));
                                            EventBus.getDefault().post(new PayLauncher.PayResultEvent(mOrderNo, true));
                                            if (onPayCallback != null) {
                                                onPayCallback.onSuccess();
                                            }
                                        } else if (item.contains("8000")) {
                                            PromptUtils.showPrompt(AppCore.getApplication(), mActivity.getString(R.string.order_handle));
                                            EventBus.getDefault().post(new PayLauncher.PayResultEvent(mOrderNo, mPayModel, false));
                                        } else {
                                            if (item.contains("4000")) {
                                                PromptUtils.showPrompt(AppCore.getApplication(), mActivity.getString(R.string.order_pay_fail));
                                                EventBus.getDefault().post(new PayLauncher.PayResultEvent(mOrderNo, mPayModel, false));
                                                if (onPayCallback != null) {
                                                    onPayCallback.onFail();
                                                }
                                            } else if (item.contains("6001")) {
                                                PromptUtils.showPrompt(AppCore.getApplication(), mActivity.getString(R.string.user_cancel));
                                                EventBus.getDefault().post(new PayLauncher.PayResultEvent(mOrderNo, mPayModel, false));
                                                if (onPayCallback != null) {
                                                    onPayCallback.onCancel();
                                                }
                                            } else {
                                                PromptUtils.showPrompt(AppCore.getApplication(), mActivity.getString(R.string.order_pay_fail));
                                                EventBus.getDefault().post(new PayLauncher.PayResultEvent(mOrderNo, mPayModel, false));
                                                if (onPayCallback != null) {
                                                    onPayCallback.onFail();
                                                }
                                            }
                                        }
                                        // Closing and returning here means only the first
                                        // resultStatus item is handled for type 1.
                                        PayAliDialog.this.cancel();
                                        return;
                                    }
                                    // For other types, 9000 marks the intent successful, and 8000
                                    // adds no success extra and calls no callback. Everything else
                                    // marks the intent failed and calls onFail. PayResultActivity
                                    // is started in each case.
                                    Intent intent = new Intent(mActivity, PayResultActivity.class);
                                    if (item.contains("9000")) {
                                        PromptUtils.showPrompt(AppCore.getApplication(), mActivity.getString(R.string.order_pay_success));
                                        intent.putExtra("success", true);
                                        if (onPayCallback != null) {
                                            onPayCallback.onSuccess();
                                        }
                                    } else if (item.contains("8000")) {
                                        PromptUtils.showPrompt(AppCore.getApplication(), mActivity.getString(R.string.order_handle));
                                    } else {
                                        if (item.contains("4000")) {
                                            PromptUtils.showPrompt(AppCore.getApplication(), mActivity.getString(R.string.order_pay_fail));
                                            intent.putExtra("success", false);
                                            if (onPayCallback != null) {
                                                onPayCallback.onFail();
                                            }
                                        } else {
                                            PromptUtils.showPrompt(AppCore.getApplication(), mActivity.getString(R.string.order_pay_fail));
                                            intent.putExtra("success", false);
                                            if (onPayCallback != null) {
                                                onPayCallback.onFail();
                                            }
                                        }
                                    }
                                    // The loop then moves on, so every further resultStatus item
                                    // would start another PayResultActivity.
                                    mActivity.startActivity(intent);
                                }
                            }
                        }
                    }
                }
                // Reached after an empty result, after a result with no resultStatus item, or
                // after the non-type-1 loop; each of these closes the dialog.
                PayAliDialog.this.cancel();
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                PayAliDialog.this.cancel();
            }
        };
        // execute passes no parameters; the order string reaches doInBackground through the
        // captured payInfo.
        task.execute();
    }
}
