/*
 * Holds a check-in response as a parcelable wrapper (a result code, a message and one
 * MatchClockEntity payload) that can be passed between Android components. writeToParcel and the
 * Parcel constructor handle the three fields in the same order. MatchClockEntity is one flat
 * record that also nests lists of itself (sign_list, calendar, description), so a single type can
 * fill every row kind of a multi-type list. Its itemType, returned through MultiItemEntity, tells
 * the adapter which ViewType layout to use. The team name getters read the transfer flag to swap
 * the two sides. getDescription rebuilds its key/value rows from the count fields on every call.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralvador.news.entity.BaseMatchEntity;
import com.alvoro.core.Lang;

import java.util.ArrayList;
import java.util.List;

public class MatchClockModel implements Parcelable {
    /**
     * Transfer value that makes getTeamA_name and getTeamB_name swap; any other value, including
     * null, leaves the names in stored order, because equals is called on the constant.
     */
    public static final String HOST_GUEST_TRANSFER = "1";
    /**
     * Written and read as a nested Parcelable, so it may be null on both sides of the trip.
     */
    public MatchClockEntity data;
    public int code;
    public String message;
    /**
     * Required Parcelable factory. createFromParcel hands off to the Parcel constructor, which
     * must read fields in exactly the order writeToParcel wrote them.
     */
    public static final Creator<MatchClockModel> CREATOR = new Creator<MatchClockModel>() {
        @Override
        public MatchClockModel createFromParcel(Parcel in) {
            return new MatchClockModel(in);
        }

        @Override
        public MatchClockModel[] newArray(int size) {
            return new MatchClockModel[size];
        }
    };

    public MatchClockEntity getData() {
        return data;
    }

    public void setData(MatchClockEntity data) {
        this.data = data;
    }

    public static Creator<MatchClockModel> getCREATOR() {
        return CREATOR;
    }

    /**
     * Leaves data null, code 0 and message null until the public fields are assigned.
     */
    public MatchClockModel(){}

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is data, code, message, and the Parcel constructor reads the same three in the
        // same order. A new field must be added at the same position in both, or every later read
        // lands on the wrong bytes.
        dest.writeParcelable(this.data, flags);
        dest.writeInt(this.code);
        dest.writeString(this.message);
    }

    protected MatchClockModel(Parcel in) {
        // The MatchClockEntity class loader lets the Parcel locate the nested type. The cast holds
        // because writeToParcel only writes data here, which is a MatchClockEntity or null.
        this.data = (MatchClockEntity) in.readParcelable(MatchClockEntity.class.getClassLoader());
        this.code = in.readInt();
        this.message = in.readString();
    }


    /**
     * One record type reused at every level. The top-level payload fills the stat, team and list
     * fields, while each list element uses only the subset it needs, such as key and value for
     * description rows. It overrides the transfer accessors from BaseMatchEntity and implements
     * MultiItemEntity so an adapter can pick a layout per element.
     */
    public static class MatchClockEntity extends BaseMatchEntity implements MultiItemEntity {
        /**
         * Returned by getItemType. It is 0, the same as ViewType.TYPE_HEADER, when the no-arg
         * constructor is used and setItemType is never called.
         */
        public int itemType;

        /**
         * Intended values for itemType; each constant is distinct so each can map to its own
         * layout.
         */
        public interface ViewType {
            public static final int TYPE_HEADER = 0;
            public static final int TYPE_CALENDER = 1;
            public static final int TYPE_TITLE = 2;
            public static final int TYPE_CART_ITEM = 3;
            public static final int TYPE_CART_EMPTY = 4;
        }

        public String avatar;

        public String hometeam;

        public String hometeam_logo;

        public String hometeam_level;

        public String hometeam_level_image;

        public String hometeam_scheme;

        public String hometeam_nolevel_logo;

        /**
         * Unset boolean flags read as false, so a missing value looks the same as an explicit
         * false.
         */
        public boolean level_up;
        public String hometeam_sign_num;

        public String hometeam_continue_sign_num;

        public String sign_days;

        public String current_score;

        public String next_score;

        public String next_level;

        public String sign_message;

        public boolean is_sign;

        public boolean hometeam_sign;

        public String time;

        public String match_title;

        public String teamA_logo;

        public String teamB_logo;

        public String play_time;

        /**
         * Read through getTransfer, which the two name getters call. When it equals
         * HOST_GUEST_TRANSFER the names are returned swapped.
         */
        private String transfer;

        public String teamA_name;

        public String teamB_name;

        public String teamA_score;

        public String teamB_score;

        public String competition_id;

        public boolean has_hometeam_match;

        public String date;

        /**
         * Not created by the class; getSign_list and getCalendar return null until these are set,
         * unlike getDescription.
         */
        public List<MatchClockEntity> sign_list;

        public List<MatchClockEntity> calendar;

        /**
         * Replaced in content by getDescription on each call, so rows stored through
         * setDescription are cleared the next time getDescription runs.
         */
        public List<MatchClockEntity> description;

        public String key;

        public String value;

        public String username;

        /**
         * Private int, unlike the string match_status, and only reachable through getSign_status
         * and setSign_status.
         */
        private int sign_status;

        public String match_status;

        public String explanation_url;

        //是否首次打卡成功
        public boolean first_sign;

        public String match_id;
        public String score;
        public String round_name;
        public String list_title;

        public boolean has_hometeam;

        /**
         * Used for the key/value rows built in getDescription, which therefore keep itemType 0.
         */
        public MatchClockEntity(){}

        /**
         * Builds a bare element whose only set field is itemType, for example new
         * MatchClockEntity(ViewType.TYPE_TITLE).
         */
        public MatchClockEntity(int itemType) {
            this.itemType = itemType;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        /**
         * Returns exactly three key/value rows built from hometeam_sign_num,
         * hometeam_continue_sign_num and sign_days, in that order. The existing list object is
         * reused once created, so a list returned earlier is cleared and refilled by the next
         * call.
         */
        public List<MatchClockEntity> getDescription() {
            if (description == null) description = new ArrayList<>();
            // Clearing first keeps repeated calls from stacking rows; without it a second call
            // would return six entries.
            description.clear();
            MatchClockEntity m1 = new MatchClockEntity();
            m1.setKey("主场打卡");
            // Concatenating with "" turns whatever Lang.toInt returns into a String for setValue.
            m1.setValue("" + Lang.toInt(hometeam_sign_num));
            MatchClockEntity m2 = new MatchClockEntity();
            m2.setKey("主场连续打卡");
            m2.setValue("" + Lang.toInt(hometeam_continue_sign_num));
            MatchClockEntity m3= new MatchClockEntity();
            m3.setKey("累计打卡");
            m3.setValue("" + Lang.toInt(sign_days));

            // Insertion order fixes the order the three rows appear in.
            description.add(m1);
            description.add(m2);
            description.add(m3);
            return description;
        }

        public String getTeamA_score() {
            return teamA_score;
        }

        public void setTeamA_score(String teamA_score) {
            this.teamA_score = teamA_score;
        }

        public String getTeamB_score() {
            return teamB_score;
        }

        public void setTeamB_score(String teamB_score) {
            this.teamB_score = teamB_score;
        }

        public String getCompetition_id() {
            return competition_id;
        }

        public void setCompetition_id(String competition_id) {
            this.competition_id = competition_id;
        }

        public void setDescription(List<MatchClockEntity> description) {
            this.description = description;
        }

        public boolean isLevel_up() {
            return level_up;
        }

        public void setLevel_up(boolean level_up) {
            this.level_up = level_up;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getHometeam() {
            return hometeam;
        }

        public void setHometeam(String hometeam) {
            this.hometeam = hometeam;
        }

        public String getHometeam_logo() {
            return hometeam_logo;
        }

        public void setHometeam_logo(String hometeam_logo) {
            this.hometeam_logo = hometeam_logo;
        }

        public String getHometeam_level() {
            return hometeam_level;
        }

        public void setHometeam_level(String hometeam_level) {
            this.hometeam_level = hometeam_level;
        }

        public String getHometeam_level_image() {
            return hometeam_level_image;
        }

        public void setHometeam_level_image(String hometeam_level_image) {
            this.hometeam_level_image = hometeam_level_image;
        }

        public String getNext_score() {
            return next_score;
        }

        public void setNext_score(String next_score) {
            this.next_score = next_score;
        }

        public String getNext_level() {
            return next_level;
        }

        public void setNext_level(String next_level) {
            this.next_level = next_level;
        }

        public String getCurrent_score() {
            return current_score;
        }

        public void setCurrent_score(String current_score) {
            this.current_score = current_score;
        }

        public String getHometeam_sign_num() {
            return hometeam_sign_num;
        }

        public void setHometeam_sign_num(String hometeam_sign_num) {
            this.hometeam_sign_num = hometeam_sign_num;
        }

        public String getHometeam_continue_sign_num() {
            return hometeam_continue_sign_num;
        }

        public void setHometeam_continue_sign_num(String hometeam_continue_sign_num) {
            this.hometeam_continue_sign_num = hometeam_continue_sign_num;
        }

        public String getSign_days() {
            return sign_days;
        }

        public void setSign_days(String sign_days) {
            this.sign_days = sign_days;
        }

        public List<MatchClockEntity> getSign_list() {
            return sign_list;
        }

        public void setSign_list(List<MatchClockEntity> sign_list) {
            this.sign_list = sign_list;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMatch_title() {
            return match_title;
        }

        public void setMatch_title(String match_title) {
            this.match_title = match_title;
        }

        /**
         * With transfer equal to "1", returns teamB_name. For example, teamA_name "X", teamB_name
         * "Y" and transfer "1" give "Y". The logo and score getters return their fields unswapped.
         */
        public String getTeamA_name() {
            return HOST_GUEST_TRANSFER.equals(getTransfer()) ? teamB_name : teamA_name;
        }

        @Override
        public String getTransfer() {
            return transfer;
        }

        @Override
        public void setTransfer(String transfer) {
            this.transfer = transfer;
        }

        /**
         * Writes the raw field. With transfer "1", the value set here comes back from
         * getTeamB_name, not getTeamA_name.
         */
        public void setTeamA_name(String teamA_name) {
            this.teamA_name = teamA_name;
        }

        public String getTeamA_logo() {
            return teamA_logo;
        }

        public void setTeamA_logo(String teamA_logo) {
            this.teamA_logo = teamA_logo;
        }

        /**
         * Mirror of getTeamA_name: with transfer "1" it returns teamA_name, otherwise teamB_name.
         */
        public String getTeamB_name() {
            return HOST_GUEST_TRANSFER.equals(getTransfer()) ? teamA_name : teamB_name;
        }

        public void setTeamB_name(String teamB_name) {
            this.teamB_name = teamB_name;
        }

        public String getTeamB_logo() {
            return teamB_logo;
        }

        public void setTeamB_logo(String teamB_logo) {
            this.teamB_logo = teamB_logo;
        }

        /**
         * The public field can also be read directly, bypassing this getter.
         */
        public boolean is_sign() {
            return is_sign;
        }

        public void setIs_sign(boolean is_sign) {
            this.is_sign = is_sign;
        }

        public boolean isHometeam_sign() {
            return hometeam_sign;
        }

        public void setHometeam_sign(boolean hometeam_sign) {
            this.hometeam_sign = hometeam_sign;
        }

        public String getPlay_time() {
            return play_time;
        }

        public void setPlay_time(String play_time) {
            this.play_time = play_time;
        }

        public List<MatchClockEntity> getCalendar() {
            return calendar;
        }

        public void setCalendar(List<MatchClockEntity> calendar) {
            this.calendar = calendar;
        }

        public boolean isHas_hometeam_match() {
            return has_hometeam_match;
        }

        public void setHas_hometeam_match(boolean has_hometeam_match) {
            this.has_hometeam_match = has_hometeam_match;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * getItemType returns the new value from then on, so the layout chosen for this element
         * follows it.
         */
        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public int getSign_status() {
            return sign_status;
        }

        public void setSign_status(int sign_status) {
            this.sign_status = sign_status;
        }

        public String getMatch_status() {
            return match_status;
        }

        public String getHometeam_scheme() {
            return hometeam_scheme;
        }

        public void setHometeam_scheme(String hometeam_scheme) {
            this.hometeam_scheme = hometeam_scheme;
        }

        public String getHometeam_nolevel_logo() {
            return hometeam_nolevel_logo;
        }

        public void setHometeam_nolevel_logo(String hometeam_nolevel_logo) {
            this.hometeam_nolevel_logo = hometeam_nolevel_logo;
        }

        public void setMatch_status(String match_status) {
            this.match_status = match_status;
        }

        public boolean isHas_hometeam() {
            return has_hometeam;
        }

        public void setHas_hometeam(boolean has_hometeam) {
            this.has_hometeam = has_hometeam;
        }

        public String getSign_message() {
            return sign_message;
        }

        public void setSign_message(String sign_message) {
            this.sign_message = sign_message;
        }

        public String getMatch_id() {
            return match_id;
        }

        public void setMatch_id(String match_id) {
            this.match_id = match_id;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public boolean isFirst_sign() {
            return first_sign;
        }

        public void setFirst_sign(boolean first_sign) {
            this.first_sign = first_sign;
        }

        public String getRound_name() {
            return round_name;
        }

        public void setRound_name(String round_name) {
            this.round_name = round_name;
        }

        public String getExplanation_url() {
            return explanation_url;
        }

        public void setExplanation_url(String explanation_url) {
            this.explanation_url = explanation_url;
        }

        public String getList_title() {
            return list_title;
        }

        public void setList_title(String list_title) {
            this.list_title = list_title;
        }
    }
}
