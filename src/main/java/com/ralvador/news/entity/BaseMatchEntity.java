/*
 * Holds one match's live state as strings (status, period, elapsed seconds, per-team fouls and
 * timeouts, per-period scores) and turns it into display text. getPlayTime joins the period label
 * from getQ with the time from getSecond2. getQ maps the period code to a label from a static
 * resource array, and getSecond2 formats the seconds. The one-argument team getters read transfer
 * and swap the A and B values when it equals HOST_GUEST_TRANSFER. writeToParcel and the Parcel
 * constructor must keep the same field order, and AppCore's application must exist before this
 * class is first loaded.
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralvador.core.AppCore;
import com.ralvador.news.model.MatchModel;
import com.ralvador.news.util.DateUtils;
import com.alvoro.core.Lang;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BaseMatchEntity implements Parcelable, Serializable {

    //----------------------------------------------------------------------------------------------
    // attrs
    //----------------------------------------------------------------------------------------------
    private String period;
    /**
     * Compared with the FLAG_STATUS_ constants by the is… methods; a null or unlisted value makes
     * every one of them return false.
     */
    private String status;
    /**
     * Elapsed time in seconds as text, formatted through DateUtils.formatSecondsAsMinutes by
     * getSecond2.
     */
    private String second;
    private String team_A_fouls;
    private String team_B_fouls;
    private String team_A_timeout;
    private String team_B_timeout;
    /**
     * When equal to HOST_GUEST_TRANSFER, the one-argument fouls and timeout getters swap the team
     * A and team B values unless they are asked for the origin data.
     */
    private String transfer;
    private String transfer2;
    /**
     * Protected, unlike the other fields, so subclasses can read and write it directly.
     */
    protected String total_timeout;
    private MatchModel team_A_sections;
    private MatchModel team_B_sections;
    /**
     * Per-period values kept as received strings; they are parceled after the two section models,
     * in Q1 to OT4 order.
     */
    private String Q1;
    private String Q2;
    private String Q3;
    private String Q4;
    private String OT1;
    private String OT2;
    private String OT3;
    private String OT4;

    /**
     * Loaded once when the class initialises, so AppCore.getApplication() must already return the
     * application at that point; the array needs at least 13 entries or building mapQ throws
     * during class initialisation.
     */
    private static String[] mArrayQ = AppCore.getApplication().getResources().getStringArray(com.football.core.R.array.match_q);
    /**
     * Keys are the MatchQ constant names, which String.valueOf returns for these enum constants,
     * and each value is the label at the index equal to that constant's ordinal, e.g. HT is
     * ordinal 3 and maps to mArrayQ[3].
     */
    private final static Map<String, String> mapQ = new HashMap<String, String>() {{
        put(String.valueOf(MatchQ.Q1), mArrayQ[0]);
        put(String.valueOf(MatchQ.Q1_end), mArrayQ[1]);
        put(String.valueOf(MatchQ.Q2), mArrayQ[2]);
        put(String.valueOf(MatchQ.HT), mArrayQ[3]);
        put(String.valueOf(MatchQ.Q3), mArrayQ[4]);
        put(String.valueOf(MatchQ.Q3_end), mArrayQ[5]);
        put(String.valueOf(MatchQ.Q4), mArrayQ[6]);
        put(String.valueOf(MatchQ.Q4_end), mArrayQ[7]);
        put(String.valueOf(MatchQ.OT1), mArrayQ[8]);
        put(String.valueOf(MatchQ.OT2), mArrayQ[9]);
        put(String.valueOf(MatchQ.OT3), mArrayQ[10]);
        put(String.valueOf(MatchQ.OT4), mArrayQ[11]);
        put(String.valueOf(MatchQ.FT), mArrayQ[12]);
    }};

    /**
     * Compared against transfer; any other value, including null, leaves the teams unswapped.
     */
    public final static String HOST_GUEST_TRANSFER = "1"; // 主客场转换
    public static final String FLAG_STATUS_FIXTURE = "Fixture";
    public static final String FLAG_STATUS_PLAYING = "Playing";
    public static final String FLAG_STATUS_PLAYED = "Played";
    public static final String FLAG_STATUS_POSTPONED = "Postponed";//推迟
    public static final String FLAG_STATUS_SUSPENDED = "Suspended";//中断
    public static final String FLAG_STATUS_UNCERTAIN = "Uncertain";//不确定
    public static final String FLAG_STATUS_CANCELLED = "Cancelled";//取消

    /**
     * The constant names are the period codes accepted as mapQ keys, and their declaration order
     * matches the resource array indices used to fill mapQ.
     */
    public enum MatchQ {
        Q1, Q1_end, Q2, HT, Q3, Q3_end, Q4, Q4_end, OT1, OT2, OT3, OT4, FT
    }

    /**
     * Each status check calls equals on the constant rather than on status, so a null status gives
     * false instead of throwing.
     */
    public boolean isPlaying() {
        return FLAG_STATUS_PLAYING.equals(status);
    }

    public boolean isPlayed() {
        return FLAG_STATUS_PLAYED.equals(status);
    }

    public boolean isFixture() {
        return FLAG_STATUS_FIXTURE.equals(status);
    }

    public boolean isPostponed() {
        return FLAG_STATUS_POSTPONED.equals(status);
    }

    public boolean isSuspended() {
        return FLAG_STATUS_SUSPENDED.equals(status);
    }

    public boolean isUncertain() {
        return FLAG_STATUS_UNCERTAIN.equals(status);
    }

    public boolean isCancelled() {
        return FLAG_STATUS_CANCELLED.equals(status);
    }

    public String getTotal_timeout() {
        return total_timeout;
    }

    public void setTotal_timeout(String total_timeout) {
        this.total_timeout = total_timeout;
    }

    public String getTeam_A_fouls() {
        return team_A_fouls;
    }

    public String getTeam_B_fouls() {
        return team_B_fouls;
    }

    public String getTeam_A_timeout() {
        return team_A_timeout;
    }

    public String getTeam_B_timeout() {
        return team_B_timeout;
    }

    public MatchModel getTeam_A_sections() {
        return team_A_sections;
    }

    public void setTeam_A_sections(MatchModel team_A_sections) {
        this.team_A_sections = team_A_sections;
    }

    public MatchModel getTeam_B_sections() {
        return team_B_sections;
    }

    public void setTeam_B_sections(MatchModel team_B_sections) {
        this.team_B_sections = team_B_sections;
    }

    public String getQ1() {
        return Q1;
    }

    public void setQ1(String q) {
        Q1 = q;
    }

    public String getQ2() {
        return Q2;
    }

    public void setQ2(String q) {
        Q2 = q;
    }

    public String getQ3() {
        return Q3;
    }

    public void setQ3(String q) {
        Q3 = q;
    }

    public String getQ4() {
        return Q4;
    }

    public void setQ4(String q) {
        Q4 = q;
    }

    public String getOT1() {
        return OT1;
    }

    public void setOT1(String q) {
        OT1 = q;
    }

    public String getOT2() {
        return OT2;
    }

    public void setOT2(String q) {
        OT2 = q;
    }

    public String getOT3() {
        return OT3;
    }

    public void setOT3(String q) {
        OT3 = q;
    }

    public String getOT4() {
        return OT4;
    }

    public void setOT4(String q) {
        OT4 = q;
    }

    public String getTransfer() {
        return transfer;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }

    public String getTransfer2() {
        return transfer2;
    }

    public void setTransfer2(String transfer2) {
        this.transfer2 = transfer2;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSecond() {
        return second;
    }

    /**
     * 格式化
     *
     * @return
     */
    public String getSecond2() {
        // getPlayTime drops this value when it is empty or equals 00:00.
        return DateUtils.formatSecondsAsMinutes(second);
    }

    /**
     * 获取计时第几赛节
     *
     * @return
     */
    public String getPlayTime() {
        // Adds a space and the formatted time after the period label unless the time is empty or
        // 00:00. For example, with period Q3 and a formatted time of 07:12, the result is the Q3
        // label, a space, then 07:12, and at 00:00 it is the label alone. An unknown period makes
        // getQ return null, which StringBuilder appends as the text null.
        return new StringBuilder().append(getQ()).append(Lang.isEmpty(getSecond2()) || getSecond2().equals("00:00") ? "" : (" " + getSecond2())).toString();
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getTeam_A_fouls(boolean isOriginData) {
        if (isOriginData) {
            return team_A_fouls;
        } else {
            // With transfer 1, team_A_fouls 3 and team_B_fouls 5 this returns 5, and with any
            // other transfer it returns 3; passing true skips the swap and gives the stored field.
            return HOST_GUEST_TRANSFER.equals(getTransfer()) ? team_B_fouls : team_A_fouls;
        }
    }

    public void setTeam_A_fouls(String team_A_fouls) {
        this.team_A_fouls = team_A_fouls;
    }

    public String getTeam_B_fouls(boolean isOriginData) {
        if (isOriginData) {
            return team_B_fouls;
        } else {
            // Mirror of getTeam_A_fouls(boolean): under the swap it returns team A's value, so the
            // two getters always show the two teams in the same order.
            return HOST_GUEST_TRANSFER.equals(getTransfer()) ? team_A_fouls : team_B_fouls;
        }
    }

    public void setTeam_B_fouls(String team_B_fouls) {
        this.team_B_fouls = team_B_fouls;
    }

    public String getTeam_A_timeout(boolean isOriginData) {
        if (isOriginData) {
            return team_A_timeout;
        } else {
            // Same swap rule as the fouls getters, applied to timeouts.
            return HOST_GUEST_TRANSFER.equals(getTransfer()) ? team_B_timeout : team_A_timeout;
        }
    }

    public void setTeam_A_timeout(String team_A_timeout) {
        this.team_A_timeout = team_A_timeout;
    }

    public String getTeam_B_timeout(boolean isOriginData) {
        if (isOriginData) {
            return team_B_timeout;
        } else {
            // Mirror of getTeam_A_timeout(boolean), returning team A's value when transfer equals
            // HOST_GUEST_TRANSFER.
            return HOST_GUEST_TRANSFER.equals(getTransfer()) ? team_A_timeout : team_B_timeout;
        }
    }

    public void setTeam_B_timeout(String team_B_timeout) {
        this.team_B_timeout = team_B_timeout;
    }

    public String getQ() {
        // Writes Q1 back into period when Lang.isEmpty reports it empty, so this getter changes
        // state and later getPeriod calls and parcel writes see Q1.
        if (Lang.isEmpty(period)) {
            period = "Q1";
        }
        // Returns null for a period code that is not a MatchQ name.
        return mapQ.get(period);
    }

    public boolean isMiddle() {
        // TextUtils.equals returns false for a null period instead of throwing.
        return TextUtils.equals("HT", period);
    }


    public BaseMatchEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly; a new
        // field has to be added at the same position in both.
        dest.writeString(this.period);
        dest.writeString(this.status);
        dest.writeString(this.second);
        dest.writeString(this.team_A_fouls);
        dest.writeString(this.team_B_fouls);
        dest.writeString(this.team_A_timeout);
        dest.writeString(this.team_B_timeout);
        dest.writeString(this.transfer);
        dest.writeString(this.transfer2);
        dest.writeString(this.total_timeout);
        // writeParcelable records the model's class, so the constructor can read it back with
        // MatchModel's class loader; a null model comes back as null.
        dest.writeParcelable(this.team_A_sections, flags);
        dest.writeParcelable(this.team_B_sections, flags);
        dest.writeString(this.Q1);
        dest.writeString(this.Q2);
        dest.writeString(this.Q3);
        dest.writeString(this.Q4);
        dest.writeString(this.OT1);
        dest.writeString(this.OT2);
        dest.writeString(this.OT3);
        dest.writeString(this.OT4);
    }

    /**
     * Protected so subclasses can build from a Parcel; it reads fields in the order writeToParcel
     * wrote them.
     */
    protected BaseMatchEntity(Parcel in) {
        this.period = in.readString();
        this.status = in.readString();
        this.second = in.readString();
        this.team_A_fouls = in.readString();
        this.team_B_fouls = in.readString();
        this.team_A_timeout = in.readString();
        this.team_B_timeout = in.readString();
        this.transfer = in.readString();
        this.transfer2 = in.readString();
        this.total_timeout = in.readString();
        this.team_A_sections = in.readParcelable(MatchModel.class.getClassLoader());
        this.team_B_sections = in.readParcelable(MatchModel.class.getClassLoader());
        this.Q1 = in.readString();
        this.Q2 = in.readString();
        this.Q3 = in.readString();
        this.Q4 = in.readString();
        this.OT1 = in.readString();
        this.OT2 = in.readString();
        this.OT3 = in.readString();
        this.OT4 = in.readString();
    }
}
