package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.news.model.RegionModel;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a user profile for display: identity, avatar links, post and reply counts, follow counts,
 * relation to the viewer, region, medal, team and membership artwork, and avatar frames. It is
 * Serializable, and it also has a Parcel constructor and a Parcelable.Creator that rebuild an
 * instance by reading fields in a fixed order. Many fields are public and also have getters and
 * setters, so either path reads or changes the same value.
 */
public class ProfileUser implements Serializable {
    public final static String RELATION_FOLLOW = "follow";//仅关注
    public final static String RELATION_FOLLOWING = "following";//已关注
    public final static String RELATION_FRIEND = "friend";//我的好友(双关注)
    public final static String RELATION_SELF = "myself";//自己

    public String id;
    public String username;
    public int up_total;
    public String avatar;
    public String avatar_large;
    public String created_at;
    public int post_total;
    public int reply_total;
    public String introduction;
    public String relation;
    /**
     * Read from a parcel with readParcelable and RegionModel's class loader; for Java
     * serialization of a non-null region, RegionModel must be Serializable as well.
     */
    public RegionModel region;
    public String gender;
    public int following_total;
    public int followers_total;
    /**
     * Starts at 0, so an instance created without a medal value reports medal id 0.
     */
    private int medal_id = 0;
    private String medal_desc;//勋章描述
    private String medal_url;//勋章头像
    /**
     * Private and reached through isBlocked and setBlocked; read from a parcel as a byte, where
     * any non-zero value means true.
     */
    private boolean blocked;
    private int team_id;
    private String team_icon;
    /**
     * Read from a parcel as a byte, where any non-zero value means true; its getter is
     * is_member().
     */
    private boolean is_member;
    private String member_bg_url;
    private String member_team_url;
    private String member_pendant_url;
    private String member_scheme;
    /**
     * The Parcel constructor does not read this list, so it stays null on instances built from a
     * parcel. Serializing a profile with a non-empty list needs PendantItemModel to be
     * Serializable.
     */
    public List<PendantItemModel> pendant;//头像框

    public String getMedal_url() {
        return medal_url;
    }

    public void setMedal_url(String medal_url) {
        this.medal_url = medal_url;
    }

    public boolean is_member() {
        return is_member;
    }

    public void setIs_member(boolean is_member) {
        this.is_member = is_member;
    }

    public String getMember_bg_url() {
        return member_bg_url;
    }

    public void setMember_bg_url(String member_bg_url) {
        this.member_bg_url = member_bg_url;
    }

    public String getMember_team_url() {
        return member_team_url;
    }

    public void setMember_team_url(String member_team_url) {
        this.member_team_url = member_team_url;
    }

    public String getMember_pendant_url() {
        return member_pendant_url;
    }

    public void setMember_pendant_url(String member_pendant_url) {
        this.member_pendant_url = member_pendant_url;
    }

    public String getMember_scheme() {
        return member_scheme;
    }

    public void setMember_scheme(String member_scheme) {
        this.member_scheme = member_scheme;
    }

    public String getAvatar_large() {
        return avatar_large;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }

    public int getFollowing_total() {
        return following_total;
    }

    public void setFollowing_total(int following_total) {
        this.following_total = following_total;
    }

    public int getFollowers_total() {
        return followers_total;
    }

    public void setFollowers_total(int followers_total) {
        this.followers_total = followers_total;
    }

    public RegionModel getRegion() {
        return region;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setRegion(RegionModel region) {
        this.region = region;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getUp_total() {
        return up_total;
    }

    public void setUp_total(int up_total) {
        this.up_total = up_total;
    }

    public int getMedal_id() {
        return medal_id;
    }

    public void setMedal_id(int medal_id) {
        this.medal_id = medal_id;
    }

    public String getMedal_desc() {
        return medal_desc;
    }

    public void setMedal_desc(String medal_desc) {
        this.medal_desc = medal_desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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


    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getPost_total() {
        return post_total;
    }

    public void setPost_total(int post_total) {
        this.post_total = post_total;
    }

    public int getReply_total() {
        return reply_total;
    }

    public void setReply_total(int reply_total) {
        this.reply_total = reply_total;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setTeam_id(int team_id) {
        this.team_id = team_id;
    }

    public void setTeam_icon(String team_icon) {
        this.team_icon = team_icon;
    }

    public int getTeam_id() {
        return team_id;
    }

    public String getTeam_icon() {
        return team_icon;
    }

    public ProfileUser() {
    }

    /**
     * Reads twenty-five fields in a fixed order: strings with readString, counts and ids with
     * readInt, booleans as bytes. Whatever wrote the parcel must use exactly this sequence, and
     * pendant is left unset.
     */
    protected ProfileUser(Parcel in) {
        this.id = in.readString();
        this.username = in.readString();
        this.up_total = in.readInt();
        this.avatar = in.readString();
        this.avatar_large = in.readString();
        this.created_at = in.readString();
        this.post_total = in.readInt();
        this.reply_total = in.readInt();
        this.introduction = in.readString();
        this.relation = in.readString();
        // A null marker in the parcel yields a null region.
        this.region = in.readParcelable(RegionModel.class.getClassLoader());
        this.gender = in.readString();
        this.following_total = in.readInt();
        this.followers_total = in.readInt();
        // Replaces the default of 0 with the parceled value.
        this.medal_id = in.readInt();
        this.medal_desc = in.readString();
        this.medal_url = in.readString();
        this.blocked = in.readByte() != 0;
        this.team_id = in.readInt();
        this.team_icon = in.readString();
        this.is_member = in.readByte() != 0;
        this.member_bg_url = in.readString();
        this.member_team_url = in.readString();
        this.member_pendant_url = in.readString();
        this.member_scheme = in.readString();
    }

    /**
     * Builds instances from a parcel through the protected constructor above, and newArray
     * supplies typed arrays for Parcel array reads.
     */
    public static final Parcelable.Creator<ProfileUser> CREATOR = new Parcelable.Creator<ProfileUser>() {
        @Override
        public ProfileUser createFromParcel(Parcel source) {
            return new ProfileUser(source);
        }

        @Override
        public ProfileUser[] newArray(int size) {
            return new ProfileUser[size];
        }
    };
}
