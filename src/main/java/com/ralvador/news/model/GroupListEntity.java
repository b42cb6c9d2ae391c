/*
 * Models one family of server replies with a single Serializable class. errno and errmsg form the
 * envelope, data holds the payload, and the payload nests further instances of this same class for
 * feed items, topic lists, banners, headers, thread and share info and a highlighted comment,
 * which callers reach by walking those fields. Nothing here records which level an instance
 * belongs to, so fields that were never set keep their defaults. setItemType stores the row type
 * that a multi-type list adapter reads, and isScanItemGone combines view count, topic presence,
 * video presence and a given view type into one flag.
 */
package com.ralvador.news.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.news.entity.UserEntity;
import com.alvoro.core.Lang;

import java.io.Serializable;
import java.util.List;

/**
 * Most fields hold other GroupListEntity instances or lists of them, so Java serialization writes
 * the whole nested tree. Every type reached that way, including TopicEntity, AttachmentEntity,
 * UserEntity and NewsVideoEntity values, must also be serializable, or writing fails.
 */
public class GroupListEntity implements MultiItemEntity,Serializable{
    /**
     * 容错
     * 相对所有
     */
    private String errno;
    private String errmsg;
    /**
     * 数据
     * 相对所有
     */
    private GroupListEntity data;
    /**
     * is_agree: 是否已关注
     * 1 ：关注 0：未关注
     * 相对用户
     */
    private boolean is_agree;
    /**
     * 关注该用户的数目
     * 相对用户
     */
    private String total;
    /**
     * user_id: 用户id
     * 相对用户
     */
    private String user_id;
    /**
     * list:最热，最新Thread列表
     * 相对用户
     */
    private List<GroupListEntity> list;
    /**
     * thread_num:Thread总数
     * 相对用户
     */
    private String thread_num;
    /**
     * next:下一页地址
     * 相对所有匹配
     */
    private String next;
    /**
     * topic_list子节点内容：
     * 相对所有匹配
     */
    /**
     * bg_url:图片
     */
    private String bg_url;
    /**
     * icon：话题封面图
     * 相对所有匹配
     */
    private String icon;
    /**
     * title:话题名称
     * 相对所有匹配
     */
    private String title;
    /**
     * subtitle：话题数量
     * 相对所有匹配
     */
    private String subtitle;
    /**
     * tag_icon:右上角菱形图标
     */
    private String tag_icon;
    /**
     * id: 当id=0是，显示全部Thread
     * 相对所有匹配
     */
    private int id;
    //被顶数量
    private int up;
    /**
     * Counts such as news_num, total, thread_num, subtitle and comment_num are Strings, while
     * view_num, like_num, up and attachments_total are ints. Any arithmetic or comparison on the
     * String ones has to parse them first and cope with null or non-numeric text.
     */
    private String news_num;
    /**
     * A nested instance of this same class, so the comment it carries offers the same accessors
     * (content, author, up and so on) as any other item.
     */
    private GroupListEntity god_comment;
    private String username;

    /**
     * Nothing else in the class assigns itemType, so it must be set here after parsing or
     * construction. If it is never set it stays 0, which equals ViewType.TYPE_FEEDS_LIST.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * 只有话题头部
     */
    private boolean show_all;

    public boolean isShow_all() {
        return show_all;
    }

    public void setShow_all(boolean show_all) {
        this.show_all = show_all;
    }
    /**
     * Values meant for itemType. The adapter library reads them through getItemType to pick the
     * layout registered for each row.
     */
    public interface ViewType {
        int TYPE_FEEDS_LIST = 0; // 汇总-列表
        int TYPE_TOPIC_BANNER = 1; // 话题-bang
        int TYPE_TOPIC_SHARE = 2; // 话题-分享
    }

    private int itemType;

    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * topic_head:推荐话题头部
     * 相对主页
     */
    private GroupListEntity topic_head;
    /**
     * topic_list：推荐话题栏数组
     * 相对主页
     */
    private List<GroupListEntity> topic_list;
    /**
     * error
     */

    public void setErrno(String errno) {
        this.errno = errno;
    }

    public void setData(GroupListEntity data) {
        this.data = data;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getErrno() {
        return errno;
    }

    public GroupListEntity getData() {
        return data;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * A non-static inner class, so each TopicEntity keeps a hidden reference to the
     * GroupListEntity it was created in and can only be built with one. Serializing it therefore
     * also writes that enclosing object.
     */
    public class TopicEntity implements Serializable {
        private String id;
        private String content;
        private String scheme;

        public void setId(String id) {
            this.id = id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getScheme() {
            return scheme;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }
    }

    public GroupListEntity getThread_info() {
        return thread_info;
    }

    public void setThread_info(GroupListEntity thread_info) {
        this.thread_info = thread_info;
    }

    public GroupListEntity getShare_info() {
        return share_info;
    }

    public void setShare_info(GroupListEntity share_info) {
        this.share_info = share_info;
    }

    /**
     * 最热，最新
     */
    private GroupListEntity thread_info;
    /**
     * share_info is a separate nested instance. The share_url and share_title fields further down
     * belong to the current instance and are not read from it.
     */
    private GroupListEntity share_info;

    public void setNext(String next) {
        this.next = next;
    }

    public boolean isCan_publish() {
        return can_publish;
    }

    public void setCan_publish(boolean can_publish) {
        this.can_publish = can_publish;
    }

    /**
     * 是否可以发布帖子
     */
    private boolean can_publish;

    /**
     * publish_errmsg is independent of can_publish; no code here sets one from the other, so a
     * caller showing the message when publishing is refused must allow it to be null.
     */
    public String getPublish_errmsg() {
        return publish_errmsg;
    }

    public void setPublish_errmsg(String publish_errmsg) {
        this.publish_errmsg = publish_errmsg;
    }

    private String publish_errmsg;

    public void setTopic_banner(GroupListEntity topic_banner) {
        this.topic_banner = topic_banner;
    }

    public void setFeeds_list(List<GroupListEntity> feeds_list) {
        this.feeds_list = feeds_list;
    }

    public String getThread_num() {
        return thread_num;
    }

    public void setThread_num(String thread_num) {
        this.thread_num = thread_num;
    }

    public String getTopic_bg() {
        return topic_bg;
    }

    public void setTopic_bg(String topic_bg) {
        this.topic_bg = topic_bg;
    }

    public String getTopic_image() {
        return topic_image;
    }

    public void setTopic_image(String topic_image) {
        this.topic_image = topic_image;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getNews_num() {
        return news_num;
    }

    public void setNews_num(String news_num) {
        this.news_num = news_num;
    }

    private String topic_bg;
    private String topic_image;
    private String topic_name;

    public GroupListEntity getTopic_head() {
        return topic_head;
    }

    public void setTopic_head(GroupListEntity topic_head) {
        this.topic_head = topic_head;
    }

    public List<GroupListEntity> getList() {
        return list;
    }

    public void setList(List<GroupListEntity> list) {
        this.list = list;
    }

    public String getNext() {
        return next;
    }

    public GroupListEntity getTopic_banner() {
        return topic_banner;
    }

    public List<GroupListEntity> getFeeds_list() {
        return feeds_list;
    }

    /**
     * 推荐
     */
    private GroupListEntity topic_banner;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic_list(List<GroupListEntity> topic_list) {
        this.topic_list = topic_list;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public List<GroupListEntity> getTopic_list() {
        return topic_list;
    }

    private List<GroupListEntity> feeds_list;
    /**
     * 广告
     */
    private String scheme;

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTag_icon(String tag_icon) {
        this.tag_icon = tag_icon;
    }

    public String getScheme() {
        return scheme;
    }

    public String getBg_url() {
        return bg_url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTag_icon() {
        return tag_icon;
    }

    //是否同意

    public boolean is_agree() {
        // The getter is named is_agree() and the setter setAgree(), so code that pairs accessors
        // by bean naming will not treat them as one property. Both still read and write the field
        // is_agree.
        return is_agree;
    }

    public void setAgree(boolean is_agree) {
        this.is_agree = is_agree;
    }

    //以上来自热点

    public NewsVideoEntity getVideo_info() {
        return video_info;
    }

    public void setVideo_info(NewsVideoEntity video_info) {
        this.video_info = video_info;
    }

    /**
     * Only the presence of this value matters to hasVideo, and through it to isScanItemGone. Its
     * contents are not inspected here.
     */
    private NewsVideoEntity video_info;

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public void setAttachments(List<AttachmentEntity> attachments) {
        this.attachments = attachments;
    }

    public void setAuthor(UserEntity author) {
        this.author = author;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setGod_comment(GroupListEntity god_comment) {
        this.god_comment = god_comment;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public void setTopic(TopicEntity topic) {
        this.topic = topic;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAttachments_total(int attachments_total) {
        this.attachments_total = attachments_total;
    }

    public int getUp() {
        return up;
    }

    public void setUp(int up) {
        this.up = up;
    }

    public String getComment_num() {
        return comment_num;
    }

    public int getView_num() {
        return view_num;
    }

    public int getLike_num() {
        return like_num;
    }

    public List<AttachmentEntity> getAttachments() {
        return attachments;
    }

    public UserEntity getAuthor() {
        return author;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public GroupListEntity getGod_comment() {
        return god_comment;
    }

    public String getShare_url() {
        return share_url;
    }

    private String share_url;
    private String share_title;
    /**
     * 评论数
     */
    private String comment_num;
    /**
     * 浏览数
     */
    private int view_num;
    /**
     * 点赞数
     */
    private int like_num;
    /**
     * 文章的图片
     */
    private List<AttachmentEntity> attachments;
    /**
     * 发布者
     */
    private UserEntity author;
    /**
     * 创建时间
     */
    private String created_at;
    /**
     * 内容
     */
    private String content;
    /**
     * 文章的url跳转
     */
    private String url;
    /**
     * 写死的话题
     */
    private TopicEntity topic;
    /**
     * 图片的数量
     */
    private int attachments_total;

    public TopicEntity getTopic() {
        return topic;
    }

    public int getId() {
        return id;
    }

    public int getAttachments_total() {
        return attachments_total;
    }

    public boolean getSelf_only() {
        return self_only;
    }

    public void setSelf_only(boolean self_only) {
        this.self_only = self_only;
    }

    /**
     * 只显示自己的帖子
     */
    private boolean self_only;

    /**
     * Returns false in only two cases: topic is non-null, or view_num is above 0, type equals
     * ViewType.TYPE_TOPIC_BANNER and video_info is non-null. Every other combination returns true.
     * With a topic, all three bracketed terms hold. Without one they reduce to view_num > 0, the
     * banner type, and (view_num <= 0 or video), which then requires a video. Example: view_num
     * 10, no topic, type 1 and a video gives false; the same item with type 0 gives true, and so
     * does view_num 0 with no topic.
     */
    public boolean isScanItemGone(int type) {
        return !((getView_num() > 0 || getTopic() != null) && (ViewType.TYPE_TOPIC_BANNER == type || getTopic() != null) && (getView_num() <= 0 || hasVideo() || getTopic() != null));
    }

    /**
     * 是否有附件图片
     *
     * @return true 有
     */
    public boolean hasPic() {
        // Negates Lang.isEmpty on the attachment list. attachments_total is a separate count and
        // is not consulted.
        return !Lang.isEmpty(getAttachments());
    }

    /**
     * 是否有视频
     *
     * @return true 有
     */
    public boolean hasVideo() {
        // Checks only that video_info is non-null, so a video object with no usable fields still
        // counts as a video.
        return getVideo_info() != null;
    }
}
