/*
 * Shows the threads a user has posted as a list. Each row has the author's avatar and name, the
 * creation time, the body, the topic it belongs to, and a comment/like count line. getView reuses
 * a recycled row's holder from its tag and refills every field on each bind, so no text from an
 * earlier row remains.
 */
package com.galvodor.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvador.news.model.GroupListEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.HtmlSpanHelper;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galvodor.news.R;

import java.util.List;

public class MyThreadAdapter extends BaseAdapter {
    private Context context;
    private List<GroupListEntity> mCommentData;

    public MyThreadAdapter(Context mContext, List<GroupListEntity> data) {
        this.context = mContext;
        this.mCommentData = data;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so the list can be shown before data arrives.
        return Lang.isEmpty(mCommentData) ? 0 : mCommentData.size();
    }

    @Override
    public GroupListEntity getItem(int position) {
        return mCommentData.get(position);
    }

    public List<GroupListEntity> getCommentData() {
        return mCommentData;
    }

    /**
     * Only swaps the list reference; rows change only after the adapter is told its data changed.
     */
    public void setCommentData(List<GroupListEntity> data) {
        this.mCommentData = data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThreadViewHolder holder = null;
        if (convertView == null) {
            holder = new ThreadViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.user_info_thread, null);
            setupChildViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ThreadViewHolder) convertView.getTag();
        }
        setChildViewData(holder, mCommentData.get(position));
        return convertView;
    }

    private void setupChildViews(View convertView, ThreadViewHolder holder) {
        holder.head = convertView.findViewById(R.id.head);
        holder.name = convertView.findViewById(R.id.name);
        holder.time = convertView.findViewById(R.id.time);
        holder.content = convertView.findViewById(R.id.content);
        holder.group = convertView.findViewById(R.id.group);
        holder.count = convertView.findViewById(R.id.count);
    }

    private void setChildViewData(ThreadViewHolder holder, GroupListEntity entity) {
        holder.head.setController(AppUtils.buildImageController(
                entity.getAuthor() != null ? entity.getAuthor().getAvatar() : null));
        if (entity.getAuthor() != null && entity.getAuthor().getUsername() != null && !entity.getAuthor().getUsername().equals("")) {
            holder.name.setText(entity.getAuthor().getUsername());
        } else {
            holder.name.setText("");
        }

        // The created_at string is shown exactly as received, without date formatting.
        if (entity.getCreated_at() != null && !entity.getCreated_at().equals("")) {
            holder.time.setText(entity.getCreated_at());
        } else {
            holder.time.setText("");
        }

        if (entity.getContent() != null && !entity.getContent().equals("")) {
            HtmlSpanHelper.setHtmlTextSafe(holder.content, entity.getContent());
        } else {
            holder.content.setText("");
        }
        if (entity.getTopic() != null && entity.getTopic().getContent() != null && !entity.getTopic().getContent().equals("")) {
            // The fav_comment string is put in front of the topic text, with nothing added between
            // them.
            holder.group.setText(context.getString(R.string.fav_comment) + entity.getTopic().getContent());
        } else {
            holder.group.setText("");
        }

        // Built from the non-empty parts only. For example, comment_num "3" and like_num 5 give
        // "3", num_comment, a space, "5" and numprise; with no comments and like_num 0 the line is
        // empty.
        String countStr = "";

        if (entity.getComment_num() != null && !entity.getComment_num().equals("")) {
            countStr += entity.getComment_num() + context.getString(R.string.num_comment) + " ";
        }

        if (entity.getLike_num() > 0) {
            countStr += entity.getLike_num() + context.getString(R.string.numprise);
        }

        holder.count.setText(countStr);
    }

    private final class ThreadViewHolder {
        private SimpleDraweeView head;
        private TextView name;
        private TextView time;
        private TextView content;
        private TextView group;
        private TextView count;

    }
}
