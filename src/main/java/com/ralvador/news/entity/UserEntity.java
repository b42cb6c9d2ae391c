/*
 * Holds a user profile parsed from JSON: counters, flags, medal and member display strings, team
 * models, region, an access token and linked social accounts. It is Parcelable: writeToParcel
 * writes every field in a fixed order, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in that same order. ThreadEntity relies on this for its author,
 * receiver and last_up_users. Three binding checks near the end share isBound to decide whether
 * the qq, weibo or wechat entry in socials counts as linked.
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.ralvador.news.model.RegionModel;
import com.ralvador.news.model.gson.MajorTeamGsonModel;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class UserEntity implements Parcelable {

    /**
     * Each boolean is parcelled as a byte, 1 or 0, and any non-zero byte reads back as true.
     */
    public boolean is_member;
    public int following_total;
    public boolean is_admin;
    /**
     * Cast to Serializable when written, so the runtime list must be a Serializable type or the
     * cast throws ClassCastException.
     */
    public List<PendantItemModel> pendant;
    public boolean can_comment_pic;
    public String avatar;
    public String username;
    public String gender;
    public int medal_id;
    public String medal_url;
    /**
     * An int written and read with writeInt, unlike ThreadEntity's string id.
     */
    public int id;
    public String introduction;
    public int up_total;
    public int followers_total;
    public int post_total;
    public String medal_desc;
    /**
     * Written with writeSerializable and no cast, so NotifyEntity must be Serializable for this to
     * compile.
     */
    public NotifyEntity notify;
    /**
     * hometeam and worldcup_hometeam are written with writeParcelable, so MajorTeamGsonModel must
     * be Parcelable; both are read back using its class loader.
     */
    public MajorTeamGsonModel hometeam;
    public boolean follow_flag;
    public MajorTeamGsonModel worldcup_hometeam;
    public String member_bg_url;
    public String member_team_url;
    /**
     * access_token and phone_number are parcelled like every other field, so any parcelled copy
     * carries them.
     */
    public String access_token;
    public String team_icon;
    public String member_pendant_url;
    public String member_scheme;
    public String phone_number;
    /**
     * The accessors for _root and _owner are named is_root and is_owner.
     */
    public boolean _root;
    public boolean _owner;
    public String encrypt_id;
    public int follow_status;
    public String nickname;
    public String url;
    public String name;
    public String logined_at;
    public RegionModel region;
    /**
     * SocialsListEntity and its three SocialsEntity values are all Serializable, so the whole
     * nested graph goes through one writeSerializable call.
     */
    public SocialsListEntity socials;
    public boolean group_flag;
    /**
     * Written with writeParcelable, so ErrorEntity must be Parcelable.
     */
    public ErrorEntity error;
    public String user_id;
    public String mask;
    public int player_id;

    /**
     * Leaves every field at its Java default (null, 0 or false) for a JSON parser to fill.
     */
    public UserEntity() {
    }

    public int getFollowing_total() {
        return following_total;
    }

    public void setFollowing_total(int following_total) {
        this.following_total = following_total;
    }

    public void setCan_comment_pic(boolean can_comment_pic) {
        this.can_comment_pic = can_comment_pic;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getMedal_id() {
        return medal_id;
    }

    public void setMedal_id(int medal_id) {
        this.medal_id = medal_id;
    }

    public String getMedal_url() {
        return medal_url;
    }

    public void setMedal_url(String medal_url) {
        this.medal_url = medal_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getUp_total() {
        return up_total;
    }

    public void setUp_total(int up_total) {
        this.up_total = up_total;
    }

    public int getFollowers_total() {
        return followers_total;
    }

    public void setFollowers_total(int followers_total) {
        this.followers_total = followers_total;
    }

    public int getPost_total() {
        return post_total;
    }

    public void setPost_total(int post_total) {
        this.post_total = post_total;
    }

    public String getMedal_desc() {
        return medal_desc;
    }

    public void setMedal_desc(String medal_desc) {
        this.medal_desc = medal_desc;
    }

    public NotifyEntity getNotify() {
        return notify;
    }

    public MajorTeamGsonModel getHometeam() {
        return hometeam;
    }

    public boolean isFollow_flag() {
        return follow_flag;
    }

    public MajorTeamGsonModel getWorldcup_hometeam() {
        return worldcup_hometeam;
    }

    public String getMember_bg_url() {
        return member_bg_url;
    }

    public String getMember_team_url() {
        return member_team_url;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getTeam_icon() {
        return team_icon;
    }

    public void setTeam_icon(String team_icon) {
        this.team_icon = team_icon;
    }

    public String getMember_pendant_url() {
        return member_pendant_url;
    }

    public String getMember_scheme() {
        return member_scheme;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public boolean is_root() {
        return _root;
    }

    public boolean is_owner() {
        return _owner;
    }

    public String getEncrypt_id() {
        return encrypt_id;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getLogined_at() {
        return logined_at;
    }

    public void setLogined_at(String logined_at) {
        this.logined_at = logined_at;
    }

    public RegionModel getRegion() {
        return region;
    }

    public void setRegion(RegionModel region) {
        this.region = region;
    }

    public SocialsListEntity getSocials() {
        return socials;
    }

    public void setSocials(SocialsListEntity socials) {
        this.socials = socials;
    }

    public boolean isGroup_flag() {
        return group_flag;
    }

    public void setGroup_flag(boolean group_flag) {
        this.group_flag = group_flag;
    }

    public ErrorEntity getError() {
        return error;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getMask() {
        return mask;
    }

    public int getPlayer_id() {
        return player_id;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here pairs with the read at the same position in UserEntity(Parcel). A new
        // field must go into both at the same spot. For example, swapping the medal_id and id
        // writes would silently exchange the two ints on rebuild, because nothing checks field
        // names.
        dest.writeByte(this.is_member ? (byte) 1 : (byte) 0);
        dest.writeInt(this.following_total);
        dest.writeByte(this.is_admin ? (byte) 1 : (byte) 0);
        dest.writeSerializable((java.io.Serializable) this.pendant);
        dest.writeByte(this.can_comment_pic ? (byte) 1 : (byte) 0);
        dest.writeString(this.avatar);
        dest.writeString(this.username);
        dest.writeString(this.gender);
        dest.writeInt(this.medal_id);
        dest.writeString(this.medal_url);
        dest.writeInt(this.id);
        dest.writeString(this.introduction);
        dest.writeInt(this.up_total);
        dest.writeInt(this.followers_total);
        dest.writeInt(this.post_total);
        dest.writeString(this.medal_desc);
        dest.writeSerializable(this.notify);
        dest.writeParcelable(this.hometeam, flags);
        dest.writeByte(this.follow_flag ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.worldcup_hometeam, flags);
        dest.writeString(this.member_bg_url);
        dest.writeString(this.member_team_url);
        dest.writeString(this.access_token);
        dest.writeString(this.team_icon);
        dest.writeString(this.member_pendant_url);
        dest.writeString(this.member_scheme);
        dest.writeString(this.phone_number);
        dest.writeByte(this._root ? (byte) 1 : (byte) 0);
        dest.writeByte(this._owner ? (byte) 1 : (byte) 0);
        dest.writeString(this.encrypt_id);
        dest.writeInt(this.follow_status);
        dest.writeString(this.nickname);
        dest.writeString(this.url);
        dest.writeString(this.name);
        dest.writeString(this.logined_at);
        // A null region, like any null Parcelable, is written as a null marker and comes back as
        // null.
        dest.writeParcelable(this.region, flags);
        dest.writeSerializable(this.socials);
        dest.writeByte(this.group_flag ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.error, flags);
        dest.writeString(this.user_id);
        dest.writeString(this.mask);
        dest.writeInt(this.player_id);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; readString and readParcelable
     * return null where null was written.
     */
    protected UserEntity(Parcel in) {
        this.is_member = in.readByte() != 0;
        this.following_total = in.readInt();
        this.is_admin = in.readByte() != 0;
        // Unchecked cast: element types are not verified here, so a mismatch appears only when an
        // element is used.
        this.pendant = (List<PendantItemModel>) in.readSerializable();
        this.can_comment_pic = in.readByte() != 0;
        this.avatar = in.readString();
        this.username = in.readString();
        this.gender = in.readString();
        this.medal_id = in.readInt();
        this.medal_url = in.readString();
        this.id = in.readInt();
        this.introduction = in.readString();
        this.up_total = in.readInt();
        this.followers_total = in.readInt();
        this.post_total = in.readInt();
        this.medal_desc = in.readString();
        this.notify = (NotifyEntity) in.readSerializable();
        // The class loader lets readParcelable find and instantiate MajorTeamGsonModel.
        this.hometeam = in.readParcelable(MajorTeamGsonModel.class.getClassLoader());
        this.follow_flag = in.readByte() != 0;
        this.worldcup_hometeam = in.readParcelable(MajorTeamGsonModel.class.getClassLoader());
        this.member_bg_url = in.readString();
        this.member_team_url = in.readString();
        this.access_token = in.readString();
        this.team_icon = in.readString();
        this.member_pendant_url = in.readString();
        this.member_scheme = in.readString();
        this.phone_number = in.readString();
        this._root = in.readByte() != 0;
        this._owner = in.readByte() != 0;
        this.encrypt_id = in.readString();
        this.follow_status = in.readInt();
        this.nickname = in.readString();
        this.url = in.readString();
        this.name = in.readString();
        this.logined_at = in.readString();
        this.region = in.readParcelable(RegionModel.class.getClassLoader());
        // Restores the whole socials graph, so the binding checks below work the same on a rebuilt
        // copy.
        this.socials = (SocialsListEntity) in.readSerializable();
        this.group_flag = in.readByte() != 0;
        this.error = in.readParcelable(ErrorEntity.class.getClassLoader());
        this.user_id = in.readString();
        this.mask = in.readString();
        this.player_id = in.readInt();
    }

    /**
     * Android finds this public static final field by the name CREATOR; ThreadEntity also uses it
     * through createTypedArrayList.
     */
    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel source) {
            return new UserEntity(source);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };
    /**
     * 已绑定 QQ: socials 里有 QQ 账号且昵称不为空.
     */
    public boolean isQqSocialBinding() {
        // Checks socials for null first, so a user with no socials gives false instead of
        // throwing; the same pattern applies to weibo and wechat below.
        return socials != null && isBound(socials.qq);
    }

    /**
     * 已绑定微博: socials 里有微博账号且昵称不为空.
     */
    public boolean isWeiboSocialBinding() {
        return socials != null && isBound(socials.weibo);
    }

    /**
     * 已绑定微信: socials 里有微信账号且昵称不为空.
     */
    public boolean isWeiChatSocialBinding() {
        return socials != null && isBound(socials.wechat);
    }

    private static boolean isBound(SocialsEntity social) {
        // Only the nickname decides: a null entry, a null nickname or "" give false, while " "
        // gives true because its length is 1; avatar is never consulted.
        return social != null && social.nickname != null && social.nickname.length() > 0;
    }

}
