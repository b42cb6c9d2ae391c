/*
 * Holds one match or standings row made entirely of strings, extending BaseMatchEntity. The
 * two-side fields (score, id, logo, name) are stored exactly as the setters receive them. Their
 * getters return the opposite side whenever getTransfer() equals HOST_GUEST_TRANSFER, so readers
 * see A and B swapped while the stored values stay put. Parcelling writes the superclass state
 * first and then the raw, unswapped fields; the Parcel constructor reads them back in the same
 * order. Because the parcel holds raw fields rather than getter results, a round trip does not
 * swap the sides a second time.
 */
package com.ralvador.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.news.entity.BaseMatchEntity;

public class DataModel extends BaseMatchEntity {
    /**
     * fs_A and fs_B are stored raw and read through getFs_A and getFs_B, which exchange them when
     * the transfer flag matches.
     */
    private String fs_A;
    private String fs_B;
    private String team_A_id;
    private String team_A_logo;
    private String team_A_name;
    private String team_B_id;
    private String team_B_logo;
    private String team_B_name;
    //////////////////////////////排名输赢情况
    private String team_A_rank;
    /**
     * Both rank fields sit outside the side swap. Their getters return the stored value whatever
     * getTransfer() returns, so after a swap the A rank still belongs to the stored A side.
     */
    private String team_B_rank;


    /**
     * Raw text behind isShow(). Only the exact lowercase string "true" makes isShow return true.
     */
    private String show;

    /**
     * From here on, the fields are public and their getters return them unchanged, with no side
     * swapping.
     */
    public String date_utc;
    public String match_id;
    public String start_play;
    public String time_utc;
    public String goals_against;
    public String goals_pro;
    public String last_rank;
    public String matches_draw;
    public String matches_lost;
    public String matches_total;
    public String win_lost;
    public String win_rate;
    public String gb;
    public String streak;
    public String matches_won;
    public String points;
    public String rank;
    public String team_id;
    public String team_logo;
    public String team_name;
    public String suretime;
    public String winner;
    public String end_play;

    /**
     * Example: with fs_A "2" and fs_B "1", this returns "2" normally and "1" when getTransfer()
     * equals HOST_GUEST_TRANSFER. Any other transfer value leaves the sides as stored.
     */
    public String getFs_A() {
        return HOST_GUEST_TRANSFER.equals(getTransfer()) ? fs_B : fs_A;
    }

    /**
     * Setters write the stored slot directly, with no swap. While the transfer flag matches,
     * setFs_A therefore changes what getFs_B returns.
     */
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
     * Uses the same swap rule as the score getters, applied to team ids. getTeam_A_id and
     * getTeam_B_id always return the two stored ids from opposite slots.
     */
    public String getTeam_A_id() {
        return HOST_GUEST_TRANSFER.equals(getTransfer()) ? team_B_id : team_A_id;
    }

    public void setTeam_A_id(String team_A_id) {
        this.team_A_id = team_A_id;
    }

    public String getTeam_A_logo() {
        return HOST_GUEST_TRANSFER.equals(getTransfer()) ? team_B_logo : team_A_logo;
    }

    public void setTeam_A_logo(String team_A_logo) {
        this.team_A_logo = team_A_logo;
    }

    /**
     * Names follow the same condition as scores, ids and logos. All four values shown for one side
     * therefore come from the same stored team.
     */
    public String getTeam_A_name() {
        return HOST_GUEST_TRANSFER.equals(getTransfer()) ? team_B_name : team_A_name;
    }

    public void setTeam_A_name(String team_A_name) {
        this.team_A_name = team_A_name;
    }

    public String getTeam_B_id() {
        return HOST_GUEST_TRANSFER.equals(getTransfer()) ? team_A_id : team_B_id;
    }

    public String getTeam_A_rank() {
        return team_A_rank;
    }

    public void setTeam_A_rank(String team_A_rank) {
        this.team_A_rank = team_A_rank;
    }

    public String getTeam_B_rank() {
        return team_B_rank;
    }

    public void setTeam_B_rank(String team_B_rank) {
        this.team_B_rank = team_B_rank;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    /**
     * 显示输配情况
     */
    public boolean isShow() {
        // Case-sensitive comparison with the literal "true": null, "True", "1" or any other text
        // give false. Calling equals on the literal keeps a null show from throwing.
        return "true".equals(show);
    }

    public void setTeam_B_id(String team_B_id) {
        this.team_B_id = team_B_id;
    }

    public String getTeam_B_logo() {
        return HOST_GUEST_TRANSFER.equals(getTransfer()) ? team_A_logo : team_B_logo;
    }

    public void setTeam_B_logo(String team_B_logo) {
        this.team_B_logo = team_B_logo;
    }

    public String getTeam_B_name() {
        return HOST_GUEST_TRANSFER.equals(getTransfer()) ? team_A_name : team_B_name;
    }

    public void setTeam_B_name(String team_B_name) {
        this.team_B_name = team_B_name;
    }

    public String getDate_utc() {
        return date_utc;
    }

    public void setDate_utc(String date_utc) {
        this.date_utc = date_utc;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getStart_play() {
        return start_play;
    }

    public void setStart_play(String start_play) {
        this.start_play = start_play;
    }

    public String getTime_utc() {
        return time_utc;
    }

    public void setTime_utc(String time_utc) {
        this.time_utc = time_utc;
    }

    public String getGoals_against() {
        return goals_against;
    }

    public void setGoals_against(String goals_against) {
        this.goals_against = goals_against;
    }

    public String getGoals_pro() {
        return goals_pro;
    }

    public void setGoals_pro(String goals_pro) {
        this.goals_pro = goals_pro;
    }

    public String getLast_rank() {
        return last_rank;
    }

    public void setLast_rank(String last_rank) {
        this.last_rank = last_rank;
    }

    public String getMatches_draw() {
        return matches_draw;
    }

    public void setMatches_draw(String matches_draw) {
        this.matches_draw = matches_draw;
    }

    public String getMatches_lost() {
        return matches_lost;
    }

    public void setMatches_lost(String matches_lost) {
        this.matches_lost = matches_lost;
    }

    public String getMatches_total() {
        return matches_total;
    }

    public void setMatches_total(String matches_total) {
        this.matches_total = matches_total;
    }

    public String getWin_lost() {
        return win_lost;
    }

    public void setWin_lost(String win_lost) {
        this.win_lost = win_lost;
    }

    public String getWin_rate() {
        return win_rate;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }

    public String getGb() {
        return gb;
    }

    public void setGb(String gb) {
        this.gb = gb;
    }

    public String getStreak() {
        return streak;
    }

    public void setStreak(String streak) {
        this.streak = streak;
    }

    public String getMatches_won() {
        return matches_won;
    }

    public void setMatches_won(String matches_won) {
        this.matches_won = matches_won;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getTeam_logo() {
        return team_logo;
    }

    public void setTeam_logo(String team_logo) {
        this.team_logo = team_logo;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getSuretime() {
        return suretime;
    }

    public void setSuretime(String suretime) {
        this.suretime = suretime;
    }

    public String getWinner() {
        return winner;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    /**
     * Leaves every field of this class null; the superclass no-argument constructor runs
     * implicitly first.
     */
    public DataModel() {
    }


    public String getEnd_play() {
        return end_play;
    }

    public void setEnd_play(String end_play) {
        this.end_play = end_play;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * super.writeToParcel must stay first, because the Parcel constructor calls super(in) before
     * reading anything else. The 34 own fields then follow in declaration order, using the raw
     * fields rather than the swapping getters, so the parcel records the sides as they were set.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.fs_A);
        dest.writeString(this.fs_B);
        dest.writeString(this.team_A_id);
        dest.writeString(this.team_A_logo);
        dest.writeString(this.team_A_name);
        dest.writeString(this.team_B_id);
        dest.writeString(this.team_B_logo);
        dest.writeString(this.team_B_name);
        dest.writeString(this.team_A_rank);
        dest.writeString(this.team_B_rank);
        dest.writeString(this.show);
        dest.writeString(this.date_utc);
        dest.writeString(this.match_id);
        dest.writeString(this.start_play);
        dest.writeString(this.time_utc);
        dest.writeString(this.goals_against);
        dest.writeString(this.goals_pro);
        dest.writeString(this.last_rank);
        dest.writeString(this.matches_draw);
        dest.writeString(this.matches_lost);
        dest.writeString(this.matches_total);
        dest.writeString(this.win_lost);
        dest.writeString(this.win_rate);
        dest.writeString(this.gb);
        dest.writeString(this.streak);
        dest.writeString(this.matches_won);
        dest.writeString(this.points);
        dest.writeString(this.rank);
        dest.writeString(this.team_id);
        dest.writeString(this.team_logo);
        dest.writeString(this.team_name);
        dest.writeString(this.suretime);
        dest.writeString(this.winner);
        dest.writeString(this.end_play);
    }

    /**
     * Mirrors writeToParcel: super(in) consumes the superclass's share of the parcel first, then
     * the 34 strings are read in the same sequence. Any difference in count or order assigns every
     * later value to the wrong field.
     */
    protected DataModel(Parcel in) {
        super(in);
        this.fs_A = in.readString();
        this.fs_B = in.readString();
        this.team_A_id = in.readString();
        this.team_A_logo = in.readString();
        this.team_A_name = in.readString();
        this.team_B_id = in.readString();
        this.team_B_logo = in.readString();
        this.team_B_name = in.readString();
        this.team_A_rank = in.readString();
        this.team_B_rank = in.readString();
        this.show = in.readString();
        this.date_utc = in.readString();
        this.match_id = in.readString();
        this.start_play = in.readString();
        this.time_utc = in.readString();
        this.goals_against = in.readString();
        this.goals_pro = in.readString();
        this.last_rank = in.readString();
        this.matches_draw = in.readString();
        this.matches_lost = in.readString();
        this.matches_total = in.readString();
        this.win_lost = in.readString();
        this.win_rate = in.readString();
        this.gb = in.readString();
        this.streak = in.readString();
        this.matches_won = in.readString();
        this.points = in.readString();
        this.rank = in.readString();
        this.team_id = in.readString();
        this.team_logo = in.readString();
        this.team_name = in.readString();
        this.suretime = in.readString();
        this.winner = in.readString();
        this.end_play = in.readString();
    }

    /**
     * ContentMatchModel and DataScheduleModel use this to rebuild their typed lists of rows, and
     * the framework uses it for single instances.
     */
    public static final Creator<DataModel> CREATOR = new Creator<DataModel>() {
        @Override
        public DataModel createFromParcel(Parcel source) {
            return new DataModel(source);
        }

        @Override
        public DataModel[] newArray(int size) {
            return new DataModel[size];
        }
    };
}
