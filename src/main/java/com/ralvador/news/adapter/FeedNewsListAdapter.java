/*
 * Drives a ListView of the subscription feed. Each NewsGsonModel row is mapped to one of a dozen
 * row kinds, inflated once with a matching holder stored as the view tag, and bound again on every
 * getView. getView classifies the model with getItemViewType(NewsGsonModel) and reuses convertView
 * only when its tag is that kind's holder class; otherwise newView inflates a new one, and then
 * bindView casts the tag and calls that kind's binder. The list field is shared state that setList
 * replaces. The context, refer string, resource listener and parent fragment set in the
 * constructor are used by click handlers to open profiles, the image picker and the video list.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.SubscriptionInfoActivity;
import com.ralvador.news.model.FeedAbumPicModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.ui.photo.VideoListActivity;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ReadRecordUtils;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.MicroFeedItemView;
import com.ralvador.news.view.NewsGifGalleryView;
import com.alvoro.core.DateUtil;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅信息流列表的Adapter
 */
public class FeedNewsListAdapter extends BaseAdapter {

    // 列表标题
    private static final int TYPE_TITLE_VIEW = 0;
    // 我的关注
    private static final int TYPE_MY_FOLLOW_VIEW = 2;
    // 图文
    private static final int TYPE_IMAGE_VIEW = 3;
    // 组图专题
    private final int TYPE_ALBUM_VIEW = 4;
    // 大封面专题
    private final int TYPE_COVER_VIEW = 5;
    // 圈子话题
    private final int TYPE_COTERIE_VIEW = 6;
    // 列表底部
    private static final int TYPE_BOTTOM_VIEW = 8;
    // 搜索
    private static final int TYPE_SEARCH_VIEW = 9;
    // 今日热门
    private static final int TYPE_HOT_TODAY = 1;

    /**
     * Row kind codes double as ListView view-type indices, so every value must stay below the 16
     * returned by getViewTypeCount; the GIF gallery kind is 7 and the micro feed kind is 14.
     */
    private static final int TYPE_GIF_VIEW = 7;
    private final int TYPE_MICRO_FEED_VIEW = 14;
    // 我的账号与发布入口
    private static final int TYPE_MY_FEED_VIEW = 15;

    /**
     * Taken from the parent fragment's activity, and used for inflation, string lookup and
     * starting activities from click handlers.
     */
    private Context context;
    /**
     * Row models in display order. setList stores the caller's list object, and getList and
     * getData hand that same object back, so outside edits show after the next
     * notifyDataSetChanged.
     */
    private List<NewsGsonModel> list = new ArrayList<>();
    /**
     * Refer value passed to AppSchemeRouter.startWithRefer when a row opens a profile, and handed
     * to micro feed rows.
     */
    private String mRefer;
    /**
     * Told which publishing entry was tapped in the my-feed row: 1 image, 2 local video, 3 text, 4
     * video link.
     */
    private OnResourceListener onResourceListener;
    /**
     * Fragment that starts the image picker, so the picked result arrives there and not in the
     * activity.
     */
    private Fragment mParentFragment;

    /**
     * Instantiates a new Feed news list adapter.
     *
     * @param parentFragment the parent fragment
     */
    public FeedNewsListAdapter(OnResourceListener onResourceListener, Fragment parentFragment, String refer) {
        // getActivity is read once here, so the fragment must already be attached; a null result
        // leaves context null for every later inflate and click.
        this.context = parentFragment.getActivity();
        mRefer = refer;
        this.onResourceListener = onResourceListener;
        mParentFragment = parentFragment;
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<NewsGsonModel> getList() {
        return list;
    }

    /**
     * Set list.
     *
     * @param list the list
     */
    public void setList(List<NewsGsonModel> list) {
        // The reference is stored as is, and a null list makes getCount return 0. The notify call
        // makes the ListView ask for every row again.
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Fixed at 16 so every kind code from 0 to 15 is a valid recycle bucket; ListView requires
        // getItemViewType to return a value below this count.
        return 16;
    }

    @Override
    public int getItemViewType(int position) {
        // The ListView picks its recycle bucket by the model's stored itemType, while getView
        // chooses the layout through the content-based overload below; the holder check in
        // isNeedNewView covers rows where the two differ.
        return list.get(position).itemType;
    }

    /**
     * Content flags are tested first and in this order, so a model that is both micro feed and
     * album is treated as micro feed. Only when no flag matches does the stored itemType decide.
     */
    public int getItemViewType(NewsGsonModel model) {
        int index;
        if (model.isMicroFeed()) {
            index = TYPE_MICRO_FEED_VIEW;
        } else if (model.isAlbum()) {
            index = TYPE_ALBUM_VIEW;
        } else if (model.isCover()) {
            index = TYPE_COVER_VIEW;
        } else if (model.isTopic()) {
            index = TYPE_COTERIE_VIEW;
        } else if (model.isGifGallery()) {
            index = TYPE_GIF_VIEW;
        } else {
            // Known marker values pass through unchanged. Any other itemType falls to the plain
            // image-and-text row; for example, an itemType of 12 with no content flags binds as
            // TYPE_IMAGE_VIEW.
            if (model.itemType != TYPE_BOTTOM_VIEW) {
                if (model.itemType == TYPE_TITLE_VIEW) {
                    index = TYPE_TITLE_VIEW;
                } else if (model.itemType == TYPE_HOT_TODAY) {
                    index = TYPE_HOT_TODAY;
                } else if (model.itemType == TYPE_MY_FOLLOW_VIEW) {
                    index = TYPE_MY_FOLLOW_VIEW;
                } else if (model.itemType == TYPE_SEARCH_VIEW) {
                    index = TYPE_SEARCH_VIEW;
                } else if (model.itemType == TYPE_MY_FEED_VIEW) {
                    index = TYPE_MY_FEED_VIEW;
                } else {
                    index = TYPE_IMAGE_VIEW;
                }
            } else {
                index = TYPE_BOTTOM_VIEW;
            }
        }
        return index;
    }

    /**
     * Gets count.
     *
     * @return the count
     */
    @Override
    public int getCount() {
        // Null and empty both give 0, so the ListView shows no rows until setList supplies data.
        return (list == null || list.size() == 0) ? 0 : list.size();
    }

    public List<NewsGsonModel> getData() {
        return list;
    }

    /**
     * Gets item.
     *
     * @param position the position
     * @return the item
     */
    @Override
    public NewsGsonModel getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException, as List.get does.
        return list.get(position);
    }

    /**
     * Get item id long.
     *
     * @param position the position
     * @return the long
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a model when setList reorders rows.
        return position;
    }

    /**
     * Get view view.
     *
     * @param localPosition the position
     * @param convertView   the convert view
     * @param parent        the parent
     * @return the view
     */
    @Override
    public View getView(final int localPosition, View convertView, final ViewGroup parent) {
        // Classification, inflation and binding all go through the content-based kind of this one
        // model.
        NewsGsonModel entitiys = getItem(localPosition);

        // A recycled view is kept only when its tag holder matches the needed kind. Otherwise it
        // is dropped and a fresh one is inflated.
        boolean isNew = isNeedNewView(convertView, getItemViewType(entitiys));

        View rootView = convertView;
        if (isNew) {
            rootView = newView(context, entitiys);
        }
        // Binding runs on both fresh and recycled views, so each binder has to overwrite every
        // view state it uses.
        bindView(rootView, entitiys, localPosition);
        return rootView;
    }

    /**
     * Returns true for a null convertView, an untagged one, a tag of the wrong holder class, or a
     * kind with no case here. TYPE_MICRO_FEED_VIEW has no case, so its rows are inflated anew each
     * time.
     */
    private boolean isNeedNewView(View convertView, int type) {
        boolean isNew = true;
        if (convertView != null && convertView.getTag() != null) {
            Object viewHolder = convertView.getTag();
            switch (type) {
                case TYPE_TITLE_VIEW:
                    if (viewHolder instanceof TitleHolder) {
                        isNew = false;
                    }
                    break;
                case TYPE_MY_FOLLOW_VIEW:
                    if (viewHolder instanceof SubscriptionHolder) {
                        isNew = false;
                    }
                    break;
                case TYPE_IMAGE_VIEW:
                    if (viewHolder instanceof BaseNewsHolder) {
                        isNew = false;
                    }
                    break;
                case TYPE_ALBUM_VIEW:
                    if (viewHolder instanceof AlbumNewsHolder) {
                        isNew = false;
                    }
                    break;
                case TYPE_COVER_VIEW:
                    if (viewHolder instanceof CoverNewsHolder) {
                        isNew = false;
                    }
                    break;
                case TYPE_COTERIE_VIEW:
                    if (viewHolder instanceof CoterieNewsHolder) {
                        isNew = false;
                    }
                    break;
                case TYPE_GIF_VIEW:
                    if (viewHolder instanceof GifGalleryHolder) {
                        isNew = false;
                    }
                    break;
                case TYPE_BOTTOM_VIEW:
                    if (viewHolder instanceof BottomHolder) {
                        isNew = false;
                    }
                    break;
                case TYPE_HOT_TODAY:
                    if (viewHolder instanceof HotTodayHolder) {
                        isNew = false;
                    }
                    break;
                case TYPE_SEARCH_VIEW:
                    if (viewHolder instanceof SearchHolder) {
                        isNew = false;
                    }
                    break;
                case TYPE_MY_FEED_VIEW:
                    if (viewHolder instanceof MyFeedHolder) {
                        isNew = false;
                    }
                    break;
                default:
                    break;
            }
        }
        return isNew;
    }

    /**
     * Inflates the layout for the model's kind and stores the holder as the tag, which
     * isNeedNewView and bindView read back. Inflating with a null parent means the root's layout_
     * attributes from the XML are not applied. getItemViewType(NewsGsonModel) only returns kinds
     * listed here, so the default branch is not reached and view is never left null.
     */
    private View newView(Context context, NewsGsonModel model) {
        View view = null;
        switch (getItemViewType(model)) {
            case TYPE_TITLE_VIEW:
                view = LayoutInflater.from(context).inflate(R.layout.search_listview_item_title, null);
                TitleHolder titleHolder = new TitleHolder(view);
                view.setTag(titleHolder);
                break;
            case TYPE_HOT_TODAY:
                view = LayoutInflater.from(context).inflate(R.layout.feed_item_hot_today, null);
                HotTodayHolder holder = new HotTodayHolder(view);
                view.setTag(holder);
                break;
            case TYPE_MY_FOLLOW_VIEW:
                view = LayoutInflater.from(context).inflate(R.layout.item_subscriptionlist, null);
                SubscriptionHolder subscriptionHolder = new SubscriptionHolder(view);
                view.setTag(subscriptionHolder);
                break;

            case TYPE_IMAGE_VIEW:
                view = LayoutInflater.from(context).inflate(R.layout.item_base_news, null);
                BaseNewsHolder baseHolder = new BaseNewsHolder(view);
                view.setTag(baseHolder);
                break;
            case TYPE_ALBUM_VIEW:
                view = LayoutInflater.from(context).inflate(R.layout.item_album_news, null);
                AlbumNewsHolder albumHolder = new AlbumNewsHolder(view);
                view.setTag(albumHolder);
                break;
            case TYPE_COVER_VIEW:
                view = LayoutInflater.from(context).inflate(R.layout.item_cover_news, null);
                CoverNewsHolder coverHolder = new CoverNewsHolder(view);
                view.setTag(coverHolder);
                break;
            case TYPE_COTERIE_VIEW:
                view = LayoutInflater.from(context).inflate(R.layout.item_coterie_news, null);
                CoterieNewsHolder coterieHolder = new CoterieNewsHolder(view);
                view.setTag(coterieHolder);
                break;

            case TYPE_GIF_VIEW:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_gif_gallery, null);
                GifGalleryHolder gifGalleryHolder = new GifGalleryHolder(view);
                view.setTag(gifGalleryHolder);
                break;
            case TYPE_BOTTOM_VIEW:
                view = LayoutInflater.from(context).inflate(R.layout.item_feed_listview_bottom, null);
                BottomHolder bottomHolder = new BottomHolder(view);
                view.setTag(bottomHolder);
                break;
            case TYPE_MICRO_FEED_VIEW:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_micro_feed, null);
                MicroFeedHolder microFeedHolder = new MicroFeedHolder(view);
                view.setTag(microFeedHolder);
                break;
            case TYPE_SEARCH_VIEW:
                view = LayoutInflater.from(context).inflate(R.layout.item_feed_listview_search, null);
                SearchHolder searchHolder = new SearchHolder(view);
                view.setTag(searchHolder);
                break;
            case TYPE_MY_FEED_VIEW:
                view = LayoutInflater.from(context).inflate(R.layout.feed_item_my_feed, null);
                MyFeedHolder myFeedHolder = new MyFeedHolder(view);
                view.setTag(myFeedHolder);
                break;
            default:
                break;
        }
        return view;
    }


    /**
     * Casts the tag to the holder class for the model's kind. This relies on getView having
     * matched or created the view for the same kind; otherwise the cast throws ClassCastException.
     */
    private void bindView(View view, NewsGsonModel model, int position) {
        switch (getItemViewType(model)) {
            case TYPE_TITLE_VIEW:
                setTitleViewData((TitleHolder) view.getTag(), model);
                break;
            case TYPE_HOT_TODAY:
                setHotTodayViewData((HotTodayHolder) view.getTag(), model);
                break;
            case TYPE_MY_FOLLOW_VIEW:
                setMyFollowViewData((SubscriptionHolder) view.getTag(), model);
                break;

            case TYPE_IMAGE_VIEW:
                setChildViewData((BaseNewsHolder) view.getTag(), model);
                break;

            case TYPE_ALBUM_VIEW:
                setAlbumViewData((AlbumNewsHolder) view.getTag(), model);
                break;

            case TYPE_COVER_VIEW:
                setCoverViewData((CoverNewsHolder) view.getTag(), model);
                break;

            case TYPE_COTERIE_VIEW:
                setCoterieViewData((CoterieNewsHolder) view.getTag(), model);
                break;
            case TYPE_GIF_VIEW:
                // The GIF row is bound with a null refer, while micro feed rows receive mRefer.
                setGifViewData((GifGalleryHolder) view.getTag(), model, null);
                break;
            case TYPE_MICRO_FEED_VIEW:
                MicroFeedHolder microFeedHolder = (MicroFeedHolder) view.getTag();
                // The micro feed view binds itself; mRefer and true are passed through to
                // MicroFeedItemView.setData.
                microFeedHolder.microFeedView.setData(model, mRefer, true);
                break;
            case TYPE_BOTTOM_VIEW:
                setBottomItemViewData((BottomHolder) view.getTag(), model);
                break;
            case TYPE_MY_FEED_VIEW:
                setMyFeedData((MyFeedHolder) view.getTag(), model);
                break;
            default:
                break;
        }
    }

    /**
     * Background and divider visibility are set every time because the same title layout is
     * recycled across title rows.
     */
    private void setTitleViewData(TitleHolder holder, NewsGsonModel model) {
        holder.itemView.setBackgroundResource(R.color.lib_color_bg1);
        // A titleType of 1 or 2 hides both top dividers; any other value, including 0, shows them.
        if (model.titleType == 1 || model.titleType == 2) {
            holder.divider.setVisibility(View.GONE);
            holder.divider1.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.divider1.setVisibility(View.VISIBLE);
        }
        holder.dividerBottom.setVisibility(View.GONE);
        holder.text.setText(TextUtils.isEmpty(model.title) ? "" : model.title);
        // INVISIBLE rather than GONE keeps the title text from shifting when there is no jump
        // link.
        if (TextUtils.isEmpty(model.jump_title)) {
            holder.more.setVisibility(View.INVISIBLE);
            holder.more.setText("");
        } else {
            holder.more.setVisibility(View.VISIBLE);
            holder.more.setText(model.jump_title);
        }
    }

    /**
     * Both dividers are hidden and the text comes from a fixed string resource; nothing from the
     * model is read.
     */
    private void setBottomItemViewData(BottomHolder holder, NewsGsonModel model) {
        holder.divider1.setVisibility(View.GONE);
        holder.divider2.setVisibility(View.GONE);
        holder.more.setText(context.getResources().getString(R.string.feed_news_all_follow));
    }

    /**
     * Binds the author header and the publishing entries. Click listeners are attached only when
     * the model has an author, and a tap on the author opens that author's subscription page by
     * user_id.
     */
    private void setMyFeedData(MyFeedHolder holder, final NewsGsonModel model) {
        if (model != null && model.author != null) {
            holder.feedIcon.setImageURI(AppUtils.parseUri(model.author.icon));
            // An author level of "official" passes 1 to setUsername; any other level passes 0.
            holder.authorName.setUsername(model.author.name, "official".equals(model.author.level) ? 1 : 0);
            holder.fansCount.setText(context.getString(R.string.fans_count, model.author.fans_count));
            holder.authorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Each click body sits between the tracing enter and exit calls; keep
                    // onClickEventExit as the last statement so every enter is paired.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    Intent intent = SubscriptionInfoActivity.getIntent(context, model.author.user_id);
                    AppSchemeRouter.startWithRefer(context, intent, mRefer);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            holder.imageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    // The listener is told of the choice before the picker starts.
                    onResourceListener.onResourceClick(1);
                    // ACTION_PICK over external images. The chosen image comes back to the parent
                    // fragment's onActivityResult under request code 100, with a pic_total extra
                    // of 9 sent along.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.putExtra("pic_total", 9);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/PNG");
                    mParentFragment.startActivityForResult(intent, 100);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            holder.localVideoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    // Local video opens VideoListActivity directly from the context, with no
                    // result expected.
                    onResourceListener.onResourceClick(2);
                    Intent intent = new Intent(context, VideoListActivity.class);
                    context.startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            holder.textLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    // The text and video link entries only notify the listener and start nothing
                    // here.
                    onResourceListener.onResourceClick(3);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            holder.videoLinkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    onResourceListener.onResourceClick(4);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // Without an author the header is blanked, so a recycled row does not show the
            // previous author.
            holder.feedIcon.setImageURI(AppUtils.parseUri(""));
            holder.authorName.setUsername("", "");
            holder.fansCount.setText("");
        }
        // Each entry shows only when its stored preference string equals "1". A missing or
        // different value makes it INVISIBLE, which keeps its slot in the layout; this runs
        // whether or not there is an author.
        String objectUpload = AppSharePreferences.getObject("show_minitop_video_upload", String.class);
        holder.localVideoLayout.setVisibility("1".equals(objectUpload) ? View.VISIBLE : View.INVISIBLE);
        String objectParse = AppSharePreferences.getObject("show_minitop_video_parse", String.class);
        holder.videoLinkLayout.setVisibility("1".equals(objectParse) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A new FeedHotTodayAdapter is built on every bind over model.hotToDayModel, and a transparent
     * selector removes the grid's press highlight.
     */
    private void setHotTodayViewData(HotTodayHolder holder, final NewsGsonModel model) {
        holder.gridView.setAdapter(new FeedHotTodayAdapter(context, model.hotToDayModel));
        holder.gridView.setSelector(new ColorDrawable(0));
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The list is checked for being empty and the tapped entry for null before its
                // user_id is sent as the "id" extra to SubscriptionInfoActivity.
                if (!model.hotToDayModel.isEmpty() && model.hotToDayModel.get(position) != null) {
                    Intent intent = new Intent(context, SubscriptionInfoActivity.class);
                    intent.putExtra("id", model.hotToDayModel.get(position).user_id);
                    AppSchemeRouter.startWithRefer(context, intent, mRefer);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * The time is made visible and the follow button hidden up front, since a recycled row may
     * carry either state.
     */
    private void setMyFollowViewData(SubscriptionHolder holder, final NewsGsonModel model) {
        holder.time.setVisibility(View.VISIBLE);
        holder.followButton.setVisibility(View.GONE);
        // With a report, an empty published_at hides the time and any other value is formatted by
        // DateUtil. Without a report, the time view keeps its current text.
        if (model.report != null) {
            if (TextUtils.isEmpty(model.report.getPublished_at())) {
                holder.time.setVisibility(View.GONE);
            } else {
                holder.time.setText(DateUtil.formatPublishTime(model.report.getPublished_at()));
            }
        }
        holder.title.setUsername(model.name, model.medal_url);
        // The report title wins over the intro; with neither, the description is cleared to an
        // empty string.
        if (model.report != null && !TextUtils.isEmpty(model.report.title)) {
            holder.desc.setText(model.report.title);
        } else {
            holder.desc.setText(TextUtils.isEmpty(model.intro) ? "" : model.intro);
        }
        holder.image.setImageURI(AppUtils.parseUri(model.icon));
        // The red dot shows the unread count as given, for example "3"; an empty value or "0"
        // hides it.
        if (!TextUtils.isEmpty(model.un_read) && !model.un_read.equals("0")) {
            holder.redDot.setText(model.un_read);
            holder.redDot.setVisibility(View.VISIBLE);
        } else {
            holder.redDot.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the image-and-text row; read state, label, description length and the comment flag all
     * decide what is shown.
     */
    private void setChildViewData(BaseNewsHolder holder, NewsGsonModel model) {
        String imageUrl = model.thumb;
        // A thumb that is not empty and does not start with http is treated as a relative path and
        // prefixed with a fixed image host; a full URL is used as is.
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http")) {
            imageUrl = "http://img1.dqdgame.com/" + imageUrl;
        }
        holder.thumbnails.setImageURI(AppUtils.parseUri(imageUrl));
        // 视频频道的则显示视频按钮
        boolean isChannel = "video".equals(model.channel);
        // Whenever the top tag is shown, AppUtils.setTagColor tints it with top_color.
        if (model.isTop()) {
            holder.top.setVisibility(View.VISIBLE);
            AppUtils.setTagColor(context, holder.top, model.top_color, false);
        } else {
            holder.top.setVisibility(View.GONE);
        }
        // A video badge shows for the video channel or for any model flagged is_video.
        if (isChannel || model.is_video) {
            holder.videoThumbnail.setVisibility(View.VISIBLE);
        } else {
            holder.videoThumbnail.setVisibility(View.GONE);
        }

        // Selected state on the text views lets their color selectors mark rows that
        // ReadRecordUtils has recorded as read.
        boolean isRead = ReadRecordUtils.isRead(model.id);
        holder.title.setSelected(isRead);
        holder.authorView.setSelected(isRead);
        holder.commentCount.setSelected(isRead);

        // A null title clears the text, so a recycled row does not keep an old title.
        if (model.getTitle() != null) {
            holder.title.setText(model.getTitle());
        } else {
            holder.title.setText("");
        }
        //for feed
        if (!TextUtils.isEmpty(model.label) && !model.channel.equals("feed")) {
            holder.label.setText(model.label);
            holder.label.setVisibility(View.VISIBLE);
            AppUtils.setTagColor(context, holder.label, model.label_color, false);
        } else {
            holder.label.setVisibility(View.GONE);
        }
        // The limit is keyed on whether label text exists, not on whether the label is shown: 40
        // without label text and 70 with it. A feed row with a label, whose label is hidden, still
        // gets 70.
        AppUtils.setLimitedText(context, holder.summary, model.getDescription(), TextUtils.isEmpty(model.label) ? 40 : 70);
        // With no description the title may wrap to two lines; with one, the title is held to a
        // single line.
        if (TextUtils.isEmpty(model.getDescription())) {
            holder.title.setSingleLine(false);
            holder.title.setMaxLines(2);
        } else {
            holder.title.setMaxLines(1);
            holder.title.setSingleLine(true);
        }
        // INVISIBLE keeps the comment slot's space when comments are hidden.
        if (model.isShow_comments()) {
            holder.commentCount.setText(context.getResources().getString(R.string.news_comment_count, model.getComments_total()));
            holder.commentCount.setVisibility(View.VISIBLE);
        } else {
            holder.commentCount.setVisibility(View.INVISIBLE);
        }
        // Runs last; it hides the author for non-feed channels and for rows that have a
        // description.
        setupFeedAuthorView(holder.authorView, model);
    }

    /**
     * Binds the picture-group row; the title is limited to 40 and the pictures are laid out by
     * handleAlumView.
     */
    private void setAlbumViewData(AlbumNewsHolder holder, NewsGsonModel model) {
        AppUtils.setLimitedText(context, holder.title, model.title, 40);
        boolean isRead = ReadRecordUtils.isRead(model.id);
        holder.authorView.setSelected(isRead);
        holder.title.setSelected(isRead);
        holder.commentCount.setSelected(isRead);

        if (!TextUtils.isEmpty(model.label) && !model.channel.equals("feed")) {
            holder.label.setText(model.label);
            holder.label.setVisibility(View.VISIBLE);
            AppUtils.setTagColor(context, holder.label, model.label_color, false);
        } else {
            holder.label.setVisibility(View.GONE);
        }
        handleAlumView(context, model, holder.albumCount, holder.album1, holder.album2, holder.album3, holder.album4);
        if (model.isShow_comments()) {
            holder.commentCount.setText(context.getResources().getString(R.string.news_comment_count, model.getComments_total()));
            holder.commentCount.setVisibility(View.VISIBLE);
        } else {
            holder.commentCount.setVisibility(View.INVISIBLE);
        }
        if (model.isTop()) {
            holder.top.setVisibility(View.VISIBLE);
            AppUtils.setTagColor(context, holder.top, model.top_color, false);
        } else {
            holder.top.setVisibility(View.GONE);
        }
        setupFeedAuthorView(holder.authorView, model);
    }

    /**
     * 组图新闻处理图片数量逻辑
     *
     * @param context
     * @param model
     */
    private void handleAlumView(Context context, NewsGsonModel model, TextView albumCount, SimpleDraweeView album1, SimpleDraweeView album2, SimpleDraweeView album3, SimpleDraweeView album4) {
        // Everything is hidden first, so on a recycled row only the slots chosen below show.
        album1.setVisibility(View.GONE);
        album2.setVisibility(View.GONE);
        album3.setVisibility(View.GONE);
        album4.setVisibility(View.GONE);
        albumCount.setVisibility(View.GONE);

        // The three grid slots keep a 1.33 aspect ratio, while the single-picture slot is sized by
        // setImageSize instead.
        album1.setAspectRatio(1.33f);
        album2.setAspectRatio(1.33f);
        album3.setAspectRatio(1.33f);

        if (model.album == null) {
            return;
        }
        // When pics_entity is empty, the plain URL array is wrapped into FeedAbumPicModel entries
        // and stored back on the model, so later binds reuse them. These entries get only a URL
        // here, not a width or height.
        if (Lang.isEmpty(model.album.pics_entity)) {
            String[] urllist = model.album.pics;
            if (urllist == null) {
                return;
            }
            List<FeedAbumPicModel> list = new ArrayList<>();
            for (String url : urllist) {
                FeedAbumPicModel modelPic = new FeedAbumPicModel();
                modelPic.setUrl(url);
                list.add(modelPic);
            }
            model.album.setPics_entity(list);
        }
        List<FeedAbumPicModel> list = model.album.pics_entity;
        if (list.isEmpty()) {
            return;
        }
        // One picture uses the large album4 slot, two use slots 1 and 2, and three or more use
        // slots 1 to 3. For example, 5 pictures show the first three plus a count label built from
        // album.total, not from the list size.
        switch (list.size()) {
            case 1:
                album4.setImageURI(AppUtils.parseUri(list.get(0).getUrl()));
                setImageSize(list.get(0).getWidth(), list.get(0).getHeight(), album4);

                album4.setVisibility(View.VISIBLE);
                break;
            case 2:
                album1.setVisibility(View.VISIBLE);
                album2.setVisibility(View.VISIBLE);
                album1.setImageURI(AppUtils.parseUri(list.get(0).getUrl()));
                album2.setImageURI(AppUtils.parseUri(list.get(1).getUrl()));
                break;
            default:
                album1.setVisibility(View.VISIBLE);
                album2.setVisibility(View.VISIBLE);
                album3.setVisibility(View.VISIBLE);
                album1.setImageURI(AppUtils.parseUri(list.get(0).getUrl()));
                album2.setImageURI(AppUtils.parseUri(list.get(1).getUrl()));
                album3.setImageURI(AppUtils.parseUri(list.get(2).getUrl()));
                if (list.size() > 3) {
                    albumCount.setVisibility(View.VISIBLE);
                    albumCount.setText(context.getString(R.string.unit_pic, "" + model.album.total));
                }
                break;
        }
    }

    /**
     * Scales the single album image to its height/width ratio. The default width is 5/8 of the
     * screen minus 24dp; for example, a 1080px screen where 24dp is 72px gives (1080 - 72) * 5 / 8
     * = 630. Wide images (ratio < 1) use the full 1008px instead, so 800x600 gives a height of
     * 0.75 * 1008 = 756. Tall images are capped at 16:9, so 630 * 16 / 9 = 1120. Anything in
     * between keeps its ratio: 600x800 gives 1.333 * 630 = 840. A zero width yields Infinity,
     * which takes the cap. 0/0 gives NaN, so the album slots' 1.33 ratio is used instead.
     */
    private void setImageSize(int width, int height, SimpleDraweeView album4) {
        float mul = height / (float) width;
        if (Float.isNaN(mul)) {
            mul = 1 / 1.33f;
        }
        // The cast assumes album4 sits in a RelativeLayout; the width and height below are written
        // into the view's existing params object.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) album4.getLayoutParams();
        params.width = (Lang.getScreenWidth() - Lang.dip2px(24.0f)) * 5 / 8;
        if (mul < 1.0f) {
            params.width = Lang.getScreenWidth() - Lang.dip2px(24.0f);
            params.height = (int) (mul * params.width);
        } else if (mul > (16.0f / 9.0f)) {
            params.height = (int) (params.width * (16.0f / 9.0f));
        } else {
            params.height = (int) (mul * params.width);
        }
    }

    /**
     * Shows the author only when the channel is "feed", the author has a non-empty name and the
     * row has no description; every other case hides it.
     */
    private void setupFeedAuthorView(MarkTextView authorView, NewsGsonModel newsModel) {
        if (!"feed".equals(newsModel.channel) || newsModel.author == null || TextUtils.isEmpty(newsModel.author.name)) {
            authorView.setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(newsModel.description)) {
            authorView.setVisibility(View.GONE);
            return;
        }
        authorView.setUsername(newsModel.author.name, newsModel.author.medal_url);
        authorView.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the large cover row. The label, title limit and read state follow the same rules as
     * the image-and-text row.
     */
    private void setCoverViewData(CoverNewsHolder holder, NewsGsonModel model) {
        if (!TextUtils.isEmpty(model.label) && !model.channel.equals("feed")) {
            holder.label.setText(model.label);
            holder.label.setVisibility(View.VISIBLE);
            AppUtils.setTagColor(context, holder.label, model.label_color, false);
        } else {
            holder.label.setVisibility(View.GONE);
        }
        AppUtils.setLimitedText(context, holder.title, model.title, TextUtils.isEmpty(model.label) ? 40 : 70);
        boolean isRead = ReadRecordUtils.isRead(model.id);
        // Read state is applied to all four text views so the whole row takes the read styling
        // together.
        holder.commentCount.setSelected(isRead);
        holder.authorView.setSelected(isRead);
        holder.title.setSelected(isRead);
        holder.desc.setSelected(isRead);

        if (TextUtils.isEmpty(model.description)) {
            holder.desc.setVisibility(View.GONE);
        } else {
            holder.desc.setText(model.description);
            holder.desc.setVisibility(View.VISIBLE);
        }
        holder.cover.setAspectRatio(1.0f);
        // Without a cover picture the image is not set, but the comment count and top tag below
        // are still updated for this bind.
        if (model.cover != null && model.cover.pic != null) {
            holder.cover.setImageURI(AppUtils.parseUri(model.cover.pic));
            // The cover spans the parent's width at a height of 6/16 of the screen width; a 1080px
            // screen gives 405px.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Lang.getScreenWidth() * 6 / 16);
            holder.cover.setLayoutParams(params);
        }

        if (model.isShow_comments()) {
            holder.commentCount.setText(context.getResources().getString(R.string.news_comment_count, model.getComments_total()));
            holder.commentCount.setVisibility(View.VISIBLE);
        } else {
            holder.commentCount.setVisibility(View.INVISIBLE);
        }

        if (model.isTop()) {
            holder.top.setVisibility(View.VISIBLE);
            AppUtils.setTagColor(context, holder.top, model.top_color, false);
        } else {
            holder.top.setVisibility(View.GONE);
        }
        setupFeedAuthorView(holder.authorView, model);
    }

    /**
     * Returns without touching the row when there is no topic.
     */
    private void setCoterieViewData(CoterieNewsHolder holder, NewsGsonModel model) {
        if (model.topic == null) {
            return;
        }
        holder.title.setText(model.topic.content);
        boolean isRead = ReadRecordUtils.isRead(model.id);
        holder.commentCount.setSelected(isRead);
        holder.desc.setSelected(isRead);
        holder.title.setSelected(isRead);

        // A missing author or group becomes an empty string, so the joined line still builds.
        String user = model.topic.author == null ? "" : model.topic.author.username;
        String group = model.topic.group == null ? "" : model.topic.group.title;
        // The user name, a fixed string resource and the group title are joined and parsed as HTML
        // before display.
        holder.desc.setText(Html.fromHtml(user + this.context.getString(R.string.fav_comment) + group));
        // The layout's one line with an end ellipsis is restored first, because a recycled row
        // may still carry the middle one. The user name's measured text width is compared with
        // half of the view's laid-out width.
        holder.desc.setSingleLine(false);
        holder.desc.setMaxLines(1);
        holder.desc.setEllipsize(TextUtils.TruncateAt.END);
        // A width of 0 means the view has not been laid out yet, so a first bind keeps the end
        // ellipsis. For example, a 600px view switches to a middle ellipsis once the name measures
        // over 300px.
        if (holder.desc.getWidth() > 0 && holder.desc.getPaint().measureText(user) > holder.desc.getWidth() / 2) {
            holder.desc.setSingleLine(true);
            holder.desc.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }

        holder.thumbnails.setImageURI(AppUtils.parseUri(model.topic.thumb));

        if (model.isShow_comments()) {
            holder.commentCount.setText(context.getResources().getString(R.string.news_comment_count, model.getComments_total()));
            holder.commentCount.setVisibility(View.VISIBLE);
        } else {
            holder.commentCount.setVisibility(View.INVISIBLE);
        }

        if (model.isTop()) {
            holder.top.setVisibility(View.VISIBLE);
            AppUtils.setTagColor(context, holder.top, model.top_color, false);
        } else {
            holder.top.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the model, its sub_items or their archives are missing; otherwise
     * NewsGifGalleryView binds the whole model.
     */
    private void setGifViewData(GifGalleryHolder holder, NewsGsonModel model, String refer) {
        if (model == null || model.sub_items == null || model.sub_items.archives == null) {
            return;
        }
        holder.gifGallery.setData(model, refer);

    }

    /**
     * Holders cache findViewById results for one inflated layout. Each holder is stored as that
     * view's tag, and its class is how isNeedNewView recognises the kind.
     */
    private static class TitleHolder {

        View itemView;
        TextView text;
        TextView more;
        View divider;
        View divider1;
        View dividerBottom;

        TitleHolder(View view) {
            itemView = view;
            text = view.findViewById(R.id.text);
            more = view.findViewById(R.id.more);
            divider = view.findViewById(R.id.diver);
            divider1 = view.findViewById(R.id.diver1);
            dividerBottom = view.findViewById(R.id.diver_bottom);
        }
    }

    /**
     * The type Base news holder.
     */
    static class BaseNewsHolder {

        RelativeLayout parentLayout;
        SimpleDraweeView thumbnails;
        ImageView videoThumbnail;
        TextView title;
        TextView summary;
        TextView label;
        TextView commentCount;
        TextView top;
        MarkTextView authorView;

        BaseNewsHolder(View view) {
            thumbnails = view.findViewById(R.id.news_item_thumbnails);
            videoThumbnail = view.findViewById(R.id.video_item_video_thumbnails);
            title = view.findViewById(R.id.news_item_title);
            summary = view.findViewById(R.id.news_item_summary);
            label = view.findViewById(R.id.news_item_label);
            commentCount = view.findViewById(R.id.comment_item_count);
            top = view.findViewById(R.id.news_top);
            authorView = view.findViewById(R.id.news_feed_author);
            parentLayout = view.findViewById(R.id.layout_parent);
        }
    }

    /**
     * Holds the search row's text view. bindView has no case for this kind, so the row is shown as
     * inflated.
     */
    private static class SearchHolder {

        TextView searchView;

        SearchHolder(View view) {
            searchView = view.findViewById(R.id.tv_search);
        }
    }

    /**
     * Holds the bottom row's views; setBottomItemViewData writes only the two dividers and the
     * more text.
     */
    private static class BottomHolder {

        TextView text;
        TextView more;
        View divider2;
        View divider1;

        BottomHolder(View view) {
            text = view.findViewById(R.id.text);
            more = view.findViewById(R.id.more);
            divider2 = view.findViewById(R.id.diver2);
            divider1 = view.findViewById(R.id.diver1);
        }
    }

    /**
     * Holds the author header and the four publishing entry layouts whose clicks setMyFeedData
     * routes to OnResourceListener.
     */
    private static class MyFeedHolder {

        SimpleDraweeView feedIcon;
        MarkTextView authorName;
        TextView fansCount;
        View authorLayout;
        LinearLayout textLayout;
        LinearLayout imageLayout;
        LinearLayout localVideoLayout;
        LinearLayout videoLinkLayout;

        MyFeedHolder(View view) {
            feedIcon = view.findViewById(R.id.feed_icon);
            authorName = view.findViewById(R.id.author_name);
            fansCount = view.findViewById(R.id.fans_count);
            authorLayout = view.findViewById(R.id.author_layout);
            textLayout = view.findViewById(R.id.text_layout);
            imageLayout = view.findViewById(R.id.image_layout);
            localVideoLayout = view.findViewById(R.id.local_video_layout);
            videoLinkLayout = view.findViewById(R.id.video_link_layout);
        }
    }

    /**
     * Wraps the single MicroFeedItemView that renders the whole micro feed row.
     */
    static class MicroFeedHolder {

        MicroFeedItemView microFeedView;

        MicroFeedHolder(View view) {
            microFeedView = view.findViewById(R.id.item_view);
        }
    }

    /**
     * Holds the grid that lists today's hot accounts; its adapter is replaced on every bind.
     */
    private static class HotTodayHolder {

        GridView gridView;

        HotTodayHolder(View view) {
            gridView = view.findViewById(R.id.grid);
        }
    }

    /**
     * The type Subscription holder.
     */
    private static class SubscriptionHolder {

        TextView followButton;
        MarkTextView title;
        TextView desc;
        TextView time;
        SimpleDraweeView image;
        ImageView imageShadow;
        TextView redDot;
        RelativeLayout layout;

        /**
         * Views of the followed-account row; setMyFollowViewData hides followButton on every bind.
         */
        SubscriptionHolder(View view) {
            followButton = view.findViewById(R.id.follow_btn);
            title = view.findViewById(R.id.title);
            desc = view.findViewById(R.id.desc);
            time = view.findViewById(R.id.time);
            image = view.findViewById(R.id.image);
            imageShadow = view.findViewById(R.id.image_shadow);
            redDot = view.findViewById(R.id.red);
            layout = view.findViewById(R.id.layout);
        }
    }

    /**
     * The type Album news holder.
     */
    private static class AlbumNewsHolder {

        View itemView;
        RelativeLayout parentLayout;
        TextView title;
        TextView label;
        SimpleDraweeView album1;
        SimpleDraweeView album2;
        SimpleDraweeView album3;
        SimpleDraweeView album4;
        TextView albumCount;
        TextView commentCount;
        TextView top;
        MarkTextView authorView;

        AlbumNewsHolder(View view) {
            itemView = view;
            title = view.findViewById(R.id.news_item_title);
            label = view.findViewById(R.id.news_label);
            album1 = view.findViewById(R.id.news_album1);
            album2 = view.findViewById(R.id.news_album2);
            album3 = view.findViewById(R.id.news_album3);
            album4 = view.findViewById(R.id.news_album4);
            albumCount = view.findViewById(R.id.album_count);
            commentCount = view.findViewById(R.id.comment_item_count);
            top = view.findViewById(R.id.news_top);
            authorView = view.findViewById(R.id.news_feed_author);
            parentLayout = view.findViewById(R.id.layout_parent);
        }
    }

    /**
     * Holds the cover row's views; the cover gets new layout params on each bind that has a
     * picture.
     */
    private static class CoverNewsHolder {

        RelativeLayout parentLayout;
        TextView title;
        TextView label;
        SimpleDraweeView cover;
        TextView desc;
        TextView commentCount;
        TextView top;
        MarkTextView authorView;

        CoverNewsHolder(View view) {
            title = view.findViewById(R.id.news_item_title);
            label = view.findViewById(R.id.news_label);
            cover = view.findViewById(R.id.news_cover);
            desc = view.findViewById(R.id.news_desc);
            commentCount = view.findViewById(R.id.comment_item_count);
            top = view.findViewById(R.id.news_top);
            authorView = view.findViewById(R.id.news_feed_author);
            parentLayout = view.findViewById(R.id.layout_parent);
        }
    }

    /**
     * Holds the topic row's views; the desc line switches its ellipsis mode in setCoterieViewData.
     */
    private static class CoterieNewsHolder {

        RelativeLayout parentLayout;
        SimpleDraweeView thumbnails;
        TextView title;
        TextView desc;
        TextView commentCount;
        TextView top;

        CoterieNewsHolder(View view) {
            thumbnails = view.findViewById(R.id.news_item_thumbnails);
            title = view.findViewById(R.id.news_item_title);
            desc = view.findViewById(R.id.news_desc);
            commentCount = view.findViewById(R.id.comment_item_count);
            top = view.findViewById(R.id.news_top);
            parentLayout = view.findViewById(R.id.layout_parent);
        }
    }

    /**
     * Holds the GIF gallery view, which binds itself from the model.
     */
    private static class GifGalleryHolder {

        NewsGifGalleryView gifGallery;
        LinearLayout parentLayout;

        GifGalleryHolder(View view) {
            gifGallery = view.findViewById(R.id.view_gif_gallery);
            parentLayout = view.findViewById(R.id.layout_parent);
        }
    }

    /**
     * Implemented by the host to learn which publishing entry was tapped in the my-feed row; type
     * is 1 to 4, as set in setMyFeedData.
     */
    public interface OnResourceListener {
        void onResourceClick(int type);
    }
}
