/*
 * Lists a team's matches with pinned section headers. Entries whose relate_type is "head" get view
 * type 1; the PinnedHeaderItemDecoration pins these through isPinnedViewType, and they are bound
 * as section titles. All other entries are match rows, which setChildData fills from the status
 * string: time, logos, score or status text, a win/lose label, and a favorite star. Tapping the
 * star toggles the match in both AppUtils and FavOperator and then redraws the whole list. Row
 * clicks go to the View.OnClickListener given in the constructor.
 */
package com.ralvador.data.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.config.FavOperator;
import com.ralvador.core.view.recyclerview.PinnedHeaderItemDecoration;
import com.ralvador.data.R;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.model.FavModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PromptUtils;
import com.alvoro.core.DateUtil;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 球队页面 - 赛程
 */
public class TeamInfoAdapter extends RecyclerView.Adapter implements PinnedHeaderItemDecoration.PinnedHeaderAdapter {
    private Context context;
    private View.OnClickListener listener;
    private List<MatchEntity> matchList;
    private final SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public TeamInfoAdapter(Context context, List<MatchEntity> list, View.OnClickListener listener) {
        this.context = context;
        this.matchList = list;
        this.listener = listener;
    }

    public List<MatchEntity> getMatchList() {
        return matchList;
    }

    /**
     * Returns null for out-of-range positions, which lets getItemViewType probe any position
     * without throwing.
     */
    public MatchEntity getItem(int position) {
        if (position >= 0 && position < matchList.size()) {
            return matchList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isPinnedViewType(int viewType) {
        return (viewType == 1);
    }

    @Override
    public int getItemViewType(int position) {
        // An entry whose relate_type equals "head" gives 1, the pinned section type; a null entry,
        // a null relate_type or any other value gives 0.
        return getItem(position) != null && getItem(position).relate_type != null && getItem(position).relate_type.equals(
                "head") ? 1 : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mStartTime;
        TextView mScore_tv;
        ImageView mAttention;
        TextView mCompetitionName;
        SimpleDraweeView teamAIco, teamBIco;
        TextView mTeamA, mTeamB, mWinLoseView;

        ViewHolder(View view) {
            super(view);

            mStartTime = view.findViewById(R.id.today_item_starttime);
            mCompetitionName = view.findViewById(R.id.today_item_competitionname);
            mTeamA = view.findViewById(R.id.today_item_team_a);
            teamAIco = view.findViewById(R.id.team_a_ico);
            mScore_tv = view.findViewById(R.id.today_item_score_tv);
            mAttention = view.findViewById(R.id.today_item_attention);
            teamBIco = view.findViewById(R.id.team_b_ico);
            mTeamB = view.findViewById(R.id.today_item_team_b);

            mWinLoseView = view.findViewById(R.id.win_lose);

        }
    }

    private static class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        SectionViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.title);
        }
    }

    private void setChildData(ViewHolder viewHolder, MatchEntity entity, int position) {
        final ViewHolder holder = viewHolder;
        // A new listener is attached on every bind so that it holds this row's current position.
        holder.mAttention.setOnClickListener(new FavoriteClickListener(position));
        // The star's selected state mirrors whether AppUtils already stores this match as a
        // favorite.
        if (AppUtils.isFavoriteMatch(entity.getMatch_id())) {
            holder.mAttention.setSelected(true);
        } else {
            holder.mAttention.setSelected(false);
        }
        String status = entity.getStatus();
        // Statuses are matched exactly. A null or unrecognised status leaves every flag false, so
        // the row takes the not-started branch below.
        boolean isGoing = "Playing".equals(status);
        boolean isFinished = "Played".equals(status);
        boolean isPostPoned = "Postponed".equals(status);
        boolean isCancelled = "Cancelled".equals(status);
        boolean isSuspended = "Suspended".equals(status);
        boolean isUncertain = "Uncertain".equals(status);
        int score_a = 0;
        int score_b = 0;

        utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Any exception while setting the time or parsing the scores resets both scores to 0. For
        // example, a score string of "x" for team B makes Integer.parseInt throw, so the row shows
        // 0-0.
        try {
            // Uncertain matches show the month and day followed by the uncertain label. Live
            // matches show the in-progress text. All other statuses show the full month, day and
            // time.
            if (isUncertain) {
                holder.mStartTime.setText(DateUtil.toLocalMonthDay(entity.getStart_play()) + context.getString(R.string.uncertain));
            } else if (isGoing) {
                holder.mStartTime.setText(context.getString(com.football.core.R.string.doing));
                holder.mStartTime.setTextColor(context.getResources().getColor(R.color.lib_color_font1));
            } else {
                holder.mStartTime.setTextColor(context.getResources().getColor(R.color.lib_color_font2));
                holder.mStartTime.setText(DateUtil.toLocalMonthDayTime(entity.getStart_play()));
            }

            String string_score_a = entity.getFs_A(false);
            if (!TextUtils.isEmpty(string_score_a)) {
                score_a = Lang.toInt(string_score_a);
            }

            String string_score_b = entity.getFs_B(false);
            if (!TextUtils.isEmpty(string_score_b)) {
                score_b = Integer.parseInt(string_score_b);
            }
        } catch (Exception e) {
            e.printStackTrace();
            score_a = 0;
            score_b = 0;
        }

        // Cleared on every bind because rows are recycled; only finished matches set it again
        // further down.
        holder.mWinLoseView.setText("");

        holder.mTeamA.setText(entity.getTeam_A_name(false));

        // If a team logo is empty, an image URL is built from the team id instead.
        holder.teamAIco.setImageURI(TextUtils.isEmpty(entity.getTeam_A_logo()) ? "http://img1.teamlogos.example/data/pic/"
                + entity.getTeam_A_id(false) + ".png" : entity.getTeam_A_logo());
        holder.teamBIco.setImageURI(TextUtils.isEmpty(entity.getTeam_B_logo()) ? "http://img1.teamlogos.example/data/pic/"
                + entity.getTeam_B_id(false) + ".png" : entity.getTeam_B_logo());

        // The score background is restored on every bind because the branches below either remove
        // it or tint it.
        holder.mScore_tv.setBackgroundResource(R.drawable.shape_team_score_bg);

        // Finished and live matches show the score and hide the favorite star. For example, scores
        // 2 and 1 display as "2-1".
        if (isFinished || isGoing) {
            holder.mScore_tv.setVisibility(View.VISIBLE);
            holder.mAttention.setVisibility(View.GONE);
            String scoreText = MessageFormat.format("{0}-{1}", score_a, score_b);
            holder.mScore_tv.setText(scoreText);
            if (isFinished) {
                holder.mScore_tv.setTextColor(context.getResources().getColor(R.color.lib_color_font7));
                // mutate() gives this view its own drawable copy, so the result tint does not
                // spread to other views that share the same drawable.
                GradientDrawable gradientDrawable = (GradientDrawable) holder.mScore_tv.getBackground().mutate();
                // The result color must be a string Color.parseColor accepts, such as "#RRGGBB".
                // An empty or missing value keeps the default background color.
                if (!TextUtils.isEmpty(entity.getResult_color())) {
                    gradientDrawable.setColor(Color.parseColor(entity.getResult_color()));
                }
            } else {
                holder.mScore_tv.setTextColor(context.getResources().getColor(R.color.lib_color_font1));
                // Live matches show the score without its background.
                holder.mScore_tv.setBackground(null);
            }
        } else if (isCancelled || isPostPoned || isSuspended) {
            holder.mAttention.setVisibility(View.GONE);
            holder.mScore_tv.setVisibility(View.VISIBLE);
            holder.mScore_tv.setBackground(null);
            holder.mScore_tv.setTextColor(context.getResources().getColor(R.color.lib_color_font2));
            String score = "";
            if (isCancelled) {
                score = context.getResources().getString(R.string.match_canceled);
            } else if (isPostPoned) {
                score = context.getResources().getString(R.string.match_postponed);
            } else {
                // Suspended
                score = context.getResources().getString(R.string.match_suspended2);
            }
            holder.mScore_tv.setText(score);
        } else {
            // Matches that have not started hide the score and show the favorite star.
            holder.mScore_tv.setVisibility(View.GONE);
            holder.mAttention.setVisibility(View.VISIBLE);
            holder.mScore_tv.setText("");
        }

        // The round name is used first. Otherwise the competition name plus the gameweek is shown,
        // but only when the gameweek is non-empty and not "0"; in all remaining cases this text is
        // not set here.
        if (!TextUtils.isEmpty(entity.getRound_name()))//本轮名称
        {
            holder.mCompetitionName.setText(entity.getRound_name());
        } else if (!TextUtils.isEmpty(entity.getGameweek()) && !"0".equals(entity.getGameweek())) {
            holder.mCompetitionName.setText(entity.getCompetition_name() + context.getString(R.string.at_round, entity.getGameweek()));
        }

        holder.mTeamB.setText(entity.getTeam_B_name(false));

        // The result text and its color are applied only to finished matches.
        if (isFinished) {
            holder.mWinLoseView.setText(entity.getResult_text());
            if (!TextUtils.isEmpty(entity.getResult_color())) {
                holder.mWinLoseView.setTextColor(Color.parseColor(entity.getResult_color()));
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Views are inflated with a null parent, so they get no layout params from the XML root;
        // these params make each row match the parent's width.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.team_schedule_item2, null);
                // Every match row shares the listener passed into the constructor.
                view.setOnClickListener(listener);
                view.setLayoutParams(layoutParams);
                holder = new ViewHolder(view);
                break;
            case 1:
                View sectionView = LayoutInflater.from(context).inflate(R.layout.view_tourname_pinned_section, null);
                sectionView.setLayoutParams(layoutParams);
                holder = new SectionViewHolder(sectionView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MatchEntity entity = matchList.get(position);
        // Null entries are skipped, leaving whatever the recycled view last showed.
        if (entity == null || holder == null)
            return;
        // The holder's class, not the view type, decides how the row is bound.
        if (holder instanceof ViewHolder) {
            setChildData((ViewHolder) holder, matchList.get(position), position);
        } else {
            ((SectionViewHolder) holder).textView.setText(entity.getContent());
        }
    }

    @Override
    public int getItemCount() {
        return matchList == null ? 0 : matchList.size();
    }

    @NBSInstrumented
    private class FavoriteClickListener implements View.OnClickListener {
        int position;

        FavoriteClickListener(int position) {
            this.position = position;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            VdsAgent.onClick(this, view);
            // Without a network connection a toast is shown and nothing changes; the exit hook is
            // called before returning so the instrumentation calls stay paired.
            if (!NetworkUtils.isNetworkConnectedQuietly(context)) {
                PromptUtils.showToast(context, context.getString(R.string.please_connect_network));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            MatchEntity entity = matchList.get(position);
            // The favorite is toggled in two stores: AppUtils keyed by match id and relate_type,
            // and FavOperator through a FavModel with a string id and type "match".
            if (AppUtils.isFavoriteMatch(entity.getMatch_id())) {
                // remove favorite
                AppUtils.removeFavoriteMatch(context, entity.getMatch_id(), entity.relate_type);
                FavOperator.removeFavorite(context, entity.getMatch_id());

            } else {
                // add favorite
                AppUtils.addFavoriteMatch(context, entity.getMatch_id(), entity.relate_type);
                FavModel model = new FavModel();
                model.id = entity.getMatch_id() + "";
                model.type = "match";
                FavOperator.addFavorite(context, model);
            }
            // A full refresh redraws the star, since its selected state is read from AppUtils on
            // bind.
            notifyDataSetChanged();
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
