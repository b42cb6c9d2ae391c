/*
 * Renders a subscription account's feed in a RecyclerView: an account header card, plain news rows
 * with an optional thumbnail, cover or three-image album rows, micro-feed rows and an empty
 * placeholder. Positions outside the list fall through to the load-more base adapter.
 * getItemViewType maps each NewsGsonModel to a type number, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills it. All three switch on the same numbers,
 * so a new type has to be added in each. The header's follow button starts a follow or unfollow
 * service when the user is logged in, and otherwise opens the login route.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.module.news.R;
import com.ralvador.news.AppServiceStarter;
import com.ralvador.news.model.NewsSubscriptionListModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.ReadRecordUtils;
import com.ralvador.news.util.StringUtils;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.MicroFeedItemView;
import com.alvoro.core.DateUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class SubscriptionInfoAdapter extends LoadMoreRecyclerViewAdapter {

    /**
     * Held by reference, not copied: setData swaps it and refreshes, getData returns the same
     * list, and binding reads its size to decide dividers.
     */
    private List<NewsGsonModel> data;
    private Context mContext;
    /**
     * Set on every inflated row except the empty placeholder; rows other than micro-feed also
     * carry their holder as the view tag.
     */
    private View.OnClickListener listener;
    /**
     * Display width in pixels, read once in the constructor; cover rows use it to derive their
     * image height.
     */
    private int screen_width;
    /**
     * Passed as msg_refer to the login route and handed to micro-feed items when they bind.
     */
    private String mRefer;

    public SubscriptionInfoAdapter(Context context, List<NewsGsonModel> list, View.OnClickListener listener, String refer) {
        super(context);
        this.data = list;
        this.mContext = context;
        this.listener = listener;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.screen_width = wm.getDefaultDisplay().getWidth();
        this.mRefer = refer;
    }

    public List<NewsGsonModel> getData() {
        return data;
    }

    public void setData(List<NewsGsonModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Checks run in a fixed order: a null item gets the base type, then micro-feed gets 4, then
     * any positive itemType is used as is, and only then do cover or album pick 1, with 0
     * otherwise. For example, an item with itemType 2 that also has a cover gets 2, because the
     * explicit type is checked first.
     */
    @Override
    public int getItemViewType(int position) {
        NewsGsonModel item = getItem(position);
        return item == null ? super.getItemViewType(position) : item.isMicroFeed() ? MicroFeedViewHolder.VIEW_TYPE_MICROFEED : item.getItemType() > 0 ? item.getItemType() : item.isCover() || item.isAlbum() ? 1 : 0;
    }

    /**
     * Returns null instead of throwing for positions outside 0..size-1. For example, with 5 items,
     * position 5 gives null, and both getItemViewType and onBindViewHolder then defer to the base
     * adapter.
     */
    public NewsGsonModel getItem(int position) {
        return position < data.size() && position >= 0 ? data.get(position) : null;
    }

    @Override
    public int getCount() {
        // A null list counts as zero items, so the adapter can exist before data arrives.
        return data == null || data.size() == 0 ? 0 : data.size();
    }

    /**
     * Unlike getCount there is no null check, so the list must already be set.
     */
    public int getSize() {
        return data.size();
    }

    /**
     * Numbered types inflate their layout against the parent without attaching it. They force full
     * width with wrapped height and tag the view with its holder. The empty type gets no click
     * listener, the micro-feed type keeps its layout's own params and no tag, and unknown types
     * are built by the base adapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        final RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_subscritpioninfo, parent, false);
                view.setOnClickListener(listener);
                holder = new BaseViewHolder(view);
                view.setTag(holder);
                view.setLayoutParams(layoutParams);
                break;
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_subscritpioninfo_big_image, parent, false);
                view.setOnClickListener(listener);
                holder = new ImageViewHolder(view);
                view.setTag(holder);
                view.setLayoutParams(layoutParams);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_subscritpioninfo_head, parent, false);
                view.setOnClickListener(listener);
                holder = new HeadViewHolder(view);
                view.setTag(holder);
                view.setLayoutParams(layoutParams);
                break;
            case 3:
                view = LayoutInflater.from(mContext).inflate(R.layout.subscription_info_empty, parent, false);
                holder = new EmptyViewHolder(view);
                view.setTag(holder);
                view.setLayoutParams(layoutParams);
                break;
            case MicroFeedViewHolder.VIEW_TYPE_MICROFEED:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_news_micro_feed, parent, false);
                view.setOnClickListener(listener);
                holder = new MicroFeedViewHolder(view);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null item means a position past the data, which the base adapter binds.
        final NewsGsonModel news = getItem(position);
        if (news == null){
            super.onBindViewHolder(holder, position);
            return;
        }
        switch (getItemViewType(position)) {
            case 0:
                BaseViewHolder baseHolder = (BaseViewHolder) holder;
                baseHolder.mTitle.setText(news.getTitle());
                // comments_total is parsed to an int, falling back to zero, before it is formatted
                // into the comment-count string.
                baseHolder.commentCount.setText(getCommentCount(StringUtils.toIntOrZero(news.getComments_total())));
                baseHolder.time.setText(DateUtil.formatRelativeTimeShort(news.getPublished_at()));
                // The thumbnail block appears only when thumb is non-empty, and the video badge is
                // toggled only inside that branch.
                if (!TextUtils.isEmpty(news.thumb)) {
                    baseHolder.imageLayout.setVisibility(View.VISIBLE);
                    baseHolder.image.setImageURI(AppUtils.parseUri(news.getThumb()));
                    if (news.is_video) {
                        baseHolder.icon_video.setVisibility(View.VISIBLE);
                    } else
                        baseHolder.icon_video.setVisibility(View.GONE);
                } else{
                    baseHolder.imageLayout.setVisibility(View.GONE);
                }
                // The last data row hides its divider. With 5 items, position 4 hides it and
                // positions 0 to 3 show it.
                if (position >= data.size() - 1) {
                    baseHolder.divider.setVisibility(View.GONE);
                } else {
                    baseHolder.divider.setVisibility(View.VISIBLE);
                }

                // Both branches set a colour so that a recycled holder never keeps the previous
                // row's read or unread colour.
                if(ReadRecordUtils.isRead(news.id)){
                    baseHolder.mTitle.setTextColor(mContext.getResources().getColor(R.color.isread));
                }else{
                    baseHolder.mTitle.setTextColor(mContext.getResources().getColor(R.color.itemtitle_news));
                }

                break;
            case 1:
                ImageViewHolder imageHolder = (ImageViewHolder) holder;
                imageHolder.mTitle.setText(news.getTitle());
                imageHolder.commentCount.setText(getCommentCount(StringUtils.toIntOrZero(news.getComments_total())));
                imageHolder.time.setText(DateUtil.formatRelativeTimeShort(news.getPublished_at()));
                // A cover wins over an album. It shows one image at screen_width * 6 / 16 pixels
                // tall, so a 1080 px wide screen gives 405 px.
                if (news.cover != null) {
                    imageHolder.news_album1.setImageURI(AppUtils.parseUri(news.cover.pic));
                    imageHolder.news_album1.setVisibility(View.VISIBLE);
                    imageHolder.news_album2.setVisibility(View.GONE);
                    imageHolder.news_album3.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageHolder.layout.getLayoutParams();
                    params.height = screen_width * 6 / 16;
                    imageHolder.layout.setLayoutParams(params);
                } else if (news.album != null && news.album.pics != null && news.album.pics.length >= 3) {
                    imageHolder.news_album1.setImageURI(AppUtils.parseUri(news.album.pics[0]));
                    imageHolder.news_album2.setImageURI(AppUtils.parseUri(news.album.pics[1]));
                    imageHolder.news_album3.setImageURI(AppUtils.parseUri(news.album.pics[2]));
                    imageHolder.news_album1.setVisibility(View.VISIBLE);
                    imageHolder.news_album2.setVisibility(View.VISIBLE);
                    imageHolder.news_album3.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageHolder.layout.getLayoutParams();
                    params.height = DensityUtils.dip2px(mContext, 82.0F);
                    imageHolder.layout.setLayoutParams(params);
                } else {
                    // With neither cover nor usable album, all images are hidden and the height
                    // goes back to wrap content, clearing any size a recycled holder carried.
                    imageHolder.news_album1.setVisibility(View.GONE);
                    imageHolder.news_album2.setVisibility(View.GONE);
                    imageHolder.news_album3.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageHolder.layout.getLayoutParams();
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    imageHolder.layout.setLayoutParams(params);
                }
                if (position >= data.size() - 1) {
                    imageHolder.divider.setVisibility(View.GONE);
                } else {
                    imageHolder.divider.setVisibility(View.VISIBLE);
                }

                if(ReadRecordUtils.isRead(news.id)){
                    imageHolder.mTitle.setTextColor(mContext.getResources().getColor(R.color.isread));
                }else{
                    imageHolder.mTitle.setTextColor(mContext.getResources().getColor(R.color.itemtitle_news));
                }

                break;
            case 2:
                final HeadViewHolder headHolder = (HeadViewHolder) holder;
                // The header binds only when an account is present; without one, its views keep
                // whatever an earlier bind left in them.
                if (news.account != null) {
                    headHolder.image.setImageURI(AppUtils.parseUri(news.account.getIcon()));
                    headHolder.mDesc.setText(news.account.getIntro());
                    headHolder.mTitle.setUsername(news.account.getName(), news.getAccount().getMedal_url());
                    // A new listener is attached on every bind, and it captures this position's
                    // news item.
                    headHolder.mFollow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            // The instrumentation enter and exit calls bracket the whole handler,
                            // so the exit call runs after both the logged-in and the logged-out
                            // branch.
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            VdsAgent.onClick(this, v);
                            if (AppUtils.isLogin(mContext)) {
                                // The account fields are copied into a NewsSubscriptionListModel,
                                // which is what the follow services receive.
                                NewsSubscriptionListModel model = new NewsSubscriptionListModel();
                                model.setUser_id(news.account.getUser_id());
                                model.setHas_follow(news.account.isHas_follow());
                                model.setName(news.account.getName());
                                model.setUpdated_at(news.account.getUpdated_at());
                                model.setIcon(news.account.getIcon());

                                // 上报内容使用第二条资讯的标题和发布时间
                                NewsGsonModel report = getItem(1);
                                // This overwrites the header item's own title and published_at
                                // with those of item 1, the first row under the header, so the
                                // changed values stay on the header item after the click.
                                if (data.size() > 1 && report != null) {
                                    news.title = report.getTitle();
                                    news.published_at = report.getPublished_at();
                                }
                                model.setReport(news);

                                // has_follow is read when the click happens, not when the row was
                                // bound: an account already followed is sent to unfollow, and any
                                // other is sent to follow.
                                if (news.account.isHas_follow())
                                    AppServiceStarter.startSubscriptionUnfollow(mContext, model);
                                else
                                    AppServiceStarter.startSubscriptionFollow(mContext, model);
                            } else {
                                // A logged-out user is routed to the login screen with this
                                // adapter's refer.
                                ARouter.getInstance().build("/BnUserCenter/Login").withString("msg_refer", mRefer).navigation();
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    // The follow button's appearance is refreshed from has_follow on every bind.
                    AppUtils.setFollowStatus(mContext, headHolder.mFollow, news.account.isHas_follow());
                    // An empty bg_image leaves the background and its tag exactly as the previous
                    // bind left them.
                    if (!TextUtils.isEmpty(news.account.getBg_image())) {
                        // The background is reloaded only when its URL differs from the last one
                        // set on this view, which avoids refetching the same image on each
                        // rebind.
                        Object shownBg = headHolder.background.getTag();
                        if (shownBg == null || !shownBg.equals(news.account.getBg_image())) {
                            headHolder.background.setImageURI(AppUtils.parseUri(news.account.getBg_image()));
                            headHolder.background.setTag(news.account.getBg_image());
                        }
                    }

                    // The header's divider is hidden when the list holds at most the header and
                    // one row. For example, a size of 2 hides it and a size of 3 shows it.
                    if (data.size() <= 2) {
                        headHolder.divider.setVisibility(View.GONE);
                    } else {
                        headHolder.divider.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 3:
                // The placeholder has no data to bind.
                EmptyViewHolder empty = (EmptyViewHolder) holder;
                break;
            // Reached only by a non-null item whose itemType is 100, which is then bound by the
            // base adapter.
            case 100:
                super.onBindViewHolder(holder, position);
                break;
            case MicroFeedViewHolder.VIEW_TYPE_MICROFEED:
                ((MicroFeedViewHolder) holder).mItemView.setData(news, mRefer, true);
                break;
            default:
                break;
        }
    }

    /**
     * Wraps the empty placeholder layout and looks up no child views.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the plain news row's views. imageLayout wraps the thumbnail and video badge, so hiding
     * it hides both.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        View imageLayout;
        ImageView icon_video;
        TextView mTitle;
        TextView commentCount;
        TextView time;
        View divider;

        BaseViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            imageLayout = itemView.findViewById(R.id.imageLayout);
            icon_video = itemView.findViewById(R.id.icon_video);
            mTitle = itemView.findViewById(R.id.title);
            commentCount = itemView.findViewById(R.id.commentCount);
            time = itemView.findViewById(R.id.time);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Its parent must be a LinearLayout, because binding casts its layout params to
         * LinearLayout.LayoutParams to change the image height.
         */
        LinearLayout layout;
        TextView mTitle;
        TextView commentCount;
        TextView time;
        SimpleDraweeView news_album1;
        SimpleDraweeView news_album2;
        SimpleDraweeView news_album3;
        View divider;

        ImageViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.imageLayout);
            mTitle = itemView.findViewById(R.id.title);
            commentCount = itemView.findViewById(R.id.commentCount);
            time = itemView.findViewById(R.id.time);
            news_album1 = itemView.findViewById(R.id.news_album1);
            news_album2 = itemView.findViewById(R.id.news_album2);
            news_album3 = itemView.findViewById(R.id.news_album3);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    static class HeadViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        SimpleDraweeView background;
        /**
         * Shows the account name together with a medal image through setUsername.
         */
        MarkTextView mTitle;
        TextView mDesc;
        TextView mFollow;
        View divider;

        HeadViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            background = itemView.findViewById(R.id.background);
            mTitle = itemView.findViewById(R.id.title);
            mDesc = itemView.findViewById(R.id.desc);
            mFollow = itemView.findViewById(R.id.follow_btn);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    static class MicroFeedViewHolder extends RecyclerView.ViewHolder {
        /**
         * Chosen for every micro-feed item, and also for any item whose positive itemType is 4,
         * since getItemViewType returns that type unchanged.
         */
        static final int VIEW_TYPE_MICROFEED = 4;

        MicroFeedItemView mItemView;

        public MicroFeedViewHolder(View view) {
            super(view);
            mItemView = view.findViewById(R.id.item_view);
        }
    }

    /**
     * Converts the count to text and substitutes it into the news_comment_count format resource.
     * For example, 12 becomes "12" in the placeholder.
     */
    private String getCommentCount(int count) {
        return String.format(mContext.getResources().getString(R.string.news_comment_count), "" + count);
    }
}
