/*
 * Shows a banner image for a circle model and falls back to a bundled drawable when there is none.
 * The banner view is looked up in onFinishInflate, so setupView must only be called on an inflated
 * instance.
 */
package com.ralvador.group.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ralvador.group.R;
import com.ralvador.news.model.gson.CoterieModel;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class BaseThreadListHeadView extends RelativeLayout {

    Context mContext;
    private SimpleDraweeView mBanner;


    public BaseThreadListHeadView(Context context) {
        this(context, null);
    }

    public BaseThreadListHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseThreadListHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mBanner = findViewById(R.id.banner);

    }

    /**
     * A null model or an empty banner string takes the fallback, which is set as the background
     * rather than as the image. Otherwise the banner string is turned into an image URI.
     */
    public void setupView(CoterieModel dataEntity) {
        if (dataEntity == null || TextUtils.isEmpty(dataEntity.getBanner())) {
            mBanner.setBackgroundResource(R.drawable.pk_banner);
        } else {
            mBanner.setImageURI(AppUtils.toImageUri(dataEntity.getBanner()));
        }
    }
}
