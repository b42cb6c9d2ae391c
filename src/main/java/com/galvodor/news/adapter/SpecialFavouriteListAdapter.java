/*
 * Backs a horizontal strip of subscriptions in which an optional special item always takes
 * position 0 and mList fills the positions after it. Every position lookup therefore goes through
 * getItem and specialCount. Selection is stored on the models' isSelect flags rather than in the
 * adapter: matchSelected rewrites those flags across all positions, and binding turns them into
 * colour and bold text. A tap selects the tapped item by object_id, then reports the adapter
 * position to RecyclerListener.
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
import com.ralvador.news.model.gson.SubscriptionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注页顶部横向的关注列表：第一个是主队（或特别关注），后面是其余关注；每项头像加名字，
 * 选中的一项名字加粗变绿。点击选中并回调 RecyclerListener。
 */
public class SpecialFavouriteListAdapter extends RecyclerView.Adapter<SpecialFavouriteListAdapter.ItemHolder> {

    /** 点击了第几项 */
    public interface RecyclerListener {
        void onItemViewClick(int position);
    }

    private final Context mContext;
    private final RecyclerListener mListener;
    /**
     * This is null when there is no special item, and then mList starts at position 0.
     */
    private SubscriptionModel mSpecialTeam;
    private List<SubscriptionModel> mList;

    public SpecialFavouriteListAdapter(Context context, RecyclerListener listener, List<SubscriptionModel> list) {
        mContext = context;
        mListener = listener;
        // A null list is replaced with an empty one, here and in setList, so getItemCount and
        // getItem need no null checks.
        mList = list != null ? list : new ArrayList<SubscriptionModel>();
    }

    /** 放在最前面的主队或特别关注 */
    public void setSpecialTeam(SubscriptionModel specialTeam) {
        mSpecialTeam = specialTeam;
        notifyDataSetChanged();
    }

    public void setList(List<SubscriptionModel> list) {
        mList = list != null ? list : new ArrayList<SubscriptionModel>();
        notifyDataSetChanged();
    }

    /** 除主队外的关注 */
    public List<SubscriptionModel> getList() {
        // This is the live list, not a copy, so changes made through it show only after a notify
        // call.
        return mList;
    }

    /** 清空主队和其余关注 */
    public void clearList() {
        mSpecialTeam = null;
        mList = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Returns 0 or 1, the offset between adapter positions and mList indexes.
     */
    private int specialCount() {
        return mSpecialTeam == null ? 0 : 1;
    }

    public SubscriptionModel getItem(int position) {
        if (position < specialCount()) {
            return mSpecialTeam;
        }
        // For example, with a special item, position 3 reads mList index 2; positions out of range
        // return null.
        int index = position - specialCount();
        return index >= 0 && index < mList.size() ? mList.get(index) : null;
    }

    /** 选中 object_id 相同的一项，其余取消选中；返回是否找到 */
    public boolean matchSelected(String objectId) {
        boolean found = false;
        for (int i = 0; i < getItemCount(); i++) {
            SubscriptionModel model = getItem(i);
            if (model == null) {
                continue;
            }
            // Only the first match is selected, so a duplicate object id later in the strip stays
            // unselected. A null objectId matches models whose id is also null.
            boolean match = !found && TextUtils.equals(objectId, model.getObject_id());
            model.isSelect = match;
            found |= match;
        }
        // The adapter is notified even when nothing matched, since every flag may have been
        // cleared.
        notifyDataSetChanged();
        return found;
    }

    @Override
    public int getItemCount() {
        return specialCount() + mList.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(mContext);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        SubscriptionModel model = getItem(position);
        if (model == null) {
            return;
        }
        // Without an avatar the controller is cleared, so a recycled view does not keep the
        // previous image.
        if (!TextUtils.isEmpty(model.getAvatar())) {
            holder.mAvatar.setImageURI(model.getAvatar());
        } else {
            holder.mAvatar.setController(null);
        }
        holder.mName.setText(model.getName());
        holder.mName.setTextColor(model.isSelect ? 0xFF16B13A : 0xFF666666);
        holder.mName.getPaint().setFakeBoldText(model.isSelect);
        // The position is read at click time because the bound position can be stale after
        // insertions or removals.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                SubscriptionModel clicked = getItem(pos);
                if (clicked == null) {
                    return;
                }
                // Selection is updated before the listener runs, so the callback already sees the
                // new flags.
                matchSelected(clicked.getObject_id());
                if (mListener != null) {
                    mListener.onItemViewClick(pos);
                }
            }
        });
    }

    /** 一项：圆形头像和名字 */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView mAvatar;
        final TextView mName;

        ItemHolder(Context context) {
            super(new LinearLayout(context));
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = (int) (8 * density);
            root.setPadding(padding, padding, padding, padding);
            mAvatar = new SimpleDraweeView(context);
            mAvatar.getHierarchy().setRoundingParams(RoundingParams.asCircle());
            // The avatar is 40dp; for example, density 3.0 gives 120px.
            int size = (int) (40 * density);
            root.addView(mAvatar, new LinearLayout.LayoutParams(size, size));
            mName = new TextView(context);
            mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mName.setSingleLine(true);
            // Long names stay on one line and are cut with an ellipsis at about five ems.
            mName.setMaxEms(5);
            mName.setEllipsize(TextUtils.TruncateAt.END);
            root.addView(mName);
        }
    }
}
