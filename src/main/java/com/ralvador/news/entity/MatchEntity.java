/*
 * Holds one entry of a match or program list as a Parcelable bean. It carries raw server fields
 * for two sides, program details, live labels, an ad, a user and nested MatchEntity objects. The
 * side-aware getters take a boolean: when it is false and getTransfer() equals
 * HOST_GUEST_TRANSFER, they return the opposite side's value, so callers can show the two sides
 * swapped while the stored fields stay as received. parse copies a subset of the raw fields and
 * the transfer value into a MatchModel. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, after the superclass, so the two lists must always change together.
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.news.model.MatchModel;
import com.alvoro.core.Lang;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class MatchEntity extends BaseMatchEntity {

    public String program_summary;
    public String program_logo;
    public String program_name;
    public String program_background;

    public String url;

    public int position;

    /**
     * Starts at -1 and keeps that value until setRealPosition assigns one; the value survives
     * parcelling because it is written and read as an int.
     */
    public int realPosition = -1;

    /**
     * MatchType is a plain annotation holding one constant, LIVING = 1. The compiler therefore
     * does not restrict the int stored here.
     */
    private @MatchType
    int viewType;

    public long relate_id;

    /**
     * Although it is annotated with MatchType, this holds a String. isProgram compares it with
     * PROGRAM, and the String constants at the end of the class are values it can take.
     */
    @MatchType
    public String relate_type;

    public String online_num;

    public AdsModel mAdsModel;

    public long sort_timestamp;

    /**
     * Stored as the raw String. getMatch_id turns it into a long, equals compares the String
     * itself, and parse copies the String unchanged.
     */
    private String match_id;

    private String team_A_name;

    private String team_A_id;

    private String team_B_name;

    private String team_B_id;

    private String playoff_fs_A;

    private String playoff_fs_B;

    private String fs_A;

    private String fs_B;

    private String ps_A;

    private String ps_B;

    private String start_play;

    private String competition_name;

    private String round_name;

    private String minute;

    private String team_A_wins;

    private String team_B_wins;

    private String timestamp;

    private String match_title;

    private String is_sign;

    private String TVList;

    private String videoFlag;

    private String webLivingFlag;

    private String favorite;

    private String existsAlarm;

    private String requestDate;

    private String content;

    private String gameweek;

    private UserEntity user;

    private String online_number;

    private String live_label;

    private String live_label_color;

    private String live_label_url;

    private String live_cover;

    private String anchor_scheme;

    private String fouls_A;

    private String fouls_B;

    private String timeouts_A;

    private String timeouts_B;

    private String minute_period;

    private String date_utc;

    private String ets_A;

    private String ets_B;

    private String ags_A;

    private String ags_B;

    private String team_B_logo;

    private String team_A_logo;

    private String score_color;

    private String scheme;

    private String match_plan_num;

    /**
     * Parcelled with writeTypedList and rebuilt with MatchPlanTag.CREATOR, so the element type
     * must stay a Parcelable with that creator.
     */
    private List<MatchModel.MatchPlanTag> match_plan_tag;

    private String result_text;

    private String result_color;

    private String score_info;

    /**
     * Per-side nested entities, parcelled recursively with writeParcelable. getSts_A2 and
     * getSts_B2 can return them crossed over.
     */
    private MatchEntity sts_A;

    private MatchEntity sts_B;

    private String name;

    private String logo;

    private String tips;

    /**
     * Another nested MatchEntity. It is parcelled the same way as sts_A and sts_B and read back
     * with this class's own class loader.
     */
    private MatchEntity news;

    private String title;

    /**
     * Used as a marker on both viewType (int) and relate_type (String). The only constant it
     * declares is LIVING = 1.
     */
    public @interface MatchType {
        int LIVING = 1;
    }

    public MatchEntity() {
        super();
    }

    /**
     * Stores the id as text, so 42 becomes "42". Every other field keeps its default, and the
     * superclass no-argument constructor runs implicitly.
     */
    public MatchEntity(long matchId) {
        match_id = "" + matchId;
    }

    /**
     * Reads the superclass state first and then every field in the same order writeToParcel writes
     * them. Any field added, removed or reordered in one method must be mirrored in the other, or
     * each later value is read into the wrong field.
     */
    protected MatchEntity(Parcel in) {
        super(in);
        relate_type = in.readString();
        viewType = in.readInt();
        relate_id = in.readLong();
        match_id = in.readString();
        team_A_name = in.readString();
        playoff_fs_A = in.readString();
        team_A_id = in.readString();
        team_B_name = in.readString();
        playoff_fs_B = in.readString();
        team_B_id = in.readString();
        fs_A = in.readString();
        fs_B = in.readString();
        ps_A = in.readString();
        ps_B = in.readString();
        start_play = in.readString();
        competition_name = in.readString();
        round_name = in.readString();
        minute = in.readString();
        team_A_wins = in.readString();
        team_B_wins = in.readString();
        timestamp = in.readString();
        match_title = in.readString();
        TVList = in.readString();
        videoFlag = in.readString();
        webLivingFlag = in.readString();
        favorite = in.readString();
        existsAlarm = in.readString();
        requestDate = in.readString();
        content = in.readString();
        gameweek = in.readString();
        date_utc = in.readString();
        minute_period = in.readString();
        fouls_A = in.readString();
        fouls_B = in.readString();
        timeouts_A = in.readString();
        timeouts_B = in.readString();
        ets_A = in.readString();
        ets_B = in.readString();
        ags_A = in.readString();
        ags_B = in.readString();
        program_summary = in.readString();
        program_logo = in.readString();
        program_name = in.readString();
        program_background = in.readString();
        online_num = in.readString();
        team_B_logo = in.readString();
        team_A_logo = in.readString();
        url = in.readString();
        score_color = in.readString();
        position = in.readInt();
        scheme = in.readString();
        // A null ad written by writeParcelable comes back as null here. The AdsModel class loader
        // is needed so the concrete class can be found.
        mAdsModel = in.readParcelable(AdsModel.class.getClassLoader());
        realPosition = in.readInt();
        sort_timestamp = in.readLong();
        match_plan_num = in.readString();
        // The flag travels as one byte: 1 means true and 0 means false.
        isReportShow = in.readByte() != 0;
        // If the list was null when written, createTypedArrayList gives null back instead of an
        // empty list.
        match_plan_tag = in.createTypedArrayList(MatchModel.MatchPlanTag.CREATOR);
        user = in.readParcelable(UserEntity.class.getClassLoader());
        online_number = in.readString();
        live_label = in.readString();
        live_label_color = in.readString();
        live_label_url = in.readString();
        live_cover = in.readString();
        anchor_scheme = in.readString();
        result_text = in.readString();
        result_color = in.readString();
        score_info = in.readString();
        // The nested entities are rebuilt through this class's CREATOR. Each one reads its own
        // full field sequence recursively.
        sts_A = in.readParcelable(MatchEntity.class.getClassLoader());
        sts_B = in.readParcelable(MatchEntity.class.getClassLoader());
        name = in.readString();
        logo = in.readString();
        tips = in.readString();
        news = in.readParcelable(MatchEntity.class.getClassLoader());
        title = in.readString();
        // This is the last value read and must stay paired with the last write in writeToParcel.
        is_sign=in.readString();
    }

    /**
     * Sets only relate_type and content. match_id stays null, so getMatch_id gives 0, and equals
     * returns false against a String or another entity.
     */
    public MatchEntity(@MatchType String type, String content) {
        this.relate_type = type;
        this.content = content;
    }

    public String is_sign() {
        return is_sign;
    }

    public void setSign(String is_sign) {
        this.is_sign = is_sign;
    }

    public String getTeam_A_name() {
        return team_A_name;
    }

    public String getTeam_A_id() {
        return team_A_id;
    }

    public String getTeam_B_name() {
        return team_B_name;
    }

    public String getTeam_B_id() {
        return team_B_id;
    }

    public String getPlayoff_fs_A() {
        return playoff_fs_A;
    }

    public void setPlayoff_fs_A(String playoff_fs_A) {
        this.playoff_fs_A = playoff_fs_A;
    }

    public String getPlayoff_fs_B() {
        return playoff_fs_B;
    }

    public void setPlayoff_fs_B(String playoff_fs_B) {
        this.playoff_fs_B = playoff_fs_B;
    }

    public String getFs_A() {
        return fs_A;
    }

    public String getFs_B() {
        return fs_B;
    }

    public String getPs_A() {
        return ps_A;
    }

    public String getPs_B() {
        return ps_B;
    }

    public String getFouls_A() {
        return fouls_A;
    }

    public String getFouls_B() {
        return fouls_B;
    }

    public String getTimeouts_A() {
        return timeouts_A;
    }

    public String getTimeouts_B() {
        return timeouts_B;
    }

    public MatchEntity getSts_A() {
        return sts_A;
    }

    /**
     * When Lang.a(transfer, "1") returns true, sts_B is returned in place of sts_A. Unlike the
     * boolean getters, this swap depends on the string passed in, not on getTransfer().
     */
    public MatchEntity getSts_A2(String transfer) {
        return Lang.a(transfer, "1") ? sts_B : sts_A;
    }

    public void setSts_A(MatchEntity sts_A) {
        this.sts_A = sts_A;
    }

    public MatchEntity getSts_B() {
        return sts_B;
    }

    /**
     * Mirror of getSts_A2: when Lang.a(transfer, "1") returns true, sts_A is returned in place of
     * sts_B.
     */
    public MatchEntity getSts_B2(String transfer) {
        return Lang.a(transfer, "1") ? sts_A : sts_B;
    }

    public void setSts_B(MatchEntity sts_B) {
        this.sts_B = sts_B;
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

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public MatchEntity getNews() {
        return news;
    }

    public void setNews(MatchEntity news) {
        this.news = news;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * When force is true, the stored fouls_A is returned. When it is false and getTransfer()
     * equals HOST_GUEST_TRANSFER, fouls_B is returned. The no-argument getFouls_A never swaps.
     */
    public String getFouls_A(boolean force) {
        return force ? fouls_A : HOST_GUEST_TRANSFER.equals(getTransfer()) ? fouls_B : fouls_A;
    }

    public void setFouls_A(String fouls_A) {
        this.fouls_A = fouls_A;
    }

    /**
     * Mirror of getFouls_A(boolean): it returns fouls_A when force is false and the transfer value
     * matches HOST_GUEST_TRANSFER.
     */
    public String getFouls_B(boolean force) {
        return force ? fouls_B : HOST_GUEST_TRANSFER.equals(getTransfer()) ? fouls_A : fouls_B;
    }

    public void setFouls_B(String fouls_B) {
        this.fouls_B = fouls_B;
    }

    /**
     * Uses the same force-or-swap rule as the fouls getters, applied to timeouts.
     */
    public String getTimeouts_A(boolean force) {
        return force ? timeouts_A : HOST_GUEST_TRANSFER.equals(getTransfer()) ? timeouts_B : timeouts_A;
    }

    public void setTimeouts_A(String timeouts_A) {
        this.timeouts_A = timeouts_A;
    }

    public String getTimeouts_B(boolean force) {
        return force ? timeouts_B : HOST_GUEST_TRANSFER.equals(getTransfer()) ? timeouts_A : timeouts_B;
    }

    public void setTimeouts_B(String timeouts_B) {
        this.timeouts_B = timeouts_B;
    }

    public String getMinute_period() {
        return minute_period;
    }

    public void setMinute_period(String minute_period) {
        this.minute_period = minute_period;
    }

    public String getEts_A() {
        return ets_A;
    }

    public void setEts_A(String ets_A) {
        this.ets_A = ets_A;
    }

    public String getEts_B() {
        return ets_B;
    }

    public void setEts_B(String ets_B) {
        this.ets_B = ets_B;
    }

    public String getAgs_A() {
        return ags_A;
    }

    public void setAgs_A(String ags_A) {
        this.ags_A = ags_A;
    }

    public String getAgs_B() {
        return ags_B;
    }

    public void setAgs_B(String ags_B) {
        this.ags_B = ags_B;
    }

    public String getResult_text() {
        return result_text;

    }

    public void setResult_text(String result_text) {
        this.result_text = result_text;
    }

    public String getResult_color() {
        return result_color;
    }

    public void setResult_color(String result_color) {
        this.result_color = result_color;
    }

    public String getScore_info() {
        return score_info;
    }

    public void setScore_info(String score_info) {
        this.score_info = score_info;
    }

    public String getMatch_plan_num() {
        return match_plan_num;
    }

    public void setMatch_plan_num(String match_plan_num) {
        this.match_plan_num = match_plan_num;
    }

    /**
     * Returns null for a null entity. Otherwise it builds a new MatchModel from the raw stored
     * fields, not from the swapping getters, and copies getTransfer() across.
     */
    public static MatchModel parse(MatchEntity entity) {
        if (entity == null) {
            return null;
        }
        MatchModel model = new MatchModel();
        model.setMatch_id(entity.match_id);
        model.setCompetition_name(entity.competition_name);
        model.gameweek = entity.gameweek;
        // A null or empty score becomes "", and any other value is copied as is. For example, fs_A
        // null gives "" and fs_A "2" gives "2".
        model.setFs_A(!TextUtils.isEmpty(entity.fs_A) ? entity.fs_A : "");
        model.setFs_B(!TextUtils.isEmpty(entity.fs_B) ? entity.fs_B : "");
        model.setPs_A(!TextUtils.isEmpty(entity.ps_A) ? entity.ps_A : "");
        model.setPs_B(!TextUtils.isEmpty(entity.ps_B) ? entity.ps_B : "");
        model.setStart_play(entity.start_play);
        model.setTeam_A_id(entity.team_A_id);
        model.setTeam_A_name(entity.team_A_name);
        model.setTeam_B_id(entity.team_B_id);
        model.setTeam_B_name(entity.team_B_name);
        model.program_background = entity.program_background;
        model.program_logo = entity.program_logo;
        model.program_name = entity.program_name;
        model.program_summary = entity.program_summary;
        model.competition_name = entity.competition_name;
        model.favorite = entity.favorite;
        model.online_num = entity.online_num;
        model.relate_type = entity.relate_type;
        // Converts the long to text by concatenation, so 0 becomes "0" and 15 becomes "15".
        model.relate_id = "" + entity.relate_id;
        model.match_id = entity.match_id;
        // The raw logo fields are read directly because getTeam_A_logo and getTeam_B_logo already
        // swap. The model receives the transfer value separately on a later line.
        model.setTeam_A_logo(entity.team_A_logo);
        model.setTeam_B_logo(entity.team_B_logo);
        model.match_plan_num = entity.getMatch_plan_num();
        model.match_plan_tag = entity.getMatch_plan_tag();
        model.setTransfer(entity.getTransfer());
        model.setRound_name(entity.getRound_name());
        model.setTotal_timeout(entity.getTotal_timeout());
        return model;
    }

    public void setRelate_type(@MatchType String relate_type) {
        this.relate_type = relate_type;
    }

    /**
     * Written and read as a single byte in the Parcel methods. Its default is false.
     */
    private boolean isReportShow;

    public boolean isReportShow() {
        return isReportShow;
    }

    public void setReportShow(boolean reportShow) {
        isReportShow = reportShow;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * A null or empty match_id gives 0 without calling Lang.toLong.
     */
    public long getMatch_id() {
        return !TextUtils.isEmpty(match_id) ? Lang.toLong(match_id) : 0L;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Passing true returns the stored team_A_name. Passing false returns team_B_name when
     * getTransfer() equals HOST_GUEST_TRANSFER.
     */
    public String getTeam_A_name(boolean transfer) {
        return transfer ? team_A_name : (HOST_GUEST_TRANSFER.equals(getTransfer()) ? team_B_name : team_A_name);
    }

    public String getPlayoff_fs_A(boolean transfer) {
        return transfer ? playoff_fs_A : (HOST_GUEST_TRANSFER.equals(getTransfer()) ? playoff_fs_B : playoff_fs_A);
    }

    /**
     * Appends the playoff value in parentheses unless Lang.isEmpty reports true for it. For example,
     * name "Lakers" with playoff value "3" gives "Lakers(3)". Both parts use the same boolean and
     * swap rule, so they always come from the same side.
     */
    public String getTeamAName(boolean transfer) {
        if (Lang.isEmpty(getPlayoff_fs_A(transfer))) {
            return getTeam_A_name(transfer);
        } else {
            return getTeam_A_name(transfer) + "(" + getPlayoff_fs_A(transfer) + ")";
        }
    }

    /**
     * Mirror of getTeamAName for side B. For example, name "Celtics" with playoff value "2" gives
     * "Celtics(2)", and an empty playoff value gives just the name.
     */
    public String getTeamBName(boolean transfer) {
        if (Lang.isEmpty(getPlayoff_fs_B(transfer))) {
            return getTeam_B_name(transfer);
        } else {
            return getTeam_B_name(transfer) + "(" + getPlayoff_fs_B(transfer) + ")";
        }
    }

    public void setTeam_A_name(String team_A_name) {
        this.team_A_name = team_A_name;
    }

    /**
     * Uses the same rule as getTeam_A_name(boolean): true returns the stored id, and false swaps
     * when the transfer value matches HOST_GUEST_TRANSFER.
     */
    public String getTeam_A_id(boolean transfer) {
        return transfer ? team_A_id : HOST_GUEST_TRANSFER.equals(getTransfer()) ? team_B_id : team_A_id;
    }

    public String getMatch_title() {
        return match_title;
    }

    /**
     * When match_title is null or empty, the Lang.nullToEmpty results for competition and round name are
     * joined with no separator.
     */
    public String getMatchTile() {
        return !TextUtils.isEmpty(getMatch_title()) ? getMatch_title() : Lang.nullToEmpty(getCompetition_name()) + Lang.nullToEmpty(getRound_name());
    }

    /**
     * Exact, case-sensitive comparison with "program". A null relate_type gives false.
     */
    public boolean isProgram() {
        return PROGRAM.equals(relate_type);
    }

    public void setMatch_title(String match_title) {
        this.match_title = match_title;
    }

    public void setTeam_A_id(String team_A_id) {
        this.team_A_id = team_A_id;
    }

    /**
     * Passing false swaps to team_A_name when getTransfer() equals HOST_GUEST_TRANSFER. Passing
     * true returns the stored team_B_name.
     */
    public String getTeam_B_name(boolean transfer) {
        return transfer ? team_B_name : HOST_GUEST_TRANSFER.equals(getTransfer()) ? team_A_name : team_B_name;
    }

    public String getPlayoff_fs_B(boolean transfer) {
        return transfer ? playoff_fs_B : HOST_GUEST_TRANSFER.equals(getTransfer()) ? playoff_fs_A : playoff_fs_B;
    }

    public void setTeam_B_name(String team_B_name) {
        this.team_B_name = team_B_name;
    }

    public String getTeam_B_id(boolean transfer) {
        return transfer ? team_B_id : HOST_GUEST_TRANSFER.equals(getTransfer()) ? team_A_id : team_B_id;
    }

    public void setTeam_B_id(String team_B_id) {
        this.team_B_id = team_B_id;
    }

    /**
     * Each score getter below follows the same rule: true returns the stored side, and false swaps
     * A and B when the transfer value matches HOST_GUEST_TRANSFER.
     */
    public String getFs_A(boolean transfer) {
        return transfer ? fs_A : HOST_GUEST_TRANSFER.equals(getTransfer()) ? fs_B : fs_A;
    }

    public void setFs_A(String fs_A) {
        this.fs_A = fs_A;
    }

    public String getFs_B(boolean transfer) {
        return transfer ? fs_B : HOST_GUEST_TRANSFER.equals(getTransfer()) ? fs_A : fs_B;
    }

    public void setFs_B(String fs_B) {
        this.fs_B = fs_B;
    }

    public String getPs_B(boolean transfer) {
        return transfer ? ps_B : HOST_GUEST_TRANSFER.equals(getTransfer()) ? ps_A : ps_B;
    }

    public void setPs_B(String ps_B) {
        this.ps_B = ps_B;
    }

    public String getPs_A(boolean transfer) {
        return transfer ? ps_A : HOST_GUEST_TRANSFER.equals(getTransfer()) ? ps_B : ps_A;
    }

    public void setPs_A(String ps_A) {
        this.ps_A = ps_A;
    }

    public String getStart_play() {
        return start_play;
    }

    public void setStart_play(String start_play) {
        this.start_play = start_play;
    }

    public String getCompetition_name() {
        return competition_name;
    }

    public void setCompetition_name(String competition_name) {
        this.competition_name = competition_name;
    }

    public String getRound_name() {
        return round_name;
    }

    public void setRound_name(String round_name) {
        this.round_name = round_name;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getTeam_A_wins() {
        return team_A_wins;
    }

    public void setTeam_A_wins(String team_A_wins) {
        this.team_A_wins = team_A_wins;
    }

    public String getTeam_B_wins() {
        return team_B_wins;
    }

    public void setTeam_B_wins(String team_B_wins) {
        this.team_B_wins = team_B_wins;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getDate_utc() {
        return date_utc;
    }

    public void setDate_utc(String date_utc) {
        this.date_utc = date_utc;
    }

    public String getTVList() {
        return TVList;
    }

    public void setTVList(String TVList) {
        this.TVList = TVList;
    }

    public String getVideoFlag() {
        return videoFlag;
    }

    public void setVideoFlag(String videoFlag) {
        this.videoFlag = videoFlag;
    }

    /**
     * Returns the raw favorite String, the same value as getFavorite. No boolean conversion takes
     * place.
     */
    public String isFavorite() {
        return favorite;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    /**
     * Returns the raw String, the same value as getExistsAlarm.
     */
    public String isExistsAlarm() {
        return existsAlarm;
    }

    public String getWebLivingFlag() {
        return webLivingFlag;
    }

    /**
     * True only for the exact lowercase text "true". Null, "TRUE" and "1" all give false.
     */
    public boolean isWebLiving() {
        return TextUtils.equals(webLivingFlag, "true");
    }

    public void setWebLivingFlag(String webLivingFlag) {
        this.webLivingFlag = webLivingFlag;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getExistsAlarm() {
        return existsAlarm;
    }

    public void setExistsAlarm(String existsAlarm) {
        this.existsAlarm = existsAlarm;
    }

    public String getGameweek() {
        return gameweek;
    }

    public void setGameweek(String gameweek) {
        this.gameweek = gameweek;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setAdsModel(AdsModel model) {
        this.mAdsModel = model;
    }

    public String getScore_color() {
        return score_color;
    }

    public void setScore_color(String score_color) {
        this.score_color = score_color;
    }

    public List<MatchModel.MatchPlanTag> getMatch_plan_tag() {
        return match_plan_tag;
    }

    public void setMatch_plan_tag(List<MatchModel.MatchPlanTag> match_plan_tag) {
        this.match_plan_tag = match_plan_tag;
    }

    public String getRelate_type() {
        return relate_type;
    }

    public long getRelate_id() {
        return relate_id;
    }

    public void setRelate_id(long relate_id) {
        this.relate_id = relate_id;
    }

    public String getProgram_summary() {
        return program_summary;
    }

    public void setProgram_summary(String program_summary) {
        this.program_summary = program_summary;
    }

    public String getProgram_logo() {
        return program_logo;
    }

    public void setProgram_logo(String program_logo) {
        this.program_logo = program_logo;
    }

    public String getProgram_name() {
        return program_name;
    }

    public void setProgram_name(String program_name) {
        this.program_name = program_name;
    }

    public String getProgram_background() {
        return program_background;
    }

    public void setProgram_background(String program_background) {
        this.program_background = program_background;
    }

    public String getOnline_num() {
        return online_num;
    }

    public void setOnline_num(String online_num) {
        this.online_num = online_num;
    }

    /**
     * Unlike the other side getters, the logo getters always apply the swap and have no way to
     * bypass it. The setters store raw values, so a value set through setTeam_B_logo can be read
     * back through getTeam_A_logo.
     */
    public String getTeam_B_logo() {
        return HOST_GUEST_TRANSFER.equals(getTransfer()) ? team_A_logo : team_B_logo;
    }

    public void setTeam_B_logo(String team_B_logo) {
        this.team_B_logo = team_B_logo;
    }

    public String getTeam_A_logo() {
        return HOST_GUEST_TRANSFER.equals(getTransfer()) ? team_B_logo : team_A_logo;
    }

    public void setTeam_A_logo(String team_A_logo) {
        this.team_A_logo = team_A_logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AdsModel getmAdsModel() {
        return mAdsModel;
    }

    public void setmAdsModel(AdsModel mAdsModel) {
        this.mAdsModel = mAdsModel;
    }

    public int getRealPosition() {
        return realPosition;
    }

    public void setRealPosition(int realPosition) {
        this.realPosition = realPosition;
    }

    public long getSort_timestamp() {
        return sort_timestamp;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public String getOnline_number() {
        return online_number;
    }

    public void setOnline_number(String online_number) {
        this.online_number = online_number;
    }

    public String getLive_label() {
        return live_label;
    }

    public void setLive_label(String live_label) {
        this.live_label = live_label;
    }

    public String getLive_label_color() {
        return live_label_color;
    }

    public void setLive_label_color(String live_label_color) {
        this.live_label_color = live_label_color;
    }

    public String getLive_label_url() {
        return live_label_url;
    }

    public void setLive_label_url(String live_label_url) {
        this.live_label_url = live_label_url;
    }

    public String getLive_cover() {
        return live_cover;
    }

    public void setLive_cover(String live_cover) {
        this.live_cover = live_cover;
    }

    public String getAnchor_scheme() {
        return anchor_scheme;
    }

    public void setAnchor_scheme(String anchor_scheme) {
        this.anchor_scheme = anchor_scheme;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(@MatchType int type) {
        this.viewType = type;
    }

    /**
     * Fills sort_timestamp from start_play on first use and caches the result in the field.
     * getSort_timestamp returns the field without this computation.
     */
    public long getSortTimestamp() {
        // Recomputes only when the field is still 0 and start_play is non-empty, so a nonzero
        // value set elsewhere is never overwritten.
        if (sort_timestamp == 0 && !TextUtils.isEmpty(this.start_play)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // With GMT+0, start_play is read as UTC regardless of the device time zone.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            try {
                // Converts milliseconds to seconds. For example, "1970-01-01 00:01:30" parses to
                // 90000 ms and is stored as 90.
                sort_timestamp = sdf.parse(this.start_play).getTime() / 1000;
            } catch (ParseException e) {
                // On a parse failure the field stays 0 and 0 is returned, so the next call tries
                // to parse again.
                e.printStackTrace();
            }
        }
        return this.sort_timestamp;
    }

    public void setSort_timestamp(long sort_timestamp) {
        this.sort_timestamp = sort_timestamp;
    }

    /**
     * A String argument is compared with the raw match_id, so an entity with id "123" equals
     * "123". A MatchEntity argument is compared by match_id only when its id is non-null. Every
     * other argument, including null, gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            if (obj instanceof String) {
                return obj.equals(match_id);
            } else if (obj instanceof MatchEntity && ((MatchEntity) obj).match_id != null) {
                return ((MatchEntity) obj).match_id.equals(match_id);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // Builds one line of "name = value" pairs in a fixed order and ends with the transfer
        // value from getTransfer(). Nested entities, the user, the ad and the plan tags are not
        // included.
        return " relate_type = " + relate_type +
                " viewType = " + viewType +
                " relate_id = " + relate_id +
                " match_id = " + match_id +
                " team_A_name = " + team_A_name +
                " team_A_id = " + team_A_id +
                " team_B_name = " + team_B_name +
                " team_B_id = " + team_B_id +
                " fs_A = " + fs_A +
                " fs_B = " + fs_B +
                " ps_A = " + ps_A +
                " ps_B = " + ps_B +
                " start_play = " + start_play +
                " competition_name = " + competition_name +
                " round_name = " + round_name +
                " minute = " + minute +
                " team_A_wins = " + team_A_wins +
                " team_B_wins = " + team_B_wins +
                " timestamp = " + timestamp +
                " match_title = " + match_title +
                " TVList = " + TVList +
                " videoFlag = " + videoFlag +
                " webLivingFlag = " + webLivingFlag +
                " favorite = " + favorite +
                " existsAlarm = " + existsAlarm +
                " requestDate = " + requestDate +
                " content = " + content +
                " gameweek = " + gameweek +
                " date_utc = " + date_utc +
                " minute_period = " + minute_period +
                " ets_A = " + ets_A +
                " ets_B = " + ets_B +
                " ags_A = " + ags_A +
                " ags_B = " + ags_B +
                " program_summary = " + program_summary +
                " program_logo = " + program_logo +
                " program_name = " + program_name +
                " program_background = " + program_background +
                " online_num = " + online_num +
                " team_B_logo = " + team_B_logo +
                " team_A_logo = " + team_A_logo +
                " url = " + url +
                " score_color = " + score_color +
                " position = " + position +
                " scheme = " + scheme +
                " realPosition = " + realPosition +
                " sort_timestamp = " + sort_timestamp +
                " match_plan_num = " + match_plan_num +
                " online_number = " + online_number +
                " live_label = " + live_label +
                " live_label_color = " + live_label_color +
                " live_label_url = " + live_label_url +
                " live_cover = " + live_cover +
                " anchor_scheme = " + anchor_scheme +
                " score_info = " + score_info +
                " transfer = " + getTransfer();
    }

    /**
     * Writes the superclass state first and then the fields in the exact order the Parcel
     * constructor reads them. Nested Parcelables use writeParcelable, which can write null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(relate_type);
        dest.writeInt(viewType);
        dest.writeLong(relate_id);
        dest.writeString(match_id);
        dest.writeString(team_A_name);
        dest.writeString(playoff_fs_A);
        dest.writeString(team_A_id);
        dest.writeString(team_B_name);
        dest.writeString(playoff_fs_B);
        dest.writeString(team_B_id);
        dest.writeString(fs_A);
        dest.writeString(fs_B);
        dest.writeString(ps_A);
        dest.writeString(ps_B);
        dest.writeString(start_play);
        dest.writeString(competition_name);
        dest.writeString(round_name);
        dest.writeString(minute);
        dest.writeString(team_A_wins);
        dest.writeString(team_B_wins);
        dest.writeString(timestamp);
        dest.writeString(match_title);
        dest.writeString(TVList);
        dest.writeString(videoFlag);
        dest.writeString(webLivingFlag);
        dest.writeString(favorite);
        dest.writeString(existsAlarm);
        dest.writeString(requestDate);
        dest.writeString(content);
        dest.writeString(gameweek);
        dest.writeString(date_utc);
        dest.writeString(minute_period);
        dest.writeString(fouls_A);
        dest.writeString(fouls_B);
        dest.writeString(timeouts_A);
        dest.writeString(timeouts_B);
        dest.writeString(ets_A);
        dest.writeString(ets_B);
        dest.writeString(ags_A);
        dest.writeString(ags_B);
        dest.writeString(program_summary);
        dest.writeString(program_logo);
        dest.writeString(program_name);
        dest.writeString(program_background);
        dest.writeString(online_num);
        dest.writeString(team_B_logo);
        dest.writeString(team_A_logo);
        dest.writeString(url);
        dest.writeString(score_color);
        dest.writeInt(position);
        dest.writeString(scheme);
        dest.writeParcelable(mAdsModel, flags);
        dest.writeInt(realPosition);
        dest.writeLong(sort_timestamp);
        dest.writeString(match_plan_num);
        dest.writeByte(this.isReportShow ? (byte) 1 : (byte) 0);
        // Passing null here writes a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(match_plan_tag);
        dest.writeParcelable(user, flags);
        dest.writeString(online_number);
        dest.writeString(live_label);
        dest.writeString(live_label_color);
        dest.writeString(live_label_url);
        dest.writeString(live_cover);
        dest.writeString(anchor_scheme);
        dest.writeString(result_text);
        dest.writeString(result_color);
        dest.writeString(score_info);
        dest.writeParcelable(sts_A, flags);
        dest.writeParcelable(sts_B, flags);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(tips);
        dest.writeParcelable(news, flags);
        dest.writeString(title);
        // This is the last value written and must stay paired with the last read in the Parcel
        // constructor.
        dest.writeString(is_sign);
    }

    /**
     * Zero means the parcelled content carries no special objects such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to rebuild entities from a Parcel. It delegates to the protected
     * Parcel constructor, which is also how the nested sts_A, sts_B and news entities are
     * restored.
     */
    public static final Parcelable.Creator<MatchEntity> CREATOR = new Parcelable.Creator<MatchEntity>() {

        public MatchEntity createFromParcel(Parcel source) {
            return new MatchEntity(source);
        }

        public MatchEntity[] newArray(int size) {
            return new MatchEntity[size];
        }
    };

    public static final int TYPE_MATCH = 4;
    public static final int TYPE_PROGRAM = 3;

    /**
     * String values that relate_type can take. Within this class only PROGRAM is compared, in
     * isProgram.
     */
    public static final String HEAD = "head";
    public static final String MATCH = "match";
    public static final String PROGRAM = "program";
    public static final String AD = "ad";
    public static final String OWN_MATCH = "own_match";

    public static final String ANCHOR = "anchor";

    public static final int SECTION = 1;
}
