/*
 * Binds one row of a standings table, which is either a column-header row or a team row with rank,
 * logo, name, record, win rate, games behind and streak. Column widths live in static fields, so
 * every holder of this class shares the widths from the last resetLayoutParams call that
 * recomputed them. setupView fills text, colours, background and row height for the row type. It
 * uses setItemColor to give all the text columns one colour and bold state.
 */
package com.ralvador.data.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.data.view.TeamOnTouchListener;
import com.ralvador.news.model.data.DataModel;
import com.ralvador.news.model.data.RoundsUIModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.AppGlobals;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;

public class RegularViewHolder extends RecyclerView.ViewHolder {


    /**
     * These pixel widths for the team, record, win-rate, games-behind and streak columns are
     * shared by all holders and are overwritten by whichever holder last recomputed them.
     */
    private static int standing_item_team;
    private static int standing_item_win_lose;
    private static int standing_item_top_toolbar_win_rate;
    private static int standing_item_top_toolbar_win_diff;
    private static int standing_item_top_toolbar_recent;


    /**
     * Shared pixel widths of the rank and logo columns, written by resetLayoutParams like the
     * private widths above.
     */
    public static int standings_item_number;
    public static int standings_item_ico;
    private TextView standingsItemNumber;
    private SimpleDraweeView standingsItemIco;
    private TextView standingsItemTeam;
    private TextView standingsItemWinLose;
    private TextView standingsItemWinRate;
    private TextView standingsItemWinDiff;
    private TextView standingsItemRecent;

    private TextView mItemTitleView;
    public LinearLayout line;
    private View greenLineStand;
    private View greyLineStand;
    /**
     * Width this holder last used to compute columns; it starts at 0, so the first call with a
     * non-zero width always computes.
     */
    private int width;

    public RegularViewHolder(View itemView) {
        super(itemView);
        standingsItemNumber = itemView.findViewById(R.id.standings_item_number);
        standingsItemIco = itemView.findViewById(R.id.standings_item_ico);
        standingsItemTeam = itemView.findViewById(R.id.standings_item_team);
        standingsItemWinLose = itemView.findViewById(R.id.standings_item_round);
        standingsItemWinRate = itemView.findViewById(R.id.standings_item_win);
        standingsItemWinDiff = itemView.findViewById(R.id.standings_item_draw);
        standingsItemRecent = itemView.findViewById(R.id.standings_item_lose);

        mItemTitleView = itemView.findViewById(R.id.title);


        line = itemView.findViewById(R.id.line);
        greenLineStand = itemView.findViewById(R.id.greenline_stand);
        greyLineStand = itemView.findViewById(R.id.greyline_stand);
    }

    public void setupView(Context context, RoundsUIModel model, String uri) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) line.getLayoutParams();
        boolean hasGb = false;
        if (model.mDataModel != null && !Lang.isEmpty(model.mDataModel.getGb()) || model.header != null) {
            hasGb = true;
        }
        // 4: header row
        if (model.type == 4) {
            // A header supplied by the model is used only when it has at least four labels;
            // otherwise the labels come from the data_params_title string array.
            String[] mTitleArray = null;

            boolean hasGbHead = model.header != null && model.header.length >= 4;
            if (hasGbHead) {
                mTitleArray = model.header;
            } else {
                mTitleArray = context.getResources().getStringArray(R.array.data_params_title);
            }


            setItemColor(context, R.color.lib_color_font3, true);

            mItemTitleView.setVisibility(View.VISIBLE);
            mItemTitleView.setText(mTitleArray[0]);
            standingsItemWinLose.setText(mTitleArray[1]);


            standingsItemWinRate.setText(mTitleArray[2]);

            // Labels map by index: 0 to the title, 1 to the record column and 2 to win rate. A
            // model header with more than four labels fills games behind from index 3 and streak
            // from index 4; otherwise index 3 goes to the streak column and games behind keeps its
            // previous text.
            if (hasGbHead && mTitleArray.length > 4) {
                standingsItemWinDiff.setText(mTitleArray[3]);
                standingsItemRecent.setText(mTitleArray[4]);
            } else {
                standingsItemRecent.setText(mTitleArray[3]);
            }
            standingsItemIco.setVisibility(View.INVISIBLE);

            line.setBackgroundResource(R.color.lib_color_bg1);
            line.setPadding(0, 0, 0, 0);
            // Header rows get a fixed 28dp height, and team rows set it back to WRAP_CONTENT
            // because a recycled holder may have been a header.
            params.height = Lang.dpToPx(28);
            line.setLayoutParams(params);
        } else {

            setItemColor(context, R.color.font_black, false);
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            line.setLayoutParams(params);
            mItemTitleView.setVisibility(View.GONE);
            standingsItemIco.setVisibility(View.VISIBLE);
            standingsItemNumber.setTextColor(Color.parseColor("#333333"));
            DataModel dataModel = model.mDataModel;
            // matchLevelType -1 picks the item1 background, the green marker line and a red rank
            // number. A value of 1 and every other value share the item3 background and the grey
            // marker line, and keep the dark rank colour set just above.
            if (model.matchLevelType == -1) {
                line.setBackgroundResource(R.drawable.lib_selector_item1_bg);
                greenLineStand.setVisibility(View.VISIBLE);
                greyLineStand.setVisibility(View.GONE);
                standingsItemNumber.setTextColor(Color.parseColor("#e34536"));
            } else if (model.matchLevelType == 1) {
                line.setBackgroundResource(R.drawable.lib_selector_item3_bg);
                greenLineStand.setVisibility(View.GONE);
                greyLineStand.setVisibility(View.VISIBLE);
            } else {
                line.setBackgroundResource(R.drawable.lib_selector_item3_bg);
                greenLineStand.setVisibility(View.GONE);
                greyLineStand.setVisibility(View.VISIBLE);
            }
            standingsItemNumber.setText(dataModel.getRank());
            standingsItemTeam.setText(dataModel.getTeam_name());
            // Touches anywhere on the row go to a TeamOnTouchListener built from this team's id
            // and the uri passed to setupView.
            line.setOnTouchListener(new TeamOnTouchListener(dataModel.getTeam_id(), uri));
            String logo = dataModel.getTeam_logo();
            // When the team's logo is empty, a fallback image URL is formed by appending the team
            // id and a .png suffix to a fixed base.
            standingsItemIco.setImageURI(AppUtils.parseUri(!TextUtils.isEmpty(logo) ? logo : "http://img1.teamlogos.example/data/pic/" + dataModel.getTeam_id() + ".png"));

            standingsItemWinLose.setText(dataModel.getWin_lost());

            standingsItemWinDiff.setText(dataModel.getGb());
            standingsItemWinRate.setText(dataModel.getWin_rate());
            standingsItemRecent.setText(dataModel.getStreak());
        }

    }

    /**
     * Header rows call this with the font3 colour and bold, and team rows with black and normal;
     * the title view receives only the bold setting, not the colour.
     */
    private void setItemColor(Context context, int defaultColor, boolean isFakeBold) {
        standingsItemTeam.setTextColor(context.getResources().getColor(defaultColor));
        standingsItemWinLose.setTextColor(context.getResources().getColor(defaultColor));
        standingsItemWinRate.setTextColor(context.getResources().getColor(defaultColor));
        standingsItemWinDiff.setTextColor(context.getResources().getColor(defaultColor));
        standingsItemRecent.setTextColor(context.getResources().getColor(defaultColor));

        setFakeBoldText(mItemTitleView,isFakeBold);
        setFakeBoldText(standingsItemTeam,isFakeBold);
        setFakeBoldText(standingsItemWinLose,isFakeBold);
        setFakeBoldText(standingsItemWinRate,isFakeBold);
        setFakeBoldText(standingsItemWinDiff,isFakeBold);
        setFakeBoldText(standingsItemRecent,isFakeBold);



    }

    private void setFakeBoldText( TextView textView, boolean isFakeBold) {
        if (isFakeBold){
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }


    /**
     * Widths are fractions of the row width, and the team column takes what is left. For width
     * 1080 with eventEnabled: rank 90, logo 60, record 180, win rate 216, games behind 135 and
     * streak 180, leaving 1080 - 861 = 219 for the team. With eventEnabled false, win rate is
     * width/6 plus 20dp, games behind gets no share and its params are not reset, and the team
     * column absorbs the rest.
     */
    public void resetLayoutParams(int width, boolean eventEnabled) {
        // Only a change of width triggers recomputation, so calling again with the same width but
        // a different eventEnabled keeps the earlier widths.
        if (this.width != width) {
            this.width = width;
            standings_item_number = width / 12;
            int remaining = width - standings_item_number;
            standings_item_ico = width / 18;
            remaining -= standings_item_ico;
            standing_item_win_lose = width / 6;
            remaining -= standing_item_win_lose;
            int extra = !eventEnabled ? Lang.dpToPxSize(20) : 0;
            standing_item_top_toolbar_win_rate = width / (eventEnabled ? 5 : 6) + extra;
            remaining -= standing_item_top_toolbar_win_rate;
            if (eventEnabled) {
                standing_item_top_toolbar_win_diff = width / 8;
                remaining -= standing_item_top_toolbar_win_diff;
            }
            standing_item_top_toolbar_recent = width / 6;

            standing_item_team = remaining - standing_item_top_toolbar_recent;
            standingsItemNumber.setLayoutParams(new LinearLayout.LayoutParams(standings_item_number, ViewGroup.LayoutParams.WRAP_CONTENT));
            standingsItemWinLose.setLayoutParams(new LinearLayout.LayoutParams(standing_item_win_lose, ViewGroup.LayoutParams.WRAP_CONTENT));
            standingsItemTeam.setLayoutParams(new LinearLayout.LayoutParams(standing_item_team, ViewGroup.LayoutParams.WRAP_CONTENT));
            standingsItemWinRate.setLayoutParams(new LinearLayout.LayoutParams(standing_item_top_toolbar_win_rate, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (eventEnabled) {
                standingsItemWinDiff.setLayoutParams(new LinearLayout.LayoutParams(standing_item_top_toolbar_win_diff, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            standingsItemRecent.setLayoutParams(new LinearLayout.LayoutParams(standing_item_top_toolbar_recent, ViewGroup.LayoutParams.WRAP_CONTENT));
            standingsItemIco.setLayoutParams(new LinearLayout.LayoutParams(standings_item_ico, AppGlobals.RequestCodes.DEFAULT_REQUEST_CODE));
        }
    }
}
