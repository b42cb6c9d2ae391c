/*
 * A list of chat rooms plus a tips string, made Parcelable so it can be put into an Intent or
 * Bundle.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class ChatRoomsModel implements Parcelable {

    public ArrayList<ChatRoomModel> list;
    public String tips;

    public ChatRoomsModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole list goes through the parcel as one Serializable object, so every
        // ChatRoomModel in it must stay Serializable.
        dest.writeSerializable(this.list);
        dest.writeString(this.tips);
    }

    protected ChatRoomsModel(Parcel in) {
        // Unchecked cast of whatever writeSerializable stored; reads must follow the write order,
        // list then tips.
        this.list = (ArrayList<ChatRoomModel>) in.readSerializable();
        this.tips = in.readString();
    }

    public static final Creator<ChatRoomsModel> CREATOR = new Creator<ChatRoomsModel>() {
        @Override
        public ChatRoomsModel createFromParcel(Parcel source) {
            return new ChatRoomsModel(source);
        }

        @Override
        public ChatRoomsModel[] newArray(int size) {
            return new ChatRoomsModel[size];
        }
    };
}
