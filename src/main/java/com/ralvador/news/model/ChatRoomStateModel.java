/*
 * Parcelable state of a user's chat room session: room id, message texts, speech and barrage
 * permissions, admin level, ad fields and a nested room list. fill copies the room-level fields
 * from a ChatRoomModel. The Parcel constructor reads fields back in exactly the order
 * writeToParcel writes them.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomStateModel implements Parcelable {
    public boolean logs;
    public String chatroom_id;   // 聊天室 id
    public boolean state;
    public String message;       // 内容
    public String live_message; //直播内容
    public ChatRoomsModel rooms; // 用户聊天室列表
    public String peer_id;       // 用户 id
    public boolean speech; //直播发言权限
    public String ad;
    public String adid;
    public String fee;
    public boolean show_barrage; //是否对该用户显示弹幕
    public int is_admin;
    /**
     * These private fields are reachable only through accessors but are still parcelled like the
     * public ones.
     */
    private String duration;
    private String result_url;
    private String ignore_types;
    private int source_type;

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }


    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public void setLogs(boolean logs) {
        this.logs = logs;
    }

    public void setChatroom_id(String chatroom_id) {
        this.chatroom_id = chatroom_id;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRooms(ChatRoomsModel rooms) {
        this.rooms = rooms;
    }

    public void setPeer_id(String peer_id) {
        this.peer_id = peer_id;
    }

    public void setSpeech(boolean speech) {
        this.speech = speech;
    }

    public String getResult_url() {
        return result_url;
    }

    public void setResult_url(String result_url) {
        this.result_url = result_url;
    }

    public String getLive_message() {
        return live_message;
    }

    public void setLive_message(String live_message) {
        this.live_message = live_message;
    }

    public String getIgnore_types() {
        return ignore_types;
    }

    public void setIgnore_types(String ignore_types) {
        this.ignore_types = ignore_types;
    }

    public int getSource_type() {
        return source_type;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    /**
     * Copies nine fields from the room model, overwriting them even with null; rooms, peer_id,
     * fee, live_message, show_barrage, is_admin, duration and result_url keep their current
     * values. A null model throws NullPointerException at the first call.
     */
    public void fill(ChatRoomModel model) {
        setChatroom_id(model.chatroom_id);
        setSpeech(model.speech);
        setMessage(model.message);
        setLogs(model.logs);
        setState(model.state);
        setAd(model.ad);
        setAdid(model.adid);
        setSource_type(model.getSource_type());
        setIgnore_types(model.getIgnore_types());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.logs ? (byte) 1 : (byte) 0);
        dest.writeString(this.chatroom_id);
        dest.writeByte(this.state ? (byte) 1 : (byte) 0);
        dest.writeString(this.message);
        dest.writeString(this.live_message);
        // writeParcelable records the object's class with its data, and a null rooms is written as
        // null and read back as null.
        dest.writeParcelable(this.rooms, flags);
        dest.writeString(this.peer_id);
        dest.writeByte(this.speech ? (byte) 1 : (byte) 0);
        dest.writeString(this.ad);
        dest.writeString(this.adid);
        dest.writeString(this.fee);
        dest.writeByte(this.show_barrage ? (byte) 1 : (byte) 0);
        dest.writeInt(this.is_admin);
        dest.writeString(this.duration);
        dest.writeString(this.result_url);
        dest.writeString(this.ignore_types);
        dest.writeInt(this.source_type);
    }

    public ChatRoomStateModel() {
    }

    /**
     * Reads 17 values in the order writeToParcel wrote them, four of them boolean bytes and two of
     * them ints; any mismatch misaligns every later field.
     */
    protected ChatRoomStateModel(Parcel in) {
        this.logs = in.readByte() != 0;
        this.chatroom_id = in.readString();
        this.state = in.readByte() != 0;
        this.message = in.readString();
        this.live_message = in.readString();
        // The ChatRoomsModel class loader lets the class name stored in the parcel be resolved
        // when the nested object is rebuilt.
        this.rooms = in.readParcelable(ChatRoomsModel.class.getClassLoader());
        this.peer_id = in.readString();
        this.speech = in.readByte() != 0;
        this.ad = in.readString();
        this.adid = in.readString();
        this.fee = in.readString();
        this.show_barrage = in.readByte() != 0;
        this.is_admin = in.readInt();
        this.duration = in.readString();
        this.result_url = in.readString();
        this.ignore_types = in.readString();
        this.source_type = in.readInt();
    }

    /**
     * Android rebuilds instances through this, and it delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<ChatRoomStateModel> CREATOR = new Creator<ChatRoomStateModel>() {
        @Override
        public ChatRoomStateModel createFromParcel(Parcel source) {
            return new ChatRoomStateModel(source);
        }

        @Override
        public ChatRoomStateModel[] newArray(int size) {
            return new ChatRoomStateModel[size];
        }
    };
}
