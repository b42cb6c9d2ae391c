/*
 * Binds a TeamBaseInfoModel onto a simpler team header with a follow button, a name, an English
 * name, a one-line description, a background colour and a logo. onFinishInflate looks up the child
 * views, so it must run before setupBaseInfo or getFollowBtn is used. A null model leaves every
 * view as it is, including the button's listener.
 */
package com.ralvador.data.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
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

public class TeamHeadInfoView2 extends RelativeLayout {

    private TextView teamInfoTextView;
    private TextView mTeamEnNameTv;
    private SimpleDraweeView teamIco;
    private Button mFollowBtn;

    private RelativeLayout mTeamInfo;
    private TextView teamDescTextView;

    public TeamHeadInfoView2(Context context) {
        super(context);
    }

    public TeamHeadInfoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamHeadInfoView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TeamHeadInfoView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        teamIco = this.findViewById(R.id.teamIco);
        mFollowBtn = this.findViewById(R.id.follow_btn);
        mTeamInfo = this.findViewById(R.id.teamInfo);

        teamInfoTextView = this.findViewById(R.id.team_name);
        mTeamEnNameTv = this.findViewById(R.id.team_name_en);
        teamDescTextView = this.findViewById(R.id.team_desc);
    }

    /**
     * Returns null until onFinishInflate has run.
     */
    public Button getFollowBtn() {
        return mFollowBtn;
    }

    public void setupBaseInfo(TeamBaseInfoModel teamBaseInfoModel, final View.OnClickListener clickListener) {
        if (teamBaseInfoModel != null) {

            // The caller's listener is attached to the follow button on each non-null bind,
            // replacing the previous one.
            mFollowBtn.setOnClickListener(clickListener);

            teamInfoTextView.setText(teamBaseInfoModel.name);
            if (TextUtils.isEmpty(teamBaseInfoModel.name)) {
                teamInfoTextView.setVisibility(GONE);
            }
            // Lang.nullToEmpty turns a null English name into text for the view.
            mTeamEnNameTv.setText(Lang.nullToEmpty(teamBaseInfoModel.en_name));
            try {
                // Joins the second description value, " | ", then the first: values "A" and "B"
                // give "B | A". Any exception, for example from a list with fewer than two
                // entries, is caught and printed, and the description text stays as it was.
                teamDescTextView.setText(Lang.nullToEmpty(teamBaseInfoModel.getDescriptions().get(1).getValue()+" | "+teamBaseInfoModel.getDescriptions().get(0).getValue()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(teamBaseInfoModel.color))
                mTeamInfo.setBackgroundColor(Color.parseColor(teamBaseInfoModel.color));
            if (!TextUtils.isEmpty(teamBaseInfoModel.logo))
                teamIco.setImageURI(AppUtils.parseUri(teamBaseInfoModel.logo));
        }
    }
}
