/*
 * Holds one page of a news feed: paging bounds and links, several article lists, slide, menu,
 * topic and question sections, and a few display strings, carried between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order, because a Parcel holds no field names and each read takes the next value written. CREATOR
 * is the entry point the platform uses to rebuild an instance. The nested SlideArticleModel
 * follows the same write/read pairing for its single list.
 */
package com.ralvador.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.news.model.HotNewsModel;
import com.ralvador.news.model.NewsMenuModel;

import java.util.List;

/**
 * Most fields are public and set directly. The getters and setters are plain accessors. The
 * no-argument constructor leaves every field at its default until something fills it.
 */
public class NewsListGsonModel implements Parcelable {

    public long id;
    public long total;
    public long max;
    public long min;
    public String prev;
    public String next;
    public String label;
    /**
     * head_tip and top_article are private, so code outside this class reaches them only through
     * their getters and setters, yet both are still parceled.
     */
    private String head_tip;
    public String hotwords;
    public List<NewsGsonModel> articles;
    /**
     * A nested object wrapping a list rather than a list itself, so it is written with
     * writeParcelable and comes back as null if it was null.
     */
    public SlideArticleModel slide_articles;
    public List<NewsGsonModel> recommend;
    private List<NewsGsonModel> top_article;
    public List<NewsGsonModel> ad;

    /**
     * menus and topics share the NewsMenuModel type and are parceled menus first, then topics;
     * reversing one side's order would silently swap them.
     */
    public NewsMenuModel menus;
    public NewsMenuModel topics;


    public List<NewsGsonModel> quora;
    public NewsGsonModel quora_set;


    /******************** String *********************/
    public String logo;
    /**
     * logo, name, sort_timestamp and scheme are parceled after contents, not in their declared
     * position, so the write and read sides must keep that order.
     */
    public String name;
    public String sort_timestamp;
    public String scheme;
    /**
     * Holds HotNewsModel items, not NewsGsonModel, so the reading side must use
     * HotNewsModel.CREATOR for this list.
     */
    public List<HotNewsModel> contents;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getMax() {
        return max;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public long getMin() {
        return min;
    }

    public void setMin(long min) {
        this.min = min;
    }

    public String getPrev() {
        return prev;
    }

    public void setPrev(String prev) {
        this.prev = prev;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public List<NewsGsonModel> getArticles() {
        return articles;
    }

    public void setArticles(List<NewsGsonModel> articles) {
        this.articles = articles;
    }

    public List<NewsGsonModel> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<NewsGsonModel> recommend) {
        this.recommend = recommend;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public NewsListGsonModel() {
    }

    public List<NewsGsonModel> getAd() {
        return ad;
    }

    public void setAd(List<NewsGsonModel> ad) {
        this.ad = ad;
    }

    public String getHead_tip() {
        return head_tip;
    }

    public void setHead_tip(String head_tip) {
        this.head_tip = head_tip;
    }

    public List<NewsGsonModel> getTop_article() {
        return top_article;
    }

    public void setTop_article(List<NewsGsonModel> top_article) {
        this.top_article = top_article;
    }

    public List<NewsGsonModel> getQuora() {
        return quora;
    }

    public void setQuora(List<NewsGsonModel> quora) {
        this.quora = quora;
    }

    public NewsGsonModel getQuora_set() {
        return quora_set;
    }

    public void setQuora_set(NewsGsonModel quora_set) {
        this.quora_set = quora_set;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.total);
        dest.writeLong(this.max);
        dest.writeLong(this.min);
        dest.writeString(this.prev);
        dest.writeString(this.next);
        dest.writeString(this.label);
        dest.writeString(this.head_tip);
        dest.writeString(this.hotwords);
        // writeTypedList marks a null list with -1, and createTypedArrayList then returns null, so
        // null lists stay null instead of becoming empty.
        dest.writeTypedList(this.articles);
        dest.writeParcelable(this.slide_articles, flags);
        dest.writeTypedList(this.recommend);
        dest.writeTypedList(this.top_article);
        dest.writeTypedList(this.ad);
        dest.writeParcelable(this.menus, flags);
        dest.writeParcelable(this.topics, flags);
        dest.writeTypedList(this.quora);
        dest.writeParcelable(this.quora_set, flags);
        // contents is written here, between quora_set and logo; the constructor below reads it at
        // the same point.
        dest.writeTypedList(contents);
        dest.writeString(this.logo);
        dest.writeString(this.name);
        dest.writeString(this.sort_timestamp);
        dest.writeString(this.scheme);
    }

    /**
     * Rebuilds an instance by reading values in the same order writeToParcel wrote them. Adding a
     * field means adding it at the matching position on both sides, or every later read is
     * shifted.
     */
    protected NewsListGsonModel(Parcel in) {
        this.id = in.readLong();
        this.total = in.readLong();
        this.max = in.readLong();
        this.min = in.readLong();
        this.prev = in.readString();
        this.next = in.readString();
        this.label = in.readString();
        this.head_tip = in.readString();
        this.hotwords = in.readString();
        this.articles = in.createTypedArrayList(NewsGsonModel.CREATOR);
        // Nested parcelables need a class loader to find their CREATOR, so each one uses its own
        // class's loader.
        this.slide_articles = in.readParcelable(SlideArticleModel.class.getClassLoader());
        this.recommend = in.createTypedArrayList(NewsGsonModel.CREATOR);
        this.top_article = in.createTypedArrayList(NewsGsonModel.CREATOR);
        this.ad = in.createTypedArrayList(NewsGsonModel.CREATOR);
        this.menus = in.readParcelable(NewsMenuModel.class.getClassLoader());
        this.topics = in.readParcelable(NewsMenuModel.class.getClassLoader());
        this.quora = in.createTypedArrayList(NewsGsonModel.CREATOR);
        this.quora_set = in.readParcelable(NewsGsonModel.class.getClassLoader());
        this.contents = in.createTypedArrayList(HotNewsModel.CREATOR);
        this.logo = in.readString();
        this.name = in.readString();
        this.sort_timestamp = in.readString();
        this.scheme = in.readString();
    }

    public static final Creator<NewsListGsonModel> CREATOR = new Creator<NewsListGsonModel>() {
        @Override
        public NewsListGsonModel createFromParcel(Parcel source) {
            return new NewsListGsonModel(source);
        }

        @Override
        public NewsListGsonModel[] newArray(int size) {
            return new NewsListGsonModel[size];
        }
    };

    /**
     * Wraps the slide section's list. Only list is parceled.
     */
    public static class SlideArticleModel implements Parcelable {
        public List<NewsGsonModel> list;
        /**
         * Not written to the parcel. After unparceling it is true again from this initializer,
         * whatever value it had before.
         */
        public boolean isReportShow = true;

        public SlideArticleModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(list);
        }

        protected SlideArticleModel(Parcel in) {
            list = in.createTypedArrayList(NewsGsonModel.CREATOR);
        }

        public static final Creator<SlideArticleModel> CREATOR = new Creator<SlideArticleModel>() {
            @Override
            public SlideArticleModel createFromParcel(Parcel source) {
                return new SlideArticleModel(source);
            }

            @Override
            public SlideArticleModel[] newArray(int size) {
                return new SlideArticleModel[size];
            }
        };
    }
}
