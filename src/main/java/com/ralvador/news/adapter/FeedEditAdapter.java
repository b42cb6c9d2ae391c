/*
 * Shows a list of SubscriptionModel rows in a RecyclerView for editing subscriptions. Each model's
 * viewType picks one of four row kinds: a title row with a sort button, a followed-item row, a
 * favourite-team setting row and a "follow more" row. Click listeners given to the constructor are
 * attached once, when a row is created, so they learn which row was tapped from the position
 * stored in the view's tag during binding. The adapter only reads sort and drag state from the
 * models and never changes it, so new state reaches it through the data list and setData.
 */
package com.ralvador.news.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.module.news.R;
import com.ralvador.news.FavTeamActivity;
import com.ralvador.news.model.gson.MajorTeamGsonModel;
import com.ralvador.news.model.gson.SubscriptionModel;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Type 0 and 1 rows read their content from the list's models, while the type 2 row reads the
 * saved major team from preferences each time it is bound.
 */
public class FeedEditAdapter extends RecyclerView.Adapter {

    private Activity         mContext;
    private LayoutInflater   mLayoutInflater;
    /**
     * May stay null until setData or getData runs; getItemCount and binding treat a null list as
     * having no rows.
     */
    private List<SubscriptionModel> mData;
    /**
     * Shared by both the edit button and the setting button of the setting row, so one handler
     * serves both the modify and the login or set-up cases.
     */
    private View.OnClickListener mModifyClickListener;

    /**
     * Set on each followed row's follow button; the handler gets the adapter position from the
     * button's tag.
     */
    private View.OnClickListener mFavClickListener;

    /**
     * Set on the attention icon, which carries a position tag only on rows whose type is "team".
     */
    private View.OnClickListener mAllFollowClickListener;
    /**
     * Null when the four-argument constructor is used, and then the title row hides its sort
     * button.
     */
    private OnSortListener   mSortClickListener;

    /**
     * Sort states stored on the title model's sortType; a click passes the current state back
     * unchanged.
     */
    public interface OnSortListener {

        int NORMAL = 0;
        int DRAG = 1;
        int COMPLETE = 2;

        void result(int type);
    }

    /**
     * The activity inflates rows and also starts the team picker for a result from the "follow
     * more" row.
     */
    public FeedEditAdapter(Activity context, View.OnClickListener modifyClickListener, View.OnClickListener favClickListener, View.OnClickListener followClickListener, OnSortListener sortClickListener) {
        mContext = context;
        mModifyClickListener = modifyClickListener;
        mFavClickListener = favClickListener;
        mAllFollowClickListener = followClickListener;
        mSortClickListener = sortClickListener;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /** 不带排序的编辑列表 */
    public FeedEditAdapter(Activity context, View.OnClickListener modifyClickListener, View.OnClickListener favClickListener, View.OnClickListener followClickListener) {
        this(context, modifyClickListener, favClickListener, followClickListener, null);
    }

    /**
     * Creates an empty list on first use so callers can fill it; neither this nor clearData calls
     * notifyDataSetChanged, so callers must notify after changing the list.
     */
    public List<SubscriptionModel> getData() {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        return mData;
    }

    public void clearData() {
        getData().clear();
    }

    public void setData(List<SubscriptionModel> data) {
        // Keeps the caller's list itself, so later edits to that list show up after the next
        // notify call.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // mData.size() is read only after Lang.isEmpty has passed the list as non-empty.
        return Lang.isEmpty(mData) ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry falls back to the base adapter's type 0, so it gets a title row that
        // binding then leaves unfilled.
        if (mData != null && mData.get(position) != null) {
            return mData.get(position).viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Rows are inflated without a parent, so layout params from the XML root would be lost;
        // each row is set explicitly to full width and wrap-content height.
        RecyclerView.LayoutParams para = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // Any viewType other than 0 to 3 leaves holder null.
        switch (viewType) {
            // title row
            case 0: {
                View itemView = mLayoutInflater.inflate(R.layout.item_feed_follow_title, null);
                itemView.setLayoutParams(para);
                holder = new TitleViewHolder(itemView);
            }
            break;
            // followed item row
            case 1: {
                View itemView = mLayoutInflater.inflate(R.layout.item_feed_team_follow, null);
                itemView.setLayoutParams(para);
                ViewHolder viewHolder = new ViewHolder(itemView);
                holder = viewHolder;
                // Attached at creation rather than at binding, so recycled holders keep the same
                // listeners and depend on the tags set in onBindViewHolder.
                viewHolder.mFollowBtn.setOnClickListener(mFavClickListener);
                viewHolder.mAttentionIcon.setOnClickListener(mAllFollowClickListener);
            }
            break;
            // favourite team setting row
            case 2: {
                View itemView = mLayoutInflater.inflate(R.layout.item_feed_fav_setting, null);
                itemView.setLayoutParams(para);
                SettingViewHolder settingViewHolder = new SettingViewHolder(itemView);
                holder = settingViewHolder;
                settingViewHolder.mEdit.setOnClickListener(mModifyClickListener);
                settingViewHolder.mSetting.setOnClickListener(mModifyClickListener);
            }
            break;
            // "follow more" row
            case 3: {
                View itemView = mLayoutInflater.inflate(R.layout.item_feed_fav_follow_more, null);
                itemView.setLayoutParams(para);
                itemView.findViewById(R.id.follow).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // The enter and exit calls bracket the handler body.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        Intent intent = FavTeamActivity.getIntent(mContext, false);
                        // The picker's result comes back to the activity's onActivityResult under
                        // request code 101.
                        mContext.startActivityForResult(intent, 101);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                holder = new FollowMoreHolder(itemView);
            }
            break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Switches on the same type used to create the holder, so each cast below matches the
        // holder class built for that type.
        switch (getItemViewType(position)) {
            case 0: {
                final TitleViewHolder viewHolder = (TitleViewHolder) holder;
                if (mData != null && mData.get(position) != null) {
                    final SubscriptionModel model = mData.get(position);
                    ((TextView) viewHolder.sortView).setTextColor(Color.parseColor("#e34536"));
                    // 没有排序监听（订阅编辑页）时不显示排序按钮
                    viewHolder.sortView.setVisibility(mSortClickListener == null ? View.GONE : View.VISIBLE);
                    // A sort type outside the three constants leaves whatever label the recycled
                    // view already had.
                    switch (model.getSortType()) {
                        case OnSortListener.NORMAL:
                            viewHolder.sortView.setText("排序");
                            break;
                        case OnSortListener.DRAG:
                            viewHolder.sortView.setText("排序完成");
                            break;
                        case OnSortListener.COMPLETE:
                            viewHolder.sortView.setText("确定");
                            break;
                    }
                    // A new listener is made on each bind and captures this row's model, so the
                    // sort type is read when the button is clicked, not when the row is bound. For
                    // example, a model in DRAG at click time reports DRAG.
                    viewHolder.sortView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            VdsAgent.onClick(this, v);
                            switch (model.getSortType()) {
                                case OnSortListener.NORMAL:
                                    mSortClickListener.result(OnSortListener.NORMAL);
                                    break;
                                case OnSortListener.DRAG:
                                    mSortClickListener.result(OnSortListener.DRAG);
                                    break;
                                case OnSortListener.COMPLETE:
                                    mSortClickListener.result(OnSortListener.COMPLETE);
                                    break;
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }
            break;
            case 1: {
                // A null list or null model leaves the recycled holder showing its previous row's
                // content.
                if (mData == null) {
                    break;
                }
                SubscriptionModel model = mData.get(position);
                if (model == null) {
                    break;
                }
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.mTeamIcon.setImageURI(AppUtils.parseUri(model.avatar));
                // The follow-button handler reads this tag to find the model.
                viewHolder.mFollowBtn.setTag(position);
                // The attention icon appears only for "team" models; for other types it is hidden
                // and keeps any old tag.
                if ("team".equals(model.type)) {
                    viewHolder.mAttentionIcon.setTag(position);
                    viewHolder.mAttentionIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mAttentionIcon.setVisibility(View.GONE);
                }
                // The selected state is set even when the icon is hidden.
                viewHolder.mAttentionIcon.setSelected(model.is_favourite());
                viewHolder.mNameView.setText(Lang.safeText(model.getName()));

                // In drag mode the follow controls are hidden and the drag handle is shown, except
                // on the home-team row, which shows neither and so has no drag handle.
                if (model.isDrag()) {
                    if (!model.isHomeTeam()) {
                        viewHolder.mFollowLayout.setVisibility(View.GONE);
                        viewHolder.mDragView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mFollowLayout.setVisibility(View.GONE);
                        viewHolder.mDragView.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.mFollowLayout.setVisibility(View.VISIBLE);
                    viewHolder.mDragView.setVisibility(View.GONE);
                }


            }
            break;
            case 2: {
                // The setting row ignores its model and rebuilds itself from the saved major team.
                refreshTitle((SettingViewHolder) holder);
            }
            break;
        }
    }

    private void refreshTitle(SettingViewHolder holder) {
        // A null team means none has been saved, and team_id 0 means "no favourite" was chosen.
        // When logged in, the first case shows has_not_set and the second shows has_no_favourite.
        MajorTeamGsonModel current = AppSharePreferences.getMajorTeam(mContext);
        if (current == null || current.team_id == 0) {
            holder.mHasFavLayout.setVisibility(View.INVISIBLE);
            holder.mNoFavLayout.setVisibility(View.VISIBLE);
            if (AppUtils.isLogin(mContext)) {
                holder.mSetting.setText(R.string.feed_setting);
                holder.mSettingDes.setText(current != null && current.team_id == 0 ? mContext.getString(R.string.has_no_favourite) : mContext.getString(R.string.has_not_set));
            } else {
                // Logged out, the same setting button becomes a login button, still wired to
                // mModifyClickListener.
                holder.mSetting.setText(R.string.login);
                holder.mSettingDes.setText("登录即可设置主队，点亮勋章");
            }
        } else {
            holder.mHasFavLayout.setVisibility(View.VISIBLE);
            holder.mNoFavLayout.setVisibility(View.INVISIBLE);
            holder.mEdit.setText(R.string.modify);
            // An empty avatar or name leaves the value the recycled holder already showed.
            if (!TextUtils.isEmpty(current.avatar)) {
                holder.mIcon.setImageURI(AppUtils.parseUri(current.avatar));
            }
            if (!TextUtils.isEmpty(current.name)) {
                holder.mTeamName.setText(current.name);
            }
        }

    }

    /**
     * Holds the views of a followed-item row, looked up once per inflated row.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView mTeamIcon;
        TextView mNameView;
        ImageView mAttentionIcon;
        TextView mFollowBtn;
        LinearLayout mFollowLayout;
        ImageView mDragView;

        public ViewHolder(View itemView) {
            super(itemView);
            mTeamIcon = itemView.findViewById(R.id.team_icon);
            mNameView = itemView.findViewById(R.id.name);
            mAttentionIcon = itemView.findViewById(R.id.attention);
            mFollowBtn = itemView.findViewById(R.id.follow_btn);
            mFollowLayout = itemView.findViewById(R.id.follow_layout);
            mDragView = itemView.findViewById(R.id.drag);
        }
    }

    /**
     * Holds the title row's sort button.
     */
    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView sortView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            sortView = itemView.findViewById(R.id.sort);
        }
    }

    /**
     * Holds two alternative layouts; refreshTitle shows one and makes the other invisible.
     */
    private static class SettingViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mHasFavLayout;
        SimpleDraweeView   mIcon;
        TextView mTeamName;
        Button mEdit;

        LinearLayout mNoFavLayout;
        TextView   mSettingDes;
        Button     mSetting;

        public SettingViewHolder(View itemView) {
            super(itemView);
            mHasFavLayout = itemView.findViewById(R.id.has_team_layout);
            mIcon = itemView.findViewById(R.id.icon);
            mTeamName = itemView.findViewById(R.id.team_name);
            mEdit = itemView.findViewById(R.id.edit);


            mNoFavLayout = itemView.findViewById(R.id.no_fav_layout);
            mSettingDes = itemView.findViewById(R.id.setting_des);
            mSetting = itemView.findViewById(R.id.setting);
        }
    }

    /**
     * Needs no fields because its click listener is attached in onCreateViewHolder.
     */
    private static class FollowMoreHolder extends RecyclerView.ViewHolder {
        public FollowMoreHolder(View itemView) {
            super(itemView);
        }
    }

}
