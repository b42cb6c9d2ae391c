/*
 * Holds one chat or live-room message and converts it between an IM SDK AVIMMessage, JSON text and
 * Android Parcels. The static parse methods build a model by reading optional keys from the
 * message's JSON content with org.json, and hand the nested image and answer lists to
 * com.alibaba.fastjson. generateMessage and generateMessageReport go the other way, writing a
 * subset of fields into an org.json object as text. writeToParcel and the Parcel constructor carry
 * every field in one fixed order, and the nested ImageEntity and RaceEntity types travel inside
 * that parcel. parseMessage re-reads the message field itself as JSON, so it only yields values
 * once message holds such an object.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.ralvador.core.ParseText;
import com.ralvador.library.im.sdk.IMMessageListener;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AntiFraudManager;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.dqdlib.video.util.VideoLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import org.json.JSONObject;

/**
 * @Description : im 消息model
 */
@NBSInstrumented
public class MessageModel implements Parcelable,IMMessageListener {
    /**
     * @Description : 发送消息状态
     */
    public static final int SEND_STATUS_SENDING = 0;
    public static final int SEND_STATUS_SUCCESS = 1;
    public static final int SEND_STATUS_FAILED = 2;
    
    public static final int TYPE_CHAT_TYPE_RACE = 1;

    public static final String TYPE_NORMAL = "0";
    public static final String TYPE_BEGIN = "1";
    public static final String TYPE_LIVING = "2";

    public static final int TYPE_RECEIVE = 1;
    public static final int TYPE_SEND = 0;
    public static final int TYPE_TIMELINE = 2;
    public static final int TYPE_SEND_EMOJI = 3;
    public static final int TYPE_RECEIVE_EMOJI = 4;
    public static final int TYPE_SEND_GRAPHIC = 5;
    public static final int TYPE_RECEIVE_GRAPHIC = 6;
    public static final int TYPE_TOP = 7;

    /**
     * String form of the JSON "type" key, kept apart from _lctype, which is an int read from the
     * "_lctype" key.
     */
    private String type;
    public int messageId;
    public String broadcaster;

    /**
     * Zero counts as unset when sending: generateMessage leaves a zero _lctype out of the outgoing
     * JSON and writes any other value.
     */
    private int _lctype;

    public String emojiType;
    /**
     * Set from the SDK message in parse, from the JSON "timestamp" key in parseContent and
     * parseMessage, or from System.currentTimeMillis() in the user constructor.
     */
    public long timestamp;
    public long receiptTimestamp;
    public String avatar;
    public int chat_type;
    public String peerId;
    /**
     * Starts at SEND_STATUS_SUCCESS, so every model built by parse, parseContent or the
     * constructors reports success until a caller changes it.
     */
    public int sendStatus = SEND_STATUS_SUCCESS;
    public String gender;
    public String userName;
    public String message;
    public int medal;
    public String medal_url;
    public String udid;
    /**
     * Both constructors that take a udid store it in udid and uuid alike; the parsers read the
     * "udid" and "uuid" keys separately, so there the two can differ.
     */
    public String uuid;

    /**
     * Null unless an "image" key parsed without error, parseMessage filled it, or a parcel carried
     * one.
     */
    public ImageEntity image;

    private String live_medal_url;
    private String admin_medal_url;

    private String message_type;
    private String last_total;
    private String period_id;
    private String qid;
    private String q_number;
    private String q_total;
    private String question;
    private String answer;

    private String wait_word;
    private String answer_result;
    private String answer_describe;
    private int showtype;
    private String cupword;
    private int is_proving;
    private int chat_room_type;
    private int is_alive;
    private String username_color;
    private String message_color;
    private String fs_A;
    private String fs_B;

    private String msg_owner;
    private String period;
    private String second;
    public boolean state;
    public String url;
    public String text;
    /**
     * Both lists stay null when their key is absent or fastjson fails on it; writeTypedList then
     * writes a null marker and createTypedArrayList reads it back as null.
     */
    private List<RaceEntity> answer_list;
    private List<RaceEntity> answer_yes_list;

    public int is_alive() {
        return is_alive;
    }

    public void set_alive(int is_alive) {
        this.is_alive = is_alive;
    }

    public String getCupword() {
        return cupword;
    }

    public void setCupword(String cupword) {
        this.cupword = cupword;
    }

    public int getShowtype() {
        return showtype;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    public int is_proving() {
        return is_proving;
    }

    public void setIs_proving(int is_proving) {
        this.is_proving = is_proving;
    }

    public String getEmojiType() {
        return emojiType;
    }

    public String getWait_word() {
        return wait_word;
    }

    public void setWait_word(String wait_word) {
        this.wait_word = wait_word;
    }

    public String getAnswer_result() {
        return answer_result;
    }

    public void setAnswer_result(String answer_result) {
        this.answer_result = answer_result;
    }

    public String getAnswer_describe() {
        return answer_describe;
    }

    public void setAnswer_describe(String answer_describe) {
        this.answer_describe = answer_describe;
    }

    public void setEmoji_type(String emojiType) {
        this.emojiType = emojiType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Declared by IMMessageListener, as is setTimestamp; parseMessage calls both to copy values
     * from the message JSON.
     */
    @Override
    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int get_lctype() {
        return _lctype;
    }

    public void set_lctype(int _lctype) {
        this._lctype = _lctype;
    }

    public String getLive_medal_url() {
        return live_medal_url;
    }

    public void setLive_medal_url(String live_medal_url) {
        this.live_medal_url = live_medal_url;
    }

    public String getAdmin_medal_url() {
        return admin_medal_url;
    }

    public void setAdmin_medal_url(String admin_medal_url) {
        this.admin_medal_url = admin_medal_url;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getLast_total() {
        return last_total;
    }

    public void setLast_total(String last_total) {
        this.last_total = last_total;
    }

    public String getPeriod_id() {
        return period_id;
    }

    public void setPeriod_id(String period_id) {
        this.period_id = period_id;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getQ_number() {
        return q_number;
    }

    public void setQ_number(String q_number) {
        this.q_number = q_number;
    }

    public String getQ_total() {
        return q_total;
    }

    public void setQ_total(String q_total) {
        this.q_total = q_total;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getChat_room_type() {
        return chat_room_type;
    }

    public void setChat_room_type(int chat_room_type) {
        this.chat_room_type = chat_room_type;
    }

    public List<RaceEntity> getAnswer_list() {
        return answer_list;
    }

    public String getUsername_color() {
        return username_color;
    }

    public void setUsername_color(String username_color) {
        this.username_color = username_color;
    }

    public String getMessage_color() {
        return message_color;
    }

    public void setMessage_color(String message_color) {
        this.message_color = message_color;
    }


    public String getFs_A() {
        return fs_A;
    }

    public void setFs_A(String fs_A) {
        this.fs_A = fs_A;
    }

    public String getFs_B() {
        return fs_B;
    }

    public void setFs_B(String fs_B) {
        this.fs_B = fs_B;
    }


    public String getMsg_owner() {
        return msg_owner;
    }

    public void setMsg_owner(String msg_owner) {
        this.msg_owner = msg_owner;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * A null or unknown message_type gives false, since TextUtils.equals with one null side is
     * false. Example: "result" gives true, while "close" gives false here and true from
     * isCloseMessage.
     */
    public boolean isRaceMessage() {
        return TextUtils.equals("question", message_type) || TextUtils.equals("answer", message_type)||
                TextUtils.equals("result", message_type)|| TextUtils.equals("describe", message_type);
    }

    public boolean isCloseMessage() {
        return TextUtils.equals("close", message_type);
    }

    public void setAnswer_list(List<RaceEntity> answer_list) {
        this.answer_list = answer_list;
    }

    public List<RaceEntity> getAnswer_yes_list() {
        return answer_yes_list;
    }

    public void setAnswer_yes_list(List<RaceEntity> answer_yes_list) {
        this.answer_yes_list = answer_yes_list;
    }

    /**
     * Runs the one-argument parse and then sets chat_type, which that parse never reads from the
     * content.
     */
    public static MessageModel parse(AVIMMessage message, int chat_type) {
        
        MessageModel model = parse(message);
        model.setChat_type(chat_type);
        return model;
    }


    /**
     * Timestamps and peerId come from the SDK message and are set before any JSON work, so they
     * survive even when the content is empty or malformed.
     */
    public static MessageModel parse(AVIMMessage message) {
        MessageModel model = new MessageModel();
        model.setTimestamp(message.getTimestamp());
        model.setReceiptTimestamp(message.getReceiptTimestamp());
        model.setPeerId(message.getFrom());
        String content = message.getContent();

        try {
            // Empty or null content skips all JSON reading and returns a model holding only the
            // SDK fields and the default sendStatus.
            if (!TextUtils.isEmpty(message.getContent())) {
                // The content goes through ParseText.unescapeUnicode before org.json parses it; a
                // parse failure throws org.json.JSONException into the outer catch, so no key is
                // read.
                JSONObject jsonObject = new JSONObject(ParseText.unescapeUnicode(content));
                // toString(1) pretty-prints with a one-space indent; this runs for every parsed
                // message.
                VideoLog.log("MessageModel","parse:"+jsonObject.toString(1));
                // Each key is optional and tested with has(). getString turns a number or boolean
                // into its text, while getInt, getLong and getBoolean throw when the value cannot
                // be converted.
                if (jsonObject.has("avatar")) {
                    model.setAvatar(jsonObject.getString("avatar"));
                }
                if (jsonObject.has("username")) {
                    model.setUserName(jsonObject.getString("username"));
                }
                if (jsonObject.has("username_color")) {
                    model.setUsername_color(jsonObject.getString("username_color"));
                }
                if (jsonObject.has("message_color")) {
                    model.setMessage_color(jsonObject.getString("message_color"));
                }
                if (jsonObject.has("gender")) {
                    model.setGender(jsonObject.getString("gender"));
                }
                if (jsonObject.has("message")) {
                    model.setMessage(jsonObject.getString("message"));
                }
                if (jsonObject.has("medal_url")) {
                    model.setMedal_url(jsonObject.getString("medal_url"));
                }
                if (jsonObject.has("live_medal_url")) {
                    model.setLive_medal_url(jsonObject.getString("live_medal_url"));
                }
                if (jsonObject.has("admin_medal_url")) {
                    model.setAdmin_medal_url(jsonObject.getString("admin_medal_url"));
                }
                // If getInt throws here, for example on "medal":"gold", the outer catch ends
                // reading: keys above stay set, while uuid, udid, type and every key below stay
                // unset.
                if (jsonObject.has("medal")) {
                    model.setMedal(jsonObject.getInt("medal"));
                }
                if (jsonObject.has("uuid")) {
                    model.setUuid(jsonObject.getString("uuid"));
                }
                if (jsonObject.has("udid")) {
                    model.setUdid(jsonObject.getString("udid"));
                }
                if (jsonObject.has("emoji_type")) {
                    model.setEmoji_type(jsonObject.getString("emoji_type"));
                }
                if (jsonObject.has("type")) {
                    model.setType(jsonObject.getString("type"));
                }

                if (jsonObject.has("_lctype")) {
                    model.set_lctype(jsonObject.getInt("_lctype"));
                }
                // Nested values go through the com.alibaba.fastjson parser. Its JSONException is
                // caught right here, so a bad "image" leaves image null without stopping the
                // remaining keys.
                if (jsonObject.has("image")) {
                    try{
                        model.image = JSON.parseObject(jsonObject.getString("image"), ImageEntity.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (jsonObject.has("message_type")) {
                    model.setMessage_type(jsonObject.getString("message_type"));
                }
                if (jsonObject.has("last_total")) {
                    model.setLast_total(jsonObject.getString("last_total"));
                }
                if (jsonObject.has("period_id")) {
                    model.setPeriod_id(jsonObject.getString("period_id"));
                }
                if (jsonObject.has("qid")) {
                    model.setQid(jsonObject.getString("qid"));
                }
                if (jsonObject.has("q_number")) {
                    model.setQ_number(jsonObject.getString("q_number"));
                }
                if (jsonObject.has("question")) {
                    model.setQuestion(jsonObject.getString("question"));
                }
                if (jsonObject.has("q_total")) {
                    model.setQ_total(jsonObject.getString("q_total"));
                }
                if (jsonObject.has("answer")) {
                    model.setAnswer(jsonObject.getString("answer"));
                }
                // getString returns the array's JSON text, which fastjson maps to RaceEntity items
                // through their setters; a fastjson failure is caught right here, leaving the list
                // null.
                if (jsonObject.has("answer_list")) {
                    try {
                        List<RaceEntity> raceEntityList = JSON.parseArray(jsonObject.getString("answer_list"),RaceEntity.class);
                        model.setAnswer_list(raceEntityList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Same route as answer_list but into its own field, so the two lists never
                // overwrite each other.
                if (jsonObject.has("answer_yes_list")) {
                    try {
                        List<RaceEntity> raceEntityList = JSON.parseArray(jsonObject.getString("answer_yes_list"),RaceEntity.class);
                        model.setAnswer_yes_list(raceEntityList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (jsonObject.has("wait_word")) {
                    model.setWait_word(jsonObject.getString("wait_word"));
                }
                if (jsonObject.has("answer_result")) {
                    model.setAnswer_result(jsonObject.getString("answer_result"));
                }
                if (jsonObject.has("answer_describe")) {
                    model.setAnswer_describe(jsonObject.getString("answer_describe"));
                }
                if (jsonObject.has("is_proving")) {
                    model.setIs_proving(jsonObject.getInt("is_proving"));
                }
                if (jsonObject.has("showtype")) {
                    model.setShowtype(jsonObject.getInt("showtype"));
                }
                if (jsonObject.has("cupword")) {
                    model.setCupword(jsonObject.getString("cupword"));
                }
                if (jsonObject.has("is_alive")) { model.set_alive(jsonObject.getInt("is_alive")); }
                if (jsonObject.has("msg_owner")) { model.setMsg_owner(jsonObject.getString("msg_owner")); }
                if (jsonObject.has("period")) { model.setPeriod(jsonObject.getString("period")); }
                if (jsonObject.has("second")) { model.setSecond(jsonObject.getString("second")); }
                // getBoolean accepts a boolean or the strings "true" and "false"; any other value
                // throws, and the outer catch then skips url, text, fs_A, fs_B and broadcaster.
                if (jsonObject.has("state")) { model.setState(jsonObject.getBoolean("state")); }
                if (jsonObject.has("url")) { model.setUrl(jsonObject.getString("url")); }
                if (jsonObject.has("text")) { model.setText(jsonObject.getString("text")); }
                if (jsonObject.has("fs_A")) { model.setFs_A(jsonObject.getString("fs_A")); }
                if (jsonObject.has("fs_B")) { model.setFs_B(jsonObject.getString("fs_B")); }
                // broadcaster has no setter, so the public field is written directly.
                if (jsonObject.has("broadcaster")) { model.broadcaster = jsonObject.getString("broadcaster"); }
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Builds a model from a raw JSON string with no SDK message, so peerId and receiptTimestamp
     * stay unset and timestamp comes from the "timestamp" key. It reads fewer keys than parse:
     * message_type, the quiz fields, the answer lists, is_alive, showtype and cupword are not
     * read, so isRaceMessage and isCloseMessage both give false for its result.
     */
    public static MessageModel parseContent(String message) {
        MessageModel model = new MessageModel();
        // Empty or null input returns a blank model: sendStatus SUCCESS, numbers at 0, references
        // null.
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject jsonObject = new JSONObject(ParseText.unescapeUnicode(message));
                VideoLog.log("MessageModel","parseContent:"+jsonObject.toString(1));
                if (jsonObject.has("avatar")) {
                    model.setAvatar(jsonObject.getString("avatar"));
                }
                if (jsonObject.has("username")) {
                    model.setUserName(jsonObject.getString("username"));
                }

                if (jsonObject.has("gender")) {
                    model.setGender(jsonObject.getString("gender"));
                }
                if (jsonObject.has("message")) {
                    model.setMessage(jsonObject.getString("message"));
                }
                if (jsonObject.has("medal_url")) {
                    model.setMedal_url(jsonObject.getString("medal_url"));
                }

                if (jsonObject.has("live_medal_url")) {
                    model.setLive_medal_url(jsonObject.getString("live_medal_url"));
                }
                if (jsonObject.has("admin_medal_url")) {
                    model.setAdmin_medal_url(jsonObject.getString("admin_medal_url"));
                }

                if (jsonObject.has("medal")) {
                    model.setMedal(jsonObject.getInt("medal"));
                }
                if (jsonObject.has("uuid")) {
                    model.setUuid(jsonObject.getString("uuid"));
                }
                if (jsonObject.has("udid")) {
                    model.setUdid(jsonObject.getString("udid"));
                }
                if (jsonObject.has("emoji_type")) {
                    model.setEmoji_type(jsonObject.getString("emoji_type"));
                }
                if (jsonObject.has("type")) {
                    model.setType(jsonObject.getString("type"));
                }

                if (jsonObject.has("_lctype")) {
                    model.set_lctype(jsonObject.getInt("_lctype"));
                }

                if (jsonObject.has("username_color")) {
                    model.setUsername_color(jsonObject.getString("username_color"));
                }

                if (jsonObject.has("message_color")) {
                    model.setMessage_color(jsonObject.getString("message_color"));
                }

                if (jsonObject.has("image")) {
                    try {
                        model.image = JSON.parseObject(jsonObject.getString("image"), ImageEntity.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // getLong throws for a non-numeric value; the catch below then drops every key
                // after this one while keeping those already set.
                if (jsonObject.has("timestamp")) {
                    model.setTimestamp(jsonObject.getLong("timestamp"));
                }

                if (jsonObject.has("msg_owner")) { model.setMsg_owner(jsonObject.getString("msg_owner")); }
                if (jsonObject.has("period")) { model.setPeriod(jsonObject.getString("period")); }
                if (jsonObject.has("second")) { model.setSecond(jsonObject.getString("second")); }
                if (jsonObject.has("state")) { model.setState(jsonObject.getBoolean("state")); }
                // This key goes through setText and "url" through setUrl, so each keeps its own
                // value.
                if (jsonObject.has("text")) { model.setText(jsonObject.getString("text")); }
                if (jsonObject.has("url")) { model.setUrl(jsonObject.getString("url")); }
                if (jsonObject.has("fs_A")) { model.setFs_A(jsonObject.getString("fs_A")); }
                if (jsonObject.has("fs_B")) { model.setFs_B(jsonObject.getString("fs_B")); }
                if (jsonObject.has("broadcaster")) { model.broadcaster = jsonObject.getString("broadcaster"); }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
        return model;
    }

    /**
     * Returns the stored timestamp; a null model throws NullPointerException, unlike the
     * AVIMMessage overload, which returns 0.
     */
    public static long getLocalTimestamp(MessageModel model) {
        return model.getTimestamp();
    }


    /**
     * Reads "timestamp" from the content without building a model. It returns 0 for a null
     * message, empty content, a missing key or any parse error, so 0 cannot be told apart from a
     * real zero time. Unlike parse, the content goes to org.json without
     * ParseText.unescapeUnicode.
     */
    public static long getLocalTimestamp(AVIMMessage message) {
        if (message == null || TextUtils.isEmpty(message.getContent())) {
            return 0;
        }
        try {
            JSONObject jsonObject = new JSONObject(message.getContent());

            if (jsonObject.has("timestamp")) {
                return jsonObject.getLong("timestamp");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getReceiptTimestamp() {
        return receiptTimestamp;
    }

    public void setReceiptTimestamp(long receiptTimestamp) {
        this.receiptTimestamp = receiptTimestamp;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getChat_type() {
        return chat_type;
    }

    public void setChat_type(int chat_type) {
        this.chat_type = chat_type;
    }

    public String getPeerId() {
        return peerId;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public int getMedal() {
        return medal;
    }

    public void setMedal(int medal) {
        this.medal = medal;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMedal_url() {
        return medal_url;
    }

    public void setMedal_url(String medal_url) {
        this.medal_url = medal_url;
    }

    public MessageModel() {

    }

    /**
     * Builds an outgoing message from a user's profile, stamped with the current time in
     * milliseconds. A null user throws NullPointerException at the first getter; the udid goes
     * into both udid and uuid.
     */
    public MessageModel(UserEntity user, String message, String udid) {
        this.avatar = user.getAvatar();
        this.userName = user.getUsername();
        this.gender = user.getGender();
        this.timestamp = System.currentTimeMillis();
        this.medal = user.getMedal_id();
        this.message = message;
        this.medal_url = user.getMedal_url();
        this.udid = udid;
        this.uuid = udid;
    }

    /**
     * Only time, chat type and the two ids are set; userName, message and the other references
     * stay null, and sendStatus stays SUCCESS.
     */
    public MessageModel(long timestamp, int chat_type, String udid) {
        this.timestamp = timestamp;
        this.chat_type = chat_type;
        this.udid = udid;
        this.uuid = udid;
    }

    /**
     * Serialises through com.alibaba.fastjson, not org.json. Returns null if serialisation fails, so
     * callers must not assume a non-null string.
     */
    @Override
    public String toString() {
        String jsonString = null;
        try {
            jsonString = JSON.toJSONString(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * 生成消息内容
     */
    public String generateMessage() {
        return generateMessage(this);
    }

    /**
     * Writes five model fields plus group_id and match_id. org.json's put removes the key when the
     * value is null, so a null avatar yields JSON with no "avatar" key; medal and timestamp are
     * primitives and are always written, even as 0.
     */
    public String generateMessageReport(String group_id, String match_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", this.userName);
            jsonObject.put("avatar", this.avatar);
            jsonObject.put("message", this.message);
            jsonObject.put("medal", this.medal);
            jsonObject.put("timestamp", this.timestamp);
            jsonObject.put("group_id", group_id);
            jsonObject.put("match_id", match_id);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Reads from the given model, not from this one; the no-argument form passes this. Parse reads
     * back each key written here except "timestamp" and the fingerprint key, which parseContent
     * and neither parser read respectively. A null field drops its key, as put does for any null
     * value.
     */
    public String generateMessage(MessageModel model) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", model.userName);
            // Adds the value of AntiFraudManager.getSmidId() under its own key; if that value is
            // null the key is left out.
            jsonObject.put("fingerprint_shumei", AntiFraudManager.getSmidId());
            jsonObject.put("avatar", model.avatar);
            jsonObject.put("message", model.message);
            jsonObject.put("medal", model.medal);
            jsonObject.put("timestamp", model.timestamp);
            jsonObject.put("gender", model.gender);
            jsonObject.put("uuid", model.uuid);
            jsonObject.put("udid", model.udid);
            jsonObject.put("emoji_type", model.emojiType);
            jsonObject.put("medal_url", model.medal_url);
            // Example: _lctype 0 writes no key, while 3 writes "_lctype":3; parse then leaves an
            // absent _lctype at its default 0, so both cases read back the same when the value was
            // 0.
            if (model._lctype != 0) {
                jsonObject.put("_lctype", model._lctype);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Android uses this to rebuild models from a parcel; createFromParcel delegates to the Parcel
     * constructor and newArray only sizes the array.
     */
    public static final Parcelable.Creator<MessageModel> CREATOR = new Creator<MessageModel>() {

        @Override
        public MessageModel createFromParcel(Parcel source) {
            return new MessageModel(source);
        }

        @Override
        public MessageModel[] newArray(int size) {
            return new MessageModel[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any field added, removed or
     * moved must change both methods together, or every later read picks up the wrong value or
     * type.
     */
    protected MessageModel(Parcel in) {
        this.chat_type = in.readInt();
        this.sendStatus = in.readInt();
        this.userName = in.readString();
        this.peerId = in.readString();
        this.message = in.readString();
        this.avatar = in.readString();
        this.timestamp = in.readLong();
        this.receiptTimestamp = in.readLong();
        this.medal = in.readInt();
        this.medal_url = in.readString();
        this.gender = in.readString();
        this.uuid = in.readString();
        this.udid = in.readString();
        this.messageId = in.readInt();
        this.broadcaster = in.readString();
        this.emojiType = in.readString();
        this.type = in.readString();
        this._lctype = in.readInt();
        // readParcelable uses ImageEntity's class loader to find its CREATOR; a null image written
        // by writeParcelable reads back as null.
        this.image = in.readParcelable(ImageEntity.class.getClassLoader());

        this.live_medal_url = in.readString();
        this.admin_medal_url = in.readString();
        this.message_type = in.readString();
        this.last_total = in.readString();
        this.period_id = in.readString();
        this.qid = in.readString();
        this.q_number = in.readString();
        this.q_total = in.readString();
        this.question = in.readString();
        this.answer = in.readString();
        this.wait_word = in.readString();
        this.answer_result = in.readString();
        this.answer_describe = in.readString();
        this.showtype = in.readInt();
        this.cupword = in.readString();
        this.is_proving = in.readInt();
        this.chat_room_type = in.readInt();
        this.is_alive = in.readInt();
        this.username_color = in.readString();
        this.message_color = in.readString();
        this.fs_A = in.readString();
        this.fs_B = in.readString();
        this.msg_owner = in.readString();
        this.period = in.readString();
        this.second = in.readString();
        // state travels as one byte: it is written as 1 or 0, and any non-zero byte reads as true.
        this.state = in.readByte() != 0;
        this.url = in.readString();
        this.text = in.readString();
        // Uses RaceEntity.CREATOR to rebuild each item; a list written as null comes back null
        // rather than empty.
        this.answer_list = in.createTypedArrayList(RaceEntity.CREATOR);
        this.answer_yes_list = in.createTypedArrayList(RaceEntity.CREATOR);

    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.chat_type);
        dest.writeInt(this.sendStatus);
        dest.writeString(this.userName);
        dest.writeString(this.peerId);
        dest.writeString(this.message);
        dest.writeString(this.avatar);
        dest.writeLong(this.timestamp);
        dest.writeLong(this.receiptTimestamp);
        dest.writeInt(this.medal);
        dest.writeString(this.medal_url);
        dest.writeString(this.gender);
        dest.writeString(this.uuid);
        dest.writeString(this.udid);
        dest.writeInt(this.messageId);
        dest.writeString(this.broadcaster);
        dest.writeString(this.emojiType);
        dest.writeString(this.type);
        dest.writeInt(this._lctype);
        dest.writeParcelable(this.image, flags);

        dest.writeString(this.live_medal_url);
        dest.writeString(this.admin_medal_url);
        dest.writeString(this.message_type);
        dest.writeString(this.last_total);
        dest.writeString(this.period_id);
        dest.writeString(this.qid);
        dest.writeString(this.q_number);
        dest.writeString(this.q_total);
        dest.writeString(this.question);
        dest.writeString(this.answer);
        dest.writeString(this.wait_word);
        dest.writeString(this.answer_result);
        dest.writeString(this.answer_describe);
        dest.writeInt(this.showtype);
        dest.writeString(this.cupword);
        dest.writeInt(this.is_proving);
        dest.writeInt(this.chat_room_type);
        dest.writeInt(this.is_alive);
        dest.writeString(this.username_color);
        dest.writeString(this.message_color);
        dest.writeString(this.fs_A);
        dest.writeString(this.fs_B);
        dest.writeString(this.msg_owner);
        dest.writeString(this.period);
        dest.writeString(this.second);
        dest.writeByte(this.state ? (byte) 1 : (byte) 0);
        dest.writeString(this.url);
        dest.writeString(this.text);
        dest.writeTypedList(this.answer_list);
        dest.writeTypedList(this.answer_yes_list);

    }

    /**
     * Copies text, state, timestamp, messageId and image from the JSON held in message. "text" and
     * "state" must be present: a missing one sends control to the outer catch, leaving the later
     * fields untouched. timestamp and messageId share an inner try, so a missing timestamp also
     * skips messageId, while a missing messageId keeps the timestamp already set.
     */
    public void parseMessage() {
        try {
            // Lang.isEmpty guards the null or empty case; plain text that is not a JSON object
            // throws in the constructor and is swallowed by the outer catch.
            if (!Lang.isEmpty(message)) {
                JSONObject jsonObject = new JSONObject(message);
                Logger2.log("TAG", "parseMessage is >> " + message);
                setText(jsonObject.getString("text"));
                setState(jsonObject.getBoolean("state"));
                try {
                    setTimestamp(jsonObject.getLong("timestamp"));
                    setMessageId(jsonObject.getInt("messageId"));
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                // A missing "image" key makes getString throw, caught by the outer catch as
                // Exception; by then text, state and any timestamp are already set. fastjson
                // exceptions also land there, as the catch takes any Exception.
                this.image = JSON.parseObject(jsonObject.getString("image"), ImageEntity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Image metadata attached to a message. Filled from JSON by com.alibaba.fastjson or from a parcel.
     */
    public static class ImageEntity implements Parcelable {

        /**
         * width and height are ints, so they stay 0 when the JSON omits them; url and type stay
         * null.
         */
        public String url;
        public int width;
        public int height;
        public String type;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes url, width, height and type in that order, which the Parcel constructor reads
         * back in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            dest.writeString(this.type);
        }

        public ImageEntity() {
        }

        protected ImageEntity(Parcel in) {
            this.url = in.readString();
            this.width = in.readInt();
            this.height = in.readInt();
            this.type = in.readString();
        }

        /**
         * Used by MessageModel's Parcel constructor through readParcelable to rebuild the image.
         */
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

    /**
     * One entry of the quiz answer lists, built by fastjson through the public no-argument
     * constructor and setters, and parcelled inside MessageModel's lists. Every field is a string,
     * including nums, amount and percent, so any numeric use needs parsing by the caller.
     */
    public static class RaceEntity implements Parcelable{

        private String item;
        private String option;
        private String nums;

        private String display;
        private String avatar;
        private String username;
        private String amount;
        private String percent;

        /**
         * Two entries are equal when their usernames match, whatever the other fields hold; two
         * entries with null usernames count as equal, and any object that is not a RaceEntity,
         * null included, is unequal. So contains, indexOf or remove on an answer list matches by
         * username alone.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof RaceEntity) {
                return TextUtils.equals(this.username, ((RaceEntity) obj).getUsername());
            }
            return false;
        }

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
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

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public RaceEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Eight strings in fixed order; the Parcel constructor below must read them in the same
         * order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.item);
            dest.writeString(this.option);
            dest.writeString(this.nums);
            dest.writeString(this.display);
            dest.writeString(this.avatar);
            dest.writeString(this.username);
            dest.writeString(this.amount);
            dest.writeString(this.percent);
        }

        protected RaceEntity(Parcel in) {
            this.item = in.readString();
            this.option = in.readString();
            this.nums = in.readString();
            this.display = in.readString();
            this.avatar = in.readString();
            this.username = in.readString();
            this.amount = in.readString();
            this.percent = in.readString();
        }

        /**
         * MessageModel passes this to createTypedArrayList to rebuild each list item from the
         * parcel.
         */
        public static final Creator<RaceEntity> CREATOR = new Creator<RaceEntity>() {
            @Override
            public RaceEntity createFromParcel(Parcel source) {
                return new RaceEntity(source);
            }

            @Override
            public RaceEntity[] newArray(int size) {
                return new RaceEntity[size];
            }
        };
    }
}
