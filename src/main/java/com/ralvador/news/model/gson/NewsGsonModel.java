/*
 * Holds one item of a news feed. Fields are filled from JSON by fastjson, and the derived boolean
 * getters are marked so fastjson skips them. The item is carried between Android components
 * through Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, each after the parent class's own fields. getItemViewType turns several signals
 * into one NewsType code through a fixed order of checks, where the first match wins: the channel
 * string, tags in the extend array, boolean flags, and whether some sub-objects are non-null. A
 * separate itemType value feeds the multi-item adapter through getItemType.
 */
package com.ralvador.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.core.player.entity.VideoInfoEntity;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.model.MicroFeedEntity;
import com.ralvador.news.model.NewsAnswerModel;
import com.ralvador.news.model.NewsAuthorModel;
import com.ralvador.news.model.NewsGifModel;
import com.ralvador.news.model.NewsMenuModel;
import com.ralvador.news.model.NewsQuestionModel;
import com.ralvador.news.model.NewsSubscriptionDataAcountModel;
import com.alvoro.core.Lang;
import com.alvoro.core.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * info流model
 */
public class NewsGsonModel extends VideoInfoEntity implements Parcelable, MultiItemEntity {
    /**
     * When this list is non-null, getItemViewType picks TYPE_MATCH unless an earlier check already
     * matched. Only null is tested, so an empty list still selects TYPE_MATCH.
     */
    public List<MatchEntity> matchEntities;

    public List<MatchEntity> getMatchEntities() {
        return matchEntities;
    }

    public void setMatchEntities(List<MatchEntity> matchEntities) {
        this.matchEntities = matchEntities;
    }

    public NewsGsonModel() {
    }

    /**
     * Sets only id. Because equals compares id alone, an instance built this way equals any fully
     * populated item with the same id, for example in List.indexOf or List.remove.
     */
    public NewsGsonModel(long id) {
        this.id = id;
    }

    /**
     * Codes meant for itemType, which getItemType hands to the multi-item adapter. They are a
     * different set from NewsType, which getItemViewType returns, and the two overlap in numbers:
     * TYPE_PIC_TXT is 9 in both, but TYPE_BANNER is 6 here and 12 in NewsType. Compare a value
     * only against the set it came from.
     */
    public interface ItemType {
        int VIDEO_LIST = 0;
        int MENUS = 1;
        int TYPE_VIDEO_WITH_TITLE = 2;
        int TYPE_VIDEO_DOWNLOAD_1 = 3;
        int TYPE_VIDEO_WITH_SUMMARY = 4;
        int TYPE_VIDEO_DOWNLOAD_2 = 5;
        int TYPE_BANNER = 6;
        int TYPE_THREE_PIC_TXT = 7;
        int TYPE_BIG_PIC_TXT = 8;
        int TYPE_PIC_TXT = 9;
        int TYPE_PIC_TXT_DOWNLOAD = 10;
        int TYPE_BIG_PIC_TXT_DOWNLOAD = 11;
    }

    /**
     * Codes returned by getItemViewType. All values inside this interface are distinct, running
     * from 2 to 30 with gaps, so a switch over them has no colliding cases.
     */
    public interface NewsType {
        //系列
        int ALBUM = 3;
        //封面显示类型
        int COVER = 4;
        //默认类型
        int DEFAULT = 2;
        //话题
        int TOPIC = 5;
        //GIF
        int GIF_GALLERY = 6;
        //问答
        int QUESTION = 7;
        //问答集
        int QUESTION_SET = 8;
        /**
         * getItemViewType never returns this code, nor TYPE_TEAM_TITLE or TYPE_TEAM_END, so items
         * with these codes get them some other way than through that method.
         */
        int TEAM_FOLLOW_SET = 30;
        //广告
        int TYPE_ADS = 21;
        //栏目
        int TYPE_MENU = 22;
        //话题
        int TYPE_TOPIC = 23;
        //赛程
        int TYPE_MATCH = 24;
        //日期分割线
        int TYPE_DATE_DIVIDER = 25;
        //ccover资源
        int TYPE_CCOVER = 26;
        //team_follow_title
        int TYPE_TEAM_TITLE = 27;
        //team_follow_end
        int TYPE_TEAM_END = 28;
        //Instagram
        int TYPE_INS = 29;
        //微内容
        int TYPE_MINI_TOP = 15;
        /**
         * getItemViewType returns none of the picture and banner codes from here to
         * TYPE_THREE_PIC_TXT. Their numbers also differ from the like-named ItemType codes, apart
         * from TYPE_PIC_TXT.
         */
        int TYPE_BANNER = 12;
        int TYPE_PIC_TXT_DOWNLOAD = 13;
        int TYPE_BIG_PIC_TXT_DOWNLOAD = 14;
        int TYPE_BIG_PIC_TXT = 10;
        int TYPE_PIC_TXT = 9;
        int TYPE_THREE_PIC_TXT = 11;
    }

    /**
     * Starts at -1 and is written to the parcel as an int, so an unassigned -1 survives a parcel
     * round trip.
     */
    public int realPosition = -1;
    /**
     * Starts at -1 and getItemType returns it unchanged, so an item that was never assigned
     * reports -1, which matches no ItemType code.
     */
    public int itemType = -1;
    /**
     * top and is_ad are both parceled. getItemViewType does not read is_ad: its advert branch
     * tests isAd together with mAdsModel.
     */
    public boolean top, is_ad;
    public String title;
    /**
     * The only field equals compares. getId and setId are overridden to read and write this field.
     */
    public long id;

    public long getGroup() {
        return group;
    }

    public void setGroup(long group) {
        this.group = group;
    }

    private long group;
    private String head_tip;
    /**
     * Non-null menus selects TYPE_MENU, but only after topics and matchEntities have been checked.
     * An item that carries both topics and menus is classified TYPE_TOPIC.
     */
    private NewsMenuModel menus;
    /**
     * A NewsMenuModel, distinct from the TopicGsonModel field topic. A non-null topic yields TOPIC
     * (5), which is checked earlier than topics, which yields TYPE_TOPIC (23).
     */
    private NewsMenuModel topics;
    /**
     * The overridden getVideo_info and setVideo_info read and write this field, and it is parceled
     * near the end of the field order.
     */
    private NewsVideoEntity video_info;

    private String logo;

    public NewsMenuModel getTopics() {
        return topics;
    }

    public void setTopics(NewsMenuModel topics) {
        this.topics = topics;
    }

    public NewsMenuModel getMenus() {
        return menus;
    }

    public void setMenus(NewsMenuModel menus) {
        this.menus = menus;
    }

    public int titleType;
    /**
     * Kept as a string. isShow_comments converts it with Lang.toInt and shows comments only when
     * the result is greater than zero.
     */
    public String comments_total;
    public String comment_content;
    public String share_title;
    public String slide_thumb;
    public boolean is_video;
    public boolean isHot;
    public boolean isAd;
    public boolean isQuestion;
    public boolean isQuestionSet;
    public NewsAnswerModel answer;
    /**
     * isQuestion() compares this with NEWS_EXTEND_ASK. getItemViewType tests the isQuestion field
     * instead of that method, so an item whose type is "ask" while the field is false is not
     * classified QUESTION.
     */
    public String type;
    public String co;
    public String answer_total;
    private boolean has_translate;
    //广告图片曝光监测
    public String imp, top_color;

    public CoverGsonModel cover;
    public AlbumGsonModel album;
    public TopicGsonModel topic;
    /**
     * articles, hotToDayModel and favourite_list nest items of this same class. They are parceled
     * through writeTypedList and read back through this class's CREATOR.
     */
    public List<NewsGsonModel> articles;
    public List<NewsGsonModel> hotToDayModel;
    public List<NewsGsonModel> favourite_list;
    public List<NewsQuestionModel> data;
    public int pos;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int position;

    public String getUrl1() {
        return url1;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public String getCurrent_url() {
        return current_url;
    }

    public void setCurrent_url(String current_url) {
        this.current_url = current_url;
    }

    /**
     * Must be non-null for isGifGallery to return true.
     */
    public NewsGifModel sub_items;

    /**
     * Needs all three conditions. The isEmpty test also covers a null collection_type before
     * equals runs. For example, collection_type "gif" with sub_items null gives false, and
     * getItemViewType then moves on to the question checks.
     */
    public boolean isGifGallery() {
        return !TextUtils.isEmpty(collection_type) && collection_type.equals("gif") && sub_items != null;
    }

    /**
     * The constant is the receiver of equals, so a null type gives false instead of throwing.
     */
    public boolean isQuestion() {
        return NEWS_EXTEND_ASK.equals(type);
    }

    public String collection_type;
    /**
     * A field separate from ignore, declared further down. Both are parceled at different
     * positions, and only ignore has accessors.
     */
    public String ingore;
    public String comment;
    public String user_id;
    public String url;
    public String description;
    public String share;
    public String thumb;
    private String read_time;
    private String day;
    /**
     * A non-empty day2 makes getItemViewType return TYPE_DATE_DIVIDER, provided no earlier check
     * matched, including the advert check.
     */
    private String day2;
    public String published_at;
    public String channel;
    public String api;
    public String label;
    private String current_url;
    public String url1;
    public String hotDate;
    public String index_pos;

    public NewsSubscriptionDataAcountModel account;
    public String account_name;
    private String note, relate_ico;
    //头像
    private String avatar;
    //原始文本
    private String original_text;
    public String ad_id;
    public String scheme;
    //翻译文本
    private String translation_text;
    //自动翻译文本
    private String auto_translation;
    //自动翻译图片
    private String auto_translation_img;

    public String ignore;

    /**
     * Stored and parceled, but independent of the value getItemViewType computes and of itemType.
     */
    private int viewType;

    private boolean is_playing;


    public boolean is_visible;
    //作者信息
    public NewsAuthorModel author;
    public boolean followed;
    public boolean isFeed;
    private boolean isRefreshTip;//刷新时的日期分割线
    private boolean isRefreshSplit;//刷新时的分割线
    public boolean redirect;//跳转原文

    public boolean is_ad() {
        return is_ad;
    }

    public void setIs_ad(boolean is_ad) {
        this.is_ad = is_ad;
    }

    public NewsSubscriptionDataAcountModel getAccount() {
        return account;
    }

    public void setAccount(NewsSubscriptionDataAcountModel account) {
        this.account = account;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getSlide_thumb() {
        return slide_thumb;
    }

    public void setSlide_thumb(String slide_thumb) {
        this.slide_thumb = slide_thumb;
    }

    public boolean is_video() {
        return is_video;
    }

    public void setIs_video(boolean is_video) {
        this.is_video = is_video;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public TopicGsonModel getTopic() {
        return topic;
    }

    public CoverGsonModel getCover() {
        return cover;
    }

    public void setCover(CoverGsonModel cover) {
        this.cover = cover;
    }

    public AlbumGsonModel getAlbum() {
        return album;
    }

    public List<NewsGsonModel> getArticles() {
        return articles;
    }

    public void setArticles(List<NewsGsonModel> articles) {
        this.articles = articles;
    }

    public List<NewsGsonModel> getFavourite_list() {
        return favourite_list;
    }

    public void setFavourite_list(List<NewsGsonModel> favourite_list) {
        this.favourite_list = favourite_list;
    }

    public List<NewsQuestionModel> getData() {
        return data;
    }

    public void setData(List<NewsQuestionModel> data) {
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    public String getComments_total() {
        return comments_total;
    }

    public void setComments_total(String comments_total) {
        this.comments_total = comments_total;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isRedirect() {
        return redirect;
    }

    public void setRedirect(boolean redirect) {
        this.redirect = redirect;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    @Override
    public String getThumb() {
        return thumb;
    }

    @Override
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getRead_time() {
        return read_time;
    }

    public void setRead_time(String read_time) {
        this.read_time = read_time;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDay2() {
        return day2;
    }

    public void setDay2(String day2) {
        this.day2 = day2;
    }

    public String getPublished_at() {
        return published_at;
    }

    public void setPublished_at(String published_at) {
        this.published_at = published_at;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }


    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public String getIgnore() {
        return ignore;
    }

    public void setIgnore(String ignore) {
        this.ignore = ignore;
    }

    /**
     * Writes mAdType, the advert type field declared with mAdsModel.
     */
    public void setAdType(int mAdType) {
        this.mAdType = mAdType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String[] getExtend() {
        return extend;
    }

    public void setExtend(String[] extend) {
        this.extend = extend;
    }

    public String getLabel_color() {
        return label_color;
    }

    public void setLabel_color(String label_color) {
        this.label_color = label_color;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setHot(boolean isHot) {
        this.isHot = isHot;
    }

    public boolean isFeed() {
        return isFeed;
    }

    public void setFeed(boolean isFeed) {
        this.isFeed = isFeed;
    }

    public String getMedal_url() {
        return medal_url;
    }

    public void setMedal_url(String medal_url) {
        this.medal_url = medal_url;
    }

    /**
     * Returns the isAd field, which is separate from is_ad(). getItemViewType reads isAd.
     */
    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public boolean isQuestionSet() {
        return isQuestionSet;
    }

    public boolean isRefreshTip() {
        return isRefreshTip;
    }

    public void setRefreshTip(boolean refreshTip) {
        isRefreshTip = refreshTip;
    }

    public boolean isRefreshSplit() {
        return isRefreshSplit;
    }

    public void setRefreshSplit(boolean refreshSplit) {
        isRefreshSplit = refreshSplit;
    }

    @Override
    public NewsVideoEntity getVideo_info() {
        return video_info;
    }

    @Override
    public void setVideo_info(NewsVideoEntity video_info) {
        this.video_info = video_info;
    }

    /**
     * Scans extend linearly for the tag "promote". A null or empty array gives false, and null
     * elements are harmless because the literal is the receiver of equals. For example,
     * {"hot","promote"} returns true on the second element.
     */
    public boolean isPromote() {
        if (extend == null || extend.length < 1) {
            return false;
        }
        for (String anExtend : extend) {
            if ("promote".equals(anExtend)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as isPromote, looking for "recommend".
     */
    public boolean isRecommend() {
        if (extend == null || extend.length < 1) {
            return false;
        }
        for (String anExtend : extend) {
            if ("recommend".equals(anExtend)) {
                return true;
            }
        }
        return false;
    }

    /**
     * getItemViewType yields TYPE_ADS only when isAd is true and this is non-null. With isAd true
     * and this null, classification falls through to the date divider and channel checks.
     */
    public AdsModel mAdsModel;
    public int mAdType;//广告类型

    public void setAdsModel(AdsModel model) {
        mAdsModel = model;
    }

    public MicroFeedEntity getMini_top_content() {
        return mini_top_content;
    }

    public void setMini_top_content(MicroFeedEntity mini_top_content) {
        this.mini_top_content = mini_top_content;
    }

    //微内容内容
    public MicroFeedEntity mini_top_content;

    /**
     * Derived from the "hot" tag in extend, not from the isHot field. setHot writes the field,
     * which this method never reads, so the two can disagree.
     */
    public boolean isHot() {
        if (extend == null || extend.length < 1) {
            return false;
        }
        for (String anExtend : extend) {
            if ("hot".equals(anExtend)) {
                return true;
            }
        }
        return false;
    }

    public String getHotDate() {
        return hotDate;
    }

    public void setHotDate(String hotDate) {
        this.hotDate = hotDate;
    }

    public String getIndex_pos() {
        return index_pos;
    }

    public void setIndex_pos(String index_pos) {
        this.index_pos = index_pos;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getRelate_ico() {
        return relate_ico;
    }

    public void setRelate_ico(String relate_ico) {
        this.relate_ico = relate_ico;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getOriginal_text() {
        return original_text;
    }

    public void setOriginal_text(String original_text) {
        this.original_text = original_text;
    }

    public String getTranslation_text() {
        return translation_text;
    }

    public void setTranslation_text(String translation_text) {
        this.translation_text = translation_text;
    }

    public boolean isHas_translate() {
        return has_translate;
    }

    public void setHas_translate(boolean has_translate) {
        this.has_translate = has_translate;
    }

    public String getAuto_translation() {
        return auto_translation;
    }

    public void setAuto_translation(String auto_translation) {
        this.auto_translation = auto_translation;
    }

    public String getAuto_translation_img() {
        return auto_translation_img;
    }

    public void setAuto_translation_img(String auto_translation_img) {
        this.auto_translation_img = auto_translation_img;
    }

    private boolean showTeamDiver;

    /**
     * showTeamDiver is not written by writeToParcel, so after a parcel round trip it is back to
     * false.
     */
    public boolean showTeamDiver() {
        return showTeamDiver;
    }

    public void setShowTeamDiver(boolean showTeamDiver) {
        this.showTeamDiver = showTeamDiver;
    }

    /**
     * The annotation keeps fastjson from serializing or deserializing this derived flag as a
     * property. The result comes only from the "album" tag in extend, not from the album object.
     * getItemViewType checks it before isCover.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean isAlbum() {
        if (extend == null || extend.length < 1) {
            return false;
        }
        for (String anExtend : extend) {
            if ("album".equals(anExtend)) {
                return true;
            }
        }
        return false;
    }

    public void setAlbum(AlbumGsonModel album) {
        this.album = album;
    }

    /**
     * Same extend scan as isAlbum, looking for "cover". It is reached in getItemViewType only when
     * neither isMicroFeed nor isAlbum matched.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean isCover() {
        if (extend == null || extend.length < 1) {
            return false;
        }
        for (String anExtend : extend) {
            if ("cover".equals(anExtend)) {
                return true;
            }
        }
        return false;
    }

    public void setQuestion(boolean question) {
        isQuestion = question;
    }

    public void setQuestionSet(boolean questionSet) {
        isQuestionSet = questionSet;
    }

    public boolean is_playing() {
        return is_playing;
    }

    public void setIs_playing(boolean is_playing) {
        this.is_playing = is_playing;
    }

    /**
     * The tag array scanned by isPromote, isRecommend, isHot, isAlbum and isCover. It is parceled
     * with writeStringArray and read with createStringArray.
     */
    public String[] extend;
    public String label_color;

    /**
     * True whenever hotDate is neither null nor empty.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean isHotDate() {
        return !TextUtils.isEmpty(hotDate);
    }

    /**
     * True only when channel equals "scover"; a null channel gives false.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean isScover() {
        return !TextUtils.isEmpty(channel) && NEWS_CHANNEL_SCOVER.equals(channel);
    }

    /**
     * Compares channel with NEWS_TYPE_MINI_TOP, a type constant rather than a channel constant. It
     * is the first check in getItemViewType, so it outranks every extend tag.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean isMicroFeed() {
        return !TextUtils.isEmpty(channel) && NEWS_TYPE_MINI_TOP.equals(channel);
    }

    /**
     * Compares channel with NEWS_CHANNEL_COLURM, whose value "ccover" is the same string as
     * NEWS_TYPE_CCOVER.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean isCcover() {
        return !TextUtils.isEmpty(channel) && NEWS_CHANNEL_COLURM.equals(channel);
    }

    @Override
    public String getScheme() {
        return scheme;
    }

    /**
     * Returns itemType as stored. It does not call getItemViewType, so the two classifications are
     * set and used independently.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * Boxes the primitive top, so the result is never null. Of the two setTop overloads, the
     * Boolean one unboxes its argument, so passing null throws a NullPointerException.
     */
    @JSONField(deserialize = false, serialize = false)
    public Boolean isTop() {
        return top;
    }

    public void setTop(Boolean top) {
        this.top = top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    /**
     * Tests only whether topic is non-null. It is the fourth check in getItemViewType, after the
     * micro feed, album and cover checks.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean isTopic() {
        return topic != null;
    }

    public void setTopic(TopicGsonModel topic) {
        this.topic = topic;
    }

    /**
     * The NEWS_TYPE_ values name content kinds. Some are compared with channel rather than type,
     * for example NEWS_TYPE_VIDEO in isVideoType and NEWS_TYPE_MINI_TOP in isMicroFeed.
     */
    public static final String NEWS_TYPE_NEWS = "news";
    public static final String NEWS_TYPE_ARTICLE = "article";
    public static final String NEWS_TYPE_VIDEO = "video";
    public static final String NEWS_TYPE_SPECIAL = "specials";
    public static final String NEWS_TYPE_COLUMN = "columns";
    public static final String NEWS_TYPE_WEIBO = "weibo";
    public static final String NEWS_TYPE_TWITTER = "twitter";
    public static final String NEWS_TYPE_INS = "instagram";
    public static final String NEWS_TYPE_FEED = "feed";
    public static final String NEWS_TYPE_CCOVER = "ccover";
    public static final String NEWS_TYPE_MINI_TOP = "mini_top";
    public static final String NEWS_TYPE_HOT_DAYE = "hot_data";
    public static final String NEWS_TYPE_TIP = "tip";

    public static final String NEWS_CHANNEL_SCOVER = "scover";
    public static final String NEWS_CHANNEL_WALL = "wall";
    /**
     * Holds "ccover", the same text as NEWS_TYPE_CCOVER, so either constant matches the same
     * channel value.
     */
    public static final String NEWS_CHANNEL_COLURM = "ccover";
    public static final String NEWS_CHANNEL_SPECIAL = "special";

    public static final String NEWS_EXTEND_HOT = "hot";
    public static final String NEWS_EXTEND_COVER = "cover";
    public static final String NEWS_EXTEND_VIDEO = "video";
    public static final String NEWS_EXTEND_ALBUM = "album";
    public static final String NEWS_EXTEND_ANSWER = "answer";
    public static final String NEWS_EXTEND_ASK = "ask";
    public static final String NEWS_EXTEND_ASK_LIST = "ask_list";
    public static final String NEWS_EXTEND_SHOW = "program";
    public static final String NEWS_EXTEND_QUESTION = "question";
    public static final String NEWS_EXTEND_PROMOTE = "promote";
    public static final String NEWS_EXTEND_RECOMMEND = "recommend";

    public boolean isReportedShow;
    /**
     * Defaults to true for items built by the no-argument constructor or by JSON; the Parcel
     * constructor overwrites it with the stored byte.
     */
    private boolean show_comments = true;//是否显示评论

    /**
     * Both lists are parceled with writeStringList and createStringArrayList.
     */
    public ArrayList<String> imp_mon_arr, click_mon_arr;//广告监测链接


    public boolean is_redirect_h5;

    public void setShow_comments(boolean show_comments) {
        this.show_comments = show_comments;
    }

    /**
     * Requires the flag and a positive count. For example, with the flag true, comments_total "3"
     * gives true, while any text that Lang.toInt converts to 0 or less gives false.
     */
    public boolean isShow_comments() {
        return show_comments && Lang.toInt(comments_total) > 0;
    }

    /**
     * Returns the raw flag and ignores comments_total.
     */
    public boolean isShow_comments2() {
        return show_comments;
    }

    public long sort_timestamp;

    public void setSort_timestamp(long sort_timestamp) {
        this.sort_timestamp = sort_timestamp;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setIs_redirect_h5(boolean is_redirect_h5) {
        this.is_redirect_h5 = is_redirect_h5;
    }

    /**
     * Computes the value lazily and caches it in sort_timestamp, so published_at is parsed at most
     * once while the result is non-zero. The parsed value is divided by 1000: a parse result of
     * 1,500,000,000,000 becomes 1,500,000,000. A non-zero value from setSort_timestamp or the
     * parcel skips parsing entirely.
     */
    public long getSortTimestamp() {
        // When the parse yields 0, or published_at is empty, the field stays 0 and parsing is
        // tried again on every call.
        if (sort_timestamp == 0 && !TextUtils.isEmpty(published_at)) {
            sort_timestamp = DateUtil.parseDateTimeToMillis(published_at) / 1000;
        }
        return sort_timestamp;
    }

    @Override
    public boolean equals(Object o) {
        // Equality rests only on id, and instances of subclasses also match. Two items that were
        // never given an id both hold 0 and therefore compare equal.
        if (o != null && o instanceof NewsGsonModel) {
            NewsGsonModel model = (NewsGsonModel) o;
            return model.id == this.id;
        }
        return false;
    }

    public String getHead_tip() {
        return head_tip;
    }

    public void setHead_tip(String head_tip) {
        this.head_tip = head_tip;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Also used to rebuild the nested lists articles, favourite_list and hotToDayModel, so reading
     * one item can recursively create many.
     */
    public static final Creator<NewsGsonModel> CREATOR = new Creator<NewsGsonModel>() {
        @Override
        public NewsGsonModel createFromParcel(Parcel in) {
            return new NewsGsonModel(in);
        }

        @Override
        public NewsGsonModel[] newArray(int size) {
            return new NewsGsonModel[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. super(in) must come first to
     * mirror super.writeToParcel. When a field is added, insert it at the same position in both
     * methods, because one misplaced read shifts every later value and can misread types.
     */
    protected NewsGsonModel(Parcel in) {
        super(in);
        id = in.readLong();
        head_tip = in.readString();
        logo = in.readString();
        comments_total = in.readString();
        comment_content = in.readString();
        comment = in.readString();
        redirect = in.readByte() != 0;
        description = in.readString();
        share = in.readString();
        thumb = in.readString();
        read_time = in.readString();
        day = in.readString();
        day2 = in.readString();
        published_at = in.readString();
        channel = in.readString();
        api = in.readString();
        label = in.readString();
        top = in.readByte() != 0;
        is_ad = in.readByte() != 0;
        title = in.readString();
        url = in.readString();
        url1 = in.readString();
        current_url = in.readString();
        ingore = in.readString();
        // createStringArray pairs with writeStringArray, and a null extend is written and restored
        // as null.
        extend = in.createStringArray();
        label_color = in.readString();
        ad_id = in.readString();
        scheme = in.readString();
        topic = in.readParcelable(TopicGsonModel.class.getClassLoader());
        cover = in.readParcelable(CoverGsonModel.class.getClassLoader());
        album = in.readParcelable(AlbumGsonModel.class.getClassLoader());
        data = in.createTypedArrayList(NewsQuestionModel.CREATOR);
        // Rebuilds nested items with this same class's CREATOR.
        articles = in.createTypedArrayList(CREATOR);
        favourite_list = in.createTypedArrayList(CREATOR);
        matchEntities = in.createTypedArrayList(MatchEntity.CREATOR);
        share_title = in.readString();
        slide_thumb = in.readString();
        is_video = in.readByte() != 0;
        user_id = in.readString();
        account = in.readParcelable(NewsSubscriptionDataAcountModel.class.getClassLoader());
        account_name = in.readString();
        note = in.readString();
        relate_ico = in.readString();
        avatar = in.readString();
        original_text = in.readString();
        translation_text = in.readString();
        has_translate = in.readByte() != 0;
        auto_translation = in.readString();
        auto_translation_img = in.readString();
        hotDate = in.readString();
        index_pos = in.readString();
        is_visible = in.readByte() != 0;
        followed = in.readByte() != 0;
        object_id = in.readString();
        mAdType = in.readInt();
        index = in.readInt();
        viewType = in.readInt();
        is_playing = in.readByte() != 0;
        author = in.readParcelable(NewsAuthorModel.class.getClassLoader());
        top_color = in.readString();
        ignore = in.readString();
        collection_type = in.readString();
        sub_items = in.readParcelable(NewsGifModel.class.getClassLoader());
        position = in.readInt();
        pos = in.readInt();
        isHot = in.readByte() != 0;
        isAd = in.readByte() != 0;
        isQuestion = in.readByte() != 0;
        isQuestionSet = in.readByte() != 0;
        isFeed = in.readByte() != 0;
        isRefreshTip = in.readByte() != 0;
        isRefreshSplit = in.readByte() != 0;
        show_comments = in.readByte() != 0;
        isReportedShow = in.readByte() != 0;
        realPosition = in.readInt();
        sort_timestamp = in.readLong();
        jump_title = in.readString();
        jump_scheme = in.readString();
        jump_url = in.readString();
        icon = in.readString();
        name = in.readString();
        intro = in.readString();
        level = in.readString();
        medal_url = in.readString();
        un_read = in.readString();
        hotToDayModel = in.createTypedArrayList(CREATOR);
        // Reads a single nested item of this same class through its class loader, pairing with
        // writeParcelable(report, flags).
        report = in.readParcelable(NewsGsonModel.class.getClassLoader());
        menus = in.readParcelable(NewsMenuModel.class.getClassLoader());
        group = in.readLong();
        topics = in.readParcelable(NewsMenuModel.class.getClassLoader());
        video_info = in.readParcelable(NewsVideoEntity.class.getClassLoader());
        itemType = in.readInt();
        titleType = in.readInt();
        type = in.readString();
        co = in.readString();
        answer_total = in.readString();
        answer = in.readParcelable(NewsAnswerModel.class.getClassLoader());
        imp = in.readString();
        imp_mon_arr = in.createStringArrayList();
        click_mon_arr = in.createStringArrayList();
        mAdsModel = in.readParcelable(AdsModel.class.getClassLoader());
        mini_top_content = in.readParcelable(MicroFeedEntity.class.getClassLoader());
        // template and is_redirect_h5 are the last two values, matching the end of writeToParcel.
        template = in.readString();
        is_redirect_h5 = in.readByte() != 0;
    }


    /**
     * 跳转链接
     */
    public String jump_title, jump_scheme, jump_url;
    public String object_id;
    public String un_read;
    public String icon;
    public String name;
    public String intro;
    public String level;
    public String medal_url;
    /**
     * A nested item of this same class, parceled with writeParcelable and restored in the
     * constructor right after hotToDayModel.
     */
    public NewsGsonModel report;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must be written first, because the Parcel constructor calls
        // super(in) before reading anything declared here.
        super.writeToParcel(dest, flags);
        dest.writeLong(id);
        dest.writeString(head_tip);
        dest.writeString(logo);
        dest.writeString(comments_total);
        dest.writeString(comment_content);
        dest.writeString(comment);
        dest.writeByte((byte) (redirect ? 1 : 0));
        dest.writeString(description);
        dest.writeString(share);
        dest.writeString(thumb);
        dest.writeString(read_time);
        dest.writeString(day);
        dest.writeString(day2);
        dest.writeString(published_at);
        dest.writeString(channel);
        dest.writeString(api);
        dest.writeString(label);
        dest.writeByte((byte) (top ? 1 : 0));
        dest.writeByte((byte) (is_ad ? 1 : 0));
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(url1);
        dest.writeString(current_url);
        dest.writeString(ingore);
        // Pairs with createStringArray in the constructor; the position between ingore and
        // label_color must stay the same in both methods.
        dest.writeStringArray(extend);
        dest.writeString(label_color);
        dest.writeString(ad_id);
        dest.writeString(scheme);
        dest.writeParcelable(topic, flags);
        dest.writeParcelable(cover, flags);
        dest.writeParcelable(album, flags);
        dest.writeTypedList(data);
        dest.writeTypedList(articles);
        dest.writeTypedList(favourite_list);
        dest.writeTypedList(matchEntities);
        dest.writeString(share_title);
        dest.writeString(slide_thumb);
        dest.writeByte((byte) (is_video ? 1 : 0));
        dest.writeString(user_id);
        dest.writeParcelable(account, flags);
        dest.writeString(account_name);
        dest.writeString(note);
        dest.writeString(relate_ico);
        dest.writeString(avatar);
        dest.writeString(original_text);
        dest.writeString(translation_text);
        dest.writeByte((byte) (has_translate ? 1 : 0));
        dest.writeString(auto_translation);
        dest.writeString(auto_translation_img);
        dest.writeString(hotDate);
        dest.writeString(index_pos);
        dest.writeByte((byte) (is_visible ? 1 : 0));
        dest.writeByte((byte) (followed ? 1 : 0));
        dest.writeString(object_id);
        dest.writeInt(mAdType);
        dest.writeInt(index);
        dest.writeInt(viewType);
        dest.writeByte((byte) (is_playing ? 1 : 0));
        dest.writeParcelable(author, flags);
        dest.writeString(top_color);
        dest.writeString(ignore);
        dest.writeString(collection_type);
        dest.writeParcelable(sub_items, flags);
        dest.writeInt(position);
        dest.writeInt(pos);
        dest.writeByte((byte) (isHot ? 1 : 0));
        dest.writeByte((byte) (isAd ? 1 : 0));
        dest.writeByte((byte) (isQuestion ? 1 : 0));
        dest.writeByte((byte) (isQuestionSet ? 1 : 0));
        dest.writeByte((byte) (isFeed ? 1 : 0));
        dest.writeByte((byte) (isRefreshTip ? 1 : 0));
        dest.writeByte((byte) (isRefreshSplit ? 1 : 0));
        dest.writeByte((byte) (show_comments ? 1 : 0));
        dest.writeByte((byte) (isReportedShow ? 1 : 0));
        dest.writeInt(realPosition);
        dest.writeLong(sort_timestamp);
        dest.writeString(jump_title);
        dest.writeString(jump_scheme);
        dest.writeString(jump_url);
        dest.writeString(icon);
        dest.writeString(name);
        dest.writeString(intro);
        dest.writeString(level);
        dest.writeString(medal_url);
        dest.writeString(un_read);
        dest.writeTypedList(hotToDayModel);
        dest.writeParcelable(report, flags);
        dest.writeParcelable(menus, flags);
        dest.writeLong(group);
        dest.writeParcelable(topics, flags);
        dest.writeParcelable(video_info, flags);
        dest.writeInt(itemType);
        dest.writeInt(titleType);
        dest.writeString(type);
        dest.writeString(co);
        dest.writeString(answer_total);
        dest.writeParcelable(answer, flags);
        dest.writeString(imp);
        dest.writeStringList(imp_mon_arr);
        dest.writeStringList(click_mon_arr);
        dest.writeParcelable(mAdsModel, flags);
        dest.writeParcelable(mini_top_content, flags);
        dest.writeString(template);
        dest.writeByte((byte) (is_redirect_h5 ? 1 : 0));
    }

    /**
     * Checks run in a fixed order and the first match wins, falling back to DEFAULT (2). For
     * example, an item with channel "mini_top" whose extend holds "album" yields TYPE_MINI_TOP
     * (15). An item with both topics and menus yields TYPE_TOPIC (23). An advert whose mAdsModel
     * is null continues to the day2 and channel checks.
     */
    public int getItemViewType() {
        int type = NewsType.DEFAULT;
        if (isMicroFeed()) {
            type = NewsType.TYPE_MINI_TOP;
        } else if (isAlbum()) {
            type = NewsType.ALBUM;
        } else if (isCover()) {
            type = NewsType.COVER;
        } else if (isTopic()) {
            type = NewsType.TOPIC;
        } else if (isGifGallery()) {
            type = NewsType.GIF_GALLERY;
        } else if (isQuestion) {
            type = NewsType.QUESTION;
        } else if (isQuestionSet) {
            type = NewsType.QUESTION_SET;
        } else if (getTopics() != null) {
            type = NewsType.TYPE_TOPIC;
        } else if (getMatchEntities() != null) {
            type = NewsType.TYPE_MATCH;
        } else if (getMenus() != null) {
            type = NewsType.TYPE_MENU;
        } else if (isAd && mAdsModel != null) {
            type = NewsType.TYPE_ADS;
        } else if (!Lang.isEmpty(day2)) {
            type = NewsType.TYPE_DATE_DIVIDER;
        } else if (isCcover()) {
            type = NewsType.TYPE_CCOVER;
        } else if (isIns()) {
            type = NewsType.TYPE_INS;
        }
        return type;
    }

    /**
     * TextUtils.equals handles a null channel. The wall channel is mapped to TYPE_INS only when
     * every earlier check in getItemViewType failed.
     */
    public boolean isIns() {
        return TextUtils.equals(channel, NEWS_CHANNEL_WALL);
    }

    /**
     * Compares channel, not type, with "video", so this is independent of the is_video flag.
     */
    public boolean isVideoType() {
        return NEWS_TYPE_VIDEO.equals(channel);
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Set through setTemplate and parceled just before is_redirect_h5. The class has no getter for
     * it, so callers read the public field directly.
     */
    public String template;

}
