/*
 * Renders a fan-ranking list with two row kinds, chosen by each RelationshipModel's viewType
 * field: ranked user rows (type 0) and an explanation row (type 1). getView inflates the layout
 * for the row's type the first time and caches its child views in a ViewHolder through
 * setupChildViews. It then fills those views through setChildViewData on every call, for new and
 * recycled rows alike. Subclasses decide what a follow tap does by implementing onFollow, which
 * receives the adapter position stored as the follow button's tag. Callers share the backing list
 * through getData and setData.
 */
package com.ralvador.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.group.R;
import com.ralvador.group.view.FansRankingExplanView;
import com.ralvador.news.model.RelationshipModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.view.FollowButton;
import com.ralvador.news.view.MarkTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public abstract class FansRankingCircleBossAdapter extends BaseAdapter {

    private Context context;
    private List<RelationshipModel> data;
    /**
     * All follow buttons share this one listener. It finds the row only through the Integer tag
     * set in setChildViewData, so a view with no tag or a tag of another type is ignored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            // The enter and exit instrumentation calls bracket the click handling, so the exit
            // call runs only after onFollow has returned.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            if (null != v && null != v.getTag()) {
                if (v.getTag() instanceof Integer) {
                    onFollow((Integer) v.getTag());
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    public FansRankingCircleBossAdapter(Context context, List<RelationshipModel> data) {
        this.context = context;
        this.data = data;
    }

    public abstract boolean isUnreadItem(int position);

    public void removeView() {}

    public abstract void onFollow(int position);

    @Override
    public int getCount() {
        // A null list reports zero rows instead of throwing.
        return (data == null) ? 0 : data.size();
    }

    @Override
    public RelationshipModel getItem(int position) {
        return data.get(position);
    }

    public List<RelationshipModel> getData() {
        return data;
    }

    public void setData(List<RelationshipModel> data) {
        this.data = data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct viewType values (0 and 1), so the list recycles a
        // row only into a view built from the same layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read straight from the model. getView, setupChildViews and setChildViewData
        // all switch on it and handle the values 0 and 1.
        return data.get(position).viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and given a holder. A recycled convertView already carries
        // a holder built for the same view type, because recycling is kept per type.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (getItemViewType(position)) {
                case 0: {
                    // For example, a row whose model has viewType 0 inflates the boss layout here,
                    // while viewType 1 takes the explanation branch below.
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_fans_ranking_circle_boss, null);
                    setupChildViews(convertView, position, holder);
                    convertView.setTag(holder);
                }
                break;
                case 1: {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_fans_ranking_explan, null);
                    setupChildViews(convertView, position, holder);
                    convertView.setTag(holder);
                }
                break;
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for both fresh and recycled rows, so each branch has to overwrite every
        // field it shows. For instance, timeView is explicitly set to empty text when liveday is
        // empty.
        setChildViewData(holder, position, data.get(position));
        return convertView;
    }

    private void setupChildViews(View convertView, int position, ViewHolder holder) {
        switch (getItemViewType(position)) {
            case 0: {
                holder.avatarView = convertView.findViewById(R.id.head);
                holder.usernameView = convertView.findViewById(R.id.username);
                holder.timeView = convertView.findViewById(R.id.tv_time);
                holder.locationView = convertView.findViewById(R.id.location);
                holder.followButton = convertView.findViewById(R.id.follow_btn);
            }
            break;
            case 1: {
                holder.explanLayout = convertView.findViewById(R.id.layout_explan);
            }
            break;
        }
    }

    private void setChildViewData(ViewHolder holder, int position, final RelationshipModel relationshipModel) {
        switch (getItemViewType(position)) {
            case 0: {
                holder.avatarView.setController(AppUtils.getImageController(relationshipModel.avatar));
                holder.usernameView.setUsername(relationshipModel.username, relationshipModel.getMedal_url());
                if (!TextUtils.isEmpty(relationshipModel.liveday)) {
                    holder.timeView.setText(relationshipModel.liveday);
                } else {
                    holder.timeView.setText("");
                }
                // An empty relation string falls back to the "follow" state handed to
                // AppUtils.setFollowState.
                AppUtils.setFollowState(context, holder.followButton, TextUtils.isEmpty(relationshipModel.relation) ? "follow" : relationshipModel.relation);
                // The tag is rebound on every bind, because a recycled button may still carry the
                // position of an earlier row.
                holder.followButton.setTag(position);
                holder.followButton.setOnClickListener(onClickListener);
                // For example, following_total 12 and followers_total 30 produce "<follow>:12  |
                // <followed>30", with both labels taken from string resources.
                holder.locationView.setText(context.getString(R.string.follow) + ":" + relationshipModel.following_total + "  | " + context.getString(R.string.followed) + relationshipModel.followers_total);
            }
            break;
            case 1: {
                // When desc is null or empty, the layout is not rebuilt for this bind.
                if (null != relationshipModel.desc && relationshipModel.desc.size() > 0) {
                    // Children are cleared first because the row may be recycled; otherwise the
                    // divider and explanation views would pile up on each bind.
                    holder.explanLayout.removeAllViews();
                    if (null == data || data.size() <= 1) { // no ranked entries besides this explanation row
                        // For example, a data list of size 1 holds only this explanation row, so
                        // the empty-state message is placed above the divider.
                        holder.explanLayout.addView(creatTextView());
                    }
                    holder.explanLayout.addView(creatLine());
                    // One FansRankingExplanView is added per desc entry, in list order, after the
                    // divider.
                    for (int i = 0; i < relationshipModel.desc.size(); i++) {
                        holder.explanLayout.addView(new FansRankingExplanView(context, relationshipModel.desc.get(i), 1));
                    }
                }
            }
            break;
        }
    }

    private TextView creatTextView() {
        TextView textView = new TextView(context);
        // The height is 200dp converted to pixels by DensityUtils, so the empty message fills a
        // fixed-height block centred by the gravity below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 200));
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.fans_circle_boss_empty);
        textView.setTextColor(context.getResources().getColor(R.color.font_gray));
        textView.setTextSize(16);
        return textView;
    }

    private View creatLine() {
        View line = new View(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // The divider is one pixel high and full width, with 25 raw-pixel (not dp) margins above
        // and below.
        layoutParams.setMargins(0, 25, 0, 25);
        line.setLayoutParams(layoutParams);
        line.setBackgroundColor(context.getResources().getColor(R.color.line_bg));
        return line;
    }

    /**
     * One holder class serves both layouts. Type-0 rows fill the first five fields, while type-1
     * rows fill only explanLayout, leaving the others null.
     */
    static class ViewHolder {
        private SimpleDraweeView avatarView;
        private MarkTextView usernameView;
        private TextView timeView;
        private TextView locationView;
        private FollowButton followButton;

        private LinearLayout explanLayout;
    }

}
