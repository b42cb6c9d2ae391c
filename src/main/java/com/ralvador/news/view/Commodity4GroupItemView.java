/*
 * Shows a product card with an image, a title, a sale price and a struck-through list price. It
 * binds either a mall GoodsDetailModel or a thread ProductEntity, and either way tapping opens the
 * goods detail page by product code. With a GoodsDetailModel only the show-goods button is
 * clickable. With a ProductEntity the whole card is the click target, and onClick reads
 * mProductEntity at tap time.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.mall.model.GoodsDetailModel;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.RouterNavigator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

@NBSInstrumented
public class Commodity4GroupItemView extends RelativeLayout implements View.OnClickListener{
    SimpleDraweeView mSvIcon;//img
    TextView mTvTitle;//title
    TextView mTvPriceSale;
    TextView mTvPriceOld;
    TextView mTvShowGoods;//按钮文本
    /**
     * Set only by the ProductEntity overload, and read by onClick when the card is tapped.
     */
    private ThreadEntity.ProductEntity mProductEntity;

    /**
     * Delegates with null attrs so that every constructor inflates the layout and binds the views.
     */
    public Commodity4GroupItemView(Context context) {this(context,null);}

    public Commodity4GroupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public Commodity4GroupItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView()
    {
        // attachToRoot is true, so the layout becomes this view's children and findViewById works
        // right away.
        LayoutInflater.from(getContext()).inflate(R.layout.item_commodity_layout,this, true);
        mSvIcon = findViewById(R.id.sv_icon);
        mTvTitle = findViewById(R.id.tv_title);
        mTvPriceSale = findViewById(R.id.tv_price_sale);
        mTvPriceOld = findViewById(R.id.tv_price_old);
        mTvShowGoods = findViewById(R.id.tv_show_goods);

        //中划线
        mTvPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

    }

    /**
     * There is no null check on data. Only the show-goods button gets a listener, and the card
     * itself is left unchanged.
     */
    public void setData(final GoodsDetailModel data){
        mSvIcon.setImageURI(AppUtils.formatImageUrl(data.getShow_img_url()));
        mTvTitle.setText(data.getTitle());
        mTvPriceSale.setText(getResources().getString(R.string.goods_price,data.getSale_price()+""));
        // Both prices go through Double.parseDouble, so a null or non-numeric price throws
        // NumberFormatException here. For example, a sale price of "99" against a list price of
        // "129" shows the old price. With "129" against "99", or with equal prices, the old price
        // is hidden.
        double sale =  Double.parseDouble(data.getSale_price());
        double list =   Double.parseDouble(data.getList_price());
        if(sale >= list) {
            mTvPriceOld.setVisibility(View.GONE);
        }
        else {
            mTvPriceOld.setVisibility(View.VISIBLE);
            mTvPriceOld.setText(getResources().getString(R.string.goods_price, data.getList_price()+""));
        }

        // Each call installs a new listener in place of the last one. The listener captures this
        // call's data, so a tap opens the product bound most recently.
        mTvShowGoods.setOnClickListener(new OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                RouterNavigator.openGoodsDetail(getContext(),data.getProduct_code());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
    /**
     * A null entity leaves the previous image, texts and listener in place but clears
     * mProductEntity, so a later tap on the card does nothing.
     */
    public void setData(ThreadEntity.ProductEntity data){
        mProductEntity = data;
        if(mProductEntity !=null )
        {
            setOnClickListener(this);
            mSvIcon.setImageURI(AppUtils.formatImageUrl(mProductEntity.getShow_img_url()));
            mTvTitle.setText(mProductEntity.getTitle());
            mTvPriceSale.setText(getResources().getString(R.string.goods_price,""+data.getSale_price()));

            // Uses the same rule as the goods overload: the struck-through list price appears only
            // when it exceeds the sale price.
            double sale =  Double.parseDouble(data.getSale_price());
            double list =   Double.parseDouble(data.getList_price());
            if(sale >= list) {
                mTvPriceOld.setVisibility(View.GONE);
            }else{
                mTvPriceOld.setVisibility(View.VISIBLE);
                mTvPriceOld.setText(getResources().getString(R.string.goods_price,""+data.getList_price()));
            }

        }
    }
    @Instrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // The guard covers a card whose entity was cleared by a null setData.
        if (mProductEntity != null) {
            RouterNavigator.openGoodsDetail(getContext(),mProductEntity.getProduct_code());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
