/*
 * Backs a list view with a raw list, building each row in code as a vertical LinearLayout. The
 * row's child 0 is a content TextView and child 1 is an info TextView. getView reuses any
 * LinearLayout it is handed and then fills those two children. TopicEntity items show their
 * content plus time and reply count, and any other item shows its toString.
 */
package com.galvodor.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.entity.TopicEntity;

import java.util.List;

/**
 * 我的帖子列表：每行帖子内容、发帖时间和回复数。
 */
public class UserinfoThreadAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * May be null, in which case getCount reports 0, but getItem still indexes into it directly.
     */
    private List mListCommentDatas;

    public UserinfoThreadAdapter(Context context, List list) {
        mContext = context;
        mListCommentDatas = list;
    }

    public List getListCommentDatas() {
        return mListCommentDatas;
    }

    /**
     * Only swaps the reference, so the caller must call notifyDataSetChanged for the list view to
     * redraw.
     */
    public void setListCommentDatas(List list) {
        mListCommentDatas = list;
    }

    @Override
    public int getCount() {
        return mListCommentDatas == null ? 0 : mListCommentDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mListCommentDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        // Any LinearLayout passed in is taken to be a row built below, so its children 0 and 1 are
        // assumed to be the two TextViews.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            // 12dp converted to pixels with the screen density, e.g. 24px at density 2.0.
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            TextView content = new TextView(mContext);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            content.setTextColor(0xFF333333);
            content.setMaxLines(3);
            content.setEllipsize(TextUtils.TruncateAt.END);
            row.addView(content);
            TextView info = new TextView(mContext);
            info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            info.setTextColor(0xFF999999);
            row.addView(info);
        }
        Object item = getItem(position);
        TextView content = (TextView) row.getChildAt(0);
        TextView info = (TextView) row.getChildAt(1);
        if (item instanceof TopicEntity) {
            TopicEntity topic = (TopicEntity) item;
            content.setText(topic.getContent());
            String time = topic.getCreated_topic_time() == null ? "" : topic.getCreated_topic_time();
            // A null time and an empty reply count together give "  0 回复".
            String replies = TextUtils.isEmpty(topic.getTotal_replies()) ? "0" : topic.getTotal_replies();
            info.setText(time + "  " + replies + " 回复");
        } else {
            content.setText(item == null ? "" : item.toString());
            info.setText("");
        }
        return row;
    }
}
