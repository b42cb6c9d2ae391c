/*
 * Fills a team header with the team's name, a line built from two description values, a background
 * colour and a logo, and wires the follow button to the caller's listener. onFinishInflate binds
 * the child views, so setupData works only after inflation. A null model leaves the header
 * unchanged.
 */
package com.ralvador.data.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.data.R;
import com.ralvador.news.model.TeamBaseInfoModel;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;

public class NewTeamHeadInfoView extends RelativeLayout {

    private SimpleDraweeView mHeadView;
    private SimpleDraweeView mBgView;
    private TextView mGroupNameView;
    private TextView mGroupNumView;
    private Button mFollowBtn;

    public NewTeamHeadInfoView(Context context) {
        super(context);
    }

    public NewTeamHeadInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewTeamHeadInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NewTeamHeadInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeadView = findViewById(R.id.head);
        mBgView = findViewById(R.id.bg);
        mGroupNameView = findViewById(R.id.group_name);
        mGroupNumView = findViewById(R.id.group_num);
        mFollowBtn = findViewById(R.id.follow_btn);
    }

    public void setupData(TeamBaseInfoModel info, View.OnClickListener listener) {
        if (info == null) {
            return;
        }

        mFollowBtn.setOnClickListener(listener);

        try {
            // Joins the second and first descriptions with " | ", giving "B | A". If the list is
            // null or has fewer than two entries, the exception is caught and the line keeps its
            // previous text.
            mGroupNumView.setText(Lang.safeString(info.getDescriptions().get(1).getValue() + " | " + info.getDescriptions().get(0).getValue()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mGroupNameView.setText(Lang.safeString(info.getName()));

        // The colour is applied only when present. It must be a string that Color.parseColor
        // accepts, such as "#RRGGBB", since this call is outside the try block.
        if (!Lang.isEmpty(info.getColor())) {
            mBgView.setBackgroundColor(Color.parseColor(info.getColor()));
        }

        if (!Lang.isEmpty(info.getLogo())) {
            mHeadView.setImageURI(AppUtils.parseImageUri(info.getLogo()));
        }
    }

    /**
     * Returns the follow button so callers can change its label or state after setup.
     */
    public Button getFollowBtn() {
        return mFollowBtn;
    }
}
