/*
 * Holds the list of in-match team events for one match response and lets it pass between Android
 * components as a Parcel. The outer entity only wraps the list, and DataEntity carries each
 * event's fields: most are String, with win as int and minute2 and minute3 as long. writeToParcel
 * hands each element to DataEntity.writeToParcel. CREATOR and the protected Parcel constructors
 * rebuild the objects, reading every field back in the order it was written. getTypeName is the
 * only accessor that changes a value; every other getter and setter passes the stored value
 * through.
 */
package com.ralvador.news.model.lottery;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 赛中数据球队事件信息Entity
 */
public class LotteryEventsEntity implements Parcelable {
    /**
     * Stays null until setData is called, because the no-argument constructor does not create a
     * list.
     */
    private List<DataEntity> data;

    public LotteryEventsEntity() {
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        // Returns 0 because neither the list nor its elements hold file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the list size and then each element's own writeToParcel output, so
        // the element format is defined entirely by DataEntity.
        dest.writeTypedList(this.data);
    }

    protected LotteryEventsEntity(Parcel in) {
        // Must mirror writeToParcel: createTypedArrayList reads the size back and rebuilds each
        // element through DataEntity.CREATOR, giving a new list rather than the one that was
        // written.
        this.data = in.createTypedArrayList(DataEntity.CREATOR);
    }

    /**
     * Android finds this field by the exact name CREATOR when unparceling, so it has to stay
     * public, static and named this way.
     */
    public static final Parcelable.Creator<LotteryEventsEntity> CREATOR = new Parcelable.Creator<LotteryEventsEntity>() {
        @Override
        public LotteryEventsEntity createFromParcel(Parcel source) {
            return new LotteryEventsEntity(source);
        }

        @Override
        public LotteryEventsEntity[] newArray(int size) {
            return new LotteryEventsEntity[size];
        }
    };

    /**
     * One team event, parceled field by field in a fixed order by writeToParcel and the Parcel
     * constructor below.
     */
    public static class DataEntity implements Parcelable {
        private String fs_A;
        private String fs_B;
        private String id;
        private String match_id;
        private String minute;
        private String minute_extra;
        private String team_id;
        private String timestamp;
        private String target_team;
        private String team_A_name;
        private String team_B_name;
        /**
         * win, minute2 and minute3 are primitives, so when nothing sets them they read as 0, not
         * null, unlike the String fields.
         */
        private int win;
        private long minute2;
        private long minute3;

        // 球队事件类型：进球“G”，红牌“RC”
        private String type;

        public String getFs_A() {
            return fs_A;
        }

        public void setFs_A(String fs_A) {
            this.fs_A = fs_A;
        }

        public String getFs_B() {
            return fs_B;
        }

        public void setFs_B(String fs_B) {
            this.fs_B = fs_B;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getTeam_id() {
            return team_id;
        }

        public void setTeam_id(String team_id) {
            this.team_id = team_id;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getTarget_team() {
            return target_team;
        }

        public void setTarget_team(String target_team) {
            this.target_team = target_team;
        }

        public String getTeam_A_name() {
            return team_A_name;
        }

        public void setTeam_A_name(String team_A_name) {
            this.team_A_name = team_A_name;
        }

        public String getTeam_B_name() {
            return team_B_name;
        }

        public void setTeam_B_name(String team_B_name) {
            this.team_B_name = team_B_name;
        }

        public String getType() {
            return type;
        }

        /**
         * Maps the two known codes to display labels: RC gives 红牌 and G gives 进球. Calling equals
         * on the literal keeps a null type from throwing. Any other code, including null, is
         * returned unchanged, so a type of X shows as X.
         */
        public String getTypeName() {
            if ("RC".equals(type)) {
                return "红牌";
            } else if ("G".equals(type)) {
                return "进球";
            }
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getWin() {
            return win;
        }

        public void setWin(int win) {
            this.win = win;
        }

        public long getMinute2() {
            return minute2;
        }

        public void setMinute2(long minute2) {
            this.minute2 = minute2;
        }

        public long getMinute3() {
            return minute3;
        }

        public void setMinute3(long minute3) {
            this.minute3 = minute3;
        }

        public DataEntity() {
        }

        @Override
        public String toString() {
            // Prints every field for logging; a null String field appears as 'null' inside the
            // quotes.
            return "DataEntity{" +
                    "fs_A='" + fs_A + '\'' +
                    ", fs_B='" + fs_B + '\'' +
                    ", id='" + id + '\'' +
                    ", match_id='" + match_id + '\'' +
                    ", minute='" + minute + '\'' +
                    ", minute_extra='" + minute_extra + '\'' +
                    ", team_id='" + team_id + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    ", target_team='" + target_team + '\'' +
                    ", team_A_name='" + team_A_name + '\'' +
                    ", team_B_name='" + team_B_name + '\'' +
                    ", win=" + win +
                    ", minute2=" + minute2 +
                    ", minute3=" + minute3 +
                    ", type='" + type + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the parcel layout. The Parcel constructor reads fs_A first and type
            // last, with win, minute2 and minute3 in positions 12 to 14. A field added or moved
            // here must move to the same position there, or every later read lands in the wrong
            // field or type.
            dest.writeString(this.fs_A);
            dest.writeString(this.fs_B);
            dest.writeString(this.id);
            dest.writeString(this.match_id);
            dest.writeString(this.minute);
            dest.writeString(this.minute_extra);
            dest.writeString(this.team_id);
            dest.writeString(this.timestamp);
            dest.writeString(this.target_team);
            dest.writeString(this.team_A_name);
            dest.writeString(this.team_B_name);
            dest.writeInt(this.win);
            dest.writeLong(this.minute2);
            dest.writeLong(this.minute3);
            dest.writeString(this.type);
        }

        /**
         * Reads in exactly the order writeToParcel writes. A readInt or readLong placed where a
         * string was written would misalign every field after it.
         */
        protected DataEntity(Parcel in) {
            this.fs_A = in.readString();
            this.fs_B = in.readString();
            this.id = in.readString();
            this.match_id = in.readString();
            this.minute = in.readString();
            this.minute_extra = in.readString();
            this.team_id = in.readString();
            this.timestamp = in.readString();
            this.target_team = in.readString();
            this.team_A_name = in.readString();
            this.team_B_name = in.readString();
            this.win = in.readInt();
            this.minute2 = in.readLong();
            this.minute3 = in.readLong();
            this.type = in.readString();
        }

        /**
         * Used by the outer entity's createTypedArrayList to rebuild each list element.
         */
        public static final Parcelable.Creator<DataEntity> CREATOR = new Parcelable.Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel source) {
                return new DataEntity(source);
            }

            @Override
            public DataEntity[] newArray(int size) {
                return new DataEntity[size];
            }
        };
    }
}
