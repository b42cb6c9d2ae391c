/*
 * Renders a list of MatchClockEntity items through BaseMultiItemQuickAdapter, where each item's
 * type picks the layout registered in the constructor. convert fills the header (0), calendar (1),
 * title text (2) and match row (3); type 4 is shown as inflated. The calendar select listener is
 * handed to each calendar row while it binds, and match rows are first sized from the screen width
 * by resetLayoutParams.
 */
package com.ralvador.news.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.model.MatchClockModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.CalenderItemView;
import com.ralvador.news.view.expression.ExpandGridView;
import com.alvoro.core.DateUtil;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.MessageFormat;
import java.util.List;

public class PunchCardAdapter extends BaseMultiItemQuickAdapter<MatchClockModel.MatchClockEntity, BaseViewHolder> {

    /**
     * Passed to each calendar row during convert, so setting it later only affects rows bound
     * after that.
     */
    private CalenderItemView.OnCalendarSelectListener mOnCalendarSelectListener;

    public PunchCardAdapter(List<MatchClockModel.MatchClockEntity> datas) {
        super(datas);
        // Type numbers map to layouts here; convert must use the same numbers, and type 4 has a
        // layout but no binding.
        addItemType(0, R.layout.item_punch_head);
        addItemType(1, R.layout.item_calender_card);
        addItemType(4, R.layout.item_calender_empty);
        addItemType(2, R.layout.item_calender_text);
        addItemType(3, R.layout.item_cart_list);
    }

    public void setOnCalendarSelectListener(CalenderItemView.OnCalendarSelectListener onCalendarSelectListener) {
        this.mOnCalendarSelectListener = onCalendarSelectListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final MatchClockModel.MatchClockEntity item) {

        switch (item.getItemType()) {
            case 0:
                SimpleDraweeView headImg = holder.getView(R.id.head_img);
                SimpleDraweeView homeTeamLogo = holder.getView(R.id.home_team_logo);
                headImg.setImageURI(AppUtils.toUri(item.avatar));

                // The home team logo is shown only when a logo address is present; otherwise it is
                // removed from the layout.
                if (!Lang.isEmpty(item.hometeam_logo)) {
                    homeTeamLogo.setVisibility(View.VISIBLE);
                    homeTeamLogo.setImageURI(AppUtils.toUri(item.hometeam_logo));
                } else {
                    homeTeamLogo.setVisibility(View.GONE);
                }

                holder.setText(R.id.name, Lang.nonNullString(item.username));
                // Score text and progress bar use the same two values: current 30 and next 100
                // show "30/100" and a bar filled to 30 of 100.
                holder.setText(R.id.score, Lang.toInt(item.current_score) + "/" + Lang.toInt(item.next_score));
                holder.setText(R.id.home_team_level, "LV" + Lang.nonNullString(item.next_level));
                ProgressBar progressBar = holder.getView(R.id.progress_bar);
                progressBar.setMax(Lang.toInt(item.next_score));
                progressBar.setProgress(Lang.toInt(item.current_score));

                ExpandGridView grid = holder.getView(R.id.grid);
                // A transparent selector stops the grid from highlighting the pressed cell.
                grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
                grid.setAdapter(new KeyValueGridAdapter(mContext, item.getDescription()));

                // The introduction link resolves the item's explanation URL through
                // AppSchemeRouter and starts it; the instrumentation enter and exit calls wrap the
                // click.
                holder.getView(R.id.tv_introduce).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        Intent intent = AppSchemeRouter.getInstance().resolveIntent(mContext, item.getExplanation_url());
                        mContext.startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                break;

            case 1:
                // The root of item_calender_card must be a CalenderItemView, because it is cast
                // directly.
                CalenderItemView itemView = (CalenderItemView) holder.itemView;
                itemView.setOnCalendarSelectListener(mOnCalendarSelectListener);
                itemView.setupView(item.getCalendar());
                break;

            case 2:
                holder.setText(R.id.title, item.getList_title());
                break;

            case 3:

                ImageView leftIcon = holder.getView(R.id.left_layout1);
                TextView round = holder.getView(R.id.round);
                TextView fsAName = holder.getView(R.id.fs_a_name);
                SimpleDraweeView logoA = holder.getView(R.id.fs_a_ico);
                TextView time = holder.getView(R.id.time);

                FrameLayout layout = holder.getView(R.id.fs_layout);
                TextView fsText = holder.getView(R.id.fs);
                ImageView attention = holder.getView(R.id.attention);

                SimpleDraweeView logoB = holder.getView(R.id.fs_b_ico);
                TextView fsBName = holder.getView(R.id.fs_b_name);
                holder.setBackgroundColor(R.id.back, mContext.getResources().getColor(R.color.lib_color_bg10));
                LinearLayout leftLayout = holder.getView(R.id.left_layout);

                //动态控制宽高
                int screenWidth = Lang.screenWidth();
                // Widths are reset on every bind, before any text or image is set.
                resetLayoutParams(screenWidth, fsAName, fsBName, layout, logoA, logoB, leftLayout);

                fsAName.setText(Lang.nonNullString(item.getTeamA_name()));
                fsBName.setText(Lang.nonNullString(item.getTeamB_name()));
                logoA.setImageURI(AppUtils.toUri(item.getTeamA_logo()));
                logoB.setImageURI(AppUtils.toUri(item.getTeamB_logo()));
                time.setText(Lang.nonNullString(DateUtil.formatStampToTime(item.getPlay_time())));
                round.setText(Lang.nonNullString(item.getRound_name()));

                // Signed rows with a home team get the host icon and unsigned ones the grey host
                // icon; rows without a home team always get the plain icon.
                if (item.is_sign()) {
                    leftIcon.setImageResource(item.isHas_hometeam() ? R.drawable.icon_click_host : R.drawable.icon_click);
                } else {
                    leftIcon.setImageResource(item.isHas_hometeam() ? R.drawable.icon_click_host_grey : R.drawable.icon_click);
                }

                // When either score is empty or the match is a fixture, a status is shown in
                // priority cancelled, postponed, suspended, else "VS"; otherwise both scores, for
                // example "2 : 1".
                if (TextUtils.isEmpty(item.getTeamA_score()) || TextUtils.isEmpty(item.getTeamB_score())
                        || item.isFixture()) {
                    fsText.setText(item.isCancelled() ? mContext.getString(R.string.match_canceled)
                            : (item.isPostponed() ? mContext.getString(R.string.match_postponed)
                            : (item.isSuspended() ? mContext.getString(R.string.match_suspended2)
                            : "VS")));
                } else {
                    fsText.setText(MessageFormat.format("{0} : {1}",
                            item.getTeamA_score(), item.getTeamB_score()));
                }

                break;

            default:
        }
    }

    /**
     * Splits the screen width across one match row: each team name and the score area get a sixth,
     * and each logo gets an eighteenth.
     */
    private void resetLayoutParams(int screenWidth, TextView fsAName, TextView fsBName, FrameLayout layout, SimpleDraweeView logoA, SimpleDraweeView logoB, LinearLayout leftLayout) {
        LinearLayout.LayoutParams param;

        int teamNameWidth = screenWidth / 6;
        param = new LinearLayout.LayoutParams(teamNameWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        fsAName.setLayoutParams(param);

        param = new LinearLayout.LayoutParams(teamNameWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        fsBName.setLayoutParams(param);

        int fsWidth = screenWidth / 6;
        param = new LinearLayout.LayoutParams(fsWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(param);

        int logoWidth = screenWidth / 18;
        // Logo height comes from the AppGlobals.RequestCodes.DEFAULT_WIDTH constant, not from the
        // screen width.
        param = new LinearLayout.LayoutParams(logoWidth, AppGlobals.RequestCodes.DEFAULT_WIDTH);
        logoA.setLayoutParams(param);

        param = new LinearLayout.LayoutParams(logoWidth, AppGlobals.RequestCodes.DEFAULT_WIDTH);
        logoB.setLayoutParams(param);

        // The left area takes what is left: on a 1080 pixel screen that is 1080 - 2*180 - 180 -
        // 2*60 = 420, and rounding remainders from the integer divisions also land here.
        int leftWidth = (screenWidth - teamNameWidth * 2 - fsWidth - logoWidth * 2);
        param = new LinearLayout.LayoutParams(leftWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLayout.setLayoutParams(param);
    }
}
