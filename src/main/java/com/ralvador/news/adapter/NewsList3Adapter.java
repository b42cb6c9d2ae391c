/*
 * Shows a news feed in a RecyclerView on top of LoadMoreRecyclerViewAdapter, keeping a list of
 * NewsGsonModel items whose own view-type numbers choose the row layout. getItemViewType reads the
 * item's type, onCreateViewHolder inflates the matching layout into one of the holder classes, and
 * onBindViewHolder casts the holder back and hands it the item. A null item, a type above
 * VIEW_TYPE_COUNT, or a type missing from the switches is left to the superclass. Type 23 rows
 * fill a grid of topics whose clicks open either a web page or an in-app scheme. setEntities and
 * addEntities replace or append the list and redraw all rows.
 */
package com.ralvador.news.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralvador.event.GoToMallEvent;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.holder.NewsExternal3Holder;
import com.ralvador.news.holder.NewsViewHolders;
import com.ralvador.news.model.NewsMenuModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.RouterNavigator;
import com.alvoro.core.Lang;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NewsList3Adapter extends LoadMoreRecyclerViewAdapter {

    /**
     * Kept by reference, not copied: setEntities stores the caller's list, and addEntities and
     * clearData change that same list in place, so the caller sees those changes.
     */
    private List<NewsGsonModel> mEntities;
    private Context mContext;
    /**
     * Largest item-declared view type this adapter passes through as is; an item reporting a
     * larger number gets the superclass's type instead.
     */
    private static final int VIEW_TYPE_COUNT = 30;

    private View.OnClickListener mOnClickListener;

    public NewsList3Adapter(Context context, List<NewsGsonModel> entities, View.OnClickListener onClickListener) {
        super(context);
        mContext = context;
        mEntities = entities;
        mOnClickListener = onClickListener;
    }

    /**
     * @return the mEntities
     */
    public List<NewsGsonModel> getEntities() {
        return mEntities;
    }

    /**
     * Swaps in the new list and redraws every row, so positions and item ids both start over.
     */
    public void setEntities(List<NewsGsonModel> entities) {
        mEntities = entities;
        notifyDataSetChanged();
    }

    /**
     * Appends in place. When no list has been set, the new entities are dropped, but a full redraw
     * is still requested.
     */
    public void addEntities(List<NewsGsonModel> entities) {
        if (mEntities != null) {
            mEntities.addAll(entities);
        }
        notifyDataSetChanged();
    }

    /**
     * A null or empty list counts as zero rows.
     */
    @Override
    public int getCount() {
        if (!Lang.isEmpty(mEntities)) {
            return mEntities.size();
        }
        return 0;
    }

    /**
     * Three outcomes: a position outside the list gives a null item and the superclass type; an
     * item type above 30 also gives the superclass type; otherwise the item's own number is used.
     * For example, an item with type 29 yields 29, and one with type 100 yields whatever the
     * superclass returns.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItem(position) == null) {
            return super.getItemViewType(position);
        } else {
            int viewType = getItem(position).getItemViewType();
            if (viewType > VIEW_TYPE_COUNT) {
                return super.getItemViewType(position);
            } else {
                return viewType;
            }
        }
    }

    /**
     * The position is the id, so a row's id changes whenever rows are inserted or removed before
     * it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        RecyclerView.ViewHolder viewHolder;
        View view;

        // Each number maps to a layout and a holder class that onBindViewHolder later casts to, so
        // the two switches must stay in step. Types 5 and 23 share TopicViewHolder but inflate
        // different layouts. Type 100 and any unlisted type are built by the superclass.
        switch (viewType) {
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_base, null);
                viewHolder = new NewsViewHolders.BaseViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_album, null);
                viewHolder = new NewsViewHolders.AlbumViewHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_cover, null);
                viewHolder = new NewsViewHolders.CoverViewHolder(view);
                break;
            case 5:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_coterie, null);
                viewHolder = new NewsViewHolders.TopicViewHolder(view);
                break;
            case 6:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_gif_gallery1, null);
                viewHolder = new NewsViewHolders.GifViewHolder(view);
                break;
            case 7:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_qustion_and_answer, null);
                viewHolder = new NewsViewHolders.QuestionViewHolder(view);
                break;
            case 8:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_question_gallery, null);
                viewHolder = new NewsViewHolders.QuestionListViewHolder(view);
                break;
            case 23:
                view = LayoutInflater.from(context).inflate(R.layout.feed_grid_item_topic, null);
                viewHolder = new NewsViewHolders.TopicViewHolder(view);
                break;
            case 15:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_micro_feed, null);
                viewHolder = new NewsViewHolders.MicroFeedViewHolder(view);
                break;
            case 29:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_external, null);
                viewHolder = new NewsExternal3Holder(view);
                break;
            case 100:
                viewHolder = super.onCreateViewHolder(parent, viewType);
                break;
            default:
                viewHolder = super.onCreateViewHolder(parent, viewType);
                break;
        }

        return viewHolder;
    }

    /**
     * Returns null instead of throwing for negative or too-large positions; getItemViewType
     * depends on this to route such positions to the superclass.
     */
    public NewsGsonModel getItem(int position) {
        return position >= 0 && position < mEntities.size() ? mEntities.get(position) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The superclass binds every row first; the switch below then adds the type-specific data.
        super.onBindViewHolder(holder, position);

        // Each case casts the holder to the class created for the same number in
        // onCreateViewHolder. A mismatch between the two switches would throw ClassCastException
        // here.
        switch (getItemViewType(position)) {
            case 2:
                NewsGsonModel baseGsonModel = getItem(position);
                // Get element from your dataset at this position and replace the contents of the view
                NewsViewHolders.BaseViewHolder baseViewHolder = (NewsViewHolders.BaseViewHolder) holder;
                baseViewHolder.setChildViewData(mContext, baseGsonModel);

                break;
            case 3:
                NewsGsonModel albumGsonModel = getItem(position);

                NewsViewHolders.AlbumViewHolder albumViewHolder = (NewsViewHolders.AlbumViewHolder) holder;
                albumViewHolder.setAlbumViewData(mContext, albumGsonModel);
                break;
            case 4:
                NewsGsonModel coverGsonModel = getItem(position);
                NewsViewHolders.CoverViewHolder coverViewHolder = (NewsViewHolders.CoverViewHolder) holder;
                coverViewHolder.setCoverViewData(coverGsonModel);
                break;
            case 23:
                NewsGsonModel coterieGsonModel = getItem(position);
                // Type 23 uses the topic grid layout, so it binds through the grid setup.
                setHotTodayViewData((NewsViewHolders.TopicViewHolder) holder, coterieGsonModel);
                break;
            case 6:
                NewsGsonModel gifGsonModel = getItem(position);
                NewsViewHolders.GifViewHolder gifViewHolder = (NewsViewHolders.GifViewHolder) holder;
                gifViewHolder.setGifViewData(gifGsonModel, "0");
                break;
            case 7:
                NewsGsonModel questionGsonModel = getItem(position);
                NewsViewHolders.QuestionViewHolder questionViewHolder = (NewsViewHolders.QuestionViewHolder) holder;
                questionViewHolder.setQuestionData(mContext, questionGsonModel);
                break;
            case 8:
                NewsGsonModel questionListGsonModel = getItem(position);
                NewsViewHolders.BaseViewHolder questionListViewHolder = (NewsViewHolders.BaseViewHolder) holder;
                questionListViewHolder.setChildViewData(mContext, questionListGsonModel);
                break;
            case 15:
                NewsGsonModel microFeedGsonModel = getItem(position);
                NewsViewHolders.MicroFeedViewHolder microFeedViewHolder = (NewsViewHolders.MicroFeedViewHolder) holder;
                microFeedViewHolder.setMicroFeedView(microFeedGsonModel, null);
                break;
            case 29:
                NewsGsonModel insGsonModel = getItem(position);
                NewsExternal3Holder insViewHolder = (NewsExternal3Holder) holder;
                insViewHolder.setData(context, insGsonModel, 0);
                break;
            case 100:
                super.onBindViewHolder(holder, position);
                break;
            default:
                break;
        }
    }

    /**
     * Returns without touching the grid when the model, its topics, or the topic items are missing
     * or empty, so the grid keeps whatever adapter it had before.
     */
    private void setHotTodayViewData(NewsViewHolders.TopicViewHolder topicViewHolder, NewsGsonModel model) {
        if (model == null || model.getTopics() == null || Lang.isEmpty(model.getTopics().items)) {
            return;
        }

        // Final so the click listener below can capture the same list that the grid adapter
        // displays.
        final List<NewsMenuModel.NewsMenuItemModel> models = model.getTopics().items;
        TopicGridAdapter topicGridAdapter = new TopicGridAdapter(context, models);
        topicViewHolder.gridview.setAdapter(topicGridAdapter);
        topicViewHolder.gridview.setSelector(new ColorDrawable(0));// 去掉拖动时GridView默认的selector
        topicViewHolder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every exit from this method pairs this call with NBSActionInstrumentation.onItemClickExit().
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Skips clicks when the list or the clicked entry is null.
                if (models == null || models.get(position) == null) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }

                if (models.get(position) == null || TextUtils.isEmpty(models.get(position).scheme)) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }

                Intent intent;
                if (!models.get(position).scheme.startsWith("http:") && !models.get(position).scheme.startsWith("https:")) {
                    intent = AppSchemeRouter.getInstance().resolveIntent(context, models.get(position).scheme);
                } else {
                    intent = new Intent(context, RouterNavigator.getWebClass());
                    intent.putExtra("url", models.get(position).scheme);
                }

                if (intent != null) {
                    // When the resolved intent targets the main class and carries goToMall=true, a
                    // GoToMallEvent is posted on the default EventBus first. The intent is then
                    // started as usual.
                    if (intent.getComponent() != null) {
                        if (intent.getComponent().compareTo(new ComponentName(context, RouterNavigator.getMainClass())) == 0) {
                            if (intent.getBooleanExtra("goToMall", false)) {
                                EventBus.getDefault().post(new GoToMallEvent());
                            }
                        }
                    }

                    AppSchemeRouter.startWithRefer(context, intent, null);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * Empties the list in place but does not notify, so the caller must trigger a redraw
     * afterwards.
     */
    public void clearData() {
        if (mEntities != null) {
            mEntities.clear();
        }
    }
}
