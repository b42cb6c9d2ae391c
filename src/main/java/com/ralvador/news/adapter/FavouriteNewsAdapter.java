/*
 * Lists favourited items for a ListView, and a subclass supplies the delete request. channelType
 * picks the row layout: 1 and 3 use the article layout, with 3 as its video form, and 5 uses the
 * thread layout. One ItemViewHolder type holds the views of both layouts and is kept as the row
 * view's tag. Every bind therefore sets each field in both directions, so a reused row shows
 * nothing from the row it showed before. Delete buttons appear only while
 * FavouriteListActivity.delFlag is set. A click hands the article or topic id and the row position
 * to requestDeleteFavourite.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.module.news.R;
import com.ralvador.news.FavouriteListActivity;
import com.ralvador.news.entity.FavouriteEntity;
import com.ralvador.news.entity.TopicEntity;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.HtmlSpanHelper;
import com.alvoro.core.DateUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public abstract class FavouriteNewsAdapter extends BaseAdapter {
    Context context;
    List<FavouriteEntity> objs;
    boolean deleteFlag = false;
    boolean special;
    /**
     * 1 and 3 select the article layout, 3 adding the video marker, and 5 selects the thread
     * layout.
     */
    int channelType;
    private Resources resources;

    public FavouriteNewsAdapter(Context context, List<FavouriteEntity> objs, int channelType, boolean special) {
        this.context = context;
        this.resources = context.getResources();
        this.objs = objs;
        this.special = special;
        this.channelType = channelType;
    }

    public void setDeleteFalg(boolean flag) {
        // Redraws the list right away so every visible row is bound again.
        deleteFlag = flag;
        notifyDataSetChanged();
    }

    /**
     * @param objs the objs to set
     */
    public void setObjs(List<FavouriteEntity> objs) {
        // Only swaps the reference; the list is not redrawn until notifyDataSetChanged is called.
        this.objs = objs;
    }

    /**
     * Called from DeleteClickListener with the id and the position captured when that row was
     * bound.
     */
    public abstract void requestDeleteFavourite(String newsId, int position);

    /**
     * Fills only the article-layout fields, so the thread fields of this holder stay null.
     */
    private void setupChildViews(View convertView, ItemViewHolder holder) {
        holder.thumbnails = convertView.findViewById(R.id.news_item_thumbnails);
        holder.title = convertView.findViewById(R.id.news_item_title);
        holder.summary = convertView.findViewById(R.id.news_item_summary);
        holder.videoThumbnail = convertView.findViewById(R.id.video_item_video_thumbnails);
        holder.favouriteTime = convertView.findViewById(R.id.favourite_time);
        holder.deleteButton = convertView.findViewById(R.id.del_faourite);
        holder.viewLayout = convertView.findViewById(R.id.view_relativelayout);
        holder.commentLayout = convertView.findViewById(R.id.comment_layout);
    }

    /**
     * Fills only the thread-layout fields, so a holder can only be bound by the method matching
     * the layout it was made for.
     */
    private void setupThreadChildViews(View convertView, ItemViewHolder holder) {
        holder.head = convertView.findViewById(R.id.head);
        holder.name = convertView.findViewById(R.id.name);
        holder.time = convertView.findViewById(R.id.time);
        holder.content = convertView.findViewById(R.id.content);
        holder.group = convertView.findViewById(R.id.group);
        holder.count = convertView.findViewById(R.id.count);
        holder.deleteButton = convertView.findViewById(R.id.del_faourite);
        holder.divider = convertView.findViewById(R.id.diver);
    }

    private void setChildViewData(ItemViewHolder holder, int position, FavouriteEntity entity) {
        // A null thumb skips the prefixing below and is passed to setImageURI unchanged.
        String thumb = entity.getArticle().getThumb();

        if (thumb != null && !thumb.startsWith("http")) {//相对路径的图片, 加上API host

            thumb = AppGlobals.ApiUrls.bkbApiHost + thumb;
        }

        holder.thumbnails.setImageURI(thumb);

        // Channel 3 rows are videos: the marker shows, the title may wrap, and the summary is
        // cleared and hidden. Other channels get a single-line title under a visible summary
        // holding the article's description.
        if (channelType == 3) {
            holder.videoThumbnail.setVisibility(View.VISIBLE);
            holder.title.setSingleLine(false);
            holder.summary.setText("");
            holder.summary.setVisibility(View.GONE);
        } else {
            holder.videoThumbnail.setVisibility(View.GONE);
            holder.title.setSingleLine(true);
            holder.summary.setText(entity.getArticle().getDescription());
            holder.summary.setVisibility(View.VISIBLE);
        }
        holder.favouriteTime.setVisibility(View.VISIBLE);
        // The label is the "favourited" string, a full-width colon, then created_at formatted by
        // DateUtil.formatChineseDate.
        holder.favouriteTime.setText(context.getString(R.string.fav_to) + "：" + DateUtil.formatChineseDate(entity.getCreated_at()));
        holder.title.setText(entity.getArticle().getTitle());
        if (FavouriteListActivity.delFlag) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            // getItem(position) returns the same entity being bound, so the listener carries this
            // article's id and this row's position.
            holder.deleteButton.setOnClickListener(new DeleteClickListener(getItem(position).getArticle().getId(), position));

        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * When the favourite has no topic, every field is blanked and delete is hidden, since there is
     * no id to delete. Inside a topic each missing part is blanked on its own, so a reused row
     * never keeps old text or avatar.
     */
    private void setThreadChildViewData(ItemViewHolder holder, int position, FavouriteEntity entity) {
        TopicEntity topic = entity.getTopic();

        if (topic == null) {
            // An empty string is turned into a Uri so the avatar view is reset rather than left
            // with the previous row's image.
            holder.head.setImageURI(AppUtils.toUri(""));
            holder.name.setText("");
            holder.time.setText("");
            holder.content.setText("");
            holder.group.setText("");
            holder.count.setText("");
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            if (topic.getAuthor() != null) {
                holder.head.setImageURI(AppUtils.toUri(topic.getAuthor().getAvatar()));
                if (topic.getAuthor().getUsername() != null) {
                    holder.name.setText(topic.getAuthor().getUsername());
                } else {
                    holder.name.setText("");
                }
            } else {
                holder.head.setImageURI(AppUtils.toUri(""));
                holder.name.setText("");
            }
            if (topic.getContent() != null) {
                HtmlSpanHelper.setHtmlTextSafe(holder.content, topic.getContent());
            } else {
                holder.content.setText("");
            }
            if (!TextUtils.isEmpty(topic.getCreated_topic_time())) {
                holder.time.setText(topic.getCreated_topic_time());
            } else {
                holder.time.setText("");
            }
            if (topic.getGroup() != null && !TextUtils.isEmpty(topic.getGroup().getTitle())) {
                holder.group.setText(topic.getGroup().getTitle());

            } else {
                holder.group.setText("");
            }
            StringBuilder countBuf = new StringBuilder("");
            if (topic.getTotal_replies() != null && !topic.getTotal_replies().equals("")) {
                countBuf.append(topic.getTotal_replies() + context.getString(R.string.num_comment) + " ");
            }
            if (topic.getUp() != null && !topic.getUp().equals("")) {
                countBuf.append(topic.getUp() + context.getString(R.string.numprise));
            }
            // The count line shows the date the item was favourited, in the same format as the
            // article rows, and stays empty when created_at is empty.
            if (!TextUtils.isEmpty(entity.getCreated_at())) {
                holder.count.setText(context.getString(R.string.fav_to) + "：" + DateUtil.formatChineseDate(entity.getCreated_at()));
            } else {
                holder.count.setText("");
            }
        }
        // Delete needs both the flag and a topic, because the id passed on comes from the topic.
        if (FavouriteListActivity.delFlag && topic != null) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new DeleteClickListener(getItem(position).getTopic().getId(), position));
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        holder.divider.setVisibility(View.VISIBLE);
    }

    @Override
    public int getCount() {
        return objs == null ? 0 : objs.size();
    }

    @Override
    public FavouriteEntity getItem(int position) {
        return objs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever a row above is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;

        // A new row is only inflated when there is nothing to reuse, and a reused row is taken to
        // already carry a holder for the current channelType's layout.
        if (convertView == null) {
            switch (channelType) {
                case 1:
                case 3:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_news_common_layout, null);

                    holder = new ItemViewHolder();
                    setupChildViews(convertView, holder);
                    // The comment area is hidden once at inflation, and no bind method shows it
                    // again.
                    holder.commentLayout.setVisibility(View.GONE);
                    convertView.setTag(holder);
                    break;
                case 5: // 贴子数据
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.user_info_thread, null);

                    holder = new ItemViewHolder();
                    setupThreadChildViews(convertView, holder);
                    convertView.setTag(holder);
                    break;
            }

        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        final Object item = objs.get(position);
        // objs is typed as FavouriteEntity, so this test only fails for a null element, which
        // leaves the row as it was.
        if (item instanceof FavouriteEntity) {
            FavouriteEntity entity = (FavouriteEntity) item;
            if (channelType == 5) {
                setThreadChildViewData(holder, position, entity);
            } else {
                setChildViewData(holder, position, entity);
            }

        }

        return convertView;
    }

    /**
     * a listener that listens click events of delete button.
     */
    @NBSInstrumented
    class DeleteClickListener implements View.OnClickListener {

        /**
         * The id and position are fixed when the row is bound, so a click reports the row's
         * position as it was then.
         */
        String id;
        int position;

        public DeleteClickListener(String id, int pos) {
            this.id = id;
            this.position = pos;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            requestDeleteFavourite(id, position);
            NBSActionInstrumentation.onClickEventExit();
        }

    }

    /**
     * Holds the views of both layouts; only the group matching the layout it was made with is ever
     * filled.
     */
    private final class ItemViewHolder {
        private SimpleDraweeView thumbnails;
        private TextView title;
        private TextView summary;
        private ImageView videoThumbnail;
        private TextView favouriteTime;
        private ImageView deleteButton;
        private RelativeLayout viewLayout;
        private View commentLayout;
        // 帖子 start
        private SimpleDraweeView head;
        private TextView name;
        private TextView time;
        private TextView content;
        private TextView group;
        private TextView count;
        private View divider;
        // 帖子 end
    }
}
