/*
 * Carries the app-wide settings as one object: feature switches, limits, intervals, image and link
 * strings, and nested settings objects of their own Parcelable types. Values arrive through
 * setters or the public fields. The whole object crosses component boundaries as a Parcelable,
 * where writeToParcel and the Parcel constructor walk every instance field in one fixed order.
 * Some int switches are turned into booleans only by accessors that compare against 1. Others stay
 * as raw ints, or are kept as Strings, for the caller to interpret.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConfigModel implements Parcelable {
    public static final String CONFIG_KEY = "sl_config_key";

    public StoryModel story;   // 故事功能开关
    public PlayerModel player; // 视频板块开关
    public ShareModel share;
    public int gif_max_size; // gif最大限制
    /**
     * Like article_preload, chat_image, score_update_time_hide and dns, this field has no getter
     * or setter. Other code reaches it as a public field, and it is still written to and read from
     * the parcel.
     */
    public int max_upload_files_size; //单次上传文件数量
    public int chat_connect_timeout;// 聊天连接超时
    public int match_refresh_interval;// 首页比分刷新间隔
    public boolean qr_login;   // 二维码登录开关
    public boolean in_player;  // 视频播放页是否有评论
    public boolean article_preload; // 文章列表是否自己缓存
    public FavModel my_favorite; //我的收藏标志
    public LaunchImageModel launch_image; // 开屏图
    public LaunchImageModel chat_image; // 聊天页图
    public String about_scheme; // 关于协议
    public String score_update_time; // 比分最后更新时间
    public boolean score_update_time_hide; // 比分更新时间是否隐藏
    /**
     * Kept as a raw int, and getClose_grow_io returns it unchanged. By contrast, close_flutter is
     * exposed as a boolean by its getter.
     */
    public int close_grow_io; // 是否关闭growingio上传
    public int close_flutter; // 是否关闭flutter
    public List<String> url_black_list; // webview 黑名单，打开webview链接，如果在黑名单里，不打开。
    public String rename_card_scheme; // 重置（设置）昵称，和 宝贝卡片的图片
    public String default_scheme; // 默认昵称的url
    public String dns; // dns listUrl
    private String show_guide_img; // 文章扉页专题字样 开关
    private String show_gamecenter; // 情报中心开关
    private String gamecenter_url; // 情报中心链接
    public String sidebar_bg_image; // 首页三点侧边栏背景图
    private String show_video_upload; // 主评论区发视频栏是否展示
    private String show_video_parse; // 主评论区已发视频解析区是否展示
    private String show_minitop_video_upload; // 聊天区发视频栏是否展示
    private String show_minitop_video_parse; // 聊天区已发视频解析区是否展示
    private String video_parse_text; // 视频还原属性
    private String video_parse_link;// 视频还原链接
    private int free_flow_open; // 免流开关


    /**
     * Returns true only for exactly 1. Values of 0, 2 or any negative number all return false.
     */
    public boolean getClose_flutter() {
        return close_flutter == 1;
    }

    /**
     * Returns the raw stored number. isSocket_open gives the same field as a boolean that is true
     * only for 1.
     */
    public int getSocket_open() {
        return socket_open;
    }

    /**
     * Returns the raw number. isReviewing reads the same field and is true only when it equals 1.
     */
    public int getReviewing() {
        return reviewing;
    }

    public boolean isMatch_sign() {
        return match_sign;
    }

    public void setMatch_sign(boolean match_sign) {
        this.match_sign = match_sign;
    }

    /**
     * The interval is kept as text. Callers must parse it into a number themselves and handle null
     * or non-numeric values.
     */
    public String getSocket_refresh_interval() {
        return socket_refresh_interval;
    }

    public void setSocket_refresh_interval(String socket_refresh_interval) {
        this.socket_refresh_interval = socket_refresh_interval;
    }

    public String getAbout_scheme() {
        return about_scheme;
    }

    public void setAbout_scheme(String about_scheme) {
        this.about_scheme = about_scheme;
    }

    public String getScore_update_time() {
        return score_update_time;
    }

    public void setScore_update_time(String score_update_time) {
        this.score_update_time = score_update_time;
    }

    public int getClose_grow_io() {
        return close_grow_io;
    }

    public void setClose_grow_io(int close_grow_io) {
        this.close_grow_io = close_grow_io;
    }

    /**
     * These private fields are declared below the accessors but are ordinary instance fields. They
     * start as 0, false or null until set or read from a parcel.
     */
    private int bullet_screen_num;// 聊天页弹幕台数配置
    private int start_image_duration;// 设置开屏延长时间
    private int show_score;
    /**
     * Public with no accessor. In the parcel it sits between show_score and socket_open.
     */
    public String footer_icons;
    private int socket_open; //socket开关
    private int reviewing;
    private String socket_refresh_interval; //socket.io 断开重连时间间隔,单位ms(毫秒)
    private boolean match_sign;
    private int video_ratio;

    /**
     * For example, socket_open set to 1 gives true, while 0 or 2 gives false.
     */
    public boolean isSocket_open() {
        return socket_open == 1;
    }

    public void setSocket_open(int socket_open) {
        this.socket_open = socket_open;
    }

    public boolean isReviewing() {
        return reviewing == 1;
    }

    public void setReviewing(int reviewing) {
        this.reviewing = reviewing;
    }

    public FavModel getMy_favorite() {
        return my_favorite;
    }

    public void setMy_favorite(FavModel my_favorite) {
        this.my_favorite = my_favorite;
    }

    /**
     * Returns the stored list itself, not a copy. Changes the caller makes to it show up in this
     * config and in the next parcel write.
     */
    public List<String> getUrl_black_list() {
        return url_black_list;
    }

    public void setUrl_black_list(List<String> url_black_list) {
        this.url_black_list = url_black_list;
    }

    public int getStart_image_duration() {
        return start_image_duration;
    }

    public void setStart_image_duration(int start_image_duration) {
        this.start_image_duration = start_image_duration;
    }

    public String getRename_card_scheme() {
        return rename_card_scheme;
    }

    public void setRename_card_scheme(String rename_card_scheme) {
        this.rename_card_scheme = rename_card_scheme;
    }

    public String getDefault_scheme() {
        return default_scheme;
    }

    public void setDefault_scheme(String default_scheme) {
        this.default_scheme = default_scheme;
    }

    /**
     * Leaves every field at its default value. The protected Parcel constructor, reached through
     * CREATOR, is the other way to create an instance.
     */
    public ConfigModel(){}

    public int getFree_flow_open() {
        return free_flow_open;
    }

    public void setFree_flow_open(int free_flow_open) {
        this.free_flow_open = free_flow_open;
    }

    public boolean isQr_login() {
        return qr_login;
    }

    public void setQr_login(boolean qr_login) {
        this.qr_login = qr_login;
    }

    public int getChat_connect_timeout() {
        return chat_connect_timeout;
    }

    public void setChat_connect_timeout(int chat_connect_timeout) {
        this.chat_connect_timeout = chat_connect_timeout;
    }

    public LaunchImageModel getLaunch_image() {
        return launch_image;
    }

    public void setLaunch_image(LaunchImageModel launch_image) {
        this.launch_image = launch_image;
    }

    public PlayerModel getPlayer() {
        return player;
    }

    public void setPlayer(PlayerModel player) {
        this.player = player;
    }

    public StoryModel getStory() {
        return story;
    }

    public void setStory(StoryModel story) {
        this.story = story;
    }

    public int getGif_max_size() {
        return gif_max_size;
    }

    public void setGif_max_size(int gif_max_size) {
        this.gif_max_size = gif_max_size;
    }

    public boolean isIn_player() {
        return in_player;
    }

    public void setIn_player(boolean in_player) {
        this.in_player = in_player;
    }

    public int getMatch_refresh_interval() {
        return match_refresh_interval;
    }

    public void setMatch_refresh_interval(int match_refresh_interval) {
        this.match_refresh_interval = match_refresh_interval;
    }

    public String getSidebar_bg_image() {
        return sidebar_bg_image;
    }

    public void setSidebar_bg_image(String sidebar_bg_image) {
        this.sidebar_bg_image = sidebar_bg_image;
    }

    /**
     * This and the other show_ switches are Strings, not booleans, so the caller decides which
     * text means on.
     */
    public String getShow_guide_img() {
        return show_guide_img;
    }

    public void setShow_guide_img(String show_guide_img) {
        this.show_guide_img = show_guide_img;
    }

    public String getGamecenter_url() {
        return gamecenter_url;
    }

    public void setGamecenter_url(String gamecenter_url) {
        this.gamecenter_url = gamecenter_url;
    }

    public String getShow_gamecenter() {
        return show_gamecenter;
    }

    public void setShow_gamecenter(String show_gamecenter) {
        this.show_gamecenter = show_gamecenter;
    }

    public String getShow_video_upload() {
        return show_video_upload;
    }

    public void setShow_video_upload(String show_video_upload) {
        this.show_video_upload = show_video_upload;
    }

    public String getShow_video_parse() {
        return show_video_parse;
    }

    public void setShow_video_parse(String show_video_parse) {
        this.show_video_parse = show_video_parse;
    }

    public String getShow_minitop_video_upload() {
        return show_minitop_video_upload;
    }

    public void setShow_minitop_video_upload(String show_minitop_video_upload) {
        this.show_minitop_video_upload = show_minitop_video_upload;
    }

    public String getShow_minitop_video_parse() {
        return show_minitop_video_parse;
    }

    public void setShow_minitop_video_parse(String show_minitop_video_parse) {
        this.show_minitop_video_parse = show_minitop_video_parse;
    }

    public String getVideo_parse_text() {
        return video_parse_text;
    }

    public void setVideo_parse_text(String video_parse_text) {
        this.video_parse_text = video_parse_text;
    }

    public String getVideo_parse_link() {
        return video_parse_link;
    }

    public void setVideo_parse_link(String video_parse_link) {
        this.video_parse_link = video_parse_link;
    }

    public int getBullet_screen_num() {
        return bullet_screen_num;
    }

    public void setBullet_screen_num(int bullet_screen_num) {
        this.bullet_screen_num = bullet_screen_num;
    }

    public int getShow_score() {
        return show_score;
    }

    public void setShow_score(int show_score) {
        this.show_score = show_score;
    }

    public ShareModel getShare() {
        return share;
    }

    public void setShare(ShareModel share) {
        this.share = share;
    }

    /**
     * A plain int that is stored and parceled unchanged, with no scaling or range check here.
     */
    public int getVideo_ratio() {
        return video_ratio;
    }

    public void setVideo_ratio(int video_ratio) {
        this.video_ratio = video_ratio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null nested object is written as a null marker, and readParcelable returns null for
        // it.
        dest.writeParcelable(this.story, flags);
        dest.writeParcelable(this.player, flags);
        dest.writeParcelable(this.share, flags);
        dest.writeInt(this.gif_max_size);
        dest.writeInt(this.max_upload_files_size);
        dest.writeInt(this.chat_connect_timeout);
        dest.writeInt(this.match_refresh_interval);
        // Parcel has no boolean writer used here, so each boolean becomes a byte of 1 or 0. The
        // reader treats any non-zero byte as true.
        dest.writeByte(this.qr_login ? (byte) 1 : (byte) 0);
        dest.writeByte(this.in_player ? (byte) 1 : (byte) 0);
        dest.writeByte(this.article_preload ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.my_favorite, flags);
        dest.writeParcelable(this.launch_image, flags);
        dest.writeParcelable(this.chat_image, flags);
        dest.writeString(this.about_scheme);
        dest.writeString(this.score_update_time);
        dest.writeByte(this.score_update_time_hide ? (byte) 1 : (byte) 0);
        dest.writeInt(this.close_grow_io);
        dest.writeInt(this.close_flutter);
        // A null list round-trips as null. A non-null list is read back as a new ArrayList with
        // the same strings in the same order.
        dest.writeStringList(this.url_black_list);
        dest.writeString(this.rename_card_scheme);
        dest.writeString(this.default_scheme);
        dest.writeString(this.dns);
        dest.writeString(this.sidebar_bg_image);
        dest.writeString(this.show_guide_img);
        dest.writeString(this.show_gamecenter);
        dest.writeString(this.gamecenter_url);
        dest.writeString(this.show_video_upload);
        dest.writeString(this.show_video_parse);
        dest.writeString(this.show_minitop_video_upload);
        dest.writeString(this.show_minitop_video_parse);
        dest.writeString(this.video_parse_text);
        dest.writeString(this.video_parse_link);
        dest.writeInt(this.free_flow_open);
        dest.writeInt(this.bullet_screen_num);
        dest.writeInt(this.start_image_duration);
        dest.writeInt(this.show_score);
        dest.writeString(this.footer_icons);
        dest.writeInt(this.socket_open);
        dest.writeInt(this.reviewing);
        dest.writeString(this.socket_refresh_interval);
        dest.writeByte(match_sign ? (byte) 1 : (byte) 0);
        // Last value written, so it must also stay the last value read.
        dest.writeInt(this.video_ratio);
    }

    /**
     * Mirrors writeToParcel step by step. Each read consumes exactly the bytes its matching write
     * produced, so the two methods must change together.
     */
    protected ConfigModel(Parcel in) {
        this.story = in.readParcelable(StoryModel.class.getClassLoader());
        this.player = in.readParcelable(PlayerModel.class.getClassLoader());
        this.share = in.readParcelable(ShareModel.class.getClassLoader());
        this.gif_max_size = in.readInt();
        this.max_upload_files_size = in.readInt();
        this.chat_connect_timeout = in.readInt();
        this.match_refresh_interval = in.readInt();
        this.qr_login = in.readByte() != 0;
        this.in_player = in.readByte() != 0;
        this.article_preload = in.readByte() != 0;
        this.my_favorite = in.readParcelable(FavModel.class.getClassLoader());
        this.launch_image = in.readParcelable(LaunchImageModel.class.getClassLoader());
        // Uses LaunchImageModel's loader because chat_image has the same type as launch_image.
        this.chat_image = in.readParcelable(LaunchImageModel.class.getClassLoader());
        this.about_scheme = in.readString();
        this.score_update_time = in.readString();
        this.score_update_time_hide = in.readByte() != 0;
        this.close_grow_io = in.readInt();
        this.close_flutter = in.readInt();
        // Creates a fresh list rather than filling an existing one, so the field is replaced, or
        // set to null if a null list was written.
        this.url_black_list = in.createStringArrayList();
        this.rename_card_scheme = in.readString();
        this.default_scheme = in.readString();
        this.dns = in.readString();
        this.sidebar_bg_image = in.readString();
        this.show_guide_img = in.readString();
        this.show_gamecenter = in.readString();
        this.gamecenter_url = in.readString();
        this.show_video_upload = in.readString();
        this.show_video_parse = in.readString();
        this.show_minitop_video_upload = in.readString();
        this.show_minitop_video_parse = in.readString();
        this.video_parse_text = in.readString();
        this.video_parse_link = in.readString();
        this.free_flow_open = in.readInt();
        this.bullet_screen_num = in.readInt();
        this.start_image_duration = in.readInt();
        this.show_score = in.readInt();
        this.footer_icons = in.readString();
        this.socket_open = in.readInt();
        this.reviewing = in.readInt();
        this.socket_refresh_interval = in.readString();
        this.match_sign = in.readByte() != 0;
        this.video_ratio = in.readInt();
    }

    /**
     * Parcel reads and the framework use this to rebuild a ConfigModel through the protected
     * constructor. newArray only allocates an array of nulls.
     */
    public static final Creator<ConfigModel> CREATOR = new Creator<ConfigModel>() {
        @Override
        public ConfigModel createFromParcel(Parcel source) {
            return new ConfigModel(source);
        }

        @Override
        public ConfigModel[] newArray(int size) {
            return new ConfigModel[size];
        }
    };
}
