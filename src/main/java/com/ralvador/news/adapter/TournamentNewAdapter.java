/*
 * Feeds a ListView with a mixed list of match rows, program rows, pinned section headers and six
 * kinds of ad rows, all held as MatchEntity items. getItemViewType picks one of ten row types from
 * each item's relate_type or, failing that, from its ad model's ad_type. getView inflates the
 * layout for that type when no recycled view is given, then binds it through setChildData for
 * match rows, setShowData for program rows, or the ad view's own setupView. Match and program rows
 * keep their child views in a TournamentItemHolder tag and branch on the entity's playing, played
 * and fixture states, with a cancelled, postponed or suspended status as the last case. Rows whose
 * Ads layout fires its attach callback add the entity's realPosition to a list that callers read
 * through getReportShow.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.ads.sdk.base.AdsFrameLayout;
import com.ralvador.ads.sdk.base.AdsItemDttachListener;
import com.ralvador.ads.sdk.base.AdsLinearLayout;
import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.AdsNormalDownloadView;
import com.ralvador.ads.sdk.ui.impl.AdsAlbumSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsBannerSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalSimpleView;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.model.ConfigModel;
import com.ralvador.news.model.MatchModel;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.view.MatchPinnedSectionListView;
import com.alvoro.core.DateUtil;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements the pinned-section contract of MatchPinnedSectionListView through
 * isItemViewTypePinned, and the recycler callback through onMovedToScrapHeap. The rows come from
 * the caller's own list object, so changes the caller makes to it show up after
 * notifyDataSetChanged.
 */
public class TournamentNewAdapter extends BaseAdapter implements AbsListView.RecyclerListener,
        MatchPinnedSectionListView.MatchPinnedSectionListAdapter {

    /**
     * Used only as the Logger2 tag in setPlayerInfoView.
     */
    private static final String TAG = "TournamentNewAdapter";
    /**
     * The caller's list, stored by reference. It may be null, in which case getCount reports zero
     * rows. Null elements are allowed and render as emptied match rows.
     */
    private List<MatchEntity> matchList;
    /**
     * Shared click handler for the follow icon of every match and program row. The view it
     * receives carries the row's position as its tag, which is set on each bind.
     */
    private View.OnClickListener mFavOnClickListener;

    /**
     * Used for inflation, colors, strings and drawables, and to start the activity for a tapped
     * news line.
     */
    private Context context;

    /**
     * Parses start_play strings of the form yyyy-MM-dd HH:mm:ss. Its zone is set to UTC right
     * before each parse, so a start time is always read as UTC whatever the device zone is.
     */
    private final SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Formats the parsed instant as hours and minutes in the device's default zone. For example,
     * 12:30:00 UTC prints as 20:30 on a device set to UTC+8.
     */
    private final SimpleDateFormat localFormater = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Rows whose relate_type is own_match. They bind exactly like TYPE_MATCH, and when first
     * created they fall through to the common match layout.
     */
    private static final int TYPE_OWN_MATCH = 2;

    /**
     * Default type. It covers plain matches, null items, and any item whose ad type is missing or
     * not listed in getItemViewType.
     */
    private final int TYPE_MATCH = 0;

    /**
     * Section header rows, shown as a single TextView holding the entity's content.
     */
    private final int TYPE_HEAD = 1;

    /**
     * Program rows, bound by setShowData into the program layout.
     */
    private final int TYPE_PROGRAM = 3;

    /**
     * Ad types 4 to 9 are chosen from AdsModel.ad_type. Every type value stays below the 10
     * returned by getViewTypeCount.
     */
    private final int TYPE_PIC_TXT = 4;
    // big image
    private final int TYPE_BIG_PIC_TXT = 5;
    //three image
    private final int TYPE_THREE_PIC_TXT = 6;
    //banner
    private final int TYPE_BANNER = 7;
    // image txt download
    private final int TYPE_PIC_TXT_DOWNLOAD = 8;
    // cover big image
    private final int TYPE_BIG_PIC_TXT_DOWNLOAD = 9;

    /**
     * Built lazily by getAdsRequestModel and then shared by every ad row this adapter binds.
     */
    private AdsRequestModel mAdsRequestModel;

    /**
     * Passed into the ad request model. It is read only once, when that model is first built.
     */
    private String mTabId;

    /**
     * realPositions of entities whose Ads row fired its attach callback, in firing order. Each
     * entity adds at most once because of its report-show flag, and nothing in this adapter clears
     * the list.
     */
    private List<Integer> mReportShow = new ArrayList<>();

    /**
     * Only stores the context, list, listener and tab id. No views are made and no dates are
     * formatted until getView runs.
     */
    public TournamentNewAdapter(Context context, List<MatchEntity> matchList, View.OnClickListener mFavOnClickListener, String tabType, String mTabId) {
        super();
        this.context = context;
        this.matchList = matchList;
        this.mTabId = mTabId;
        this.mFavOnClickListener = mFavOnClickListener;
    }

    /**
     * Nothing is reset when a row moves to the scrap heap. The score tags used for the goal
     * animation and the attach listener stay on the view until its next bind overwrites them.
     */
    @Override
    public void onMovedToScrapHeap(View view) {

    }


    /**
     * Returns the same list object the adapter renders, not a copy, so edits to it change what the
     * next layout pass shows.
     */
    public List<MatchEntity> getMatchList() {
        return this.matchList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView never calls getItem.
        return matchList == null ? 0 : matchList.size();
    }

    @Override
    public MatchEntity getItem(int position) {
        // A null element comes back as null, and getItemViewType then maps it to TYPE_MATCH.
        return matchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        TournamentItemHolder holder;
        // May be null. It is captured by the attach listener below, so each listener refers to the
        // item of this bind only.
        MatchEntity entity = getItem(position);
        if (convertView == null) {
            // A holder is made for every new view, but only the program and match layouts keep it
            // as their tag. No other type reads it.
            holder = new TournamentItemHolder();
            int type = getItemViewType(position);
            if (type == TYPE_HEAD) {
                // Inflating with a null parent drops the layout root's layout_* params. This
                // header view is replaced again in the bind switch below.
                itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_tourname_pinned_section, null);
            } else if (type == TYPE_PROGRAM) {
                itemView = LayoutInflater.from(context).inflate(R.layout.tournament_common_show_item_layout, null);
                // Looks up the program child views once and tags the holder onto the view, so a
                // recycled program row skips the findViewById calls.
                setupShowViews(itemView, holder);
                itemView.setTag(holder);
            } else if (type == TYPE_PIC_TXT) {
                // Each cast checks that the ad layout's root is the expected view class. A layout
                // with another root fails here with a ClassCastException.
                itemView = (AdsNormalSimpleView) LayoutInflater.from(this.context).inflate(R.layout.ads_item_type_normal, null);
            } else if (type == TYPE_BIG_PIC_TXT) {
                itemView = (AdsCoverSimpleView) LayoutInflater.from(this.context).inflate(R.layout.ads_item_type_cover, null);
            } else if (type == TYPE_THREE_PIC_TXT) {
                itemView = (AdsAlbumSimpleView) LayoutInflater.from(this.context).inflate(R.layout.ads_item_type_album, null);
            } else if (type == TYPE_BANNER) {
                itemView = (AdsBannerSimpleView) LayoutInflater.from(this.context).inflate(R.layout.ads_item_type_banner, null);
            } else if (type == TYPE_PIC_TXT_DOWNLOAD) {
                itemView = (AdsNormalDownloadSimpleView) LayoutInflater.from(this.context).inflate(R.layout.ads_item_type_normal_download, null);
            } else if (type == TYPE_BIG_PIC_TXT_DOWNLOAD) {
                itemView = (AdsCoverDownloadSimpleView) LayoutInflater.from(this.context).inflate(R.layout.ads_item_type_cover_download, null);
            } else {
                // Both TYPE_MATCH and TYPE_OWN_MATCH land here and share the match layout and
                // holder.
                itemView = LayoutInflater.from(context).inflate(R.layout.tournament_common_item_layout, null);
                setupChildViews(itemView, holder);
                itemView.setTag(holder);
            }
        } else {
            // A reused view already carries the holder tag from its creation.
            itemView = convertView;
        }

        // The type is computed again for binding. It must agree with the one used when the view
        // was created, or the casts below would meet the wrong class.
        switch (getItemViewType(position)) {
            case TYPE_OWN_MATCH:
            case TYPE_MATCH:
                // matchList.get(position) is the same item as entity. A null item reaches
                // setChildData and clears the row.
                setChildData((TournamentItemHolder) itemView.getTag(), matchList.get(position), position);
                break;
            case TYPE_HEAD:
                // Header rows get a fresh TextView on every bind. A recycled header view is
                // therefore dropped, and the returned view is always the newly inflated one.
                itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_tourname_pinned_section, null);
                if (matchList.get(position) != null) {
                    ((TextView) itemView).setText(entity.getContent());
                } else {
                    ((TextView) itemView).setText("");
                }
                break;
            case TYPE_PROGRAM:
                // The holder here was filled by setupShowViews, which is the subset setShowData
                // relies on.
                setShowData((TournamentItemHolder) itemView.getTag(), matchList.get(position), position);
                break;
            // Ad rows hand over the item's ad model and the shared request model. The ad view
            // itself does the rest of the binding.
            case TYPE_PIC_TXT:
                ((AdsNormalSimpleView) itemView).setupView(entity.mAdsModel, getAdsRequestModel());
                break;
            case TYPE_BIG_PIC_TXT:
                ((AdsCoverSimpleView) itemView).setupView(entity.mAdsModel, getAdsRequestModel());
                break;
            case TYPE_THREE_PIC_TXT:
                ((AdsAlbumSimpleView) itemView).setupView(entity.mAdsModel, getAdsRequestModel());
                break;
            case TYPE_BANNER:
                ((AdsBannerSimpleView) itemView).setupView(entity.mAdsModel, getAdsRequestModel());
                break;
            case TYPE_PIC_TXT_DOWNLOAD:
                ((AdsNormalDownloadView) itemView).setupView(entity.mAdsModel, getAdsRequestModel());
                break;
            case TYPE_BIG_PIC_TXT_DOWNLOAD:
                ((AdsCoverDownloadSimpleView) itemView).setupView(entity.mAdsModel, getAdsRequestModel());
                break;
        }

        // Records the entity's realPosition at most once: the flag on the entity stops repeats,
        // and a negative realPosition is never recorded. Only the Ads layouts below accept the
        // listener; a plain header TextView gets none. It replaces the listener of the view's
        // previous bind, so a recycled view reports only the entity it shows now.
        AdsItemDttachListener listener = new AdsItemDttachListener() {
            @Override
            public void onItemAttachOverOneMinute() {
                if (!entity.isReportShow() && entity.realPosition >= 0) {
                    entity.setReportShow(true);
                    mReportShow.add(entity.realPosition);
                }
            }
        };

        if (itemView instanceof AdsRelativeLayout) {
            ((AdsRelativeLayout) itemView).setAdsItemDttachListener(listener);
        } else if (itemView instanceof AdsLinearLayout) {
            ((AdsLinearLayout) itemView).setAdsItemDttachListener(listener);
        } else if (itemView instanceof AdsFrameLayout) {
            ((AdsFrameLayout) itemView).setAdsItemDttachListener(listener);
        }

        // The row's id is overwritten with its position on every bind. It tracks the position the
        // view currently shows, not a layout id.
        itemView.setId(position);
        return itemView;
    }

    /**
     * Built on the first call with the constant arguments "tab" and "4" plus the tab id.
     * String.valueOf turns a null tab id into the text "null".
     */
    private AdsRequestModel getAdsRequestModel() {
        if (mAdsRequestModel == null)
            mAdsRequestModel = new AdsRequestModel("tab", "4", String.valueOf(mTabId));
        return mAdsRequestModel;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only delegates. The ListView then calls getCount again and rebuilds its rows from
        // matchList.
        super.notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Must stay above the largest type constant, 9, because ListView uses each type as an
        // index into its recycle buckets.
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        MatchEntity item = getItem(position);
        // Starts as TYPE_MATCH, so a null item or an unmatched value keeps the match type.
        int type = 0;
        if (item != null) {
            if ("head".equals(item.relate_type)) {
                type = TYPE_HEAD;
            } else if ("own_match".equals(item.relate_type)) {
                type = TYPE_OWN_MATCH;
            } else if ("program".equals(item.relate_type)) {
                type = TYPE_PROGRAM;
            } else {
                AdsModel mAdsModel = item.mAdsModel;
                // A missing model or an empty ad_type leaves TYPE_MATCH, and so does any ad_type
                // not listed below.
                if (mAdsModel != null && !TextUtils.isEmpty(mAdsModel.ad_type)) {
                    if ("picture_txt".equals(mAdsModel.ad_type)) {
                        type = TYPE_PIC_TXT;
                    } else if ("big_picture_txt".equals(mAdsModel.ad_type)) {
                        type = TYPE_BIG_PIC_TXT;
                    } else if ("three_picture_txt".equals(mAdsModel.ad_type)) {
                        type = TYPE_THREE_PIC_TXT;
                    } else if ("banner".equals(mAdsModel.ad_type)) {
                        type = TYPE_BANNER;
                    } else if ("picture_txt_download".equals(mAdsModel.ad_type)) {
                        type = TYPE_PIC_TXT_DOWNLOAD;
                    } else if ("big_picture_txt_download".equals(mAdsModel.ad_type)) {
                        type = TYPE_BIG_PIC_TXT_DOWNLOAD;
                    }
                }
            }
        }
        return type;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // Only the second row is pinned, whatever its type. The first row and every later header
        // scroll normally.
        return position == 1;
    }


    /**
     * Caches the child views of a match or program row. setupChildViews and setupShowViews fill
     * different subsets, so a field not looked up for a layout stays null and only that layout's
     * bind method may use it. rootLayout is the row view itself in both cases.
     */
    private final class TournamentItemHolder {
        private AdsRelativeLayout rootLayout;
        private ImageView attentionView;
        private TextView startTimeView;
        private TextView teamANameView;
        /**
         * Besides its text, its tag holds the relate_id of the match last shown in the playing
         * state. The goal check uses it to tell a real score change from a row recycled for
         * another match.
         */
        private TextView scoreView;
        /**
         * Its tag holds the team A score string last shown in the playing state. teamBScoreView's
         * tag does the same for side B.
         */
        private TextView teamAScoreView;
        private TextView teamBScoreView;
        private TextView penaltiesView;
        private TextView videosView;//完场录制视频
        private TextView matchEndView;// 比赛结束、未开始、比赛腰斩
        private TextView competitionNameView;
        private TextView planNumView;//角标
        private TextView silkBagView;
        private TextView livingView;
        private TextView teamBNameView;
        private SimpleDraweeView teamAIcon;
        private SimpleDraweeView teamBIcon;
        private TextView liveMarkView;
        private ImageView signView;
        private TextView presentPlayedView;

        //节目单
        private SimpleDraweeView showBackground;
        /**
         * Program-only sections: the live and center frames, and the summary views for played and
         * upcoming programs.
         */
        private FrameLayout liveLayout;
        private FrameLayout centerLayout;
        private TextView presentFixtureView;
        private FrameLayout presentPlayedLayout;

        //球员数据
        private LinearLayout playerInfoLayout;
        /**
         * Player comparison block, filled only for finished matches that have both players.
         * playerNewsLayout is its tappable news line.
         */
        private LinearLayout playerNewsLayout;
        private SimpleDraweeView playerAIcon;
        private SimpleDraweeView playerBIcon;
        private TextView playerANameView;
        private TextView playerBNameView;
        private TextView playerADataView;
        private TextView playerBDataView;
        private TextView playerBriefView;
    }


    /**
     * Looks up every match-row view once, at creation. The program-only fields are left null. The
     * root cast requires the match layout's root to be an AdsRelativeLayout.
     */
    private void setupChildViews(View view, TournamentItemHolder holder) {
        holder.attentionView = view.findViewById(R.id.today_item_attention);
        holder.startTimeView = view.findViewById(R.id.today_item_starttime);
        holder.teamANameView = view.findViewById(R.id.today_item_team_a);
        holder.scoreView = view.findViewById(R.id.today_item_score_tv);
        holder.teamAScoreView = view.findViewById(R.id.a_score_tv);
        holder.teamBScoreView = view.findViewById(R.id.b_score_tv);
        holder.penaltiesView = view.findViewById(R.id.tv_penalties);
        holder.videosView = view.findViewById(R.id.today_item_match_videos);
        holder.matchEndView = view.findViewById(R.id.today_item_match_end);
        holder.competitionNameView = view.findViewById(R.id.today_item_competitionname);
        holder.planNumView = view.findViewById(R.id.plan_num);
        holder.silkBagView = view.findViewById(R.id.silk_bag);
        holder.livingView = view.findViewById(R.id.tv_living);
        holder.teamBNameView = view.findViewById(R.id.today_item_team_b);
        holder.teamAIcon = view.findViewById(R.id.team_a_ico);
        holder.teamBIcon = view.findViewById(R.id.team_b_ico);
        holder.liveMarkView = view.findViewById(R.id.live_mark);
        holder.signView = view.findViewById(R.id.tv_sign);
        holder.rootLayout = (AdsRelativeLayout) view;

        //球员数据
        holder.playerInfoLayout = view.findViewById(R.id.ll_two);
        holder.playerNewsLayout = view.findViewById(R.id.ll_bottom2);
        holder.playerAIcon = view.findViewById(R.id.player_icon_a);
        holder.playerBIcon = view.findViewById(R.id.player_icon_b);
        holder.playerANameView = view.findViewById(R.id.player_name_a);
        holder.playerBNameView = view.findViewById(R.id.player_name_b);
        holder.playerADataView = view.findViewById(R.id.player_data_a);
        holder.playerBDataView = view.findViewById(R.id.player_data_b);
        holder.playerBriefView = view.findViewById(R.id.player_brief);
    }

    /**
     * Resets what a recycled row may carry, then picks one of four states in order: playing,
     * played, fixture, and otherwise a cancelled, postponed or suspended row. Only the first state
     * check that answers true applies, so the order decides the outcome for an entity that passes
     * more than one.
     */
    private void setChildData(TournamentItemHolder holder, MatchEntity entity, int position) {
        // A null item blanks every text and hides the optional views. The early return also skips
        // setUpCountDown.
        if (entity == null) {
            holder.attentionView.setOnClickListener(null);
            holder.teamANameView.setText("");
            holder.teamAIcon.setImageURI(AppUtils.parseUri(""));
            holder.teamBNameView.setText("");
            holder.teamBIcon.setImageURI(AppUtils.parseUri(""));
            holder.competitionNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.competitionNameView.setText("");
            holder.planNumView.setVisibility(View.GONE);
            holder.startTimeView.setText("");
            holder.scoreView.setText("");
            holder.teamAScoreView.setText("");
            holder.teamBScoreView.setText("");
            holder.penaltiesView.setVisibility(View.GONE);
            holder.attentionView.setVisibility(View.GONE);
            holder.liveMarkView.setCompoundDrawables(null, null, null, null);
            holder.liveMarkView.setVisibility(View.GONE);
            holder.signView.setVisibility(View.GONE);
            holder.videosView.setVisibility(View.GONE);
            holder.playerInfoLayout.setVisibility(View.GONE);
            return;
        }
        // These three are hidden up front because only some branches turn them on again. Without
        // this, a recycled row could keep another match's player block, sign or live mark.
        holder.playerInfoLayout.setVisibility(View.GONE);
        holder.signView.setVisibility(View.GONE);
        holder.liveMarkView.setVisibility(View.GONE);
        // The position tag lets mFavOnClickListener find the item. It is set even in states where
        // the icon is hidden.
        holder.attentionView.setTag(position);
        holder.attentionView.setOnClickListener(mFavOnClickListener);
        holder.teamANameView.setText(entity.getTeamAName(false));
        // Concatenating with "" turns a null logo into the text "null" before it is parsed.
        holder.teamAIcon.setImageURI(AppUtils.parseUri("" + entity.getTeam_A_logo()));
        holder.teamBNameView.setText(entity.getTeamBName(false));
        holder.teamBIcon.setImageURI(AppUtils.parseUri("" + entity.getTeam_B_logo()));
        // A missing score shows as 0. For example, an empty A score with "2" for B gives 0 and 2.
        String score_a = !TextUtils.isEmpty(entity.getFs_A(false)) ? entity.getFs_A(false) : "0";
        String score_b = !TextUtils.isEmpty(entity.getFs_B(false)) ? entity.getFs_B(false) : "0";
        holder.matchEndView.setTextColor(context.getResources().getColor(R.color.lib_color_font4)); // 显示完场
        // When the match title is non-empty, it replaces the round name as the row label.
        String matchName = entity.getRound_name();
        if(!TextUtils.isEmpty(entity.getMatch_title())){
            matchName = entity.getMatch_title();
        }
        holder.competitionNameView.setTextColor(context.getResources().getColor(R.color.lib_color_font4));

        // Fills the two corner tags before the state branches, since no branch touches them.
        setTopRightTags(holder, entity);

        //隐藏进行中的状况帧
        holder.livingView.setVisibility(View.GONE);

        // Runs before the state branches. The playing branch later recolors the penalties view to
        // the title color.
        setScoreInfo(holder, entity);

        if (entity.isPlaying()) { // 正在比赛
            holder.startTimeView.setVisibility(View.GONE);
            holder.competitionNameView.setText(matchName);
            if (entity.isMiddle()) {
                // At half-time, a red middle_match label goes before the name instead of the
                // clock.
                holder.competitionNameView.setText(Html.fromHtml("<font color='#e34536'>" + context.getString(R.string.middle_match) + "</font>  " + matchName));
            } else {
                // The period text plus the clock, unless the clock is empty or 00:00. For example,
                // Q "2H" with clock "67:12" gives "2H 67:12", while clock "00:00" gives just "2H".
                String timeStatus = entity.getQ() + ((Lang.isEmpty(entity.getSecond2()) || entity.getSecond2().equals("00:00")) ? "" : " " + entity.getSecond2());
                if (!TextUtils.isEmpty(timeStatus)) {
                    holder.competitionNameView.setText(Html.fromHtml("<font color='#e34536'>" + timeStatus + "</font>  " + matchName));
                }
            }
            holder.penaltiesView.setTextColor(context.getResources().getColor(R.color.title));
            holder.competitionNameView.setTextColor(context.getResources().getColor(R.color.lib_color_font2));
            // Shows the three score views, all in the title color, before the texts are set.
            setScore(holder, context.getResources().getColor(R.color.title));
            holder.scoreView.setText("   -   ");

            holder.teamAScoreView.setText(score_a);
            holder.teamBScoreView.setText(score_b);
            // The score last shown is kept in the view's tag, and a goal animates only when the
            // row still shows the same match and the new score is higher. Side A is checked
            // first, so at most one side animates per bind.
            // The tags are updated after the comparison, so the next bind compares against this
            // score.
            boolean sameMatch = String.valueOf(entity.relate_id).equals(holder.scoreView.getTag());
            if (sameMatch && holder.teamAScoreView.getTag() != null && Lang.toNumber(score_a) > Lang.toNumber((String) holder.teamAScoreView.getTag())) {
                startGoalAnim(holder.teamAScoreView);
            } else if (sameMatch && holder.teamBScoreView.getTag() != null && Lang.toNumber(score_b) > Lang.toNumber((String) holder.teamBScoreView.getTag())) {
                startGoalAnim(holder.teamBScoreView);
            }
            holder.scoreView.setTag(String.valueOf(entity.relate_id));
            holder.teamAScoreView.setTag(score_a);
            holder.teamBScoreView.setTag(score_b);

            holder.attentionView.setVisibility(View.GONE);
            // Sign status "0" takes priority over web live, which takes priority over the TV
            // channel list. For example, a TV list "A,B" shows as "A|B".
            if (TextUtils.equals("0", entity.is_sign())) {
                holder.signView.setVisibility(View.VISIBLE);
                holder.matchEndView.setVisibility(View.GONE);
            } else if (entity.isWebLiving()) {
                holder.liveMarkView.setVisibility(View.VISIBLE);
                holder.matchEndView.setVisibility(View.GONE);
            } else {
                holder.liveMarkView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(entity.getTVList())) {
                    holder.matchEndView.setVisibility(View.VISIBLE);
                    holder.matchEndView.setTextColor(context.getResources().getColor(R.color.lib_color_font4));
                    holder.matchEndView.setText(entity.getTVList().replace(",", "|"));
                } else {
                    holder.matchEndView.setVisibility(View.GONE);
                }
            }

            holder.videosView.setVisibility(View.GONE);

            holder.videosView.setVisibility(View.GONE);
            holder.attentionView.setVisibility(View.GONE);

        } else if (entity.isPlayed()) {
            // Finished state. The label is prefixed with the local kick-off time, and the score
            // views are colored by the result.
            holder.startTimeView.setVisibility(View.GONE);
            try {
                utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
                // A null or malformed start_play throws inside parse. The exception is caught and
                // printed, and the label keeps no time prefix.
                long playTime = utcFormater.parse(entity.getStart_play()).getTime();
                matchName = localFormater.format(playTime) + " " + matchName;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            holder.competitionNameView.setText(matchName);
            holder.competitionNameView.setTextColor(context.getResources().getColor(R.color.lib_color_font4));

            // A video flag of "true" shows the videos marker instead of the finished text.
            if ("true".equals(entity.getVideoFlag())) { // can see videos
                holder.liveMarkView.setVisibility(View.GONE);
                holder.videosView.setVisibility(View.VISIBLE);
                holder.matchEndView.setVisibility(View.GONE);

            } else {
                holder.liveMarkView.setVisibility(View.GONE);
                holder.videosView.setVisibility(View.GONE);
                holder.matchEndView.setVisibility(View.VISIBLE);
                holder.matchEndView.setText(context.getString(R.string.match_finished));
                holder.competitionNameView.setText(matchName);
            }

            holder.scoreView.setVisibility(View.VISIBLE);
            holder.teamAScoreView.setVisibility(View.VISIBLE);
            holder.teamBScoreView.setVisibility(View.VISIBLE);

            holder.scoreView.setTextColor(context.getResources().getColor(R.color.lib_color_font3));

            // Compares the scores as numbers. "3" against "1" gives A font3 and B font5, while a
            // draw such as "1" against "1" falls to the else branch, so B gets font3.
            if (Lang.toNumber(score_a) > Lang.toNumber(score_b)) { // a win
                holder.teamAScoreView.setTextColor(context.getResources().getColor(R.color.lib_color_font3));
                holder.teamBScoreView.setTextColor(context.getResources().getColor(R.color.lib_color_font5));
            } else { // b win or draw
                holder.teamAScoreView.setTextColor(context.getResources().getColor(R.color.lib_color_font5));
                holder.teamBScoreView.setTextColor(context.getResources().getColor(R.color.lib_color_font3));
            }

            holder.scoreView.setText("   -   ");

            holder.teamAScoreView.setText(score_a);
            holder.teamBScoreView.setText(score_b);
            // Finished rows hide the follow icon, then fill the player block after it.
            holder.attentionView.setVisibility(View.GONE);

            //渲染球员数据
            setPlayerInfoView(holder, entity);
        } else if (entity.isFixture()) { // unplay
            // Upcoming state. The label is prefixed with the local kick-off time, and the row is
            // the only match state that shows the follow icon.
            holder.startTimeView.setVisibility(View.GONE);

            try {
                utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
                long playTime = utcFormater.parse(entity.getStart_play()).getTime();
                matchName = localFormater.format(playTime) + " " + matchName;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            holder.competitionNameView.setTextColor(context.getResources().getColor(R.color.lib_color_font2));
            holder.competitionNameView.setText(matchName);
            // The living badge appears only when the web-living flag is the exact string "true".
            if ("true".equals(entity.getWebLivingFlag())) {
                holder.livingView.setVisibility(View.VISIBLE);
                AppUtils.setRoundBorder(context, holder.livingView, "#e34536", DensityUtils.dpToPx(context, 1.0F), 1.0F, false);
            } else {
                holder.livingView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(entity.getTVList())) {
                holder.liveMarkView.setVisibility(View.GONE);
                holder.videosView.setVisibility(View.GONE);
                holder.matchEndView.setVisibility(View.VISIBLE);
                holder.matchEndView.setTextColor(context.getResources().getColor(R.color.lib_color_font4));
                if (entity.isUncertain()) {//不确定开赛时间
                    // For an uncertain kick-off, the label becomes the formatted date plus the
                    // match title. This replaces the time prefix and the round name built above.
                    holder.competitionNameView.setText(DateUtil.formatDate(DateUtil.parseUtcDateTime(entity.getStart_play())) + entity.getMatch_title());
                    holder.matchEndView.setText(context.getString(R.string.match_un_center));
                    holder.matchEndView.setTextColor(context.getResources().getColor(R.color.lib_color_font4));

                } else {
                    holder.matchEndView.setText(entity.getTVList().replace(",", "|"));
                    holder.matchEndView.setTextColor(context.getResources().getColor(R.color.lib_color_font4));
                }
            } else {
                holder.liveMarkView.setVisibility(View.GONE);
                holder.videosView.setVisibility(View.GONE);
                holder.matchEndView.setVisibility(View.GONE);
            }
            // Shows the follow icon as selected when the match is already followed, read fresh on
            // every bind.
            if (AppUtils.isMatchFollowed(entity.relate_id)) {
                holder.attentionView.setSelected(true);
            } else {
                holder.attentionView.setSelected(false);
            }
            holder.attentionView.setVisibility(View.VISIBLE);
            // The score views are hidden in this state, so the separator and both scores disappear
            // together.
            holder.scoreView.setVisibility(View.GONE);
            holder.teamAScoreView.setVisibility(View.GONE);
            holder.teamBScoreView.setVisibility(View.GONE);
            holder.liveMarkView.setVisibility(View.GONE);

        } else {
            // Status state for matches that are neither playing, played nor upcoming.
            holder.startTimeView.setVisibility(View.GONE);
            holder.competitionNameView.setText(matchName);
            setScore(holder, context.getResources().getColor(R.color.lib_color_font3));
            // A score is drawn only when both sides have one. Otherwise the placeholder string
            // match_score_style fills the separator and the side scores are blanked.
            if (!TextUtils.isEmpty(entity.getFs_A(false)) && !TextUtils.isEmpty(entity.getFs_B(false))) {
                holder.scoreView.setText("   -   ");

                holder.teamAScoreView.setText(score_a);
                holder.teamBScoreView.setText(score_b);
            } else {
                holder.teamAScoreView.setText("");
                holder.teamBScoreView.setText("");
                holder.scoreView.setText(context.getResources().getString(R.string.match_score_style));

            }
            holder.attentionView.setVisibility(View.GONE);
            holder.liveMarkView.setVisibility(View.GONE);
            holder.liveMarkView.setVisibility(View.GONE);
            holder.videosView.setVisibility(View.GONE);
            holder.matchEndView.setVisibility(View.VISIBLE);
            holder.matchEndView.setTextColor(context.getResources().getColor(R.color.lib_color_font8));
            // Cancelled is checked before postponed. Anything else reaching this branch reads as
            // suspended.
            holder.matchEndView.setText(entity.isCancelled() ? context.getString(R.string.match_canceled) : entity.isPostponed() ? context.getString(R.string.match_postponed) : context.getString(R.string.match_suspended2));

        }
        // Reached after every non-null bind, in all four states.
        holder.rootLayout.setUpCountDown();
    }

    /**
     * Pops a score text when a goal is detected. The text first grows about its center to 1.8
     * times its size in 200 ms and holds there. A second scale then shrinks it by 0.56 over the
     * next 800 ms, ending near 1.8 × 0.56 ≈ 1.01, about its original size.
     */
    private void startGoalAnim(TextView tv) {
        ScaleAnimation animation1 = new ScaleAnimation(1, (float) 1.8, 1, (float) 1.8, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation1.setDuration(200);
        animation1.setFillAfter(true);

        ScaleAnimation animation2 = new ScaleAnimation(1, 0.56f, 1, 0.56f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation2.setDuration(800);
        animation2.setStartOffset(200);

        // false makes each child keep its own interpolator instead of sharing one set by the set.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(animation1);
        animationSet.addAnimation(animation2);

        tv.startAnimation(animationSet);
    }

    /**
     * Makes the separator and both side scores visible and gives all three the same color. Callers
     * set the texts afterward.
     */
    private void setScore(TournamentItemHolder holder, int color) {
        holder.scoreView.setVisibility(View.VISIBLE);
        holder.teamAScoreView.setVisibility(View.VISIBLE);
        holder.teamBScoreView.setVisibility(View.VISIBLE);

        holder.scoreView.setTextColor(color);
        holder.teamAScoreView.setTextColor(color);
        holder.teamBScoreView.setTextColor(color);
    }

    private void setPlayerInfoView(TournamentItemHolder holder, final MatchEntity entity) {
        // Both players are picked with the same transfer value. The block appears only when both
        // exist, and is hidden otherwise.
        MatchEntity playerA = entity.getSts_A2(entity.getTransfer2());
        MatchEntity playerB = entity.getSts_B2(entity.getTransfer2());
        if (playerA != null && playerB != null) {
            Logger2.info(TAG, "match transfer is " + entity.getTransfer2() + ", name_a " + playerA.getName() + ", name_b " + playerB.getName());

            holder.playerInfoLayout.setVisibility(View.VISIBLE);

            holder.playerAIcon.setImageURI(AppUtils.parseUri(playerA.getLogo()));
            holder.playerBIcon.setImageURI(AppUtils.parseUri(playerB.getLogo()));
            holder.playerANameView.setText(playerA.getName());
            holder.playerBNameView.setText(playerB.getName());
            holder.playerADataView.setText(playerA.getTips());
            holder.playerBDataView.setText(playerB.getTips());


            // Without news, the line is hidden and its click listener is cleared, so a recycled
            // row does not open an earlier match's news.
            if (entity.getNews() == null) {
                holder.playerNewsLayout.setVisibility(View.GONE);
                holder.playerNewsLayout.setOnClickListener(null);
            } else {
                holder.playerNewsLayout.setVisibility(View.VISIBLE);
                holder.playerBriefView.setText(entity.getNews().getTitle());
                holder.playerNewsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The news is read again when tapped, not captured at bind time, so the
                        // scheme used is the entity's current one.
                        Intent intent = AppSchemeRouter.getInstance().resolveIntent(context, entity.getNews().getScheme());
                        context.startActivity(intent);
                    }
                });
            }
            // Truncation reads back the view's text. For example, a 25-character title becomes its
            // first 20 characters plus "...", and a title of 20 or fewer characters is left as is.
            String brief = holder.playerBriefView.getText().toString();
            if (brief.length() > 20) {//截取20个字哦
                brief = brief.substring(0, 20) + "...";
                holder.playerBriefView.setText(brief);
            }
        } else {
            holder.playerInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the score_info text under the score, drawing the separator image in place of "|"
     * characters. An empty score_info hides the view.
     */
    private void setScoreInfo(TournamentItemHolder holder, MatchEntity entity) {
        if (!TextUtils.isEmpty(entity.getScore_info())) {
            // The pipe is escaped because split takes a regex. Trailing empty parts are dropped,
            // so "6-4|" gives one part and is shown as plain text, pipe included.
            String[] parts = entity.getScore_info().split("\\|");

            if (parts.length == 1) {
                holder.penaltiesView.setText(entity.getScore_info());
            } else {
                SpannableStringBuilder spanStr = new SpannableStringBuilder();
                spanStr.append(entity.getScore_info());
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_match_set_line);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // The ImageSpan covers exactly the one character of the first "|" and draws the
                // separator image in its place. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from
                // growing over text inserted at its edges.
                spanStr.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), entity.getScore_info().indexOf("|"), entity.getScore_info().indexOf("|") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // With three or more parts, the last "|" gets an image too. In "6-4|3-6|7-5" both
                // pipes are drawn as images, while in "a|b|c|d" the middle pipe stays as text.
                if (parts.length > 2) {//设置两个
                    spanStr.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), entity.getScore_info().lastIndexOf("|"), entity.getScore_info().lastIndexOf("|") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.penaltiesView.setText(spanStr);
                } else {
                    holder.penaltiesView.setText(spanStr);
                }
            }

            // Shown in font4 here. The playing branch of setChildData recolors it afterward.
            holder.penaltiesView.setVisibility(View.VISIBLE);
            holder.penaltiesView.setTextColor(context.getResources().getColor(R.color.lib_color_font4));
        } else {
            holder.penaltiesView.setVisibility(View.GONE);
        }
    }

    /**
     * The first plan tag goes to silkBagView and the second to planNumView, each bordered in its
     * own tag_color. Any further tags are ignored, and a null or empty list hides both views.
     */
    private void setTopRightTags(TournamentItemHolder holder, MatchEntity entity) {
        List<MatchModel.MatchPlanTag> list = entity.getMatch_plan_tag();
        if (list == null || list.size() <= 0) {
            holder.planNumView.setVisibility(View.GONE);
            holder.silkBagView.setVisibility(View.GONE);
            return;
        }

        if (list.size() >= 1) {
            MatchModel.MatchPlanTag item = list.get(0);
            holder.silkBagView.setVisibility(View.VISIBLE);
            holder.silkBagView.setText(item.tag);
            AppUtils.setRoundBorder(context, holder.silkBagView, item.tag_color, DensityUtils.dpToPx(context, 1.0F), 1.0F, false);
        }

        if (list.size() >= 2) {
            MatchModel.MatchPlanTag item = list.get(1);
            holder.planNumView.setVisibility(View.VISIBLE);
            holder.planNumView.setText(item.tag);
            AppUtils.setRoundBorder(context, holder.planNumView, item.tag_color, DensityUtils.dpToPx(context, 1.0F), 1.0F, false);
        } else {
            holder.planNumView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the program layout's views. Match-only fields such as team names and scores stay
     * null, so only setShowData may bind this holder. The root must be an AdsRelativeLayout.
     */
    private void setupShowViews(View view, TournamentItemHolder holder) {
        holder.attentionView = view.findViewById(R.id.today_item_attention);
        holder.startTimeView = view.findViewById(R.id.today_item_starttime);
        holder.matchEndView = view.findViewById(R.id.today_item_match_end);
        holder.competitionNameView = view.findViewById(R.id.today_item_competitionname);
        holder.teamBNameView = view.findViewById(R.id.today_item_team_b);
        holder.teamAIcon = view.findViewById(R.id.team_a_ico);
        holder.teamBIcon = view.findViewById(R.id.team_b_ico);
        holder.liveMarkView = view.findViewById(R.id.live_mark);

        holder.showBackground = view.findViewById(R.id.show_bg);
        holder.presentPlayedView = view.findViewById(R.id.present_played);
        holder.liveLayout = view.findViewById(R.id.live);
        holder.centerLayout = view.findViewById(R.id.center);
        holder.presentPlayedLayout = view.findViewById(R.id.present_played_layout);
        holder.presentFixtureView = view.findViewById(R.id.present_fixture);
        holder.rootLayout = (AdsRelativeLayout) view;
    }

    /**
     * Follows the same state order as setChildData but drives the program layout's live, center
     * and summary sections. The follow icon, logo and background are set before branching.
     */
    private void setShowData(TournamentItemHolder holder, MatchEntity entity, int position) {
        holder.startTimeView.setVisibility(View.GONE);
        holder.attentionView.setTag(position);
        holder.attentionView.setOnClickListener(mFavOnClickListener);


        if (AppUtils.isMatchFollowed(entity.relate_id)) {
            holder.attentionView.setSelected(true);
        } else {
            holder.attentionView.setSelected(false);
        }
        // The program logo goes into the team A icon slot of the program layout.
        holder.teamAIcon.setImageURI(AppUtils.parseUri(entity.program_logo));
        holder.showBackground.setImageURI(AppUtils.parseUri(entity.program_background));
        String programName = entity.program_name;
        // Clears the right-side living icon a recycled fixture row may have left. The fixture
        // branch may add it back.
        holder.competitionNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        holder.competitionNameView.setTextColor(context.getResources().getColor(R.color.lib_color_font4));

        if (entity.isPlaying()) {
            holder.liveLayout.setVisibility(View.VISIBLE);
            holder.centerLayout.setVisibility(View.GONE);
            holder.presentFixtureView.setVisibility(View.GONE);
            holder.presentPlayedLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(entity.program_summary)) {
                holder.presentPlayedView.setVisibility(View.GONE);
            } else {
                holder.presentPlayedView.setVisibility(View.VISIBLE);
                holder.presentPlayedView.setText(entity.program_summary);
            }
            holder.competitionNameView.setTextColor(context.getResources().getColor(R.color.lib_color_font1));
            holder.competitionNameView.setText(programName);

            // The config is read from shared preferences on every bind of a playing program. With
            // no stored config, the live mark follows the web-living check alone.
            ConfigModel model = AppSharePreferences.getObject("sl_config_key", ConfigModel.class);
            if (entity.isWebLiving() && (model == null || !model.isReviewing())) { // its webliving
                holder.liveMarkView.setVisibility(View.VISIBLE);
            } else {
                holder.liveMarkView.setVisibility(View.GONE);
            }

            holder.matchEndView.setVisibility(View.GONE);
            holder.attentionView.setVisibility(View.GONE);

        } else if (entity.isPlayed()) {
            holder.centerLayout.setVisibility(View.GONE);
            holder.liveLayout.setVisibility(View.VISIBLE);
            holder.startTimeView.setVisibility(View.GONE);
            holder.presentFixtureView.setVisibility(View.GONE);
            holder.presentPlayedLayout.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(entity.program_summary)) {
                holder.presentPlayedView.setVisibility(View.GONE);
            } else {
                holder.presentPlayedView.setVisibility(View.VISIBLE);
                holder.presentPlayedView.setText(entity.program_summary);
            }
            holder.competitionNameView.setText(programName);
            // A video flag of "true" hides the finished text, leaving no status line.
            if ("true".equals(entity.getVideoFlag())) { // can see videos
                holder.liveMarkView.setVisibility(View.GONE);
                holder.matchEndView.setVisibility(View.GONE);

            } else {
                holder.liveMarkView.setVisibility(View.GONE);
                holder.matchEndView.setVisibility(View.VISIBLE);
                holder.matchEndView.setTextColor(context.getResources().getColor(R.color.lib_color_font4));
                holder.matchEndView.setText(context.getString(R.string.match_finished));
            }
            holder.attentionView.setVisibility(View.GONE);

        } else if (entity.isFixture()) { // unplay
            // Upcoming programs show the center frame and the fixture summary in place of the
            // played section.
            holder.startTimeView.setVisibility(View.GONE);

            holder.liveLayout.setVisibility(View.VISIBLE);
            holder.centerLayout.setVisibility(View.VISIBLE);
            holder.presentPlayedView.setVisibility(View.GONE);
            holder.liveMarkView.setVisibility(View.GONE);
            holder.matchEndView.setVisibility(View.GONE);
            holder.presentPlayedLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(entity.program_summary)) {
                holder.presentFixtureView.setVisibility(View.GONE);
            } else {
                holder.presentFixtureView.setVisibility(View.VISIBLE);
                holder.presentFixtureView.setText(entity.program_summary);
            }

            // Same UTC-to-local prefix as for match rows. A failed parse leaves the bare program
            // name.
            try {
                utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
                long playTime = utcFormater.parse(entity.getStart_play()).getTime();
                programName = localFormater.format(playTime) + " " + programName;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            holder.competitionNameView.setText(programName);

            holder.competitionNameView.setTextColor(context.getResources().getColor(R.color.lib_color_font2));

            if ("true".equals(entity.getWebLivingFlag())) {
                // The living icon sits to the right of the label with 3dp of padding. It is the
                // drawable cleared at the start of each bind.
                holder.competitionNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.living), null);
                holder.competitionNameView.setCompoundDrawablePadding(DensityUtils.dpToPixel(context, 3.0F));
            } else {
                holder.competitionNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            if (AppUtils.isMatchFollowed(entity.relate_id)) {
                holder.attentionView.setSelected(true);
            } else {
                holder.attentionView.setSelected(false);
            }
            holder.attentionView.setVisibility(View.VISIBLE);

        } else {
            // Status rows keep the live frame but hide the center frame. The status text is chosen
            // in the same order as for match rows.
            holder.liveLayout.setVisibility(View.VISIBLE);
            holder.centerLayout.setVisibility(View.GONE);
            holder.startTimeView.setVisibility(View.GONE);
            holder.competitionNameView.setText(programName);
            holder.attentionView.setVisibility(View.GONE);
            holder.liveMarkView.setVisibility(View.GONE);
            holder.liveMarkView.setVisibility(View.GONE);
            holder.matchEndView.setVisibility(View.VISIBLE);
            holder.matchEndView.setTextColor(context.getResources().getColor(R.color.lib_color_font8));
            holder.matchEndView.setText(entity.isCancelled() ? context.getString(R.string.match_canceled) : entity.isPostponed() ? context.getString(R.string.match_postponed) : context.getString(R.string.match_suspended2));
        }
        // Reached after every program bind, in all four states.
        holder.rootLayout.setUpCountDown();
    }

    /**
     * Returns the adapter's own list, not a copy, and the adapter keeps appending to it. Entities
     * already flagged stay flagged, so clearing the list does not make them report again.
     */
    public List<Integer> getReportShow() {
        return mReportShow;
    }

}
