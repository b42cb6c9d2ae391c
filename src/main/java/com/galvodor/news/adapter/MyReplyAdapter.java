/*
 * Lists the current user's own replies and comments in one list view, using two row layouts chosen
 * by each entry's type. getView inflates a row only when no recycled view is offered and stores a
 * holder in its tag; updateView then fills the row from the entry and the adapter's user. Each
 * row's position is stored as a tag on its two clickable areas. The two shared click listeners
 * read that tag back, look the entry up in the same list, and open a thread, news article,
 * external post, sub-comment page or scheme target.
 */
package com.galvodor.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvador.group.ThreadInfoActivity;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.entity.TimeLineEntity;
import com.ralvador.news.entity.TimeLineGroupEntity;
import com.ralvador.news.entity.TimeLineListEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.HtmlSpanHelper;
import com.ralvador.news.util.SchemeUtils;
import com.alvoro.core.DateUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galvodor.news.ExternalInfoActivity;
import com.galvodor.news.R;
import com.galvodor.news.SubCommentActivity;
import com.galvodor.news.notify.SchemeRouter;

import java.util.List;

public class MyReplyAdapter extends BaseAdapter {

    /**
     * Backing list, read by index from both the display code and the click listeners, so a
     * position tagged during binding must still index the same entry when clicked.
     */
    private List<TimeLineListEntity> data;
    /**
     * Single user whose avatar and name are drawn on every row, whatever the row's entry holds.
     */
    private UserEntity user;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public MyReplyAdapter(Context context, List<TimeLineListEntity> data, UserEntity user) {
        this.data = data;
        this.user = user;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // getItemViewType gives 0 for "comment" entries and 1 for everything else, so reply rows
        // and any other type share the reply layout.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                // A recycled view already carries the holder for its own layout, because the list
                // only offers views of the same view type.
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.item_my_comment, null);
                    setupViews(convertView);
                }
                break;
            case 1:
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.item_my_reply, null);
                    setupViews(convertView);
                }
                break;
            default:
                break;
        }
        // The holder comes from the view tag set in setupViews, both for new views and for
        // recycled ones.
        updateView((ReplyViewHolder) convertView.getTag(), data.get(position), position);
        return convertView;
    }

    private ReplyViewHolder setupViews(View convertView) {
        ReplyViewHolder holder = new ReplyViewHolder();
        holder.head = convertView.findViewById(R.id.head);
        holder.name = convertView.findViewById(R.id.name);
        holder.createTime = convertView.findViewById(R.id.create_time);
        holder.agree = convertView.findViewById(R.id.agree);
        holder.content = convertView.findViewById(R.id.content);
        holder.descLayout = convertView.findViewById(R.id.desc_layout);
        holder.titleLayout = convertView.findViewById(R.id.title_layout);
        holder.replyContent = convertView.findViewById(R.id.reply_content);
        convertView.setTag(holder);
        return holder;
    }

    /**
     * Fills one row. The top line holds the thread topic for replies, or the title of the
     * commented article or social post for comments. The lower part holds the reply or comment
     * body, its time and its praise count.
     */
    private void updateView(ReplyViewHolder holder, TimeLineListEntity info, int position) {
        TimeLineEntity entity = null;
        TimeLineGroupEntity group = null;
        // Cleared first because a recycled row would otherwise keep the previous row's title when
        // this entry has no topic or group.
        holder.replyContent.setText("");
        if ("reply".equals(info.type)) {
            entity = info.reply;
            if (entity != null && entity.topic != null) {
                HtmlSpanHelper.setHtmlTextSafe(holder.replyContent, entity.topic.content);
            }
        } else if ("comment".equals(info.type)) {
            entity = info.comment;
            // Picks the group field that matches the comment's type; for example type "twitter"
            // reads entity.twitter. An unknown type leaves group null and the title empty.
            if ("article".equals(entity.type)) {
                group = entity.article;
            } else if ("weibo".equals(entity.type)) {
                group = entity.weibo;
            } else if ("twitter".equals(entity.type)) {
                group = entity.twitter;
            } else if ("instagram".equals(entity.type)) {
                group = entity.instagram;
            }
            if (group != null) {
                HtmlSpanHelper.setHtmlTextSafe(holder.replyContent, group.title);
            }
        }
        // Stores the position so mTitleOnClickListener can find the entry; the tag is rewritten on
        // every bind because recycled rows change position.
        holder.replyContent.setTag(position);
        holder.replyContent.setOnClickListener(mTitleOnClickListener);

        holder.head.setController(AppUtils.buildImageController(user.getAvatar()));
        holder.name.setText(user.getUsername());
        // With no reply or comment object, the text fields are blanked so recycled data does not
        // show. The body listener is still attached, and it returns early for such entries.
        if (entity == null) {
            holder.createTime.setText("");
            holder.content.setText("");
            holder.agree.setText("");
            holder.descLayout.setTag(position);
            holder.descLayout.setOnClickListener(mDescOnClickListener);
            return;
        }
        holder.createTime.setText(DateUtil.toMonthDayTimeGmt8(entity.created_at));
        if (!TextUtils.isEmpty(entity.content)) {
            HtmlSpanHelper.setHtmlTextSafe(holder.content, entity.content);
        } else {
            holder.content.setText("");
        }
        // The praise count entity.up is formatted into the user_info_praise string resource.
        holder.agree.setText(mContext.getResources().getString(R.string.user_info_praise, entity.up));
        holder.descLayout.setTag(position);
        holder.descLayout.setOnClickListener(mDescOnClickListener);

    }

    /**
     * Handles taps on the title line. A reply opens ThreadInfoActivity with the topic id as "tid".
     * A comment on an article follows the comment's own scheme when it is non-empty, and otherwise
     * opens NewsDetailActivity. A comment on a weibo, twitter or instagram post opens
     * ExternalInfoActivity with that type and the post id. Any other case does nothing.
     */
    private View.OnClickListener mTitleOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rejects views without an integer position tag, so a tap that was never bound does
            // nothing.
            if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
                return;
            }
            int pos;
            try {
                pos = (Integer) v.getTag();
            } catch (Exception e) {
                return;
            }
            Intent intent = null;
            TimeLineListEntity info = data.get(pos);
            if ("reply".equals(info.type)) {
                if (info.reply == null || info.reply.topic == null) {
                    return;
                }
                intent = new Intent(mContext, ThreadInfoActivity.class);
                intent.putExtra("tid", String.valueOf(info.reply.topic.id));
            } else if ("comment".equals(info.type)) {
                if (info.comment == null || info.comment.article == null) {
                    if (info.comment == null) {
                        return;
                    }
                    TimeLineEntity entity = info.comment;
                    TimeLineGroupEntity group = null;
                    if ("weibo".equals(entity.type)) {
                        group = entity.weibo;
                    } else if ("twitter".equals(entity.type)) {
                        group = entity.twitter;
                    } else if ("instagram".equals(entity.type)) {
                        group = entity.instagram;
                    }
                    if (group == null) {
                        return;
                    }
                    intent = ExternalInfoActivity.getIntent(mContext, entity.type, String.valueOf(group.id));
                } else {
                    if (!TextUtils.isEmpty(info.comment.scheme)) {
                        intent = SchemeRouter.getIntentForUrl(mContext, info.comment.scheme);
                    }
                    else
                    {
                        // The navigation start time is the current click time, handed to the
                        // detail screen inside the model.
                        NewsExtraModel model = new NewsExtraModel.Builder().newsId(info.comment.article.id).title(info.comment.article.title).navigationStartTime(System.currentTimeMillis()).build();
                        intent = NewsDetailActivity.getIntent(mContext,model);
                    }
                }
            }
            if (intent != null) {
                mContext.startActivity(intent);
            }
        }
    };

    /**
     * Handles taps on the body area. Unlike the title listener, it adds "relocate_reply_id" for
     * replies so the thread can jump to that reply. For comments it checks the list entry's
     * scheme, not the comment's. It opens the sub-comment page for article comments and starts
     * activities through SchemeUtils with a click entry pose.
     */
    private View.OnClickListener mDescOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
                return;
            }
            int pos;
            try {
                pos = (Integer) v.getTag();
            } catch (Exception e) {
                return;
            }
            Intent intent = null;
            TimeLineListEntity info = data.get(pos);
            if ("reply".equals(info.type)) {
                if (info.reply == null || info.reply.topic == null) {
                    return;
                }
                intent = new Intent(mContext, ThreadInfoActivity.class);
                intent.putExtra("tid", String.valueOf(info.reply.topic.id));
                intent.putExtra("relocate_reply_id", String.valueOf(info.reply.id));
            } else if ("comment".equals(info.type)) {
                // Only a null check here: an empty but non-null scheme is still passed to
                // SchemeRouter.
                if (info.scheme != null) {
                    intent = SchemeRouter.getIntentForUrl(mContext, info.scheme);
                }
                else if (info.comment == null || info.comment.article == null) {
                    if (info.comment == null) {
                        return;
                    }
                    TimeLineEntity entity = info.comment;
                    TimeLineGroupEntity group = null;
                    if ("weibo".equals(entity.type)) {
                        group = entity.weibo;
                    } else if ("twitter".equals(entity.type)) {
                        group = entity.twitter;
                    } else if ("instagram".equals(entity.type)) {
                        group = entity.instagram;
                    }
                    if (group == null) {
                        return;
                    }
                    intent = ExternalInfoActivity.getIntent(mContext, entity.type, String.valueOf(group.id));
                } else {
                    // Prefers location_id when it is non-empty, and otherwise falls back to the
                    // comment's own comment_id, to pick which comment the sub-comment page opens
                    // on.
                    if(TextUtils.isEmpty(info.comment.location_id))
                    {
                        intent = SubCommentActivity.getIntent(mContext, info.comment.comment_id);
                    }
                    else
                    {
                        intent = SubCommentActivity.getIntent(mContext, info.comment.location_id);
                    }
                }
            }
            if (intent != null) {

                PageEntryPoseModel pageEntryPoseModel = PageEntryPoseModel.fromClick();
                SchemeUtils.startIntentWithRefer(mContext, intent, "", pageEntryPoseModel);
            }
        }
    };

    public static final class ReplyViewHolder {
        SimpleDraweeView head;
        TextView name;
        TextView createTime;
        TextView agree;
        TextView content;
        View descLayout;
        View titleLayout;
        TextView replyContent;
    }

    /**
     * The result must stay within 0 to getViewTypeCount() - 1, which is 0 or 1 here, for the
     * list's view recycling to work.
     */
    @Override
    public int getItemViewType(int position) {
        if (data.get(position).getType().equals("comment")) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
