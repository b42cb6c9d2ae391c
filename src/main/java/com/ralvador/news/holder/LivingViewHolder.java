/*
 * Binds one live-stream card. It sets the cover (animated for gif URLs), summary title, online
 * count, host avatar and name, and a colored tag label. setData reads a MatchEntity and decides on
 * each bind whether each optional part is shown. The tag background is tinted with the entity's
 * label color, or white when none is given.
 */
package com.ralvador.news.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.module.news.R;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;

public class LivingViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView mImgView;
    private SimpleDraweeView mHeadView;
    private TextView mTitleView;
    private TextView mCountView;
    private TextView mNameView;
    private TextView mTagView;
    private LinearLayout mNameLayout;

    public LivingViewHolder(View itemView) {
        super(itemView);
        mImgView = itemView.findViewById(R.id.item_thumbnails);
        mHeadView = itemView.findViewById(R.id.head);
        mTitleView = itemView.findViewById(R.id.item_title);
        mCountView = itemView.findViewById(R.id.item_count);
        mNameView = itemView.findViewById(R.id.name);
        mTagView = itemView.findViewById(R.id.tv_tag);
        mNameLayout = itemView.findViewById(R.id.layout_name);
    }

    public void setData(Context context, MatchEntity entity) {
        String url = entity.getLive_cover();
        // Gif covers go through a controller built by AppUtils so they can animate. Other URLs,
        // and an empty cover, use setImageURI.
        if (!TextUtils.isEmpty(url)) {
            if (DensityUtils.isGifUrl(url))
                mImgView.setController(AppUtils.buildGifController(url));
            else mImgView.setImageURI(AppUtils.parseUri(url));
        } else {
            mImgView.setImageURI(AppUtils.parseUri(""));
        }
        mTitleView.setText(AppUtils.formatText(entity.getProgram_summary()));
        // The online count is shown only when the entity supplies a non-empty value. Otherwise the
        // view is hidden so no stale count remains.
        if (!TextUtils.isEmpty(entity.getOnline_number())) {
            mCountView.setText(entity.getOnline_number());
            mCountView.setVisibility(View.VISIBLE);
        } else {
            mCountView.setVisibility(View.GONE);
        }
        UserEntity userEntity = entity.getUser();
        // Without a user, the name area becomes INVISIBLE rather than GONE, so it keeps its space
        // and the card layout does not shift.
        if (userEntity != null) {
            mNameLayout.setVisibility(View.VISIBLE);
            mHeadView.setImageURI(AppUtils.parseUri(userEntity.getUrl()));
            mNameView.setText(AppUtils.formatText(userEntity.getName()));
        } else {
            mNameLayout.setVisibility(View.INVISIBLE);
        }
        // An empty label color falls back to white, which is then parsed and used to tint the
        // tag's current background.
        String titleColor = TextUtils.isEmpty(entity.getLive_label_color()) ? "#FFFFFF" : entity.getLive_label_color();

        Drawable d = AppUtils.tintDrawable(mTagView.getBackground(), ColorStateList.valueOf(Lang.parseColor(titleColor)));
        mTagView.setBackground(d);

        // The tint is applied even when the tag is hidden. Only a non-empty label makes the tag
        // visible.
        if (!TextUtils.isEmpty(entity.getLive_label())){
            mTagView.setVisibility(View.VISIBLE);
            mTagView.setText(entity.getLive_label());
        } else {
            mTagView.setVisibility(View.GONE);
        }
    }
}
