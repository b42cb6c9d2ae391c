/*
 * Base for a paged recycler list of followed or following users, where the last row can be a
 * load-more footer handled by LoadMoreRecyclerViewAdapter. Subclasses decide which rows are
 * unread, which gives them a separate layout, and what a follow-button tap does. Each user row
 * shows the avatar, the name with its medal, the follow state, the region and follower total, and
 * the gender. The follow button carries its bind position as a tag, which the shared listener
 * passes to onFollow.
 */
package com.galvodor.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter;
import com.ralvador.news.model.RelationshipModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.FollowButton;
import com.ralvador.news.view.MarkTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galvodor.news.R;

import java.util.List;

public abstract class PersonalFollowAdapter extends LoadMoreRecyclerViewAdapter {
    private List<RelationshipModel> data;
    private Context context;
    private View.OnClickListener itemListener;

    public PersonalFollowAdapter(Context context, List<RelationshipModel> data, View.OnClickListener itemListener) {
        super(context);
        this.context = context;
        this.data = data;
        this.itemListener = itemListener;
    }

    public RelationshipModel getItem(int position) {
        // Returns null for a null list or a position outside it, for example the footer position.
        // onBindViewHolder relies on this to send such rows to the parent class.
        if (data == null || position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // 100 is the load-more footer row
        if (position == getItemCount() - 1 && loadMoreEnable) {
            return 100;
        }

        // 0 selects the normal user layout and 1 the unread one in onCreateViewHolder.
        return isUnreadItem(position) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 100) {
            return super.onCreateViewHolder(parent, viewType);
        }

        // The view is inflated without a parent, so layout params are set by hand to fill the
        // width and wrap the height. The caller's itemListener receives taps on the whole row.
        View view = LayoutInflater.from(context).inflate(viewType == 0 ? R.layout.item_personal_follow : R.layout.item_personal_follow_unread, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(itemListener);
        return new ViewHolder(view);
    }

    /**
     * Decides per position whether a row uses the unread layout.
     */
    public abstract boolean isUnreadItem(int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RelationshipModel model = getItem(position);
        if (model == null) {
            super.onBindViewHolder(holder, position);
            return;
        }
        ViewHolder vh = (ViewHolder) holder;
        vh.mHead.setController(AppUtils.buildImageController(model.avatar));
        vh.mUsername.setUsername(model.username, model.getMedal_url());
        // An empty relation is shown as "follow".
        AppUtils.setFollowButtonState(context, vh.mFollowBtn, TextUtils.isEmpty(model.relation) ? "follow" : model.relation);
        vh.mFollowBtn.setTag(position);
        vh.mFollowBtn.setOnClickListener(onClickListener);
        // Without a region phrase, the location_unknow text takes its place before the followed
        // label and follower total.
        if (model.region == null || TextUtils.isEmpty(model.region.phrase)) {
            vh.mLocation.setText(context.getString(R.string.location_unknow) + context.getString(R.string.followed) + model.followers_total);
        } else {
            vh.mLocation.setText(model.region.phrase + context.getString(R.string.followed) + model.followers_total);
        }
        AppUtils.setGenderView(context, vh.mGender, model.gender);
    }


    @Override
    public int getCount() {
        // Counts only the user entries.
        return data == null ? 0 : data.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mHead;
        MarkTextView mUsername;
        TextView mLocation;
        TextView mGender;
        FollowButton mFollowBtn;

        ViewHolder(View itemView) {
            super(itemView);
            mHead = itemView.findViewById(R.id.head);
            mUsername = itemView.findViewById(R.id.username);
            mLocation = itemView.findViewById(R.id.location);
            mGender = itemView.findViewById(R.id.gender);
            mFollowBtn = itemView.findViewById(R.id.follow_btn);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v == null || v.getTag() == null || !(v.getTag() instanceof Integer)) {
                return;
            }

            // The position is the one stored at bind time, so onFollow gets the index of this row
            // in data.
            int position = (int) v.getTag();

            onFollow(position);
        }
    };

    /**
     * Called with the bound position when a row's follow button is tapped.
     */
    public abstract void onFollow(int position);
}
