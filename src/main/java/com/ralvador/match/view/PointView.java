/*
 * Displays one point package. The constructor inflates view_point into this layout and binds its
 * four children, so they exist right away. setData fills them from a currency entity, and the
 * getters read fields back from that same entity.
 */
package com.ralvador.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.match.R;
import com.ralvador.news.entity.RechargeEntity;
import com.facebook.drawee.view.SimpleDraweeView;

public class PointView extends RelativeLayout {

    private SimpleDraweeView medalImage;
    private TextView num, days, ward;

    private Context context;

    public PointView(Context context) {
        this(context, null);
    }

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View.inflate(context, R.layout.view_point, this);
        num = findViewById(R.id.num);
        days = findViewById(R.id.days);
        ward = findViewById(R.id.ward);
        medalImage = findViewById(R.id.medal_image);
    }

    /**
     * Set only by setData and read by every getter, so setData must be called before any of them.
     */
    private RechargeEntity.CurrencyEntity mCurrency;

    public void setData(RechargeEntity.CurrencyEntity currencyEntity) {
        mCurrency = currencyEntity;
        num.setText(mCurrency.getDqd_point());
        // The price and the medal time are inserted into string resources that have format
        // placeholders.
        ward.setText(context.getString(R.string.format_rmb, mCurrency.getProduct_price()));
        days.setText(context.getString(R.string.format_tips, mCurrency.getMedal_time()));
        medalImage.setImageURI(mCurrency.getMedal_image());
    }

    public String getProductId() {
        return mCurrency.getProduct_id();
    }

    public String getProductPrice() {
        return mCurrency.getProduct_price();
    }

    public String getDqdPoint() {
        return mCurrency.getDqd_point();
    }

    public String getMedal_title() {
        return mCurrency.getMedal_title();
    }

    public String getMedal_time() {
        return mCurrency.getMedal_time();
    }
}
