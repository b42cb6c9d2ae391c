/*
 * Binds news feed rows through BaseMultiItemQuickAdapter, which picks a layout by each item's type
 * number. The constructor registers one layout per type, and convert routes each item to a private
 * binder for that type. Most binders look up child views by id and fill them from the model;
 * several also call setUpCountDown on the row root, cast to an ads layout class. Type 25 rows are
 * date headers, and isPinnedViewType lets PinnedHeaderItemDecoration keep them pinned at the top.
 * Type 23 rows hold a topic grid whose clicks open a web page or an in-app scheme.
 */
package com.ralvador.news.adapter;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvador.ads.sdk.base.AdsLinearLayout;
import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.core.view.recyclerview.PinnedHeaderItemDecoration;
import com.ralvador.event.GoToMallEvent;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.holder.FeedItemViewHolder;
import com.ralvador.news.holder.NewsHolders;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.ReadRecordUtils;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.util.StringUtils;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.MatchLiveView;
import com.ralvador.news.view.MicroFeedItemView;
import com.ralvador.news.view.NewsCoverItemView;
import com.ralvador.news.view.NewsGifGalleryView;
import com.ralvador.news.view.QuestionsView;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NewsListAdapter extends BaseMultiItemQuickAdapter<NewsGsonModel, BaseViewHolder> implements PinnedHeaderItemDecoration.PinnedHeaderAdapter {

    /**
     * Registers the layout for each item type number. Every number registered here has a matching
     * case in convert, and the cast each binder makes on helper.itemView depends on the root of
     * the layout registered for that type.
     */
    public NewsListAdapter(List<NewsGsonModel> data) {
        super(data);
        addItemType(2, R.layout.item_news_base);
        addItemType(3, R.layout.item_news_album);
        addItemType(4, R.layout.item_news_cover);
        addItemType(5, R.layout.item_news_coterie);
        addItemType(6, R.layout.item_news_gif_gallery1);
        addItemType(7, R.layout.item_news_qustion_and_answer);
        addItemType(8, R.layout.item_news_question_gallery);
        addItemType(23, R.layout.feed_grid_item_topic);
        addItemType(15, R.layout.item_news_micro_feed);
        addItemType(24, R.layout.item_latest_news_match);
        addItemType(25, R.layout.item_hot_news_date);
        addItemType(26, R.layout.item_news_specials);
        addItemType(29, R.layout.item_news_external);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsGsonModel item) {
        // The switch uses the item's own type number, the same key used by addItemType; any other
        // number leaves the row unbound.
        switch (item.getItemViewType()) {
            case 2:
                setChildViewData(helper, item);
                break;
            case 3:
                setAlbumViewData(helper, item);
                break;
            case 4:
                setCoverViewData(helper, item);
                break;
            case 5:
                setCoterieViewData(helper, item);
                break;
            case 6:
                setGifViewData(helper, item, null);
                break;
            case 7:
                setQuestionData(helper, item);
                break;
            case 8:
                setQuestionListData(helper, item,0,0);
                break;
            case 23:
                setHotTodayViewData(helper, item);
                break;
            case 15:
                setMicroFeedView(helper, item,null);
                break;
            case 24:
                setMatchMap(helper, item);
                break;
            case 25:
                setHotDate(helper, item);
                break;
            case 26:
                setScoterieViewData(helper, item);
                break;
            case 29:
                setInsViewData(helper, item);
                break;
            default:
                break;
        }
    }

    /**
     * 设置外部内容
     */
    private void setInsViewData(final BaseViewHolder helper, NewsGsonModel model) {
        // Wraps the row view in a new FeedItemViewHolder on every bind rather than reusing one.
        FeedItemViewHolder feedItemViewHolder = new FeedItemViewHolder(helper.itemView);
        feedItemViewHolder.bindNewsModel(mContext,model,0);
    }

    /**
     * 设置文章
     */
    private void setChildViewData(final BaseViewHolder helper, NewsGsonModel model) {
        // A null model hides the row; nothing else is bound.
        if (model == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        }
        SimpleDraweeView simpleDraweeView = helper.getView(R.id.news_item_thumbnails);
        TextView textView = helper.getView(R.id.news_top);
        ImageView videoThumb = helper.getView(R.id.video_item_video_thumbnails);
        ImageView videoTransfer = helper.getView(R.id.transfer);// 视频转播标识
        TextView titleTextView = helper.getView(R.id.news_item_title);
        TextView newsSummaryView = helper.getView(R.id.news_item_summary);
        TextView labelTv = helper.getView(R.id.news_item_label);
        TextView commentCount = helper.getView(R.id.comment_item_count);
        TextView video_time = helper.getView(R.id.video_time);
        MarkTextView mFeedAuthor = helper.getView(R.id.news_feed_author);
        LinearLayout rightLayout = helper.getView(R.id.right_layout);
        // Rows are recycled, so the top badge, video marks, duration and title are reset first.
        // Otherwise a previous item's values could show through when the current item lacks them.
        textView.setVisibility(View.GONE);
        videoThumb.setVisibility(View.GONE);
        videoTransfer.setVisibility(View.GONE);
        video_time.setText("");
        titleTextView.setText("");

        String thumbUrl = model.thumb;
        // A non-empty thumbnail that does not start with "http" (so both http and https URLs are
        // kept) gets the fixed image host prefixed. An empty or null value is passed to
        // AppUtils.toUri unchanged.
        if (!TextUtils.isEmpty(thumbUrl)) {
            if (!thumbUrl.startsWith("http")) {
                thumbUrl = "http://img1.media.example/" + thumbUrl;
            }
        }

        simpleDraweeView.setImageURI(AppUtils.toUri(thumbUrl));
        if (model.isTop()) {
            textView.setVisibility(View.VISIBLE);
            AppUtils.setTextColor(mContext, textView, model.top_color, false);
        }
        if (model.isVideoType() || model.is_video) {
            videoThumb.setVisibility(View.VISIBLE);
            videoTransfer.setVisibility(View.VISIBLE);
            if (model.getVideo_info() != null && !TextUtils.isEmpty(model.getVideo_info().getVideo_time())) {
                video_time.setText(model.getVideo_info().getVideo_time());
                video_time.setVisibility(View.VISIBLE);
            }
        }

        // The read state is applied as the selected state on the author, comment count, title and
        // summary views, so selector-based styles can show read items differently.
        boolean isRead = ReadRecordUtils.isRead(model.id);
        mFeedAuthor.setSelected(isRead);
        commentCount.setSelected(isRead);
        titleTextView.setSelected(isRead);
        newsSummaryView.setSelected(isRead);

        titleTextView.setText(Lang.nullToEmpty(model.getTitle()));

        labelTv.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(model.label)) {
            labelTv.setText(model.label);
            labelTv.setVisibility(View.VISIBLE);
            AppUtils.setTextColor(mContext, labelTv, model.label_color, false);
        }

        // Posted so it runs after layout, when rightLayout has a measured width. The description
        // is then ellipsized to fit one line within that width.
        newsSummaryView.post(new Runnable() {
            @Override
            public void run() {
                int layoutWidth = rightLayout.getMeasuredWidth();
                AppUtils.setEllipsizedText(mContext, newsSummaryView, model.getDescription(), layoutWidth, 1);
            }
        });
        // With no description the title may use two lines; with a description it is limited to one
        // line to make room.
        if (TextUtils.isEmpty(model.getDescription())) {
            titleTextView.setSingleLine(false);
            titleTextView.setMaxLines(2);
        } else {
            titleTextView.setMaxLines(1);
            titleTextView.setSingleLine(true);
        }
        // Comment line priority: explicit comment_content first, then the formatted comment count
        // when show_comments is set (an empty total formats as an empty string), otherwise
        // INVISIBLE so the space stays reserved.
        if (!TextUtils.isEmpty(model.getComment_content())) {
            commentCount.setVisibility(View.VISIBLE);
            commentCount.setText(model.getComment_content());
        } else if (model.isShow_comments()) {
            commentCount.setText(mContext.getResources().getString(R.string.news_comment_count, String.valueOf(TextUtils.isEmpty(model.getComments_total()) ? "" : model.getComments_total())));
            commentCount.setVisibility(View.VISIBLE);
        } else {
            commentCount.setVisibility(View.INVISIBLE);
        }
        NewsHolders.AuthorHelper.bindAuthor(mFeedAuthor, model);

        ((AdsRelativeLayout)helper.itemView).setUpCountDown();
    }

    /**
     * 设置图集
     */
    private void setAlbumViewData(final BaseViewHolder helper, NewsGsonModel model) {
        if (model == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        }
        NewsHolders.AlbumHolder aviewHolder = new NewsHolders.AlbumHolder(helper.itemView);
        aviewHolder.bind(mContext, model);
    }

    /**
     * 设置封面
     */
    private void setCoverViewData(final BaseViewHolder helper, NewsGsonModel model) {
        NewsCoverItemView newsCoverItemView = (NewsCoverItemView) helper.itemView;
        newsCoverItemView.setCoverViewData(model);
    }

    /**
     * 设置圈子
     */
    private void setCoterieViewData(final BaseViewHolder helper, NewsGsonModel model) {
        // Hides the row when there is no model or topic, and otherwise sets it VISIBLE again,
        // because a recycled row may have been hidden by an earlier bind.
        if (model == null || model.topic == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        }
        helper.itemView.setVisibility(View.VISIBLE);
        SimpleDraweeView simpleDraweeView = helper.getView(R.id.news_item_thumbnails);
        TextView title = helper.getView(R.id.news_item_title);
        TextView newsDescView = helper.getView(R.id.news_desc);
        TextView topTv = helper.getView(R.id.news_top);
        TextView commentCount = helper.getView(R.id.comment_item_count);
        TextView labelTv = helper.getView(R.id.news_item_label);

        title.setText(Lang.nullToEmpty(model.topic.content));
        // 先判断是不是有阅读记录
        boolean isRead = ReadRecordUtils.isRead(model.id);
        title.setSelected(isRead);
        commentCount.setSelected(isRead);
        newsDescView.setSelected(isRead);

        // Author and group fall back to empty strings, then are joined with the fav_comment string
        // and parsed as HTML.
        String author = model.topic.author == null ? "" : Lang.nullToEmpty(model.topic.author.username);
        String group = (model.topic.group == null ? "" : Lang.nullToEmpty(model.topic.group.title));
        newsDescView.setText(Html.fromHtml(author + mContext.getString(R.string.fav_comment) + group));
        // Compares the author's character count with half the view's pixel width. For example, a
        // 600 px view gives a limit of 150 characters; before the first layout getWidth is 0, so
        // any non-empty author switches to single-line text with a middle ellipsis.
        if (author.length() > newsDescView.getWidth() / 2) {
            newsDescView.setSingleLine(true);
            newsDescView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }

        simpleDraweeView.setImageURI(AppUtils.toUri(model.topic.thumb));
        if (model.isShow_comments()) {
            commentCount.setText(mContext.getResources().getString(R.string.news_comment_count, String.valueOf(Lang.nullToEmpty(model.getComments_total()))));
            commentCount.setVisibility(View.VISIBLE);
        } else {
            commentCount.setVisibility(View.INVISIBLE);
        }
        // The top badge and the label each clear the description text, so the description shows
        // only when neither of them is shown.
        if (model.isTop()) {
            topTv.setVisibility(View.VISIBLE);
            AppUtils.setTextColor(mContext, topTv, model.top_color, false);
            newsDescView.setText("");
        } else {
            topTv.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(model.label)) {
            labelTv.setVisibility(View.GONE);
        } else {
            labelTv.setText(model.label);
            labelTv.setVisibility(View.VISIBLE);
            AppUtils.setTextColor(mContext, labelTv, model.label_color, false);
            newsDescView.setText("");
        }

        ((AdsRelativeLayout)helper.itemView).setUpCountDown();
    }

    /**
     * 设置动图汇总
     */
    private void setGifViewData(final BaseViewHolder helper, NewsGsonModel model, String mFav) {
        NewsGifGalleryView viewGifGallery = helper.getView(R.id.view_gif_gallery);
        viewGifGallery.setData(model, mFav);
        ((AdsLinearLayout)helper.itemView).setUpCountDown();
    }

    /**
     * 设置问题
     */
    private void setQuestionData(final BaseViewHolder helper, NewsGsonModel model) {
        TextView questionView = helper.getView(R.id.tv_question);
        TextView answerCount = helper.getView(R.id.tv_answer_count);
        // At most 5 answers (including an unparseable count, which becomes 0) shows the generic
        // check_answer text. A larger count puts the raw answer_total string into answer_count;
        // for example, "12" is shown through that format.
        int answerTotal = StringUtils.toIntOrZero(model.answer_total);
        if (answerTotal <= 5) {
            answerCount.setText(R.string.check_answer);
        }else{
            answerCount.setText(mContext.getString(R.string.answer_count, ""+model.answer_total));
        }
        questionView.setText(Lang.nullToEmpty(model.getTitle()));

        ((AdsLinearLayout)helper.itemView).setUpCountDown();
    }

    /**
     * 问答设置
     */
    private void setQuestionListData(BaseViewHolder helper, NewsGsonModel model, long foucsRealTime, int flingOffset) {
        // Binds with zero for both the focus time and the fling offset, and false for the last
        // flag.
        QuestionsView view = (QuestionsView) helper.getView(R.id.view_question_gallery);
        view.setData(model, foucsRealTime, flingOffset,false);
        ((AdsLinearLayout)helper.itemView).setUpCountDown();
    }

    /**
     * 焦点
     */
    private void setHotTodayViewData(BaseViewHolder helper, final NewsGsonModel model) {
        // Unlike the other binders, there is no null guard: model.getTopics() must be non-null for
        // type 23 items, or this line throws.
        GridView gridView = helper.getView(R.id.grid);
        TopicGridAdapter topicGridAdapter = new TopicGridAdapter(mContext, model.getTopics().items);
        gridView.setAdapter(topicGridAdapter);
        gridView.setSelector(new ColorDrawable(0));// 去掉拖动时GridView默认的selector
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Reads model.getTopics().items when the click happens, not a copy taken at bind
                // time.
                if (model.getTopics().items == null || model.getTopics().items.get(position) == null) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }

                if (model.getTopics().items.get(position) == null || TextUtils.isEmpty(model.getTopics().items.get(position).scheme)) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }

                Intent intent;
                // The same routing as elsewhere: http and https schemes open the web page class
                // with a "url" extra, and other schemes go through AppSchemeRouter, whose null
                // result starts nothing. Before starting an intent aimed at the main class, a
                // GoToMallEvent is posted if the goToMall extra is true.
                if (!model.getTopics().items.get(position).scheme.startsWith("http:") && !model.getTopics().items.get(position).scheme.startsWith("https:")) {
                    intent = AppSchemeRouter.getInstance().resolveIntent(mContext, model.getTopics().items.get(position).scheme);
                } else {
                    intent = new Intent(mContext, RouterNavigator.getWebClass());
                    intent.putExtra("url", model.getTopics().items.get(position).scheme);
                }

                if (intent != null) {
                    if (intent.getComponent() != null) {
                        if (intent.getComponent().compareTo(new ComponentName(mContext, RouterNavigator.getMainClass())) == 0) {
                            if (intent.getBooleanExtra("goToMall", false)) {
                                EventBus.getDefault().post(new GoToMallEvent());
                            }
                        }
                    }

                    AppSchemeRouter.startWithRefer(mContext, intent, null);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * 设置微文吧
     */
    private void setMicroFeedView(final BaseViewHolder helper, NewsGsonModel model,String mFav) {
        MicroFeedItemView itemView = helper.getView(R.id.item_view);
        itemView.setData(model,mFav,false);
    }

    /**
     * 设置热门
     */
    private void setHotDate(BaseViewHolder helper, NewsGsonModel model) {
        // The type 25 layout root is itself a TextView holding the day text; this is the row kind
        // that isPinnedViewType reports as pinned.
        TextView headerView = (TextView)helper.itemView;
        headerView.setText(Lang.nullToEmpty(model.getDay2()));
    }

    /**
     * 设置专题
     */
    private void setScoterieViewData(final BaseViewHolder helper, NewsGsonModel chatModel) {
        if (chatModel == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        }
        SimpleDraweeView simpleDraweeView = helper.getView(R.id.icon);
        TextView title = helper.getView(R.id.title);
        title.setText(chatModel.title);
        ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        // The image is sized to the screen width minus 24 dp, with height set to 3/8 of that
        // width. For example, a 1080 px screen at density 3 gives 1080 − 72 = 1008 px wide and 378
        // px high.
        layoutParams.width = Lang.getScreenWidth() - DensityUtils.dp2px(mContext, 24F);
        layoutParams.height = layoutParams.width * 3 / 8;
        simpleDraweeView.setLayoutParams(layoutParams);

        String thumbUrl = chatModel.thumb;
        if (!TextUtils.isEmpty(thumbUrl)) {
            if (!thumbUrl.startsWith("http")) {
                thumbUrl = "http://img1.media.example/" + thumbUrl;
            }
        }

        // The drawee's aspect ratio is then set to 2, and the focus point (0.5, 0) keeps the top
        // centre of the image in view when it is cropped.
        simpleDraweeView.setAspectRatio(2F);
        simpleDraweeView.getHierarchy().setActualImageFocusPoint(new PointF(0.5F, 0.F));
        simpleDraweeView.setImageURI(AppUtils.toUri(thumbUrl));
        ((AdsRelativeLayout)helper.itemView).setUpCountDown();
    }

    /**
     * 设置赛事
     */
    private void setMatchMap(final BaseViewHolder helper, NewsGsonModel model) {
        // The type 24 layout root is itself a MatchLiveView, which receives the item's match
        // entities directly.
        MatchLiveView view = (MatchLiveView) helper.itemView;
        view.setMatchMap(model.matchEntities);
    }

    /**
     * Only type 25 (the day header bound by setHotDate) is pinned.
     */
    @Override
    public boolean isPinnedViewType(int viewType) {
        return viewType == 25;
    }
}
