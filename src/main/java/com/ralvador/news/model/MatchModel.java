/*
 * Holds one match's data and moves it between Android components as a Parcelable that extends
 * BaseMatchEntity. The getters for team ids, names, logos and the fs and ps pairs check
 * getTransfer() from the base class. When it equals HOST_GUEST_TRANSFER, they return the other
 * side's stored field, so callers see A and B swapped while the stored data stays as it was.
 * Setters and parceling always use the stored fields, so after a round trip the swap is applied
 * again on read. writeToParcel and the Parcel constructor must handle fields in the same order,
 * base class first, with MatchPlanTag lists going through MatchPlanTag's own CREATOR.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.news.entity.BaseMatchEntity;

import java.util.List;

public class MatchModel extends BaseMatchEntity {

    public String match_id;//比赛的id
    public String minute;
    private String minute_extra;
    public String start_play;
    private boolean suretime;
    public String online_num;//在线人数

    /**
     * Stored A-side id, never swapped in place; read it through getTeam_A_id(), which returns
     * team_B_id instead while the transfer is active.
     */
    private String team_A_id;// A主队的id
    private String team_B_id;//客队
    private String team_A_name;
    private String team_B_name;
    private String team_A_logo;
    private String team_B_logo;

    /**
     * fs_A, fs_B, ps_A and ps_B are stored unswapped; their getters apply the same A/B exchange as
     * the team fields.
     */
    private String fs_A;//比赛当前的主客队比分
    private String fs_B;// away_scores
    private String ps_A;//点球比赛比分 home_scores_penalties
    private String ps_B;// away_scores_penalties

    public String competition_name;
    private String match_title;//直播标题
    public String gameweek;

    public String favorite;//是否喜欢

    public List<MatchPlanTag> match_plan_tag;//赛事预览的直播tag

    String noZhiboSource;

    public String report;

    public String relate_type;
    public String relate_id;
    public String program_logo;
    public String program_background;
    public String program_name;
    public String program_summary;
    public boolean webLivingFlag;

    public String match_plan_num;// 赛事预览跟帖数

    private String time_utc;
    private String end_utc;
    public String getRound_name() {
        return round_name;
    }

    private String type;

    private String stream;//网络直播的回放url

    private String url;//赛事详情网页

    private String timestamp;//时间戳

    private String target;//位置：普通电视台，结束的网络直播，收看回放

    private String round_name;//轮次名称

    private String minute_period;//所处的时间

    private String score_info;//上半场比分，下半场比分

    /**
     * Parceled with writeInt, so the whole int value survives a round trip, not only a 1 or 0.
     */
    private int intermission;
    public int getIntermission() {
        return intermission;
    }
    public void setIntermission(int intermission) {
        this.intermission = intermission;
    }
    /**
     * Only exactly 1 reports true; for example, intermission 2 or 0 returns false.
     */
    public boolean isIntermission() {
        return intermission == 1;
    }

    public void setRound_name(String round_name) {
        this.round_name = round_name;
    }

    public String getMinute_period() {
        return minute_period;
    }

    public void setMinute_period(String minute_period) {
        this.minute_period = minute_period;
    }

    public String getScore_info() {
        return score_info;
    }

    public void setScore_info(String score_info) {
        this.score_info = score_info;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMatch_plan_num() {
        return match_plan_num;
    }

    public void setMatch_plan_num(String match_plan_num) {
        this.match_plan_num = match_plan_num;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Leaves every field at its default: strings and match_plan_tag null, booleans false,
     * intermission 0.
     */
    public MatchModel() {

    }

    public String getNoZhiboSource() {
        return noZhiboSource;
    }

    public void setNoZhiboSource(String noZhiboSource) {
        this.noZhiboSource = noZhiboSource;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getMinute_extra() {
        return minute_extra;
    }

    public void setMinute_extra(String minute_extra) {
        this.minute_extra = minute_extra;
    }

    public String getStart_play() {
        return start_play;
    }

    public void setStart_play(String start_play) {
        this.start_play = start_play;
    }

    public boolean isSuretime() {
        return suretime;
    }

    public void setSuretime(boolean suretime) {
        this.suretime = suretime;
    }

    /**
     * While getTransfer() equals HOST_GUEST_TRANSFER this returns team_B_id, otherwise team_A_id;
     * with stored A "10", B "20" and the transfer active, getTeam_A_id() gives "20" and
     * getTeam_B_id() gives "10".
     */
    public String getTeam_A_id() {
        return HOST_GUEST_TRANSFER.equals(getTransfer()) ? team_B_id : team_A_id;
    }

    /**
     * Setters write the stored field without checking the transfer, so while the swap is active
     * setTeam_A_id(x) changes what getTeam_B_id() returns.
     */
    public void setTeam_A_id(String team_A_id) {
        this.team_A_id = team_A_id;
    }

    public String getTeam_B_id() {
        return HOST_GUEST_TRANSFER.equals(getTransfer()) ? team_A_id : team_B_id;
    }

    public void setTeam_B_id(String team_B_id) {
        this.team_B_id = team_B_id;
    }

    public String getTeam_A_name() {
        return HOST_GUEST_TRANSFER.equals(getTransfer()) ? team_B_name : team_A_name;
    }

    public void setTeam_A_name(String team_A_name) {
        this.team_A_name = team_A_name;
    }

    public String getTeam_B_name() {
        return HOST_GUEST_TRANSFER.equals(getTransfer()) ? team_A_name : team_B_name;
    }

    public void setTeam_B_name(String team_B_name) {
        this.team_B_name = team_B_name;
    }

    public String getTeam_A_logo() {
        return HOST_GUEST_TRANSFER.equals(getTransfer()) ?team_B_logo : team_A_logo;
    }

    public void setTeam_A_logo(String team_A_logo) {
        this.team_A_logo = team_A_logo;
    }

    public String getTeam_B_logo() {
        return HOST_GUEST_TRANSFER.equals(getTransfer()) ? team_A_logo : team_B_logo;
    }

    public void setTeam_B_logo(String team_B_logo) {
        this.team_B_logo = team_B_logo;
    }

    /**
     * Uses the same condition as the team getters, so getFs_A() always comes from the same side as
     * getTeam_A_name().
     */
    public String getFs_A() {
        return HOST_GUEST_TRANSFER.equals(getTransfer()) ? fs_B : fs_A;
    }

    public void setFs_A(String fs_A) {
        this.fs_A = fs_A;
    }

    public String getFs_B() {
        return HOST_GUEST_TRANSFER.equals(getTransfer()) ? fs_A : fs_B;
    }

    public void setFs_B(String fs_B) {
        this.fs_B = fs_B;
    }

    /**
     * The ps pair follows the identical swap rule, so both score pairs flip together with the team
     * fields.
     */
    public String getPs_A() {
        return HOST_GUEST_TRANSFER.equals(getTransfer()) ? ps_B : ps_A;
    }

    public void setPs_A(String ps_A) {
        this.ps_A = ps_A;
    }

    public String getPs_B() {
        return HOST_GUEST_TRANSFER.equals(getTransfer()) ? ps_A : ps_B;
    }

    public void setPs_B(String ps_B) {
        this.ps_B = ps_B;
    }

    public String getCompetition_name() {
        return competition_name;
    }

    public void setCompetition_name(String competition_name) {
        this.competition_name = competition_name;
    }

    public String getMatch_title() {
        return match_title;
    }

    public void setMatch_title(String match_title) {
        this.match_title = match_title;
    }

    public List<MatchPlanTag> getMatch_plan_tag() {
        return match_plan_tag;
    }

    public void setMatch_plan_tag(List<MatchPlanTag> match_plan_tag) {
        this.match_plan_tag = match_plan_tag;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    /**
     * A value of 0 declares no special contents, such as file descriptors, for this parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base class fields go first, and the Parcel constructor calls super(in) before anything
        // else to read them back from the same position.
        super.writeToParcel(dest, flags);
        dest.writeString(this.match_id);
        dest.writeString(this.minute);
        dest.writeString(this.minute_extra);
        dest.writeString(this.start_play);
        // Booleans are written as one byte, 1 or 0, and read back with readByte() != 0.
        dest.writeByte(this.suretime ? (byte) 1 : (byte) 0);
        dest.writeString(this.team_A_id);
        dest.writeString(this.team_B_id);
        dest.writeString(this.team_A_name);
        dest.writeString(this.team_B_name);
        dest.writeString(this.team_A_logo);
        dest.writeString(this.team_B_logo);
        dest.writeString(this.fs_A);
        dest.writeString(this.fs_B);
        dest.writeString(this.ps_A);
        dest.writeString(this.ps_B);
        dest.writeString(this.competition_name);
        dest.writeString(this.match_title);
        dest.writeString(this.gameweek);
        dest.writeString(this.noZhiboSource);
        dest.writeString(this.relate_type);
        dest.writeString(this.relate_id);
        dest.writeString(this.program_logo);
        dest.writeString(this.program_background);
        dest.writeString(this.program_name);
        dest.writeString(this.program_summary);
        dest.writeString(this.time_utc);
        dest.writeString(this.end_utc);
        // webLivingFlag is written after the UTC times rather than in declaration order; the
        // constructor reads it at the same point, and moving it on only one side would shift every
        // later field.
        dest.writeByte(this.webLivingFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.online_num);
        dest.writeString(this.favorite);
        dest.writeInt(this.intermission);
        // writeTypedList writes each MatchPlanTag through its own writeToParcel; the constructor
        // rebuilds the list with createTypedArrayList and MatchPlanTag.CREATOR.
        dest.writeTypedList(this.match_plan_tag);
        dest.writeString(this.report);
        dest.writeString(this.stream);
        dest.writeString(this.target);
        dest.writeString(this.type);
        dest.writeString(this.timestamp);
        dest.writeString(this.round_name);
        dest.writeString(this.minute_period);
        dest.writeString(this.score_info);
        dest.writeString(this.url);
        dest.writeString(this.match_plan_num);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them, and each read takes the next
     * value, so one mismatched type or position corrupts every field after it.
     */
    protected MatchModel(Parcel in) {
        super(in);
        this.match_id = in.readString();
        this.minute = in.readString();
        this.minute_extra = in.readString();
        this.start_play = in.readString();
        this.suretime = in.readByte() != 0;
        this.team_A_id = in.readString();
        this.team_B_id = in.readString();
        this.team_A_name = in.readString();
        this.team_B_name = in.readString();
        this.team_A_logo = in.readString();
        this.team_B_logo = in.readString();
        this.fs_A = in.readString();
        this.fs_B = in.readString();
        this.ps_A = in.readString();
        this.ps_B = in.readString();
        this.competition_name = in.readString();
        this.match_title = in.readString();
        this.gameweek = in.readString();
        this.noZhiboSource = in.readString();
        this.relate_type = in.readString();
        this.relate_id = in.readString();
        this.program_logo = in.readString();
        this.program_background = in.readString();
        this.program_name = in.readString();
        this.program_summary = in.readString();
        this.time_utc = in.readString();
        this.end_utc = in.readString();
        this.webLivingFlag = in.readByte() != 0;
        this.online_num = in.readString();
        this.favorite = in.readString();
        this.intermission = in.readInt();
        this.match_plan_tag = in.createTypedArrayList(MatchPlanTag.CREATOR);
        this.report = in.readString();
        this.stream = in.readString();
        this.target = in.readString();
        this.type = in.readString();
        this.timestamp = in.readString();
        this.round_name = in.readString();
        this.minute_period = in.readString();
        this.score_info = in.readString();
        this.url = in.readString();
        this.match_plan_num = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild a MatchModel from a Parcel and to allocate
     * typed arrays of it.
     */
    public static final Creator<MatchModel> CREATOR = new Creator<MatchModel>() {
        @Override
        public MatchModel createFromParcel(Parcel source) {
            return new MatchModel(source);
        }

        @Override
        public MatchModel[] newArray(int size) {
            return new MatchModel[size];
        }
    };

    /**
     * Tag entry parceled as two strings, tag first and tag_color second; its constructor reads
     * them in that order.
     */
    public static class MatchPlanTag implements Parcelable {
        public String tag;//比赛预览的tag
        public String tag_color;//tag颜色

        public MatchPlanTag() {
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

        /**
         * Package-private and used only through CREATOR; the read order must match writeToParcel.
         */
        MatchPlanTag(Parcel in) {
            this.tag = in.readString();
            this.tag_color = in.readString();
        }

        public static final Creator<MatchPlanTag> CREATOR = new Creator<MatchPlanTag>() {
            @Override
            public MatchPlanTag createFromParcel(Parcel source) {
                return new MatchPlanTag(source);
            }

            @Override
            public MatchPlanTag[] newArray(int size) {
                return new MatchPlanTag[size];
            }
        };
    }

}
