/*
 * Single-screen result page with no state of its own; the text is chosen once in onCreate, so the
 * launching intent alone decides it.
 */
package com.ralvador.core.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvodor.news.R;
import com.ralvador.news.BaseActivity;

/**
 * 支付结果页：extra success为true时显示支付成功，否则显示支付失败
 */
public class PayResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        // Default false means an intent without the extra shows the failure text.
        boolean success = getIntent().getBooleanExtra("success", false);
        ((TextView) findViewById(R.id.pay_result_text)).setText(success ? R.string.order_pay_success : R.string.order_pay_fail);
        findViewById(R.id.pay_result_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
