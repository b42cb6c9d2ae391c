/*
 * Lists subscriptions for editing, each row built in code with an avatar, a weighted name and an
 * action label. The label is "取消关注" when mType is 1 and "移除" otherwise. Tapping the label changes
 * no data here: it posts a PositionEvent with the row's adapter position on the default EventBus.
 * Any change to the list is left to the subscriber, which can reach the same list through
 * getData().
 */
package com.galvodor.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galvodor.news.fragment.PositionEvent;
import com.ralvador.news.model.gson.SubscriptionModel;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 编辑关注的列表：每行头像、名字和“取消关注”；点“取消关注”发出 PositionEvent，由页面确认后取消。
 */
public class SubscriptionEditAdapter extends RecyclerView.Adapter<SubscriptionEditAdapter.ItemHolder> {

    private final Context mContext;
    /** 列表类型：1 为我的关注 */
    private final int mType;
    /**
     * The list is never null, because setData replaces null with an empty list and getItemCount
     * reads its size directly.
     */
    private List<SubscriptionModel> mData = new ArrayList<>();

    public SubscriptionEditAdapter(Context context, int type) {
        mContext = context;
        mType = type;
    }

    public List<SubscriptionModel> getData() {
        // Returns the live list, so an event subscriber can look up the item at the posted
        // position.
        return mData;
    }

    public void setData(List<SubscriptionModel> data) {
        mData = data != null ? data : new ArrayList<SubscriptionModel>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The label is fixed when the holder is created. Because mType is final, every holder gets
        // the same text.
        return new ItemHolder(mContext, mType == 1 ? "取消关注" : "移除");
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        SubscriptionModel model = mData.get(position);
        if (!TextUtils.isEmpty(model.getAvatar())) {
            holder.mAvatar.setImageURI(model.getAvatar());
        } else {
            // Clearing the image for an item without an avatar keeps a recycled row from showing
            // the previous one.
            holder.mAvatar.setImageURI((String) null);
        }
        holder.mName.setText(model.getName());
        // The listener is replaced on each bind, but the position is read only when the label is
        // clicked.
        holder.mAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // A click on a row that is being removed, or whose data changed before layout, has
                // no position and is dropped.
                if (pos != RecyclerView.NO_POSITION) {
                    EventBus.getDefault().post(new PositionEvent(pos));
                }
            }
        });
    }

    /** 一行：头像、名字、操作按钮 */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView mAvatar;
        final TextView mName;
        final TextView mAction;

        ItemHolder(Context context, String action) {
            super(new LinearLayout(context));
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (12 * density);
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mAvatar = new SimpleDraweeView(context);
            mAvatar.getHierarchy().setRoundingParams(RoundingParams.asCircle());
            int size = (int) (40 * density);
            LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(size, size);
            // The same 12dp value serves as the row padding and as the gap between avatar and
            // name.
            avatarParams.rightMargin = padding;
            root.addView(mAvatar, avatarParams);
            mName = new TextView(context);
            mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mName.setTextColor(0xFF333333);
            // Zero width with weight 1 lets the name take whatever space the avatar and action
            // leave.
            root.addView(mName, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            mAction = new TextView(context);
            mAction.setText(action);
            mAction.setTextColor(0xFF999999);
            mAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            root.addView(mAction);
        }
    }
}
