/*
 * Feeds a RecyclerView with coterie groups, and the load-more base class supplies whatever rows
 * lie past the data. Each data row's layout is picked from the model's status. An "invite" row
 * gets a progress layout comparing supporters with the invite target. Every other row gets a
 * layout with topic and member counts and a follow button. A position with no model resolves to a
 * null item, which hands view type, creation and binding back to the superclass. The list is held
 * by reference, so setData and clearData change what the adapter reads on its next bind.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.library.ui.view.FixedWidthTextView;
import com.ralvador.news.AppServiceStarter;
import com.ralvador.news.model.gson.CoterieModel;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class CoterieCategoryAdapter extends LoadMoreRecyclerViewAdapter {
    private Context mContext;
    private List<CoterieModel> mData;
    private View.OnClickListener mClickListener;

    public CoterieCategoryAdapter(Context context, List<CoterieModel> coterieModels, View.OnClickListener clickListener) {
        super(context, R.color.lib_color_bg1);
        this.mContext = context;
        this.mData = coterieModels;
        this.mClickListener = clickListener;
    }

    public List<CoterieModel> getData() {
        return mData;
    }

    public void setData(List<CoterieModel> data) {
        this.mData = data;
    }

    /**
     * Empties the held list in place, which also empties the list the caller passed in; returns
     * true only when something was removed, and false for a null or already empty list.
     */
    public boolean clearData() {
        if (mData != null && !mData.isEmpty()) {
            mData.clear();
            return true;
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        CoterieModel model = getItem(position);
        int type = 0;
        if (model == null) {
            type = super.getItemViewType(position);
        } else {
            type = (!TextUtils.isEmpty(model.status) && "invite".equals(model.status)) ? 1 : 0;
        }
        return type;
    }

    /**
     * Any position at or past the list size yields null, and that null is how the other methods
     * tell base-class rows from data rows; mData must be non-null here.
     */
    public CoterieModel getItem(int position) {
        return position >= mData.size() ? null : mData.get(position);
    }

    @Override
    public int getCount() {
        // Counts data rows only, and a null list counts as zero.
        return mData == null ? 0 : mData.size();
    }

    public int getSize() {
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Full width and wrapped height are set by hand because the layouts are inflated with a
        // null parent, which leaves the root view without layout params from its XML.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        View root;
        switch (viewType) {
            case 0:
                root = LayoutInflater.from(mContext).inflate(R.layout.item_coterie_category, null);
                root.setLayoutParams(params);
                // One shared listener serves every row, and the holder is stored as the view's tag
                // so that listener can reach the row's views from the clicked view.
                root.setOnClickListener(mClickListener);
                CoterieItemViewHolder holder = new CoterieItemViewHolder(root);
                root.setTag(holder);
                return holder;
            case 1:
                root = LayoutInflater.from(mContext).inflate(R.layout.item_coterie_open_category, null);
                root.setLayoutParams(params);
                root.setOnClickListener(mClickListener);
                CoterieInviteItemViewHolder inviteItemViewHolder = new CoterieInviteItemViewHolder(root);
                root.setTag(inviteItemViewHolder);
                return inviteItemViewHolder;
            default:
                // Any type other than 0 or 1 came from the superclass's getItemViewType, so the
                // superclass builds it.
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CoterieModel item = getItem(position);
        // A null item is a base-class row, so binding goes to the superclass and nothing below
        // runs.
        if (item == null) {
            super.onBindViewHolder(holder, position);
            return;
        }
        switch (getItemViewType(position)) {
            case 0:
                CoterieItemViewHolder viewHolder = (CoterieItemViewHolder) holder;
                // An empty thumb loads a local placeholder, so a recycled row does not keep the
                // previous row's image.
                if (!TextUtils.isEmpty(item.thumb)) {
                    viewHolder.simpleDraweeView.setImageURI(AppUtils.toUri(item.thumb));
                } else {
                    viewHolder.simpleDraweeView.setImageResource(R.drawable.empty_ico_small);
                }
                viewHolder.title.setText(item.title);
                boolean open = !TextUtils.isEmpty(item.status) && "invite".equals(item.status);
                viewHolder.topicTotal.setText(item.topic_total_str);
                viewHolder.followTotal.setText(open ? mContext.getString(R.string.group_support_count, item.support_total + "") : item.join_user_total_str);
                // Visibility is set in both branches because holders are reused across rows with
                // different show_following values.
                if (item.isShow_following()) {
                    AppUtils.setFollowButtonState(mContext, viewHolder.follow, item.following);
                    viewHolder.follow.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.follow.setVisibility(View.GONE);
                }
                // A new listener is made on every bind so it captures this row's item. A logged-in
                // user starts the follow request through AppServiceStarter; anyone else is routed
                // to the login screen.
                viewHolder.follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // The enter and exit calls bracket the whole click handling, so the exit
                        // call must stay last.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        if (AppUtils.isLogin(mContext)) {
                            AppServiceStarter.startCoterieCategoryFollow(mContext, item);
                        } else {
                            ARouter.getInstance().build("/BnUserCenter/Login").navigation();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;
            case 1:
                CoterieInviteItemViewHolder inviteItemViewHolder = (CoterieInviteItemViewHolder) holder;
                if (!TextUtils.isEmpty(item.thumb)) {
                    inviteItemViewHolder.simpleDraweeView.setImageURI(AppUtils.toUri(item.thumb));
                } else {
                    inviteItemViewHolder.simpleDraweeView.setImageResource(R.drawable.empty_ico_small);
                }
                inviteItemViewHolder.title.setText(item.title);
                // The bar's maximum is the invite target and its progress the supporter count;
                // with invite_total 20 and support_total 5 the bar is a quarter full and the label
                // reads "5/20".
                inviteItemViewHolder.progressBar.setMax(item.invite_total);
                inviteItemViewHolder.progressBar.setProgress(item.support_total);
                // The real ratio is only shown when both counts are above zero, so 0 supporters
                // out of 20 is shown as "0/0".
                if (item.invite_total > 0 && item.support_total > 0) {
                    inviteItemViewHolder.scale.setText(item.support_total + "/" + item.invite_total);
                } else {
                    inviteItemViewHolder.scale.setText("0/0");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds a regular row's views. The follow button is a FixedWidthTextView whose state is drawn
     * by AppUtils.setFollowButtonState.
     */
    private static class CoterieItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView topicTotal;
        TextView followTotal;
        FixedWidthTextView follow;
        SimpleDraweeView simpleDraweeView;

        CoterieItemViewHolder(View view) {
            super(view);
            follow = view.findViewById(R.id.follow_btn);
            title = view.findViewById(R.id.title);
            topicTotal = view.findViewById(R.id.topic_total);
            followTotal = view.findViewById(R.id.join_user_total);
            simpleDraweeView = view.findViewById(R.id.image);
        }
    }

    /**
     * Holds an invite row's views, looked up once when the row is inflated.
     */
    private static class CoterieInviteItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView scale;
        TextView surplusDay;
        SimpleDraweeView simpleDraweeView;
        ProgressBar progressBar;

        CoterieInviteItemViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            scale = view.findViewById(R.id.scale);
            surplusDay = view.findViewById(R.id.surplus_day);
            simpleDraweeView = view.findViewById(R.id.image);
            progressBar = view.findViewById(R.id.progress_bar);
        }
    }
}
