/*
 * Header view that shows an expert's profile: up to two coloured tags, an introduction, an avatar,
 * a name and a fixed banner. The child views are looked up in onFinishInflate, so setData works
 * only on an instance inflated from a layout that contains those ids. setData reads the nested
 * expert entity and passes it to dealTag for the tags before filling the other fields.
 */
package com.galvodor.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.news.entity.LotteryDataEntity;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galvodor.news.R;

import java.util.List;

public class LotteryDetailHeadView extends RelativeLayout {

    private SimpleDraweeView mIcon;
    private TextView mNameView;
    private SimpleDraweeView mBanner;
    private TextView mTag1View;
    private TextView mTag2View;
    private TextView mExpertInfo;

    private Context mContext;

    public LotteryDetailHeadView(Context context) {
        this(context, null);
    }

    public LotteryDetailHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryDetailHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIcon = findViewById(R.id.head);
        mNameView = findViewById(R.id.username);
        mBanner = findViewById(R.id.banner);
        mTag1View = findViewById(R.id.tag_red);
        mTag2View = findViewById(R.id.tag_continue);
        mExpertInfo = findViewById(R.id.information);
    }

    /**
     * The data lives in the nested getExpertInfo entity. If either the entity or the nested one is
     * null, the method returns and every view keeps its previous content.
     */
    public void setData(LotteryDataEntity entity){
        if (entity == null || entity.getExpertInfo() == null) return;

        LotteryDataEntity model = entity.getExpertInfo();
        dealTag(model);

        // An empty or null introduction hides the text view entirely instead of leaving blank
        // space.
        if (TextUtils.isEmpty(model.getIntroduction())) {
            mExpertInfo.setVisibility(View.GONE);
        }else{
            mExpertInfo.setText(model.getIntroduction());
            mExpertInfo.setVisibility(View.VISIBLE);
        }
        // A non-empty avatar URL is loaded through a controller; otherwise the bundled default
        // head image is shown.
        if (!TextUtils.isEmpty(model.getHeadPortrait())) {
            mIcon.setController(AppUtils.buildController(model.getHeadPortrait()));
        } else {
            mIcon.setImageResource(R.drawable.lib_icon_default_user_head);
        }
        mNameView.setText(AppUtils.formatName(model.getExpertName()));
        mBanner.setBackgroundResource(R.drawable.pk_banner);
    }

    /**
     * With a null or empty label list, both tag views keep whatever visibility they already had.
     * The first label is shown only when it has both text and colour. The second is shown whenever
     * it is non-null, even if its text or colour is empty.
     */
    private void dealTag(LotteryDataEntity model){

        List<LotteryDataEntity> tags = model.getLabels();
        if (tags != null && tags.size() > 0) {

            final LotteryDataEntity tagModel1 = tags.get(0);
            if (tagModel1 == null || TextUtils.isEmpty(tagModel1.getTag()) || TextUtils.isEmpty(tagModel1.getTag_color())) {
                mTag1View.setVisibility(View.GONE);
            }else {
                mTag1View.setVisibility(VISIBLE);
                mTag1View.setText(tagModel1.getTag());

                // This first call uses the current measured height, which may still be 0 before
                // the view has been measured.
                AppUtils.setTagBackground(mContext, mTag1View, tagModel1.getTag_color(), mTag1View.getMeasuredHeight(), true);
                // getMode(0) is UNSPECIFIED, so the tag is measured at its natural size with both
                // specs unconstrained.
                mTag1View.measure(MeasureSpec.getMode(0), 0);
                // apply again once the view has been laid out and its height is known
                mTag1View.post(()-> {
                    AppUtils.setTagBackground(mContext, mTag1View, tagModel1.getTag_color(), mTag1View.getMeasuredHeight(), true);
                    mTag1View.setTextColor(mContext.getResources().getColor(R.color.lib_color_font7));
                });
            }

            if (tags.size() > 1 && tags.get(1) != null) {
                final LotteryDataEntity tagModel2 = tags.get(1);
                mTag2View.setVisibility(View.VISIBLE);
                mTag2View.setText(tagModel2.getTag());

                // Same two-step background as the first tag: once with the current height, then
                // again after a measure and in a posted task.
                AppUtils.setTagBackground(mContext, mTag2View, tagModel2.getTag_color(), mTag2View.getMeasuredHeight(), true);
                mTag2View.measure(MeasureSpec.getMode(0), 0);
                mTag2View.post(()-> {
                    AppUtils.setTagBackground(mContext, mTag2View, tagModel2.getTag_color(), mTag2View.getMeasuredHeight(), true);
                    mTag2View.setTextColor(mContext.getResources().getColor(R.color.lib_color_font7));
                });
            }else {
                mTag2View.setVisibility(View.GONE);
            }

        }
    }

}
