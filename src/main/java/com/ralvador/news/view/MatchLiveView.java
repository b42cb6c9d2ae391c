/*
 * Builds a list of match cards inside this LinearLayout from a flat list of MatchEntity objects.
 * setMatchMap puts the non-null matches into rows of two. It then hands the rows either to
 * setProgramViewData, which draws one program card from the first entry, or to setMatchViewData,
 * which inflates a two-match layout for each full row and a single-match layout otherwise. Each
 * card's widgets are filled by branching on the entity's status flags and on its web-living and
 * video flags. Every card gets a GameClick listener that logs an analytics event and opens the
 * tournament detail screen.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.core.AppCore;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.holder.NewsHolders;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.RouterNavigator;
import com.alvoro.core.DateUtil;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MatchLiveView extends LinearLayout {

    /**
     * Parses start_play strings of the form yyyy-MM-dd HH:mm:ss. setProgramViewData sets its zone
     * to UTC right before its only parse, so the default zone it is built with is never used for
     * parsing.
     */
    private final SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Formats an instant as hour and minute in the zone that was the default when this view was
     * built. For example, a start of 12:30:00 UTC shows as 20:30 where that zone is UTC+8.
     */
    private final SimpleDateFormat localFormater = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Every constructor chains into the three-argument one, which only calls the LinearLayout
     * super constructor; all content is added later by the set methods.
     */
    public MatchLiveView(Context context) {
        this(context, null);
    }

    public MatchLiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Click handler bound to one MatchEntity; setMatchViewData, setProgramViewData and setValue
     * each attach a new instance to the view that stands for that entity.
     */
    @NBSInstrumented
    private class GameClick implements OnClickListener {
        MatchEntity match;

        GameClick(MatchEntity amatch) {
            match = amatch;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            // The enter and exit calls of NBSActionInstrumentation bracket the handler, so each
            // path below ends with onClickEventExit after navigating.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            // Logs the same analytics event id for every card click, before navigating, whatever
            // the match type.
            MobclickAgent.onEvent(AppCore.getApplication(), "main_headline_matchmodule_click");
            // Both branches pass the bound match and a null third argument to
            // RouterNavigator.openTournamentDetail, so program cards and match cards open the same
            // way.
            if (match.relate_type.equals("program")) {
                RouterNavigator.openTournamentDetail(getContext(), match, null);
                NBSActionInstrumentation.onClickEventExit();
            } else {
                RouterNavigator.openTournamentDetail(getContext(), match, null);
                NBSActionInstrumentation.onClickEventExit();
            }
        }
    }

    /**
     * Renders one child view per row. A row whose first two entries are non-null gets the double
     * layout; otherwise a non-null first entry gets the single layout, and an empty row or one
     * with a null first entry adds nothing. For example, rows [[a,b],[c]] add a double card for a
     * and b and a single card for c. When Lang.isEmpty reports contents empty, the children are
     * cleared and the background is made transparent.
     */
    public void setMatchViewData(List<List<MatchEntity>> contents) {
        if (!Lang.isEmpty(contents)) {
            // Children are removed once, before any row is inflated, so a call replaces the
            // previous cards instead of appending to them.
            removeAllViews();
            int size = contents.size();
            for (int i = 0; i < size; i++) {
                List<MatchEntity> values = contents.get(i);
                if (!Lang.isEmpty(values)) {
                    // A row of two or more whose second entry is null falls through to the single
                    // layout with its first entry; entries past index 1 are never drawn.
                    if (values.size() >= 2 && values.get(0) != null && values.get(1) != null) {
                        // Inflated with a null parent, so layout params come from addView's
                        // defaults for this LinearLayout, not from the root attributes in the
                        // layout file.
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.news_game_list_double, null);
                        RelativeLayout first = view.findViewById(R.id.first);
                        RelativeLayout sec = view.findViewById(R.id.sec);
                        AppGlobals.ItemViewHolder vo1 = setVo(first, R.id.first_league, R.id.first_living_btn, R.id.first_status,
                                R.id.first_fs_a_ico, R.id.first_fs_a_name, R.id.first_fs_a_point,
                                R.id.first_fs_b_ico, R.id.first_fs_b_name, R.id.first_fs_b_point,
                                R.id.first_time,
                                R.id.first_type);
                        // The second half reuses the first_* ids. Because setVo looks each id up
                        // inside the layout it is given, these lookups only find views among sec's
                        // children.
                        AppGlobals.ItemViewHolder vo2 = setVo(sec, R.id.first_league, R.id.first_living_btn, R.id.first_status,
                                R.id.first_fs_a_ico, R.id.first_fs_a_name, R.id.first_fs_a_point,
                                R.id.first_fs_b_ico, R.id.first_fs_b_name, R.id.first_fs_b_point,
                                R.id.first_time,
                                R.id.first_type);
                        // setValue skips a null entity, but the check above guarantees both
                        // entries are non-null here.
                        setValue(vo1, values.get(0));
                        setValue(vo2, values.get(1));
                        addView(view);
                    } else {
                        // Reached when the row has one entry or when its first or second entry is
                        // null.
                        final MatchEntity entity = values.get(0);
                        if (entity != null) {
                            View moreView = LayoutInflater.from(getContext()).inflate(R.layout.news_game_list_single, null);
                            TextView leagueName = moreView.findViewById(R.id.leagueName);
                            TextView homeTeam = moreView.findViewById(R.id.fs_a_name);
                            TextView awayTeam = moreView.findViewById(R.id.fs_b_name);
                            TextView living = moreView.findViewById(R.id.living);
                            TextView center = moreView.findViewById(R.id.middle);
                            TextView status = moreView.findViewById(R.id.status);
                            TextView score = moreView.findViewById(R.id.point);
                            TextView minute = moreView.findViewById(R.id.minute);
                            SimpleDraweeView homeTeamIcon = moreView.findViewById(R.id.fs_a_ico);
                            SimpleDraweeView awayTeamIcon = moreView.findViewById(R.id.fs_b_ico);
                            TextView penalties = moreView.findViewById(R.id.tv_penalties);

                            // Defaults for the freshly inflated view: the league, live and center
                            // labels start hidden, and only the status branches below may show
                            // them again.
                            leagueName.setText(Lang.nullToEmpty(entity.getCompetition_name()));
                            homeTeam.setText(entity.getTeam_A_name(false));
                            awayTeam.setText(entity.getTeam_B_name(false));
                            leagueName.setTextColor(getContext().getResources().getColor(R.color.lib_color_font2));
                            minute.setTextColor(getContext().getResources().getColor(R.color.lib_color_font1));
                            leagueName.setVisibility(GONE);
                            living.setVisibility(GONE);
                            center.setVisibility(View.GONE);
                            // penalties shows score_info. It is hidden when the string is empty
                            // and otherwise drawn in the font4 color. The playing branch later
                            // recolors it, so this block must run first.
                            if (TextUtils.isEmpty(entity.getScore_info())) {
                                penalties.setVisibility(View.GONE);
                            } else {
                                // score segments are separated by '|', drawn as a divider image
                                String[] scores = entity.getScore_info().split("\\|");
                                // For '6|4|3' the split gives three parts, and spans replace the
                                // bars at index 1 and index 3 with the divider image. A value like
                                // '6|' splits into one part because split drops trailing empty
                                // strings, so it is shown as plain text.
                                if (scores.length == 1) {
                                    penalties.setText(entity.getScore_info());
                                } else {
                                    SpannableStringBuilder builder = new SpannableStringBuilder();
                                    builder.append(entity.getScore_info());
                                    Drawable line = getContext().getResources().getDrawable(R.drawable.ic_match_set_line);
                                    // ImageSpan draws with the drawable's bounds, so they are set
                                    // here to the drawable's intrinsic size.
                                    line.setBounds(0, 0, line.getIntrinsicWidth(), line.getIntrinsicHeight());
                                    builder.setSpan(new ImageSpan(line, ImageSpan.ALIGN_BASELINE), entity.getScore_info().indexOf("|"), entity.getScore_info().indexOf("|") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    // At most two separators get images: the first (indexOf) and
                                    // the last (lastIndexOf). With exactly two segments these are
                                    // the same bar, so only one span is added.
                                    if (scores.length > 2) {
                                        builder.setSpan(new ImageSpan(line, ImageSpan.ALIGN_BASELINE), entity.getScore_info().lastIndexOf("|"), entity.getScore_info().lastIndexOf("|") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        penalties.setText(builder);
                                    } else {
                                        penalties.setText(builder);
                                    }
                                }
                                penalties.setVisibility(View.VISIBLE);
                                penalties.setTextColor(getContext().getResources().getColor(R.color.lib_color_font4));
                            }

                            // Status branches are tested in the order playing, played, then
                            // everything else, so an entity reporting several flags takes the
                            // first that matches.
                            if (entity.isPlaying()) {
                                minute.setVisibility(View.VISIBLE);
                                penalties.setTextColor(getContext().getResources().getColor(R.color.title));
                                // During the break, minute shows the middle_match string instead
                                // of a play time. Otherwise the play time gets a trailing
                                // apostrophe, so 67 becomes 67', and an empty play time leaves
                                // minute blank.
                                if (entity.isMiddle()) {
                                    minute.setText(getContext().getString(R.string.middle_match));
                                } else {
                                    String time = "";
                                    if (!Lang.isEmpty(entity.getPlayTime())) {
                                        time = entity.getPlayTime() + "\'";
                                    }
                                    minute.setText(time);
                                }
                                status.setText(entity.getMatchTile());
                                score.setText(MessageFormat.format("{0}   -   {1}", entity.getFs_A(false), entity.getFs_B(false)));
                                // leagueName is cleared and becomes a styled live button only when
                                // the web-living flag is exactly "true". Otherwise a fixed label
                                // appears in center during the break or in living during play, and
                                // leagueName stays hidden.
                                leagueName.setText("");
                                if ("true".equals(entity.getWebLivingFlag())) {
                                    setLivingBtnStyle(leagueName);
                                    leagueName.setVisibility(View.VISIBLE);
                                } else {
                                    leagueName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                    if (entity.isMiddle()) {
                                        center.setText("中场");
                                        center.setVisibility(View.VISIBLE);
                                    } else {
                                        living.setVisibility(View.VISIBLE);
                                        living.setText("进行中");
                                    }
                                }
                            } else if (entity.isPlayed()) {
                                // Finished match: a video flag of "true" turns leagueName into a
                                // video button with a 10 by 6 icon; otherwise it shows
                                // match_finished with no icon. leagueName is visible in both
                                // cases.
                                minute.setVisibility(GONE);
                                status.setTextSize(12);
                                status.setText(entity.getMatchTile());
                                score.setText(MessageFormat.format("{0}   -   {1}", entity.getFs_A(false), entity.getFs_B(false)));
                                score.setTextColor(getContext().getResources().getColor(R.color.done_text_color_normal));
                                if ("true".equals(entity.getVideoFlag())) {
                                    Drawable drawable1 = getContext().getResources().getDrawable(R.drawable.icon_video_pressed);
                                    int width = DensityUtils.dpToPx(getContext(), 10);
                                    int height = DensityUtils.dpToPx(getContext(), 6);
                                    drawable1.setBounds(new Rect(0, 0, width, height));
                                    leagueName.setCompoundDrawables(drawable1, null, null, null);
                                    leagueName.setText(getContext().getString(R.string.video_live));
                                    leagueName.setTextColor(getContext().getResources().getColor(R.color.lib_color_font1));
                                    leagueName.setBackgroundResource(R.drawable.lib_shape_btn_match_video);
                                    leagueName.setVisibility(View.VISIBLE);
                                } else {
                                    leagueName.setVisibility(View.VISIBLE);
                                    leagueName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                    leagueName.setText(getContext().getString(R.string.match_finished));
                                    leagueName.setTextColor(getContext().getResources().getColor(R.color.lib_color_font4));
                                }
                            } else {
                                // Any status other than playing or played: the score shows dashes
                                // without numbers, and leagueName is reset to a blank label with
                                // no icon before the sub-status picks its text.
                                minute.setVisibility(GONE);
                                status.setTextSize(12);
                                status.setText(getMatchTitle(entity));
                                score.setText("   -   ");
                                score.setTextColor(getContext().getResources().getColor(R.color.done_text_color_normal));
                                leagueName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                leagueName.setText(" ");
                                // Only one sub-status applies, tested in the order postponed,
                                // cancelled, fixture, uncertain, suspended. If none matches,
                                // leagueName keeps its reset state and stays hidden.
                                if (entity.isPostponed()) {
                                    leagueName.setVisibility(View.VISIBLE);
                                    leagueName.setText(getContext().getString(R.string.match_postponed));
                                } else if (entity.isCancelled()) {
                                    leagueName.setVisibility(View.VISIBLE);
                                    leagueName.setText(getContext().getString(R.string.match_canceled));
                                } else if (entity.isFixture()) {
                                    leagueName.setVisibility(View.VISIBLE);
                                    leagueName.setText(getContext().getString(R.string.ln_waiting));
                                    leagueName.setTextColor(getContext().getResources().getColor(R.color.lib_color_font4));
                                } else if (entity.isUncertain()) {
                                    // For uncertain matches, the text from getMatchTitle is
                                    // replaced by the relative day-time followed by the match
                                    // tile.
                                    status.setText(DateUtil.toRelativeDayTime(entity.getStart_play()) + entity.getMatchTile());
                                    leagueName.setVisibility(View.VISIBLE);
                                    leagueName.setText(getContext().getString(R.string.match_un_center2));
                                    leagueName.setTextColor(getContext().getResources().getColor(R.color.lib_color_font4));
                                } else if (entity.isSuspended()) {
                                    // Suspended matches show their score, with getScore turning an
                                    // empty side into 0; for example, '2' and '' render as 2   -
                                    // 0.
                                    score.setText(MessageFormat.format("{0}   -   {1}", getScore(entity.getFs_A(false)), getScore(entity.getFs_B(false))));
                                    // With a web-living flag, the suspended label goes into
                                    // minute, leaving leagueName for the live icon set just below;
                                    // otherwise the label goes into leagueName.
                                    if ("true".equals(entity.getWebLivingFlag())) {
                                        minute.setVisibility(View.VISIBLE);
                                        minute.setTextColor(getContext().getResources().getColor(R.color.lib_color_font2));
                                        minute.setText(getContext().getString(R.string.match_suspended2));
                                    } else {
                                        minute.setVisibility(GONE);
                                        leagueName.setVisibility(View.VISIBLE);
                                        leagueName.setText(getContext().getString(R.string.match_suspended2));
                                    }
                                }
                                // Runs after the sub-status texts, so a web-living flag of "true"
                                // replaces any postponed, cancelled, waiting or uncertain label
                                // with just the living icon. This block does not change
                                // leagueName's visibility.
                                if ("true".equals(entity.getWebLivingFlag())) {
                                    leagueName.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.living), null, null, null);
                                    leagueName.setText(null);
                                }
                            }

                            // When the entity has no logo string, the team logo falls back to an
                            // image address built from the team id plus .png.
                            Uri uri = AppUtils.getImageUri(TextUtils.isEmpty(entity.getTeam_A_logo()) ? "http://img1.cdn.example/data/pic/" + entity.getTeam_A_id(false) + ".png" : entity.getTeam_A_logo());
                            homeTeamIcon.setImageURI(uri);
                            uri = AppUtils.getImageUri(TextUtils.isEmpty(entity.getTeam_B_logo()) ? "http://img1.cdn.example/data/pic/" + entity.getTeam_B_id(false) + ".png" : entity.getTeam_B_logo());
                            awayTeamIcon.setImageURI(uri);
                            // The whole card is clickable and opens the match through GameClick.
                            moreView.setOnClickListener(new GameClick(entity));
                            moreView.setBackgroundResource(R.drawable.selector_bg_list);

                            addView(moreView);
                        }
                    }
                }
            }
        } else {
            removeAllViews();
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Title line for the single layout. Played matches use getMatch_title and suspended ones use
     * getMatchTile. All others prefix getMatchTile with the start time from
     * DateUtil.toLocalMonthDayTime, joined by one space.
     */
    private String getMatchTitle(MatchEntity entity) {
        return entity.isPlayed() ? entity.getMatch_title() : entity.isSuspended() ? entity.getMatchTile() : MessageFormat.format("{0} {1}", DateUtil.toLocalMonthDayTime(entity.getStart_play()), entity.getMatchTile());
    }


    /**
     * Same choice as getMatchTitle, but the start time goes through DateUtil.toRelativeDayOrTime;
     * setValue uses this for the double layout.
     */
    private String getMatchTitle2(MatchEntity entity) {
        return entity.isPlayed() ? entity.getMatch_title() : entity.isSuspended() ? entity.getMatchTile() : MessageFormat.format("{0} {1}", DateUtil.toRelativeDayOrTime(entity.getStart_play()), entity.getMatchTile());
    }

    /**
     * Draws one program card from the first entity of the first row only; all other rows and
     * entries are ignored. Playing shows the summary, the online count and an optional live
     * button. Played shows a finished note with an optional video button, and fixture shows a
     * local start time. Other statuses keep only the logo, background and name set before the
     * branches.
     */
    public void setProgramViewData(List<List<MatchEntity>> contents) {
        // The short-circuit order makes sure each get call runs on a non-empty list. If any test
        // fails, the children are cleared and the background made transparent, as in the empty
        // case of setMatchViewData.
        if (Lang.isEmpty(contents) || Lang.isEmpty(contents.get(0)) || contents.get(0).get(0) == null) {
            removeAllViews();
            setBackgroundColor(Color.TRANSPARENT);
            return;
        }
        final MatchEntity entity = contents.get(0).get(0);
        removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.news_show, null);
        NewsHolders.LiveMatchHolder holder = new NewsHolders.LiveMatchHolder(view);
        Uri uri = AppUtils.getImageUri(entity.program_logo);
        holder.teamAIcon.setImageURI(uri);
        holder.background.setImageURI(AppUtils.getImageUri(entity.program_background));
        holder.competitionName.setText(entity.program_name);
        // The name color and icons are reset here so the branches only add what differs; the
        // playing branch later switches the color to title.
        holder.competitionName.setTextColor(getContext().getResources().getColor(R.color.show));
        holder.competitionName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if (entity.isPlaying()) {
            holder.onlineCount.setVisibility(View.VISIBLE);
            holder.presentText.setVisibility(View.VISIBLE);
            holder.presentText.setText(entity.program_summary);
            holder.startTime.setVisibility(GONE);
            holder.competitionName.setTextColor(getContext().getResources().getColor(R.color.title));
            holder.onlineCount.setText(entity.online_num);
            // The live button repeats setLivingBtnStyle's 7 by 8 icon, background, text and 4
            // drawable padding, but not its padding, height, color or gravity changes. Without the
            // flag the button is INVISIBLE, so it still takes up its space.
            if ("true".equals(entity.getWebLivingFlag())) {
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.video_play_icon_white);
                int width = DensityUtils.dpToPx(getContext(), 7);
                int height = DensityUtils.dpToPx(getContext(), 8);
                drawable.setBounds(new Rect(0, 0, width, height));
                holder.matchLiving.setCompoundDrawables(drawable, null, null, null);
                holder.matchLiving.setBackgroundResource(R.drawable.btn_blue_stroke_pressed2);
                holder.matchLiving.setText(getContext().getString(R.string.match_live_playing));
                holder.matchLiving.setVisibility(View.VISIBLE);
                holder.matchLiving.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 4));
            } else {
                holder.matchLiving.setVisibility(INVISIBLE);
            }
        } else if (entity.isPlayed()) {
            // With a video flag, the button gets a 21 by 11 icon with the finished text and no
            // background, and the summary stays hidden. Without it, the button is removed and the
            // summary is shown instead.
            holder.onlineCount.setVisibility(View.VISIBLE);
            holder.onlineCount.setText(getContext().getString(R.string.news_show_finish));
            holder.startTime.setVisibility(GONE);
            holder.presentText.setVisibility(View.GONE);
            if ("true".equals(entity.getVideoFlag())) {
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_video_pressed);
                int width = DensityUtils.dpToPx(getContext(), 21);
                int height = DensityUtils.dpToPx(getContext(), 11);
                drawable.setBounds(new Rect(0, 0, width, height));
                holder.matchLiving.setCompoundDrawables(drawable, null, null, null);
                holder.matchLiving.setBackgroundResource(0);
                holder.matchLiving.setText(getContext().getString(R.string.finished));
                holder.matchLiving.setVisibility(View.VISIBLE);
                holder.matchLiving.setCompoundDrawablePadding(0);
            } else {
                holder.matchLiving.setVisibility(GONE);
                holder.presentText.setVisibility(View.VISIBLE);
                holder.presentText.setText(entity.program_summary);
            }
        } else if (entity.isFixture()) {
            // time starts as the raw start_play string and keeps that value if parsing fails
            // below, so the card then shows the unformatted string.
            String time = entity.getStart_play();
            holder.startTime.setVisibility(View.VISIBLE);
            holder.onlineCount.setVisibility(GONE);
            holder.matchLiving.setVisibility(View.GONE);
            // An empty summary becomes INVISIBLE rather than GONE, so its line still reserves
            // space in the card.
            if (TextUtils.isEmpty(entity.program_summary)) {
                holder.presentText.setVisibility(View.INVISIBLE);
            } else {
                holder.presentText.setVisibility(View.VISIBLE);
                holder.presentText.setText(entity.program_summary);
            }

            // start time comes in UTC; show it as local HH:mm
            try {
                // The zone is set before parsing, and the parsed instant is passed as epoch
                // milliseconds to localFormater. Any exception, such as a ParseException for text
                // not matching yyyy-MM-dd HH:mm:ss, is printed and leaves time unchanged.
                utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = utcFormater.parse(entity.getStart_play());
                long epoch = date.getTime();
                time = localFormater.format(epoch);
            } catch (Exception error) {
                error.printStackTrace();
            }

            holder.startTime.setText(time);
            // Sets the program name again, then adds the living icon at the right end only for a
            // web-living flag of "true"; otherwise it clears all icons.
            holder.competitionName.setText(entity.program_name);

            if ("true".equals(entity.getWebLivingFlag())) {
                holder.competitionName.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.living), null);
            } else {
                holder.competitionName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            }
        }
        // The listener is bound to the same first entity used above, so a status outside playing,
        // played and fixture still gets a clickable card.
        view.setOnClickListener(new GameClick(contents.get(0).get(0)));
        view.setBackgroundResource(R.drawable.selector_bg_list);

        addView(view);
    }


    /**
     * Returns "0" for an empty or null score, since TextUtils.isEmpty treats null as empty; used
     * for suspended matches.
     */
    private String getScore(String a_fs) {
        return TextUtils.isEmpty(a_fs) ? "0" : a_fs;
    }

    /**
     * Fills one half of the double layout through the holder from setVo. Common defaults come
     * first. Then a status block picks the score label, tag and score visibility, and a played or
     * web-living block adjusts the title and icons. Logos, team names, the click listener and
     * scores are set last for every non-null entity. A null entity leaves the half as inflated.
     */
    private void setValue(AppGlobals.ItemViewHolder viewHolder, final MatchEntity data) {
        if (data != null) {
            viewHolder.getScoreView().setTextColor(getContext().getResources().getColor(R.color.lib_color_font1));
            // The name view starts with getMatchTitle2's text; the playing branch may overwrite it
            // with the break text or the play time.
            viewHolder.getNameView().setText(getMatchTitle2(data));
            viewHolder.getScoreView().setTextColor(getContext().getResources().getColor(R.color.lib_color_font4));
            // The comment-count and subtitle views hold the two scores. They start visible, and
            // only fixture and uncertain hide them, as INVISIBLE.
            viewHolder.getCommentCountView().setVisibility(View.VISIBLE);
            viewHolder.getSubtitleView().setVisibility(View.VISIBLE);
            viewHolder.getScoreView().setText("");
            if (data.isPlaying()) {
                viewHolder.getNameView().setTextColor(getResources().getColor(R.color.lib_color_font1));
                if (data.isMiddle()) {
                    viewHolder.getNameView().setText(getContext().getString(R.string.middle_match_rest));
                    viewHolder.getScoreView().setText("中场");
                } else {
                    viewHolder.getScoreView().setText("比赛中");
                    // Play time is getQ plus, when getSecond2 is not empty, a space and
                    // getSecond2. An empty result leaves the getMatchTitle2 text in place.
                    String time = data.getQ() + (Lang.isEmpty(data.getSecond2()) ? "" : " " + data.getSecond2());
                    if (!TextUtils.isEmpty(time)) {
                        viewHolder.getNameView().setText(time);
                    }
                }
                viewHolder.getCommentCountView().setTextColor(getResources().getColor(R.color.lib_color_font1));
                viewHolder.getSubtitleView().setTextColor(getResources().getColor(R.color.lib_color_font1));
            } else if (data.isPlayed()) {
                viewHolder.getCommentCountView().setTextColor(getResources().getColor(R.color.lib_color_font2));
                viewHolder.getSubtitleView().setTextColor(getResources().getColor(R.color.lib_color_font2));
                // Finished matches first show the translated status from
                // MatchStatusTranslator.Common when the key exists, else nothing. The played block
                // further down then replaces this text with match_finished or penalty_finished.
                if (AppGlobals.MatchStatusTranslator.Common.containsKey(data.getStatus())) {
                    viewHolder.getScoreView().setText(AppGlobals.MatchStatusTranslator.Common.get(data.getStatus()));
                } else {
                    viewHolder.getScoreView().setText("");
                }
            } else if (data.isFixture()) {
                viewHolder.getScoreView().setTextColor(getResources().getColor(R.color.lib_color_font4));
                viewHolder.getScoreView().setText(getContext().getString(R.string.ln_waiting));
                // Fixture and uncertain show the start as a relative day-time in the tag view;
                // postponed and cancelled use month-day-time instead.
                viewHolder.getTagView().setText(DateUtil.toRelativeDayTime(data.getStart_play()));
                viewHolder.getCommentCountView().setVisibility(View.INVISIBLE);
                viewHolder.getSubtitleView().setVisibility(View.INVISIBLE);
            } else if (data.isPostponed()) {
                viewHolder.getScoreView().setTextColor(getResources().getColor(R.color.lib_color_font4));
                viewHolder.getScoreView().setText(getContext().getString(R.string.match_postponed));
                viewHolder.getTagView().setText(DateUtil.toLocalMonthDayTime(data.getStart_play()));
                // The later setTextColor wins, so postponed, cancelled and suspended labels end up
                // in font8, not font4.
                viewHolder.getScoreView().setTextColor(getContext().getResources().getColor(R.color.lib_color_font8));
            } else if (data.isCancelled()) {
                viewHolder.getScoreView().setTextColor(getResources().getColor(R.color.lib_color_font4));
                viewHolder.getScoreView().setText(getContext().getString(R.string.match_canceled));
                viewHolder.getTagView().setText(DateUtil.toLocalMonthDayTime(data.getStart_play()));
                viewHolder.getScoreView().setTextColor(getContext().getResources().getColor(R.color.lib_color_font8));
            } else if (data.isSuspended()) {
                viewHolder.getScoreView().setTextColor(getResources().getColor(R.color.lib_color_font4));
                viewHolder.getScoreView().setText(getContext().getString(R.string.match_suspended2));
                viewHolder.getScoreView().setTextColor(getContext().getResources().getColor(R.color.lib_color_font8));
            } else if (data.isUncertain()) {
                viewHolder.getScoreView().setText(getContext().getString(R.string.match_un_center2));
                viewHolder.getTagView().setText(DateUtil.toRelativeDayTime(data.getStart_play()));
                viewHolder.getCommentCountView().setVisibility(View.INVISIBLE);
                viewHolder.getSubtitleView().setVisibility(View.INVISIBLE);
            }
            // The title view is hidden by default and is only shown, as a video button, for played
            // matches with a video flag.
            viewHolder.getTitleView().setVisibility(View.GONE);
            if (data.isPlayed()) {
                if ("true".equals(data.getVideoFlag())) {
                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_video_pressed);
                    int width = DensityUtils.dpToPx(getContext(), 10);
                    int height = DensityUtils.dpToPx(getContext(), 6);
                    drawable.setBounds(new Rect(0, 0, width, height));
                    viewHolder.getTitleView().setCompoundDrawables(drawable, null, null, null);
                    viewHolder.getTitleView().setText(getContext().getString(R.string.video_live_new));
                    viewHolder.getTitleView().setBackgroundResource(R.drawable.lib_shape_btn_match_video);
                    viewHolder.getTitleView().setTextColor(getContext().getResources().getColor(R.color.lib_color_font1));
                    viewHolder.getTitleView().setVisibility(View.VISIBLE);
                    // Here the score view is hidden, so the video button takes the place of the
                    // finished label.
                    viewHolder.getScoreView().setVisibility(GONE);
                    viewHolder.getScoreView().setText(getContext().getString(R.string.match_finished));
                    viewHolder.getScoreView().setTextColor(getContext().getResources().getColor(R.color.lib_color_font4));
                } else {
                    viewHolder.getNameView().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    viewHolder.getScoreView().setText(getContext().getString(R.string.match_finished));
                    viewHolder.getScoreView().setTextColor(getContext().getResources().getColor(R.color.lib_color_font4));
                }
                // A penalty value on either side switches the label to penalty_finished; this
                // check runs after both the video and non-video cases have set their text.
                if (!TextUtils.isEmpty(data.getPs_A(false)) || !TextUtils.isEmpty(data.getPs_B(false))) {
                    viewHolder.getScoreView().setText(getContext().getString(R.string.penalty_finished));
                }
            } else if ("true".equals(data.getWebLivingFlag())) {
                if (data.isPlaying()) {
                    viewHolder.getTimeView().setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getTimeView().setVisibility(View.GONE);
                    viewHolder.getNameView().setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.living), null);
                }
            }
            // Logos fall back to an id-based .png address when empty, as in the single layout.
            viewHolder.getLogoView().setImageURI(AppUtils.getImageUri(TextUtils.isEmpty(data.getTeam_A_logo()) ? "http://img1.cdn.example/data/pic/" + data.getTeam_A_id(false) + ".png" : data.getTeam_A_logo()));
            viewHolder.getStatusView().setText(data.getTeam_A_name(false));
            viewHolder.getAvatarView().setImageURI(AppUtils.getImageUri(TextUtils.isEmpty(data.getTeam_B_logo()) ? "http://img1.cdn.example/data/pic/" + data.getTeam_B_id(false) + ".png" : data.getTeam_B_logo()));
            viewHolder.getLikeCountView().setText(data.getTeam_B_name(false));
            viewHolder.getContainerLayout().setOnClickListener(new GameClick(data));


            // When either side has a penalty value, scores get it appended in parentheses, with a
            // missing side shown as (0). For example, getFs_A and getFs_B of 1 and 1 with getPs_A
            // '4' and an empty getPs_B give '1(4)' and '1(0)'.
            if (TextUtils.isEmpty(data.getPs_A(false)) && TextUtils.isEmpty(data.getPs_B(false))) {
                viewHolder.getCommentCountView().setText(data.getFs_A(false));
                viewHolder.getSubtitleView().setText(data.getFs_B(false));
            } else {
                String ps_A = TextUtils.isEmpty(data.getPs_A(false)) ? "(0)" : "(" + data.getPs_A(false) + ")";
                String ps_B = TextUtils.isEmpty(data.getPs_B(false)) ? "(0)" : "(" + data.getPs_B(false) + ")";
                viewHolder.getCommentCountView().setText(data.getFs_A(false) + ps_A);
                viewHolder.getSubtitleView().setText(data.getFs_B(false) + ps_B);
            }
        }
    }

    /**
     * Builds a holder from one RelativeLayout by looking each id up inside it, so the same ids can
     * serve both halves. The parameters fill, in order, the name, time, score, logo, status,
     * comment-count, avatar, like-count, subtitle, tag and title slots. The layout itself becomes
     * the container that receives the click listener.
     */
    private AppGlobals.ItemViewHolder setVo(RelativeLayout rl,
                                            int time,
                                            int livingBtn,
                                            int score,
                                            int teamAIcon,
                                            int teamAName,
                                            int teamAScore,
                                            int teamBIcon,
                                            int teamBName,
                                            int teamBScore,
                                            int timeview,
                                            int titile) {
        AppGlobals.ItemViewHolder vo = new AppGlobals.ItemViewHolder();
        vo.setNameView(rl.findViewById(time));
        vo.setTimeView(rl.findViewById(livingBtn));
        vo.setScoreView(rl.findViewById(score));
        vo.setLogoView(rl.findViewById(teamAIcon));
        vo.setStatusView(rl.findViewById(teamAName));
        vo.setCommentCountView(rl.findViewById(teamAScore));
        vo.setAvatarView(rl.findViewById(teamBIcon));
        vo.setLikeCountView(rl.findViewById(teamBName));
        vo.setSubtitleView(rl.findViewById(teamBScore));
        vo.setTagView(rl.findViewById(timeview));
        vo.setContainerLayout(rl);
        vo.setTitleView(rl.findViewById(titile));
        return vo;
    }

    /**
     * Turns a TextView into the compact live button for playing matches with a web-living flag. It
     * sets a 7 by 8 icon with 4 drawable padding, 8 horizontal padding, height 20 and white text
     * of size 10, centered. It sets every property it relies on, so it can restyle a view that had
     * other text or icons.
     */
    private void setLivingBtnStyle(TextView view) {
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.video_play_icon_white);
        int width = DensityUtils.dpToPx(getContext(), 7);
        int height = DensityUtils.dpToPx(getContext(), 8);
        drawable.setBounds(new Rect(0, 0, width, height));
        view.setCompoundDrawables(drawable, null, null, null);
        view.setBackgroundResource(R.drawable.btn_blue_stroke_pressed2);
        view.setText(getContext().getString(R.string.match_live_playing));
        view.setVisibility(View.VISIBLE);
        view.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 4));
        view.setPadding(DensityUtils.dpToPx(getContext(), 8), 0, DensityUtils.dpToPx(getContext(), 8), 0);
        view.setHeight(DensityUtils.dpToPx(getContext(), 20));
        view.setTextColor(getContext().getResources().getColor(R.color.white));
        view.setTextSize(10);
        view.setGravity(Gravity.CENTER);
    }

    /**
     * Entry point: hides the whole view when Lang.isEmpty reports the list empty. Otherwise it
     * pairs the non-null matches in order and picks the renderer from the first match's isProgram.
     * Null entries are skipped without leaving a gap, so [a, null, b, c] becomes the rows [a, b]
     * and [c].
     */
    public void setMatchMap(List<MatchEntity> matchs) {
        if (Lang.isEmpty(matchs)) {
            setVisibility(View.GONE);
        } else if (!Lang.isEmpty(matchs)){
            // group the non-null matches into rows of two
            List<List<MatchEntity>> contents = new ArrayList<>();
            List<MatchEntity> matchTemp = new ArrayList<>();
            contents.clear();
            for (int j = 0; j < matchs.size(); j++) {
                MatchEntity match = matchs.get(j);
                if (match != null) {
                    matchTemp.add(match);

                    // A full pair is stored and a new list started, so every stored row holds
                    // exactly two entries except possibly the last.
                    if (matchTemp.size() == 2) {
                        contents.add(matchTemp);
                        matchTemp = new ArrayList<>();
                    }
                }
            }
            // An odd leftover match becomes a final row of one, which setMatchViewData draws with
            // the single layout.
            if (matchTemp.size() > 0) {
                contents.add(matchTemp);
            }
            // contents is empty when every entry was null; then neither renderer runs and the
            // existing children stay.
            if (!Lang.isEmpty(contents)) {
                List<MatchEntity> matchs1 = contents.get(0);
                // Only the first match decides: if it is a program, all rows go to
                // setProgramViewData, which draws only that one entry.
                if (!Lang.isEmpty(matchs1) && matchs1.get(0) != null && matchs1.get(0).isProgram()) {
                    setProgramViewData(contents);
                } else {
                    setMatchViewData(contents);
                }
            }
        }
    }
}
