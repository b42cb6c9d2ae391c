/*
 * Binds a TeamBaseInfoModel onto an inflated team header: a rank label, name and English name,
 * physical info text, background colour, country flag and logo images, and a grid of description
 * items. onFinishInflate must run before setupBaseInfo or setTopPadding, because it is what looks
 * up every child view they use. setupBaseInfo fills each view from one model field and hides a
 * view when its field is empty.
 */
package com.ralvador.data.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.data.R;
import com.ralvador.data.adapter.TeamInfoGridAdapter;
import com.ralvador.news.model.TeamBaseInfoModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.expression.ExpandGridView;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The layout inflated into this view must contain every id that onFinishInflate looks up; an id
 * that is missing leaves its field null.
 */
public class TeamHeadInfoView extends RelativeLayout {

    private TextView teamInfoTextView;
    private SimpleDraweeView sdvTeamCountryFlag;
    private SimpleDraweeView teamIco;

    private RelativeLayout mTeamInfo;
    private RelativeLayout mHeaderLayout;
    private TextView mTeamInfoTv;
    private TextView teamDescTextView;
    private TextView mPlayerInfoView;
    private ExpandGridView mGridView;

    public TeamHeadInfoView(Context context) {
        super(context);
    }

    public TeamHeadInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamHeadInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TeamHeadInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are looked up here, once the XML children exist, rather than in the
        // constructors, where they would not yet be present.
        teamIco = this.findViewById(R.id.teamIco);
        sdvTeamCountryFlag = this.findViewById(R.id.sdv_team_country_flag);
        mTeamInfoTv = this.findViewById(R.id.tv_team_info);
        mTeamInfo = this.findViewById(R.id.teamInfo);

        teamInfoTextView = this.findViewById(R.id.team_name);
        teamDescTextView = this.findViewById(R.id.team_desc);
        mHeaderLayout = this.findViewById(R.id.icon_layout);
        mPlayerInfoView = findViewById(R.id.tv_player_info);
        mGridView = findViewById(R.id.grid);
        // Starting column count only; setupBaseInfo sets it again to the number of description
        // items.
        mGridView.setNumColumns(3);
    }

    public RelativeLayout getTeamInfo() {
        return mTeamInfo;
    }

    /**
     * The value goes through Lang.dp2px before it is used as top padding, and left, right and
     * bottom padding are set to 0.
     */
    public void setTopPadding(int padding) {
        mHeaderLayout.setPadding(0, Lang.dp2px(padding), 0, 0);
    }

    /**
     * The model must not be null. Rank, name and English name are hidden when empty but are not
     * made visible again by this method, while the physical info view is switched both ways.
     * Colour, flag and logo are left unchanged when their field is empty.
     */
    public void setupBaseInfo(TeamBaseInfoModel teamBaseInfoModel) {
        mTeamInfoTv.setText(teamBaseInfoModel.rank);
        if (TextUtils.isEmpty(teamBaseInfoModel.rank)) {
            mTeamInfoTv.setVisibility(View.GONE);
        }
        teamInfoTextView.setText(teamBaseInfoModel.name);
        if (TextUtils.isEmpty(teamBaseInfoModel.name)) {
            teamInfoTextView.setVisibility(View.GONE);
        }
        teamDescTextView.setText(teamBaseInfoModel.en_name);
        if (TextUtils.isEmpty(teamBaseInfoModel.en_name)) {
            teamDescTextView.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(teamBaseInfoModel.getPhysical_info())){
            mPlayerInfoView.setVisibility(View.GONE);
            mPlayerInfoView.setText("");
        }else {
            mPlayerInfoView.setVisibility(View.VISIBLE);
            mPlayerInfoView.setText(teamBaseInfoModel.getPhysical_info());
        }

        // A non-empty colour must be a string that Color.parseColor accepts, such as "#RRGGBB"; it
        // throws IllegalArgumentException on any other string.
        if (!TextUtils.isEmpty(teamBaseInfoModel.color))
            mTeamInfo.setBackgroundColor(Color.parseColor(teamBaseInfoModel.color));
        if (!TextUtils.isEmpty(teamBaseInfoModel.country_logo))
            sdvTeamCountryFlag.setImageURI(AppUtils.parseUri(teamBaseInfoModel.country_logo));
        if (!TextUtils.isEmpty(teamBaseInfoModel.logo))
            teamIco.setImageURI(AppUtils.parseUri(teamBaseInfoModel.logo));

        // The column count equals the item count, so the items sit in one row: 4 descriptions give
        // 4 columns. A null or empty list hides the grid.
        if (teamBaseInfoModel.description != null && teamBaseInfoModel.description.size() > 0) {
            mGridView.setVisibility(VISIBLE);
            mGridView.setAdapter(new TeamInfoGridAdapter(getContext(), teamBaseInfoModel.description));
            // A colour of 0 is fully transparent, so this selector shows no pressed highlight on
            // the grid cells.
            mGridView.setSelector(new ColorDrawable(0));
            mGridView.setNumColumns(teamBaseInfoModel.description.size());
        }else {
            mGridView.setVisibility(GONE);
        }
    }
}
