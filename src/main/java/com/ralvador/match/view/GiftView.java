/*
 * Binds one GiftEntity to a grid cell, showing its icon, a shortened name, its price and a flag
 * that marks the checked state. Child views are looked up in onFinishInflate, so setGift works
 * only after the view has been inflated from a layout that contains those ids.
 */
package com.ralvador.match.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.match.R;
import com.ralvador.news.entity.GiftEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class GiftView extends FrameLayout {

    private ImageView flag;
    private SimpleDraweeView giftImage;
    private TextView giftName;
    private TextView giftPrice;
    private GiftEntity mGift;
    private LinearLayout mLayout;
    private Context mContext;

    public GiftView(Context context) {
        this(context , null);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        giftImage = findViewById(R.id.gift_icon);
        giftName = findViewById(R.id.gift_name);
        giftPrice = findViewById(R.id.price);
        flag = findViewById(R.id.check_flag);
        mLayout = findViewById(R.id.layout);
    }

    /**
     * A null gift clears the text and image and hides the flag, so a reused cell shows nothing
     * stale.
     */
    public void setGift(GiftEntity gift) {
        mGift = gift;
        if (mGift == null) {
            giftImage.setImageURI(AppUtils.toUri(""));
            giftName.setText("");
            giftPrice.setText("");
            giftName.setCompoundDrawables(null,null,null,null);
            flag.setVisibility(INVISIBLE);

        } else {
            giftImage.setImageURI(AppUtils.toUri(mGift.getGift_icon()));
            if (!TextUtils.isEmpty(mGift.getGift_name())) {
                // Names longer than 5 characters keep their first 5 followed by "...", so "Rocket
                // Ship" becomes "Rocke...".
                String name = mGift.getGift_name().length() > 5 ? mGift.getGift_name().substring(0,5) + "..." : mGift.getGift_name();
                giftName.setText(name);
            } else {
                giftName.setText("");
            }
            giftPrice.setText(TextUtils.isEmpty(mGift.getGift_price()) ? "" : mGift.getGift_price());
            flag.setVisibility(VISIBLE);
            // Checked gifts show the check icon, unchecked gifts without voice show the combo
            // icon, and unchecked voice gifts show a transparent flag.
            if (gift.is_checked()) {
                flag.setImageResource(R.drawable.icon_gift_check);
            } else if (!gift.is_voice()) {
                flag.setImageResource(R.drawable.icon_gift_continuou);
            } else {
                flag.setImageResource(R.color.transparent);
            }
            mLayout.setActivated(mGift.is_checked());
            if (mGift.is_voice()) {
                Drawable drawable= mContext.getResources().getDrawable(R.drawable.icon_voice);
                int width = DensityUtils.dp2px(mContext , 12);
                int hight = DensityUtils.dp2px(mContext , 10);
                // setCompoundDrawables uses the drawable's bounds, so the voice icon is sized to
                // 12 by 10 dp before it is attached to the right of the name.
                drawable.setBounds(new Rect(0, 0 , width , hight));
                giftName.setCompoundDrawables(null, null, drawable, null);
            } else {
                giftName.setCompoundDrawables(null, null, null, null);
            }
        }
    }
}
