/*
 * Message model for a live studio chat, built from AVIMMessage instances and passed between
 * components as a Parcelable. Both parsers read a "message" value out of the message's JSON
 * content and map it onto this class with fastjson. They then stamp the IM timestamp and id and
 * pick a display type. parseHistory always marks the result normal, while parse derives the type
 * from the decoded state flag. Image data travels in the nested ImageEntity, parcelled inside the
 * outer message.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.alvoro.core.Lang;

public class ChatStudioMessageModel implements Parcelable {

    /**
     * The parsers only assign TYPE_NORMAL or TYPE_LIVING, so TYPE_BEGIN comes only from the int
     * constructor or setType.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_BEGIN = 1;
    public static final int TYPE_LIVING = 2;
    public long timestamp;
    public int messageId;
    public int type;//0:普通消息
    public String text;
    public boolean state;
    public ImageEntity image;
    public String url;

    public ChatStudioMessageModel() {

    }

    public ChatStudioMessageModel(int type) {
        this.type = type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setImage(ImageEntity image) {
        this.image = image;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns null for a null message, empty content, a missing or empty "message" value, or
     * malformed JSON; only JSONException is caught, so other failures propagate.
     */
    public static ChatStudioMessageModel parseHistory(AVIMMessage message){
        if (message == null || TextUtils.isEmpty(message.getContent())) return null;
        String content = message.getContent();
        if (TextUtils.isEmpty(content)) return null;
        try {
            // The content is parsed twice: first as an object to pull out "message", then that
            // value's text is parsed into this class.
            String result = JSON.parseObject(content).getString("message");
            if (!TextUtils.isEmpty(result)) {
                ChatStudioMessageModel m = JSON.parseObject(result, ChatStudioMessageModel.class);
                // Timestamp and id come from the IM message and override anything the payload
                // carried; the id string is converted with Lang.toInt.
                m.setTimestamp(message.getTimestamp());
                m.setMessageId(Lang.toInt(message.getMessageId()));
                // History entries are always shown as normal messages, whatever their state flag.
                m.setType(ChatStudioMessageModel.TYPE_NORMAL);
                return m;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ChatStudioMessageModel parse(AVIMMessage message) {
        if (message == null || TextUtils.isEmpty(message.getContent())) return null;
        String content = message.getContent();
        if (TextUtils.isEmpty(content)) return null;
        try {
            String result = JSON.parseObject(content).getString("message");
            if (!TextUtils.isEmpty(result)) {
                ChatStudioMessageModel m = JSON.parseObject(result, ChatStudioMessageModel.class);
                m.setTimestamp(message.getTimestamp());
                m.setMessageId(Lang.toInt(message.getMessageId()));
                // For example, a payload with state true becomes TYPE_NORMAL (0), and one with
                // state false or no state field becomes TYPE_LIVING (2), since a missing boolean
                // stays false.
                if (m.state) {
                    m.setType(ChatStudioMessageModel.TYPE_NORMAL);
                } else {
                    m.setType(ChatStudioMessageModel.TYPE_LIVING);
                }
                return m;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor; image goes through writeParcelable, so a
        // null image comes back as null.
        dest.writeLong(this.timestamp);
        dest.writeInt(this.messageId);
        dest.writeInt(this.type);
        dest.writeString(this.text);
        dest.writeByte(this.state ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.image, flags);
        dest.writeString(this.url);
    }

    protected ChatStudioMessageModel(Parcel in) {
        this.timestamp = in.readLong();
        this.messageId = in.readInt();
        this.type = in.readInt();
        this.text = in.readString();
        this.state = in.readByte() != 0;
        // The ImageEntity class loader lets the nested parcelable's recorded class be resolved.
        this.image = in.readParcelable(ImageEntity.class.getClassLoader());
        this.url = in.readString();
    }

    public static final Parcelable.Creator<ChatStudioMessageModel> CREATOR = new Parcelable.Creator<ChatStudioMessageModel>() {
        @Override
        public ChatStudioMessageModel createFromParcel(Parcel source) {
            return new ChatStudioMessageModel(source);
        }

        @Override
        public ChatStudioMessageModel[] newArray(int size) {
            return new ChatStudioMessageModel[size];
        }
    };

    /**
     * Image attachment of a message, with source URL, width, height and a type string, parcelled
     * in field order.
     */
    public static class ImageEntity implements Parcelable {
        public String url;
        public int width;
        public int height;
        public String type;

        public ImageEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            dest.writeString(this.type);
        }

        protected ImageEntity(Parcel in) {
            this.url = in.readString();
            this.width = in.readInt();
            this.height = in.readInt();
            this.type = in.readString();
        }

        public static final Parcelable.Creator<ImageEntity> CREATOR = new Parcelable.Creator<ImageEntity>() {
            @Override
            public ImageEntity createFromParcel(Parcel source) {
                return new ImageEntity(source);
            }

            @Override
            public ImageEntity[] newArray(int size) {
                return new ImageEntity[size];
            }
        };
    }
}
