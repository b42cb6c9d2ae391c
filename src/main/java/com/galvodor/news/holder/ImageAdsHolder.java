/*
 * Binds an image advertisement row in a RecyclerView: it loads the picture and sizes the image
 * view so its height keeps the source image's aspect ratio at the given display width. Both
 * overloads change the size and the label only when the image view has layout params. The first
 * overload hides the label, and the second shows it with its colour when label text is given.
 */
package com.galvodor.news.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galvodor.news.R;

public class ImageAdsHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView mSimpleDraweeView;
    private TextView mLabelTextView;

    public ImageAdsHolder(final View itemView) {
        super(itemView);
        mSimpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.image);
        mLabelTextView = (TextView) itemView.findViewById(R.id.ad_label);
    }

    public void setupView(final String pic, int width, int orginWidth, int orginHeight) {
        mSimpleDraweeView.setImageURI(AppUtils.parseImageUri(pic));

        ViewGroup.LayoutParams layoutParams = mSimpleDraweeView.getLayoutParams();
        if (layoutParams != null) {
            if (orginWidth != 0 && orginHeight != 0) {
                // Height is width times source height over source width, in integer arithmetic:
                // width 1080 with a 600x300 source gives 540.
                layoutParams.height = (width * orginHeight) / orginWidth;
            } else {
                // 默认为270,1080的尺寸
                layoutParams = mSimpleDraweeView.getLayoutParams();
                // Without source dimensions a 1080 by 270 shape is assumed, so width 720 gives a
                // height of 180.
                layoutParams.height = width * 270 / 1080;
            }
            mSimpleDraweeView.setLayoutParams(layoutParams);
            mLabelTextView.setVisibility(View.GONE);
        }
    }

    public void setupView(String label, String labelColor, final String pic, int width, int orginWidth, int orginHeight) {
        mSimpleDraweeView.setImageURI(AppUtils.parseImageUri(pic));

        ViewGroup.LayoutParams layoutParams = mSimpleDraweeView.getLayoutParams();
        if (layoutParams != null) {
            if (orginWidth != 0 && orginHeight != 0) {
                layoutParams.height = (width * orginHeight) / orginWidth;
            } else {
                // 默认为270,1080的尺寸
                layoutParams = mSimpleDraweeView.getLayoutParams();
                layoutParams.height = width * 270 / 1080;
            }
            mSimpleDraweeView.setLayoutParams(layoutParams);
            // An empty or null label hides the text view; otherwise the label is shown and its
            // colour is set through AppUtils from the given colour string.
            if (TextUtils.isEmpty(label)) {
                mLabelTextView.setVisibility(View.GONE);
            } else {
                // 负责标签颜色兼容
                mLabelTextView.setVisibility(View.VISIBLE);
                mLabelTextView.setText(label);
                AppUtils.setLabelTextColor(itemView.getContext(), mLabelTextView, labelColor);
            }
        }
    }
}
