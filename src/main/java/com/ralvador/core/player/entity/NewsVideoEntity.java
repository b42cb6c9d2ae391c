/*
 * Flat response model for one video page item, with share, media, counters, author, channel tags,
 * related videos and paging fields, plus viewType for custom list rows. Beyond field access, its
 * work is Parcel support: writeToParcel and the Parcel constructor move all fields in one fixed
 * order, using Parcelable paths for UserEntity, VideosBean, FeedVideoRelatedEntity.Video and
 * NewsSubscriptionListModel, and Java serialization for the Serializable-only Channel list and
 * RelateVideoModel.
 */
package com.ralvador.core.player.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.NewsSubscriptionListModel;
import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class NewsVideoEntity implements Parcelable {

    public boolean share_miniprogram;
    public String miniprogram_id;
    public String miniprogram_path;
    public String miniprogram_thumb;
    public String share;
    /**
     * height is a float and width an int, and the Parcel code uses writeFloat/readFloat and
     * writeInt/readInt to match.
     */
    public float height;
    public int width;
    public String video_thumb;
    public String video_time;
    public String size;
    public String video_mode;
    public String video_src;
    public String video_image;
    public String url;
    public String video_hash;
    public String thumb;
    /**
     * Written through Java serialization, including its VideosBean list, which works because
     * VideosBean is also Serializable.
     */
    public NewsVideoEntity.RelateVideoModel relate_video;
    /**
     * Zero unless set through the int constructor or setViewType; the Parcel keeps it, so a custom
     * row stays custom after a round trip.
     */
    public int viewType;
    public List<UserEntity> list;
    public String visit_total;
    public String title;
    public String status;
    public String shares_total;
    public UserEntity author;
    public String time;
    public String content;
    /**
     * Typed as List but written with writeSerializable after a cast, so the runtime list must be
     * Serializable (ArrayList is); another List type throws ClassCastException in writeToParcel.
     */
    public List<NewsVideoEntity.Channel> channels;
    public String tips;
    public boolean collected;
    public long id;
    public boolean show_comments;
    public String comments_total;
    public String description;
    public NewsVideoEntity.VideosBean video;
    public String next;
    public List<NewsVideoEntity.VideosBean> data;
    /**
     * feedVideo and feedAuthor have setters but no getters here; both travel in the Parcel as
     * Parcelables.
     */
    public FeedVideoRelatedEntity.Video feedVideo;
    public String vertical_screen;
    public NewsSubscriptionListModel feedAuthor;
    public String scheme;

    /**
     * No-arg constructor for reflective creation, as by Gson; leaves viewType 0 and every
     * reference field null.
     */
    public NewsVideoEntity() {
    }

    /**
     * 视频详情页列表里的自定义行, viewType 44 是作者行, 45 是作者的一条视频.
     */
    public NewsVideoEntity(int viewType) {
        // Only viewType is set; every other field stays at its default, so such a row carries no
        // title, media or author until a setter or field assignment fills it.
        this.viewType = viewType;
    }

    /**
     * Getters keep the underscore field spelling, so isShare_miniprogram and getVideo_thumb map
     * one-to-one to share_miniprogram and video_thumb.
     */
    public boolean isShare_miniprogram() {
        return share_miniprogram;
    }

    public String getShare() {
        return share;
    }

    public float getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getVideo_thumb() {
        return video_thumb;
    }

    public String getVideo_time() {
        return video_time;
    }

    public String getSize() {
        return size;
    }

    public String getVideo_mode() {
        return video_mode;
    }

    public String getVideo_src() {
        return video_src;
    }

    public String getVideo_image() {
        return video_image;
    }

    /**
     * video_image is one of nine fields with a setter (also viewType, list, status, tips,
     * collected, video, feedVideo, feedAuthor); the rest are changed only through the public
     * fields.
     */
    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo_hash() {
        return video_hash;
    }

    public String getThumb() {
        return thumb;
    }

    public NewsVideoEntity.RelateVideoModel getRelate_video() {
        return relate_video;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public List<UserEntity> getList() {
        return list;
    }

    public void setList(List<UserEntity> list) {
        this.list = list;
    }

    public String getVisit_total() {
        return visit_total;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShares_total() {
        return shares_total;
    }

    public UserEntity getAuthor() {
        return author;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public List<NewsVideoEntity.Channel> getChannels() {
        return channels;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public long getId() {
        return id;
    }

    public boolean isShow_comments() {
        return show_comments;
    }

    public String getComments_total() {
        return comments_total;
    }

    public String getDescription() {
        return description;
    }

    public NewsVideoEntity.VideosBean getVideo() {
        return video;
    }

    public void setVideo(NewsVideoEntity.VideosBean video) {
        this.video = video;
    }

    public String getNext() {
        return next;
    }

    public List<NewsVideoEntity.VideosBean> getData() {
        return data;
    }

    public void setFeedVideo(FeedVideoRelatedEntity.Video feedVideo) {
        this.feedVideo = feedVideo;
    }

    public String getVertical_screen() {
        return vertical_screen;
    }

    public void setFeedAuthor(NewsSubscriptionListModel feedAuthor) {
        this.feedAuthor = feedAuthor;
    }

    public String getScheme() {
        return scheme;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as one byte, 1 or 0, and are read back with readByte() != 0, so any
        // nonzero byte reads as true.
        dest.writeByte(this.share_miniprogram ? (byte) 1 : (byte) 0);
        dest.writeString(this.miniprogram_id);
        dest.writeString(this.miniprogram_path);
        dest.writeString(this.miniprogram_thumb);
        dest.writeString(this.share);
        dest.writeFloat(this.height);
        dest.writeInt(this.width);
        dest.writeString(this.video_thumb);
        dest.writeString(this.video_time);
        dest.writeString(this.size);
        dest.writeString(this.video_mode);
        dest.writeString(this.video_src);
        dest.writeString(this.video_image);
        dest.writeString(this.url);
        dest.writeString(this.video_hash);
        dest.writeString(this.thumb);
        // relate_video and channels use Java serialization inside the Parcel, bulkier than the
        // Parcelable paths used elsewhere, because their types are only Serializable.
        dest.writeSerializable(this.relate_video);
        dest.writeInt(this.viewType);
        // A null list is written as count -1 and read back as null by createTypedArrayList; an
        // empty list comes back empty.
        dest.writeTypedList(this.list);
        dest.writeString(this.visit_total);
        dest.writeString(this.title);
        dest.writeString(this.status);
        dest.writeString(this.shares_total);
        // writeParcelable records the class name, and the reader uses UserEntity's class loader to
        // resolve it; null is written as a null name and read back as null.
        dest.writeParcelable(this.author, flags);
        dest.writeString(this.time);
        dest.writeString(this.content);
        dest.writeSerializable((java.io.Serializable) this.channels);
        dest.writeString(this.tips);
        dest.writeByte(this.collected ? (byte) 1 : (byte) 0);
        // writeLong and readLong keep the full 64-bit id.
        dest.writeLong(this.id);
        dest.writeByte(this.show_comments ? (byte) 1 : (byte) 0);
        dest.writeString(this.comments_total);
        dest.writeString(this.description);
        dest.writeParcelable(this.video, flags);
        dest.writeString(this.next);
        dest.writeTypedList(this.data);
        dest.writeParcelable(this.feedVideo, flags);
        dest.writeString(this.vertical_screen);
        dest.writeParcelable(this.feedAuthor, flags);
        // scheme is last; a new field must be appended after it here and read after scheme in the
        // constructor at the same position.
        dest.writeString(this.scheme);
    }

    /**
     * Reads in exactly the write order above. Example: skipping the readString for miniprogram_id
     * would make miniprogram_path receive the id, and every later field would shift by one slot.
     */
    protected NewsVideoEntity(Parcel in) {
        this.share_miniprogram = in.readByte() != 0;
        this.miniprogram_id = in.readString();
        this.miniprogram_path = in.readString();
        this.miniprogram_thumb = in.readString();
        this.share = in.readString();
        this.height = in.readFloat();
        this.width = in.readInt();
        this.video_thumb = in.readString();
        this.video_time = in.readString();
        this.size = in.readString();
        this.video_mode = in.readString();
        this.video_src = in.readString();
        this.video_image = in.readString();
        this.url = in.readString();
        this.video_hash = in.readString();
        this.thumb = in.readString();
        // Unchecked cast; any object other than a RelateVideoModel in this slot throws
        // ClassCastException.
        this.relate_video = (NewsVideoEntity.RelateVideoModel) in.readSerializable();
        this.viewType = in.readInt();
        this.list = in.createTypedArrayList(UserEntity.CREATOR);
        this.visit_total = in.readString();
        this.title = in.readString();
        this.status = in.readString();
        this.shares_total = in.readString();
        this.author = in.readParcelable(UserEntity.class.getClassLoader());
        this.time = in.readString();
        this.content = in.readString();
        // Unchecked generic cast: the list's element types are not checked here.
        this.channels = (List<NewsVideoEntity.Channel>) in.readSerializable();
        this.tips = in.readString();
        this.collected = in.readByte() != 0;
        this.id = in.readLong();
        this.show_comments = in.readByte() != 0;
        this.comments_total = in.readString();
        this.description = in.readString();
        this.video = in.readParcelable(NewsVideoEntity.VideosBean.class.getClassLoader());
        this.next = in.readString();
        this.data = in.createTypedArrayList(NewsVideoEntity.VideosBean.CREATOR);
        this.feedVideo = in.readParcelable(FeedVideoRelatedEntity.Video.class.getClassLoader());
        this.vertical_screen = in.readString();
        this.feedAuthor = in.readParcelable(NewsSubscriptionListModel.class.getClassLoader());
        this.scheme = in.readString();
    }

    /**
     * CREATOR is what Android looks up to rebuild NewsVideoEntity from a Parcel, including inside
     * Intent extras and Bundles.
     */
    public static final Creator<NewsVideoEntity> CREATOR = new Creator<NewsVideoEntity>() {
        @Override
        public NewsVideoEntity createFromParcel(Parcel source) {
            return new NewsVideoEntity(source);
        }

        @Override
        public NewsVideoEntity[] newArray(int size) {
            return new NewsVideoEntity[size];
        }
    };
    /**
     * NewsVideoEntity 的一部分, 字段名即 JSON 键名.
     */
    public static class Channel implements Serializable {
        /**
         * Only href and tag strings and no Parcel code, so a Channel crosses a Parcel only inside
         * the serialized channels list.
         */
        public String href;
        public String tag;

        public String getHref() {
            return href;
        }

        public String getTag() {
            return tag;
        }

    }

    /**
     * NewsVideoEntity 的一部分, 字段名即 JSON 键名.
     */
    public static class RelateVideoModel implements Serializable {
        /**
         * Serialized as part of RelateVideoModel, so VideosBean must stay Serializable as well as
         * Parcelable.
         */
        public List<NewsVideoEntity.VideosBean> videos;

        public List<NewsVideoEntity.VideosBean> getVideos() {
            return videos;
        }

    }

    /**
     * NewsVideoEntity 的一部分, 字段名即 JSON 键名.
     */
    public static class VideosBean implements Parcelable, Serializable {
        public String litpic;
        public String title;
        /**
         * comments_total here is an int, unlike the String field of the same name on
         * NewsVideoEntity, and is written with writeInt.
         */
        public int comments_total;
        public String aid;
        public String type;
        public String scheme;

        public VideosBean() {
        }

        public String getLitpic() {
            return litpic;
        }

        public String getTitle() {
            return title;
        }

        public int getComments_total() {
            return comments_total;
        }

        public String getAid() {
            return aid;
        }

        public String getType() {
            return type;
        }

        public String getScheme() {
            return scheme;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Six values in the order litpic, title, comments_total, aid, type, scheme; the Parcel
         * constructor reads the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.litpic);
            dest.writeString(this.title);
            dest.writeInt(this.comments_total);
            dest.writeString(this.aid);
            dest.writeString(this.type);
            dest.writeString(this.scheme);
        }

        protected VideosBean(Parcel in) {
            this.litpic = in.readString();
            this.title = in.readString();
            this.comments_total = in.readInt();
            this.aid = in.readString();
            this.type = in.readString();
            this.scheme = in.readString();
        }

        /**
         * Used by createTypedArrayList for the data list, and found through the class loader for
         * the single video field.
         */
        public static final Creator<VideosBean> CREATOR = new Creator<VideosBean>() {
            @Override
            public VideosBean createFromParcel(Parcel source) {
                return new VideosBean(source);
            }

            @Override
            public VideosBean[] newArray(int size) {
                return new VideosBean[size];
            }
        };
    }

}
