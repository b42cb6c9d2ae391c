/*
 * Holds one thread item parsed from JSON and passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order and
 * with matching types, because a Parcel is a flat stream with no field names; CREATOR calls that
 * constructor to rebuild the object. Nested objects travel three ways: as Parcelable (ads model,
 * author, receiver), as Serializable (tags, doyen, group, videos, attachments and the two receiver
 * lists, product) or as a typed list (last_up_users).
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.mall.model.GoodsDetailModel;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.model.DoyenModel;
import com.ralvador.news.model.ThreadVideoModel;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class ThreadEntity implements Parcelable {

    /**
     * Written with writeParcelable, so AdsModel must be Parcelable; it is read back with
     * AdsModel's class loader so the class can be found.
     */
    public AdsModel mAdsModel;
    public int type;
    /**
     * Cast to Serializable before writing, so the runtime list must be a Serializable type such as
     * ArrayList or the cast throws ClassCastException; TagModel itself is Serializable.
     */
    public List<com.ralvador.news.entity.ThreadEntity.TagModel> tags;
    public int lottery;
    public int openStatus;
    public boolean has_fav;
    /**
     * viewType and tabPosition are parcelled like the JSON fields, so values set locally survive a
     * parcel round trip.
     */
    public int viewType;
    public int tabPosition;
    public List<DoyenModel> doyen;
    public String title;
    public String content;
    public String super_top;
    /**
     * A String here, while UserEntity.id is an int.
     */
    public String id;
    public UserEntity author;
    public GroupEntity group;
    public int is_pk;
    public String created_at;
    public String total_replies;
    public String thread_type;
    public int solution;
    public ArrayList<ThreadVideoModel> videos;
    public ArrayList<AttachmentEntity> attachments;
    public int attachments_total;
    public int custom_type;
    public List<UserEntity> last_up_users;
    public String up;
    public String floor;
    /**
     * Booleans are parcelled as one byte each, 1 for true and 0 for false, and any non-zero byte
     * reads back as true.
     */
    public boolean recommend;
    public boolean owner;
    public String to_floor;
    public UserEntity receiver;
    public List<ThreadVideoModel> receiver_videos;
    public List<AttachmentEntity> receiver_attachments;
    public String quota;
    public GoodsDetailModel product;
    /**
     * Stored as int, though setTotal takes a String.
     */
    public int total;
    public String share_url;
    public boolean has_up;
    public boolean has_answered;
    public String user_id;

    /**
     * Leaves every field at its Java default (null, 0 or false) for a JSON parser to fill.
     */
    public ThreadEntity() {
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public List<DoyenModel> getDoyen() {
        return doyen;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** 是否超级置顶（接口给 "1" 或 "true"） */
    public boolean isSuper_top() {
        // The equals calls are made on the literals, so a null super_top gives false without a
        // NullPointerException; for example "1" and "TRUE" give true, while "0", "yes" and null
        // give false.
        return "1".equals(super_top) || "true".equalsIgnoreCase(super_top);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserEntity getAuthor() {
        return author;
    }

    public GroupEntity getGroup() {
        return group;
    }

    public int getIs_pk() {
        return is_pk;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getTotal_replies() {
        return total_replies;
    }

    public String getThread_type() {
        return thread_type;
    }

    public int getSolution() {
        return solution;
    }

    public ArrayList<ThreadVideoModel> getVideos() {
        return videos;
    }

    public ArrayList<AttachmentEntity> getAttachments() {
        return attachments;
    }

    public int getAttachments_total() {
        return attachments_total;
    }

    public int getCustom_type() {
        return custom_type;
    }

    public List<UserEntity> getLast_up_users() {
        return last_up_users;
    }

    public String getUp() {
        return up;
    }

    public void setUp(String up) {
        this.up = up;
    }

    public String getFloor() {
        return floor;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public boolean isOwner() {
        return owner;
    }

    public String getTo_floor() {
        return to_floor;
    }

    public UserEntity getReceiver() {
        return receiver;
    }

    public List<ThreadVideoModel> getReceiver_videos() {
        return receiver_videos;
    }

    public List<AttachmentEntity> getReceiver_attachments() {
        return receiver_attachments;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public GoodsDetailModel getProduct() {
        return product;
    }

    public void setTotal(String total) {
        // Only the int from Lang.toInt is kept, so the original text is lost; this int is what
        // writeToParcel later writes.
        this.total = com.alvoro.core.Lang.toInt(total);
    }

    public String getShare_url() {
        return share_url;
    }

    public void setHas_up(boolean has_up) {
        this.has_up = has_up;
    }

    public void setHas_answered(boolean has_answered) {
        this.has_answered = has_answered;
    }

    public String getUser_id() {
        return user_id;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here pairs with the read at the same position in ThreadEntity(Parcel). A new
        // field must be added to both at the same spot, or every later read shifts. For example,
        // swapping the title and content writes would rebuild an object with the two exchanged,
        // because both are strings and nothing checks names.
        dest.writeParcelable(this.mAdsModel, flags);
        dest.writeInt(this.type);
        dest.writeSerializable((java.io.Serializable) this.tags);
        dest.writeInt(this.lottery);
        dest.writeInt(this.openStatus);
        dest.writeByte(this.has_fav ? (byte) 1 : (byte) 0);
        dest.writeInt(this.viewType);
        dest.writeInt(this.tabPosition);
        // Same cast rule as tags: doyen, receiver_videos and receiver_attachments must hold
        // Serializable list types at runtime.
        dest.writeSerializable((java.io.Serializable) this.doyen);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.super_top);
        dest.writeString(this.id);
        dest.writeParcelable(this.author, flags);
        // group and product are passed without a cast, so their declared types must be
        // Serializable for this to compile.
        dest.writeSerializable(this.group);
        dest.writeInt(this.is_pk);
        dest.writeString(this.created_at);
        dest.writeString(this.total_replies);
        dest.writeString(this.thread_type);
        dest.writeInt(this.solution);
        // Declared as ArrayList, which is Serializable, so no cast is needed.
        dest.writeSerializable(this.videos);
        dest.writeSerializable(this.attachments);
        dest.writeInt(this.attachments_total);
        dest.writeInt(this.custom_type);
        // writeTypedList writes a length and then each element's own writeToParcel. A null list is
        // written as -1 and comes back as null from createTypedArrayList.
        dest.writeTypedList(this.last_up_users);
        dest.writeString(this.up);
        dest.writeString(this.floor);
        dest.writeByte(this.recommend ? (byte) 1 : (byte) 0);
        dest.writeByte(this.owner ? (byte) 1 : (byte) 0);
        dest.writeString(this.to_floor);
        dest.writeParcelable(this.receiver, flags);
        dest.writeSerializable((java.io.Serializable) this.receiver_videos);
        dest.writeSerializable((java.io.Serializable) this.receiver_attachments);
        dest.writeString(this.quota);
        dest.writeSerializable(this.product);
        dest.writeInt(this.total);
        dest.writeString(this.share_url);
        dest.writeByte(this.has_up ? (byte) 1 : (byte) 0);
        dest.writeByte(this.has_answered ? (byte) 1 : (byte) 0);
        dest.writeString(this.user_id);
    }

    protected ThreadEntity(Parcel in) {
        this.mAdsModel = in.readParcelable(AdsModel.class.getClassLoader());
        this.type = in.readInt();
        // readSerializable returns an untyped Serializable; the element types are not checked
        // here, so a mismatch shows up only as a ClassCastException when an element is used.
        this.tags = (List<com.ralvador.news.entity.ThreadEntity.TagModel>) in.readSerializable();
        this.lottery = in.readInt();
        this.openStatus = in.readInt();
        this.has_fav = in.readByte() != 0;
        this.viewType = in.readInt();
        this.tabPosition = in.readInt();
        this.doyen = (List<DoyenModel>) in.readSerializable();
        this.title = in.readString();
        this.content = in.readString();
        this.super_top = in.readString();
        this.id = in.readString();
        this.author = in.readParcelable(UserEntity.class.getClassLoader());
        this.group = (GroupEntity) in.readSerializable();
        this.is_pk = in.readInt();
        this.created_at = in.readString();
        this.total_replies = in.readString();
        this.thread_type = in.readString();
        this.solution = in.readInt();
        this.videos = (ArrayList<ThreadVideoModel>) in.readSerializable();
        this.attachments = (ArrayList<AttachmentEntity>) in.readSerializable();
        this.attachments_total = in.readInt();
        this.custom_type = in.readInt();
        // Rebuilds each element through UserEntity.CREATOR, matching the writeTypedList call.
        this.last_up_users = in.createTypedArrayList(UserEntity.CREATOR);
        this.up = in.readString();
        this.floor = in.readString();
        this.recommend = in.readByte() != 0;
        this.owner = in.readByte() != 0;
        this.to_floor = in.readString();
        this.receiver = in.readParcelable(UserEntity.class.getClassLoader());
        this.receiver_videos = (List<ThreadVideoModel>) in.readSerializable();
        this.receiver_attachments = (List<AttachmentEntity>) in.readSerializable();
        this.quota = in.readString();
        this.product = (GoodsDetailModel) in.readSerializable();
        // Restores the already converted int directly, so setTotal is not involved on this path.
        this.total = in.readInt();
        this.share_url = in.readString();
        this.has_up = in.readByte() != 0;
        this.has_answered = in.readByte() != 0;
        this.user_id = in.readString();
    }

    /**
     * Android finds this public static final field by the name CREATOR to rebuild instances;
     * newArray lets Parcel create typed arrays.
     */
    public static final Creator<ThreadEntity> CREATOR = new Creator<ThreadEntity>() {
        @Override
        public ThreadEntity createFromParcel(Parcel source) {
            return new ThreadEntity(source);
        }

        @Override
        public ThreadEntity[] newArray(int size) {
            return new ThreadEntity[size];
        }
    };
    /**
     * ThreadEntity 的一部分, 字段名即 JSON 键名.
     */
    public static class ProductEntity implements Serializable {
        /**
         * All fields, prices included, are kept as the raw strings from the reply, so any number
         * parsing or formatting falls to the caller.
         */
        public String show_img_url;
        public String title;
        public String sale_price;
        public String list_price;
        public String product_code;

        public String getShow_img_url() {
            return show_img_url;
        }

        public String getTitle() {
            return title;
        }

        public String getSale_price() {
            return sale_price;
        }

        public String getList_price() {
            return list_price;
        }

        public String getProduct_code() {
            return product_code;
        }

    }

    /**
     * ThreadEntity 的一部分, 字段名即 JSON 键名.
     */
    public static class TagModel implements Serializable {
        /**
         * Element type of tags; its public fields have no accessors and are read directly.
         */
        public String tag;
        public String tag_color;
    }

}
