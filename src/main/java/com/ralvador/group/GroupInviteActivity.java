/*
 * Shows the invited group's thumbnail, title and slogan from the Serializable extra_entity extra.
 * The join button starts following that group through AppServiceStarter and then closes the
 * screen.
 */
package com.ralvador.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvodor.news.R;
import com.ralvador.news.AppServiceStarter;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.model.gson.CoterieModel;

/**
 * 圈子邀请：显示被邀请加入的圈子（extra_entity），点击加入后关注该圈子
 */
public class GroupInviteActivity extends BaseActivity {

    private CoterieModel mCoterie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_invite);
        mCoterie = (CoterieModel) getIntent().getSerializableExtra("extra_entity");
        // Without the extra there is nothing to show, so the screen closes and no view is filled.
        if (mCoterie == null) {
            finish();
            return;
        }
        // An empty thumbnail address leaves the layout's default image in place.
        if (!TextUtils.isEmpty(mCoterie.getThumb())) {
            ((SimpleDraweeView) findViewById(R.id.group_invite_thumb)).setImageURI(mCoterie.getThumb());
        }
        ((TextView) findViewById(R.id.group_invite_title)).setText(mCoterie.getTitle());
        ((TextView) findViewById(R.id.group_invite_slogan)).setText(mCoterie.getSlogan());
        findViewById(R.id.group_invite_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppServiceStarter.startCoterieCategoryFollow(GroupInviteActivity.this, mCoterie);
                // The screen closes right after startCoterieCategoryFollow returns, without
                // waiting for any further outcome.
                finish();
            }
        });
    }
}
