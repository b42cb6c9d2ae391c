/*
 * Fills a thread-list header with one team's figures from a CoterieInfoModel: name, avatar,
 * formation, tactics, a rate, a win/draw/loss line and an unread badge. Child views are looked up
 * only in onFinishInflate, so either setup method needs inflation to have finished first.
 * setupLeagueView reads a PKTeamInfoModel from getMy_team and sets two captions, while setupView
 * reads a CoterieTeamModel from getMyteam and shows odds as a percentage. Both hand the group to
 * the base class's setupView first and attach the one listener to both the team label and the
 * bottom info block.
 */
package com.ralvador.group.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.group.R;
import com.ralvador.news.model.gson.CoterieInfoModel;
import com.ralvador.news.model.gson.CoterieTeamModel;
import com.ralvador.news.model.gson.PKTeamInfoModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.StringUtils;
import com.ralvador.news.view.UserInfoBadgeView;
import com.facebook.drawee.view.SimpleDraweeView;

public class ThreadListHasTeamHeadView extends BaseThreadListHeadView {

    private TextView mTeam;
    private SimpleDraweeView mThreadIco;
    private TextView mThreadName;
    private TextView mFormation;
    private TextView mTactics;
    private TextView mWinRate;
    private TextView mWinRate2;
    private TextView mRateScore;
    private TextView mHistoryRecord;
    private RelativeLayout mBottomInfo;
    /**
     * Unread badge. It is hidden right after inflation and shown only when a setup call finds a
     * positive unread count.
     */
    private UserInfoBadgeView mHistoryBadge;

    public ThreadListHasTeamHeadView(Context context) {
        this(context, null);
    }

    public ThreadListHasTeamHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreadListHasTeamHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mThreadIco = findViewById(R.id.thread_ico);
        mThreadName = findViewById(R.id.thread_name);
        mFormation = findViewById(R.id.tv_formation);
        mTactics = findViewById(R.id.tv_tactics);
        mWinRate = findViewById(R.id.tv_win_rate);
        mWinRate2 = findViewById(R.id.tv_win_rate2);
        mRateScore = findViewById(R.id.tv_rate_score);
        mHistoryRecord = findViewById(R.id.tv_history);
        mTeam = findViewById(R.id.tv_my_team);
        mBottomInfo = findViewById(R.id.rl_bottom_team_info);
        mHistoryBadge = findViewById(R.id.badge);
        // Starting hidden means no badge shows before a setup call decides on the unread count.
        mHistoryBadge.hide();
    }

    /**
     * Hides only the badge; a later setup call may show it again.
     */
    public void setTagHide() {
        mHistoryBadge.hide();
    }

    public void setupLeagueView(CoterieInfoModel coterieInfoModel, OnClickListener listener) {
        // With no model or no team the method returns without changes, so the header keeps
        // whatever a previous call set.
        if (coterieInfoModel != null && coterieInfoModel.getMy_team() != null) {
            super.setupView(coterieInfoModel.getGroup());
            // Only this path sets these two captions; setupView leaves them as they were.
            mHistoryRecord.setText(R.string.league_rate_btn);
            mRateScore.setText(R.string.top_toolbar_point);
            mTeam.setOnClickListener(listener);
            mBottomInfo.setOnClickListener(listener);

            PKTeamInfoModel model = coterieInfoModel.getMy_team();
            // A null name becomes empty text, so a reused header does not keep the last team's
            // name.
            if (model.getUsername() != null) {
                mThreadName.setText(model.getUsername());
            } else {
                mThreadName.setText("");
            }

            // An empty or null avatar falls back to the launcher icon.
            if (!TextUtils.isEmpty(model.getAvatar())) {
                mThreadIco.setImageURI(AppUtils.parseImageUri(model.getAvatar()));
            } else {
                mThreadIco.setImageResource(R.drawable.ic_launcher);
            }

            if (TextUtils.isEmpty(model.getFormation())) {
                mFormation.setText("");
            } else {
                mFormation.setText(mContext.getString(R.string.formation, model.getFormation()));
            }

            if (TextUtils.isEmpty(model.getTactical())) {
                mTactics.setText("");
            } else {
                mTactics.setText(mContext.getString(R.string.tactical, model.getTactical()));
            }

            // Concatenating with an empty string turns the score into its string form.
            mWinRate.setText(model.getScore() + "");
            mWinRate2.setText(mContext.getString(R.string.win_flat_fail, model.getWin(), model.getDraw(), model.getFail()));
            // The unread count arrives as a string and is parsed only for the comparisons. The
            // badge shows "9999" above 9999 and the original string otherwise: "37" shows "37" and
            // "12000" shows "9999".
            if (StringUtils.toIntOrZero(model.getUnread()) > 0) {
                String unread = StringUtils.toIntOrZero(model.getUnread())
                        > 9999 ? "9999" : model.getUnread();
                mHistoryBadge.setText(unread);
                mHistoryBadge.show();
            } else {
                mHistoryBadge.hide();
            }
        }
    }

    public void setupView(CoterieInfoModel coterieInfo, OnClickListener listener) {
        // This path also needs a non-null group. When any check fails, nothing changes.
        if (coterieInfo != null && coterieInfo.getMyteam() != null && coterieInfo.getGroup() != null) {
            super.setupView(coterieInfo.getGroup());

            mTeam.setOnClickListener(listener);
            mBottomInfo.setOnClickListener(listener);
            CoterieTeamModel model = coterieInfo.getMyteam();

            if (model.getUsername() != null) {
                mThreadName.setText(model.getUsername());
            } else {
                mThreadName.setText("");
            }

            if (!TextUtils.isEmpty(model.getAvatar())) {
                mThreadIco.setImageURI(AppUtils.parseImageUri(model.getAvatar()));
            } else {
                mThreadIco.setImageResource(R.drawable.ic_launcher);
            }

            if (TextUtils.isEmpty(model.getFormation())) {
                mFormation.setText("");
            } else {
                mFormation.setText(mContext.getString(R.string.formation, model.getFormation()));
            }

            if (TextUtils.isEmpty(model.getTactical())) {
                mTactics.setText("");
            } else {
                mTactics.setText(mContext.getString(R.string.tactical, model.getTactical()));
            }

            // Odds get a percent sign appended, so "62" becomes "62%". Empty odds give empty text.
            if (TextUtils.isEmpty(model.getOdds())) {
                mWinRate.setText("");
            } else {
                mWinRate.setText(model.getOdds() + "%");
            }
            mWinRate2.setText(mContext.getString(R.string.win_flat_fail, model.getSuccess(), model.getFlat(), model.getFailure()));
            // The ternary mixes a String and an int, so the result is boxed to Object and
            // String.valueOf prints either "9999" or the count: 42 gives "42" and 15000 gives
            // "9999".
            if (model.getUnread_num() > 0) {
                mHistoryBadge.setText(String.valueOf(model.getUnread_num()
            > 9999 ? "9999" : model.getUnread_num()));
                mHistoryBadge.show();
            } else {
                mHistoryBadge.hide();
            }
        }
    }
}
