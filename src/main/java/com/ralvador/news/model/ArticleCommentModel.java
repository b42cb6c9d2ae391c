/*
 * Parcelable holder for an article's title, share texts, thumbnail, id, schema and share URL, so
 * it can be passed between Android components.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleCommentModel implements Parcelable {
    public String title;
    public String share_title;
    public String description;
    public String thumb;
    public String share;
    public String id;
    public String schema;
    public String share_url;

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }


    public ArticleCommentModel() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order exactly; a field added in one
        // place but not at the same position in the other shifts every later string.
        dest.writeString(this.title);
        dest.writeString(this.share_title);
        dest.writeString(this.description);
        dest.writeString(this.thumb);
        dest.writeString(this.share);
        dest.writeString(this.id);
        dest.writeString(this.schema);
        dest.writeString(this.share_url);
    }

    protected ArticleCommentModel(Parcel in) {
        this.title = in.readString();
        this.share_title = in.readString();
        this.description = in.readString();
        this.thumb = in.readString();
        this.share = in.readString();
        this.id = in.readString();
        this.schema = in.readString();
        this.share_url = in.readString();
    }

    /**
     * Android rebuilds instances through this via the protected Parcel constructor; newArray only
     * allocates an empty typed array.
     */
    public static final Parcelable.Creator<ArticleCommentModel> CREATOR = new Parcelable.Creator<ArticleCommentModel>() {
        @Override
        public ArticleCommentModel createFromParcel(Parcel source) {
            return new ArticleCommentModel(source);
        }

        @Override
        public ArticleCommentModel[] newArray(int size) {
            return new ArticleCommentModel[size];
        }
    };
}
