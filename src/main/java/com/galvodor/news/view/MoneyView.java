/*
 * Inflates the view_money layout into this RelativeLayout and exposes its num text as a price
 * string, which getPrice reads back exactly as shown.
 */
package com.galvodor.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvodor.news.R;

public class MoneyView extends RelativeLayout {
    private TextView num;
    public MoneyView(Context context) {
        // Delegates with null attributes so the inflation happens in one place.
        this(context, null);
    }

    public MoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_money, this);
        num = findViewById(R.id.num);
    }

    public void setPrice(String price) {
        num.setText(price);
    }

    public String getPrice() {
        return num.getText().toString();
    }
}
