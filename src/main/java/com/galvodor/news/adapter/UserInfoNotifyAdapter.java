package com.galvodor.news.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.model.gson.MsgnotifyGsonModel;

import java.util.List;

/**
 * 社区消息通知列表：每行消息内容和时间。
 */
public class UserInfoNotifyAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<MsgnotifyGsonModel> mList;

    public UserInfoNotifyAdapter(Context context, List<MsgnotifyGsonModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public MsgnotifyGsonModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(mContext);
            convertView = holder.mRoot;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MsgnotifyGsonModel item = getItem(position);
        holder.mContent.setText(item.content);
        holder.mTime.setText(item.created_at);
        return convertView;
    }

    private static class ViewHolder {
        final LinearLayout mRoot;
        final TextView mContent;
        final TextView mTime;

        ViewHolder(Context context) {
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            mRoot = new LinearLayout(context);
            mRoot.setOrientation(LinearLayout.VERTICAL);
            mRoot.setPadding(padding, padding, padding, padding);
            mContent = new TextView(context);
            mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mContent.setTextColor(0xFF333333);
            mRoot.addView(mContent);
            mTime = new TextView(context);
            mTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mTime.setTextColor(0xFF999999);
            mRoot.addView(mTime);
        }
    }
}
