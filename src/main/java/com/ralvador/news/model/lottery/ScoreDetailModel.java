/*
 * Holds one row of a match score list and can be parceled between Android components. Each row is
 * either a match or a date header, told apart by view_type. setCategory and setCategory2 turn the
 * status, a late-start check against the competition delay and the stored pin setting into
 * one-letter group keys kept on the row. compareTo orders rows by start_play text and then
 * sort_num. setScoreModel copies a live update into the team scores and status, and isUnusual
 * compares such an update with the row. Equality and hash use match_id alone.
 */
package com.ralvador.news.model.lottery;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.DateUtil;
import com.alvoro.core.Lang;

import java.util.List;

public class ScoreDetailModel implements Parcelable, Comparable<ScoreDetailModel> {
    /**
     * Preference key that isAttentionTop reads to load the stored LotterySettingConfig.
     */
    public static final String KEY_LOTTERY_SETTING ="lottery_setting";
    /**
     * Status values are matched case-sensitively through TextUtils.equals; setCategory and
     * setCategory2 put any status other than Fixture, Playing or Played into UN_PLAY, so
     * Postponed, Cancelled, Suspended and Uncertain all land there.
     */
    public static final String STATUS_POST_PONED = "Postponed";   // 延期
    public static final String STATUS_PLAYING = "Playing";
    public static final String STATUS_CANCELLED = "Cancelled";  // 腰斩
    public static final String STATUS_SUPENDED = "Suspended";
    public static final String STATUS_UNCERTAIN = "Uncertain"; // 待定
    public static final String STATUS_FIXTURE = "Fixture";
    public static final String STATUS_PLAYED = "Played";
    private String match_id;

    /**
     * 主队信息
     */
    private TeamAEntity team_A;
    /**
     * 客队信息
     */
    private TeamAEntity team_B;
    /**
     * 赛事信息
     */
    private CompetitionEntity competition;
    /**
     * 开场日期
     */
    private String date_utc;
    /**
     * Android uses this to rebuild rows from a Parcel; it hands the work to the protected Parcel
     * constructor, which must read fields in exactly the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<ScoreDetailModel> CREATOR = new Parcelable.Creator<ScoreDetailModel>() {
        @Override
        public ScoreDetailModel createFromParcel(Parcel source) {
            return new ScoreDetailModel(source);
        }

        @Override
        public ScoreDetailModel[] newArray(int size) {
            return new ScoreDetailModel[size];
        }
    };
    /**
     * 开场时间
     */
    private String time_utc;
    /**
     * 开场日期时间
     */
    private String dateContent;
    /**
     * 开场时间
     */
    private String start_play;
    /**
     * 比赛状态，见 STATUS_* 常量
     */
    private String status;
    /**
     * 比赛进行时间
     */
    private String minute;

    /**
     * Carried through the parcel as a long; no method here derives it from minute.
     */
    private long minute2;
    /**
     * 补时
     */
    private String minute_extra;
    /**
     * 比赛时期
     */
    private String period;
    /**
     * 赛事标签
     */
    private List<TagsEntity> tags;

    /**
     * Plain strings, unlike tags, so they are parceled with writeStringList and read back with
     * createStringArrayList.
     */
    private List<String> lottery_tags;

    private String odds;
    /**
     * 是否变色
     */
    private int bg_change;
    /**
     * 排序
     */
    private int sort_num;
    /**
     * 比赛结果
     */
    private int win;
    /**
     * 服务器时间戳
     */
    private long timestamp;

    /**
     * Returns null until setCategory has run or the value was restored from a parcel, because the
     * field has no initial value.
     */
    public String getCategory() {
        return category;
    }

    public String getCategory2() {
        return category2;
    }

    /**
     * A TITLE_DATE row is a header carrying only date_title; both category methods give it
     * DATE_PINNED before looking at status.
     */
    public interface ViewType {
        int NORMAL = 0;
        int TITLE_DATE = 1;
    }

    public int getView_type() {
        return view_type;
    }

    public void setView_type(int view_type) {
        this.view_type = view_type;
    }

    public String getDate_title() {
        return date_title;
    }

    public void setDate_title(String date_title) {
        this.date_title = date_title;
    }

    /**
     * Defaults to 0, which is NORMAL, for rows built with the no-argument constructor.
     */
    private int view_type;
    private String date_title;
    /**
     * Takes the first branch that matches, so order matters: a followed match with the pin switch
     * on gets FAV even while Playing. Example: a Fixture whose start plus delay has passed fails
     * the FIXTURE branch and, matching nothing else, ends in UN_PLAY. For any non-header row,
     * isAtTop parses match_id with Long.parseLong, so a null or non-numeric id throws
     * NumberFormatException here.
     */
    public void setCategory() {
        if (view_type == ViewType.TITLE_DATE){
            category = Category.DATE_PINNED;
        }else if(isAtTop(getMatch_id())) {
            category = Category.FAV;
        }else if (TextUtils.equals(status, STATUS_FIXTURE) && !isMatchLate()) {
            category = Category.FIXTURE;
        }else if (TextUtils.equals(status, STATUS_PLAYING)){
            category = Category.PLAYING;
        }else if(TextUtils.equals(status, STATUS_PLAYED)){
            category = Category.PLAYED;
        }else {
            category = Category.UN_PLAY;
        }
    }

    /**
     * Same rules as setCategory without the followed-match branch, so followed matches still get a
     * status-based key here; the row keeps both keys side by side.
     */
    public void setCategory2() {
        if (view_type == ViewType.TITLE_DATE){
            category2 = Category.DATE_PINNED;
        }else if (TextUtils.equals(status, STATUS_FIXTURE) && !isMatchLate()) {
            category2 = Category.FIXTURE;
        }else if (TextUtils.equals(status, STATUS_PLAYING)){
            category2 = Category.PLAYING;
        }else if(TextUtils.equals(status, STATUS_PLAYED)){
            category2 = Category.PLAYED;
        }else {
            category2 = Category.UN_PLAY;
        }
    }
    /**
     * 是否是已超过开场延迟时间却仍未开始的比赛
     */
    public boolean isMatchLate(){
        return TextUtils.equals(status, STATUS_FIXTURE) && isOvertime();
    }

    /**
     * Compares the current clock with start_play plus the competition delay, using a strict
     * greater-than, so exactly at the limit the row is not yet overtime.
     */
    public boolean isOvertime(){
        long startTime = DateUtil.parseDateTime(start_play);
        // The delay comes from the competition's delay_minute in minutes, converted to
        // milliseconds. Example: "10" gives 10 × 60 × 1000 = 600000 ms, and a match 11 minutes
        // past its start counts as overtime. With no competition the span is a fixed 5 minutes,
        // the same figure passed as the second argument to Lang.parseInt.
        long span = competition != null ? Lang.parseInt(competition.getDelay_minute(), 5) * 60 * 1000 : 5 * 60 * 1000;
        return System.currentTimeMillis() - startTime > span;
    }
    private boolean isAtTop(String match_id){
        // Both conditions must hold: the match is followed according to AppUtils and the pin
        // switch is on.
        return AppUtils.isFollowedMatch(Long.valueOf(Long.parseLong(match_id))) && isAttentionTop();
    }
    /**
     * 彩球置顶开关
     */
    public static boolean isAttentionTop() {
        LotterySettingConfig lotterySettingConfig = AppSharePreferences.getObject(KEY_LOTTERY_SETTING, LotterySettingConfig.class);
        return lotterySettingConfig == null || lotterySettingConfig.is_attention_top_open();
    }

    /**
     * Competition data for a match; its delay_minute sets how long isOvertime waits past the start
     * before a Fixture counts as late.
     */
    public static class CompetitionEntity implements Parcelable {
        public static final Parcelable.Creator<CompetitionEntity> CREATOR = new Parcelable.Creator<CompetitionEntity>() {
            @Override
            public CompetitionEntity createFromParcel(Parcel source) {
                return new CompetitionEntity(source);
            }

            @Override
            public CompetitionEntity[] newArray(int size) {
                return new CompetitionEntity[size];
            }
        };
        /**
         * id
         */
        private String id;
        /**
         * 赛事颜色
         */
        private String color;
        /**
         * 赛事名字
         */
        private String name;
        /**
         * 赛事排序
         */
        private int sort;

        private List<String> match_num;
        /**
         * 是否选择 0 否    1是
         */
        private int check;
        /**
         * 彩球延迟分钟数
         */
        private String delay_minute;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public List<String> getMatch_num() {
            return match_num;
        }

        public void setMatch_num(List<String> match_num) {
            this.match_num = match_num;
        }

        public int getCheck() {
            return check;
        }

        public void setCheck(int check) {
            this.check = check;
        }


        /**
         * Kept as a String and parsed only inside isOvertime.
         */
        public String getDelay_minute() {
            return delay_minute;
        }

        public void setDelay_minute(String delay_minute) {
            this.delay_minute = delay_minute;
        }

        public CompetitionEntity() {
        }

        /**
         * Copies field by field; match_num is assigned by reference, so both objects share one
         * list and changes to it show in both.
         */
        public CompetitionEntity(CompetitionEntity entity){
            id = entity.id;
            color = entity.color;
            check = entity.check;
            sort = entity.sort;
            name = entity.name;
            match_num = entity.match_num;
            delay_minute = entity.delay_minute;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order: id, color, name, sort, match_num, check, delay_minute. The Parcel
            // constructor below must read in the same order.
            dest.writeString(this.id);
            dest.writeString(this.color);
            dest.writeString(this.name);
            dest.writeInt(this.sort);
            dest.writeStringList(this.match_num);
            dest.writeInt(this.check);
            dest.writeString(this.delay_minute);
        }

        protected CompetitionEntity(Parcel in) {
            this.id = in.readString();
            this.color = in.readString();
            this.name = in.readString();
            this.sort = in.readInt();
            this.match_num = in.createStringArrayList();
            this.check = in.readInt();
            this.delay_minute = in.readString();
        }
    }

    /**
     * One type serves both the home side (team_A) and the away side (team_B).
     */
    public static class TeamAEntity implements Parcelable {
        public static final Parcelable.Creator<TeamAEntity> CREATOR = new Parcelable.Creator<TeamAEntity>() {
            @Override
            public TeamAEntity createFromParcel(Parcel source) {
                return new TeamAEntity(source);
            }

            @Override
            public TeamAEntity[] newArray(int size) {
                return new TeamAEntity[size];
            }
        };
        /**
         * id
         */
        private String id;
        /**
         * 球队名称
         */
        private String name;
        /**
         * logo地址
         */
        private String logo;
        /**
         * 球队排名
         */
        private String rank;

        private String corners;
        /**
         * 红牌
         */
        private String rc;
        /**
         * 黄牌
         */
        private String yc;
        /**
         * 点球比分
         */
        private String ps;

        private String ags;
        /**
         * 加时
         */
        private String ets;
        /**
         * 全场比分
         */
        private String fs;
        /**
         * 半场比分
         */
        private String hts;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getCorners() {
            return corners;
        }

        public void setCorners(String corners) {
            this.corners = corners;
        }

        public String getRc() {
            return rc;
        }

        public void setRc(String rc) {
            this.rc = rc;
        }

        public String getYc() {
            return yc;
        }

        public void setYc(String yc) {
            this.yc = yc;
        }

        public String getPs() {
            return ps;
        }

        public void setPs(String ps) {
            this.ps = ps;
        }

        public String getAgs() {
            return ags;
        }

        public void setAgs(String ags) {
            this.ags = ags;
        }

        public String getEts() {
            return ets;
        }

        public void setEts(String ets) {
            this.ets = ets;
        }

        public String getFs() {
            return fs;
        }

        public void setFs(String fs) {
            this.fs = fs;
        }

        public String getHts() {
            return hts;
        }

        public void setHts(String hts) {
            this.hts = hts;
        }

        public TeamAEntity() {
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // corners is written last, after hts, rather than in declaration order; the Parcel
            // constructor also reads it last, and the two must stay in step.
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.logo);
            dest.writeString(this.rank);
            dest.writeString(this.rc);
            dest.writeString(this.yc);
            dest.writeString(this.ps);
            dest.writeString(this.ags);
            dest.writeString(this.ets);
            dest.writeString(this.fs);
            dest.writeString(this.hts);
            dest.writeString(this.corners);
        }

        /**
         * Reads the twelve strings in the order writeToParcel wrote them.
         */
        protected TeamAEntity(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.logo = in.readString();
            this.rank = in.readString();
            this.rc = in.readString();
            this.yc = in.readString();
            this.ps = in.readString();
            this.ags = in.readString();
            this.ets = in.readString();
            this.fs = in.readString();
            this.hts = in.readString();
            this.corners = in.readString();
        }
    }

    /**
     * Display tag for a match, parceled as two strings in the order tag, tag_color.
     */
    public static class TagsEntity implements Parcelable {
        public static final Parcelable.Creator<TagsEntity> CREATOR = new Parcelable.Creator<TagsEntity>() {
            @Override
            public TagsEntity createFromParcel(Parcel source) {
                return new TagsEntity(source);
            }

            @Override
            public TagsEntity[] newArray(int size) {
                return new TagsEntity[size];
            }
        };
        /**
         * tag name
         */
        private String tag;
        /**
         * tag color
         */
        private String tag_color;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        /**
         * Falls back to "#000000" when the stored color is null or empty, so callers never get a
         * null color.
         */
        public @NonNull String getTag_color() {
            return TextUtils.isEmpty(tag_color) ? "#000000" : tag_color;
        }

        public void setTag_color(String tag_color) {
            this.tag_color = tag_color;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.tag);
            dest.writeString(this.tag_color);
        }

        public TagsEntity() {
        }

        protected TagsEntity(Parcel in) {
            this.tag = in.readString();
            this.tag_color = in.readString();
        }
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public TeamAEntity getTeam_A() {
        return team_A;
    }

    public void setTeam_A(TeamAEntity team_A) {
        this.team_A = team_A;
    }

    public TeamAEntity getTeam_B() {
        return team_B;
    }

    public void setTeam_B(TeamAEntity team_B) {
        this.team_B = team_B;
    }

    public CompetitionEntity getCompetition() {
        return competition;
    }

    public void setCompetition(CompetitionEntity competition) {
        this.competition = competition;
    }

    public String getDate_utc() {
        return date_utc;
    }

    public void setDate_utc(String date_utc) {
        this.date_utc = date_utc;
    }

    public String getTime_utc() {
        return time_utc;
    }

    public void setTime_utc(String time_utc) {
        this.time_utc = time_utc;
    }

    public String getDateContent() {
        return dateContent;
    }

    public void setDateContent(String dateContent) {
        this.dateContent = dateContent;
    }

    public String getStart_play() {
        return start_play;
    }

    public void setStart_play(String start_play) {
        this.start_play = start_play;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public long getMinute2() {
        return minute2;
    }

    public void setMinute2(long minute2) {
        this.minute2 = minute2;
    }

    public String getMinute_extra() {
        return minute_extra;
    }

    public void setMinute_extra(String minute_extra) {
        this.minute_extra = minute_extra;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public List<TagsEntity> getTags() {
        return tags;
    }

    public void setTags(List<TagsEntity> tags) {
        this.tags = tags;
    }

    public List<String> getLottery_tags() {
        return lottery_tags;
    }

    public void setLottery_tags(List<String> lottery_tags) {
        this.lottery_tags = lottery_tags;
    }

    public String getOdds() {
        return odds;
    }

    public void setOdds(String odds) {
        this.odds = odds;
    }

    public int getBg_change() {
        return bg_change;
    }

    public void setBg_change(int bg_change) {
        this.bg_change = bg_change;
    }

    public int getSort_num() {
        return sort_num;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

    public int getWin() {
        return win;
    }

    public void setWin(int win) {
        this.win = win;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * One-letter keys from the Category interface, filled by setCategory and setCategory2; both
     * are also parceled so they survive a round trip.
     */
    private String category, category2;

    /**
     * Rows are ranked by start_play text. Rows with the same start_play are ranked by sort_num.
     * Rows with an empty start_play are placed before all other rows and rank equal to each
     * other.
     */
    @Override
    public int compareTo(@NonNull ScoreDetailModel o) {
        // If either start_play is empty, the result depends only on which side is non-empty.
        // Example: this empty and the other set gives Boolean.compare(false, true) = -1, so this
        // row sorts first; both empty gives 0.
        if (TextUtils.isEmpty(start_play) || TextUtils.isEmpty(o.getStart_play())) {
            return Boolean.compare(!TextUtils.isEmpty(start_play), !TextUtils.isEmpty(o.getStart_play()));
        }
        if (TextUtils.equals(start_play, o.getStart_play())) {
            // sort_num is compared as a number, so 9 ranks before 10.
            return Integer.compare(sort_num, o.sort_num);
        }
        // Plain String comparison, so the order is correct only while start_play texts have a
        // fixed-width, most-significant-first layout.
        return start_play.compareTo(o.start_play);
    }

    /**
     * The letters run a to f in the order listed, so comparing keys as strings puts DATE_PINNED
     * first and UN_PLAY last.
     */
    public interface Category {
        String DATE_PINNED = "a";
        String FAV = "b";
        String PLAYING = "c";
        String FIXTURE = "d";
        String PLAYED = "e";
        String UN_PLAY = "f";
    }

    public ScoreDetailModel() {
    }

    /**
     * Builds a header row; match_id stays null, so by equals any two header rows count as equal
     * and all share hash 0.
     */
    public ScoreDetailModel(int view_type, String date_title) {
        this.view_type = view_type;
        this.date_title = date_title;
    }

    public static final int HEAD = 1;

    /**
     * Creates a team entity only when one is missing, then overwrites just the score, card and
     * timing fields; id, name, logo and rank are left alone. The category keys are not recomputed
     * here, so they reflect the old status until setCategory and setCategory2 run again.
     */
    public void setScoreModel(MatchPlayingEntity data) {
        if (getTeam_A() == null) {
            setTeam_A(new TeamAEntity());
        }
        getTeam_A().setCorners(data.getCorners_A());
        getTeam_A().setFs(data.getFs_A());
        getTeam_A().setHts(data.getHts_A());
        getTeam_A().setEts(data.getEts_A());
        getTeam_A().setPs(data.getPs_A());
        getTeam_A().setAgs(data.getAgs_A());
        getTeam_A().setYc(data.getYc_A());
        getTeam_A().setRc(data.getRc_A());
        if (getTeam_B() == null) {
            setTeam_B(new TeamAEntity());
        }
        getTeam_B().setCorners(data.getCorners_B());
        getTeam_B().setFs(data.getFs_B());
        getTeam_B().setHts(data.getHts_B());
        getTeam_B().setEts(data.getEts_B());
        getTeam_B().setPs(data.getPs_B());
        getTeam_B().setAgs(data.getAgs_B());
        getTeam_B().setYc(data.getYc_B());
        getTeam_B().setRc(data.getRc_B());
        setStatus(data.getStatus());
        setMinute(data.getPlaying_time());
        setMinute_extra(data.getMinute_extra());
        setPeriod(data.getMinute_period());
        // The update carries the timestamp as text, which Lang.parseLong turns into a long.
        setTimestamp(Lang.parseLong(data.getTimestamp()));
    }

    /**
     * Returns false unless this row's match_id appears in modelList. Otherwise it is true when the
     * update's status differs from the row's, or when the update still says Fixture and this row's
     * start plus delay has passed. Example: a row in Playing that gets an update in Played returns
     * true. The overtime test uses this row's start_play and competition, not the update's.
     */
    public boolean isUnusual(MatchPlayingEntity dataBean, List<ScoreDetailModel> modelList) {
        boolean isUnusual = false;
        if (isCurrentItem(modelList)) {
            if (!TextUtils.equals(dataBean.getStatus(), this.status)) {
                isUnusual = true;
            }
            if (TextUtils.equals(dataBean.getStatus(), STATUS_FIXTURE) && isOvertime()) {
                isUnusual = true;
            }
        }
        return isUnusual;
    }

    /**
     * Linear scan that compares match_id through TextUtils.equals and skips null entries. It
     * returns false when Lang.isEmpty reports the list empty, or when no entry shares the id.
     */
    public boolean isCurrentItem(List<ScoreDetailModel> modelList) {
        if (!Lang.isEmpty(modelList)) {
            for (ScoreDetailModel model : modelList) {
                if (model != null && TextUtils.equals(model.getMatch_id(), this.match_id)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested entities go through writeParcelable, so each one's class is recorded and its own
        // writeToParcel runs; the order of the 24 fields here must match the Parcel constructor.
        dest.writeString(this.match_id);
        dest.writeParcelable(this.team_A, flags);
        dest.writeParcelable(this.team_B, flags);
        dest.writeParcelable(this.competition, flags);
        dest.writeString(this.date_utc);
        dest.writeString(this.time_utc);
        dest.writeString(this.dateContent);
        dest.writeString(this.start_play);
        dest.writeString(this.status);
        dest.writeString(this.minute);
        dest.writeLong(this.minute2);
        dest.writeString(this.minute_extra);
        dest.writeString(this.period);
        // Writes the tags through each TagsEntity's own writeToParcel; the reader needs
        // TagsEntity.CREATOR to rebuild them.
        dest.writeTypedList(this.tags);
        dest.writeStringList(this.lottery_tags);
        dest.writeString(this.odds);
        dest.writeInt(this.bg_change);
        dest.writeInt(this.sort_num);
        dest.writeInt(this.win);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.view_type);
        dest.writeString(this.date_title);
        dest.writeString(this.category);
        dest.writeString(this.category2);
    }

    protected ScoreDetailModel(Parcel in) {
        this.match_id = in.readString();
        // The class loader lets readParcelable find the nested CREATOR for each entity.
        this.team_A = in.readParcelable(TeamAEntity.class.getClassLoader());
        this.team_B = in.readParcelable(TeamAEntity.class.getClassLoader());
        this.competition = in.readParcelable(CompetitionEntity.class.getClassLoader());
        this.date_utc = in.readString();
        this.time_utc = in.readString();
        this.dateContent = in.readString();
        this.start_play = in.readString();
        this.status = in.readString();
        this.minute = in.readString();
        this.minute2 = in.readLong();
        this.minute_extra = in.readString();
        this.period = in.readString();
        this.tags = in.createTypedArrayList(TagsEntity.CREATOR);
        this.lottery_tags = in.createStringArrayList();
        this.odds = in.readString();
        this.bg_change = in.readInt();
        this.sort_num = in.readInt();
        this.win = in.readInt();
        this.timestamp = in.readLong();
        this.view_type = in.readInt();
        this.date_title = in.readString();
        this.category = in.readString();
        this.category2 = in.readString();
    }

    @Override
    public boolean equals(Object obj) {
        // Two rows are equal whenever their match_id strings match, even if their status, scores
        // or view_type differ.
        if (obj instanceof ScoreDetailModel) {
            return TextUtils.equals(((ScoreDetailModel) obj).getMatch_id(), this.match_id);
        }
        // obj here is not a ScoreDetailModel, so the identity check in Object.equals always
        // returns false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Uses match_id just as equals does, so equal rows share a hash; a null id gives 0.
        return match_id == null ? 0 : match_id.hashCode();
    }
}
