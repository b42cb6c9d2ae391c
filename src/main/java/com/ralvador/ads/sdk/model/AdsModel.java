/*
 * Holds one ad and its nested source data as Parcelable objects. AdsModel, its AdSourceModel and
 * that class's ImageModel lists each write and read their fields in matching order, and data nests
 * further AdsModel entries through the same CREATOR. compareTo orders ads by position, so a sorted
 * list can be inserted into a feed from front to back. The remaining accessors only read or write
 * single fields.
 */
package com.ralvador.ads.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条广告, 字段名即广告接口返回的 JSON 键名. 按插入位置 position 从小到大排序.
 */
public class AdsModel implements Parcelable, Comparable<AdsModel> {

    /**
     * May be null; writeParcelable writes a null marker, and readParcelable returns null for it.
     */
    public AdsModel.AdSourceModel ad_source;
    public String request_id;
    /**
     * The sort key for compareTo.
     */
    public int position;
    public boolean hasReportShow;
    public boolean is_limit;
    public String ad_type;
    public String ffv;
    public String video_hash;
    public String fft;
    public boolean is_gone;
    public boolean repeatReport;
    public String vduration_ms;
    /**
     * Null lists survive parcelling: writeStringList writes a length of -1, and
     * createStringArrayList turns it back into null.
     */
    public ArrayList<String> click_mon_arr;
    public ArrayList<String> imp_mon_arr;
    public String aid;
    public int show_count;
    public int vip;
    public boolean local_is_show;
    public String ct;
    public String pageid;
    /**
     * Child ads, parcelled recursively with writeTypedList and AdsModel.CREATOR; a null list stays
     * null.
     */
    public List<AdsModel> data;

    public AdsModel() {
    }

    public int getVip() {
        return vip;
    }

    public boolean isLocal_is_show() {
        return local_is_show;
    }

    public void setLocal_is_show(boolean local_is_show) {
        this.local_is_show = local_is_show;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    public List<AdsModel> getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format: the Parcel constructor must read the same types
        // in the same sequence, or every later field is misread.
        dest.writeParcelable(this.ad_source, flags);
        dest.writeString(this.request_id);
        dest.writeInt(this.position);
        // Each boolean is stored as one byte, 1 or 0; the reader maps any non-zero byte to true.
        dest.writeByte(this.hasReportShow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_limit ? (byte) 1 : (byte) 0);
        dest.writeString(this.ad_type);
        dest.writeString(this.ffv);
        dest.writeString(this.video_hash);
        dest.writeString(this.fft);
        dest.writeByte(this.is_gone ? (byte) 1 : (byte) 0);
        dest.writeByte(this.repeatReport ? (byte) 1 : (byte) 0);
        dest.writeString(this.vduration_ms);
        dest.writeStringList(this.click_mon_arr);
        dest.writeStringList(this.imp_mon_arr);
        dest.writeString(this.aid);
        dest.writeInt(this.show_count);
        dest.writeInt(this.vip);
        dest.writeByte(this.local_is_show ? (byte) 1 : (byte) 0);
        dest.writeString(this.ct);
        dest.writeString(this.pageid);
        // Children are written after all of this ad's own fields, and the reader rebuilds them
        // last as well.
        dest.writeTypedList(this.data);
    }

    protected AdsModel(Parcel in) {
        // The AdSourceModel class loader is passed so that readParcelable can resolve the class
        // name written by writeParcelable.
        this.ad_source = in.readParcelable(AdsModel.AdSourceModel.class.getClassLoader());
        this.request_id = in.readString();
        this.position = in.readInt();
        this.hasReportShow = in.readByte() != 0;
        this.is_limit = in.readByte() != 0;
        this.ad_type = in.readString();
        this.ffv = in.readString();
        this.video_hash = in.readString();
        this.fft = in.readString();
        this.is_gone = in.readByte() != 0;
        this.repeatReport = in.readByte() != 0;
        this.vduration_ms = in.readString();
        this.click_mon_arr = in.createStringArrayList();
        this.imp_mon_arr = in.createStringArrayList();
        this.aid = in.readString();
        this.show_count = in.readInt();
        this.vip = in.readInt();
        this.local_is_show = in.readByte() != 0;
        this.ct = in.readString();
        this.pageid = in.readString();
        // Reuses AdsModel.CREATOR, so each child is read by this same constructor.
        this.data = in.createTypedArrayList(AdsModel.CREATOR);
    }

    public static final Creator<AdsModel> CREATOR = new Creator<AdsModel>() {
        @Override
        public AdsModel createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor.
            return new AdsModel(source);
        }

        @Override
        public AdsModel[] newArray(int size) {
            // Lets Parcel and the typed-list helpers allocate arrays of this class.
            return new AdsModel[size];
        }
    };
    /**
     * 按 position 升序, 这样依次插入列表时前面的插入不会打乱后面的位置.
     */
    @Override
    public int compareTo(AdsModel other) {
        // Integer.compare avoids the overflow a subtraction could give with extreme positions. For
        // example, positions 3, 1, 2 sort to 1, 2, 3; equal positions compare as 0, so a stable
        // sort such as Collections.sort keeps their original order.
        return Integer.compare(position, other.position);
    }

    /**
     * AdsModel 的一部分, 字段名即 JSON 键名.
     */
    public static class AdSourceModel implements Parcelable {
        public boolean button_pass;
        public String label;
        public String label_color;
        public int show_time;
        public String android_link;
        /**
         * image, video and cover all use ImageModel, so each entry carries a pic, a video_url and
         * a w by h size.
         */
        public List<AdsModel.AdSourceModel.ImageModel> image;
        public List<AdsModel.AdSourceModel.ImageModel> video;
        public String video_url;
        public String title;
        public String play_way;
        public String tab_id;
        public String video_time;
        public String summary;
        public String play_sound;
        public String vflow;
        public String video_label;
        public String animation_duration;
        public int play_mod;
        public List<AdsModel.AdSourceModel.ImageModel> cover;
        public String max_age;
        public String fps;
        public String threshold;
        public String direction;
        public String android_deeplink;
        public String app_name;
        public boolean oneShot;

        public AdSourceModel() {
        }

        public void setMax_age(String max_age) {
            this.max_age = max_age;
        }

        public boolean isOneShot() {
            return oneShot;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same rule as the outer class: this write order and the AdSourceModel(Parcel) read
            // order must stay identical, including the byte for each boolean.
            dest.writeByte(this.button_pass ? (byte) 1 : (byte) 0);
            dest.writeString(this.label);
            dest.writeString(this.label_color);
            dest.writeInt(this.show_time);
            dest.writeString(this.android_link);
            // Typed lists are written with their ImageModel entries inline; a null list is written
            // as -1 and read back as null.
            dest.writeTypedList(this.image);
            dest.writeTypedList(this.video);
            dest.writeString(this.video_url);
            dest.writeString(this.title);
            dest.writeString(this.play_way);
            dest.writeString(this.tab_id);
            dest.writeString(this.video_time);
            dest.writeString(this.summary);
            dest.writeString(this.play_sound);
            dest.writeString(this.vflow);
            dest.writeString(this.video_label);
            dest.writeString(this.animation_duration);
            dest.writeInt(this.play_mod);
            dest.writeTypedList(this.cover);
            dest.writeString(this.max_age);
            dest.writeString(this.fps);
            dest.writeString(this.threshold);
            dest.writeString(this.direction);
            dest.writeString(this.android_deeplink);
            dest.writeString(this.app_name);
            dest.writeByte(this.oneShot ? (byte) 1 : (byte) 0);
        }

        protected AdSourceModel(Parcel in) {
            this.button_pass = in.readByte() != 0;
            this.label = in.readString();
            this.label_color = in.readString();
            this.show_time = in.readInt();
            this.android_link = in.readString();
            // Each list is rebuilt with ImageModel.CREATOR in the order image, video, cover,
            // matching writeToParcel.
            this.image = in.createTypedArrayList(AdsModel.AdSourceModel.ImageModel.CREATOR);
            this.video = in.createTypedArrayList(AdsModel.AdSourceModel.ImageModel.CREATOR);
            this.video_url = in.readString();
            this.title = in.readString();
            this.play_way = in.readString();
            this.tab_id = in.readString();
            this.video_time = in.readString();
            this.summary = in.readString();
            this.play_sound = in.readString();
            this.vflow = in.readString();
            this.video_label = in.readString();
            this.animation_duration = in.readString();
            // play_mod travels as an int, unlike most fields of this class, which are strings.
            this.play_mod = in.readInt();
            this.cover = in.createTypedArrayList(AdsModel.AdSourceModel.ImageModel.CREATOR);
            this.max_age = in.readString();
            this.fps = in.readString();
            this.threshold = in.readString();
            this.direction = in.readString();
            this.android_deeplink = in.readString();
            this.app_name = in.readString();
            this.oneShot = in.readByte() != 0;
        }

        /**
         * readParcelable and createTypedArrayList use this CREATOR to rebuild the class.
         */
        public static final Creator<AdSourceModel> CREATOR = new Creator<AdSourceModel>() {
            @Override
            public AdSourceModel createFromParcel(Parcel source) {
                return new AdSourceModel(source);
            }

            @Override
            public AdSourceModel[] newArray(int size) {
                return new AdSourceModel[size];
            }
        };
        /**
         * AdSourceModel 的一部分, 字段名即 JSON 键名.
         */
        public static class ImageModel implements Parcelable {
            public String pic;
            public String video_url;
            public int w;
            public int h;

            public ImageModel() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes four fields in a fixed order; the ImageModel(Parcel) constructor reads
                // pic, video_url, w, h in the same sequence.
                dest.writeString(this.pic);
                dest.writeString(this.video_url);
                dest.writeInt(this.w);
                dest.writeInt(this.h);
            }

            protected ImageModel(Parcel in) {
                this.pic = in.readString();
                this.video_url = in.readString();
                this.w = in.readInt();
                this.h = in.readInt();
            }

            /**
             * Used by AdSourceModel to rebuild the image, video and cover lists.
             */
            public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
                @Override
                public ImageModel createFromParcel(Parcel source) {
                    return new ImageModel(source);
                }

                @Override
                public ImageModel[] newArray(int size) {
                    return new ImageModel[size];
                }
            };
        }

    }

}
