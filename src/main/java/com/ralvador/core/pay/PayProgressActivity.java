/*
 * Hands a third-party pay URL to whatever app can open it and reports back when the user returns.
 * onCreate either launches the URL and sets mPayLaunched, or finishes at once; onRestart and a
 * recreated instance that had already launched finish too. Every exit goes through
 * finishWithResult, which posts a PayProgressEvent carrying the launch intent's order number and
 * scheme and then finishes.
 */
package com.ralvador.core.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvodor.news.R;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.model.PayModel;

import de.greenrobot.event.EventBus;

/**
 * 第三方支付进行中：打开支付链接交给支付客户端，用户回到本页面时发出PayProgressEvent，
 * 由网页查询订单的支付结果
 */
public class PayProgressActivity extends BaseActivity {

    private static final String EXTRA_RET_OTHER = "ret_other";
    private static final String EXTRA_ORDER_NO = "order_no";
    private static final String EXTRA_SCHEME = "scheme";
    private static final String STATE_PAY_LAUNCHED = "pay_launched";

    private boolean mPayLaunched;

    /**
     * Builds the launch intent; retOther must be Parcelable since onCreate reads it back with
     * getParcelableExtra, and a null order number or scheme simply reaches the event as null.
     */
    public static Intent getIntent(Activity activity, PayModel.RetOther retOther, String orderNo, String scheme) {
        Intent intent = new Intent(activity, PayProgressActivity.class);
        intent.putExtra(EXTRA_RET_OTHER, retOther);
        intent.putExtra(EXTRA_ORDER_NO, orderNo);
        intent.putExtra(EXTRA_SCHEME, scheme);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_progress);
        // A restored instance whose saved flag is true already opened the pay app before being
        // destroyed, so it reports and finishes instead of opening the URL a second time.
        if (savedInstanceState != null && savedInstanceState.getBoolean(STATE_PAY_LAUNCHED)) {
            finishWithResult();
            return;
        }
        PayModel.RetOther retOther = getIntent().getParcelableExtra(EXTRA_RET_OTHER);
        if (retOther == null || TextUtils.isEmpty(retOther.pay_url)) {
            finishWithResult();
            return;
        }
        Intent payIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(retOther.pay_url));
        if (payIntent.resolveActivity(getPackageManager()) == null) {
            // 没有能处理支付链接的客户端
            finishWithResult();
            return;
        }
        // The flag is set before starting so onRestart and onSaveInstanceState both see it once
        // the user comes back.
        mPayLaunched = true;
        startActivity(payIntent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_PAY_LAUNCHED, mPayLaunched);
    }

    /**
     * 从支付客户端返回
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mPayLaunched) {
            finishWithResult();
        }
    }

    private void finishWithResult() {
        EventBus.getDefault().post(new PayProgressEvent(getIntent().getStringExtra(EXTRA_ORDER_NO),
                getIntent().getStringExtra(EXTRA_SCHEME)));
        finish();
    }

    /**
     * 支付流程结束（不论成功与否），收到后去查询订单结果
     */
    public static class PayProgressEvent {
        public final String orderNo;
        public final String scheme;

        public PayProgressEvent(String orderNo, String scheme) {
            this.orderNo = orderNo;
            this.scheme = scheme;
        }
    }
}
