/*
 * Feeds a ListView with subscription rows in five layouts, chosen by each item's getItemType. Only
 * type 0 rows are bound to data: name with medal, icon, latest report title, unread badge, and
 * either a relative time or a follow button depending on the adapter-wide type mode. Types 1 to 4
 * are inflated as fixed layouts. Views found for a type 0 row are cached in a holder on the row's
 * tag and reused when the ListView recycles that row. The follow button's click starts a follow or
 * unfollow through AppServiceStarter, or opens the login route when the user is not logged in.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.module.news.R;
import com.ralvador.news.AppServiceStarter;
import com.ralvador.news.model.NewsSubscriptionListModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.MarkTextView;
import com.alvoro.core.DateUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class SubscriptionListAdapter extends BaseAdapter {

    private Context context;
    private List<NewsSubscriptionListModel> list;
    /**
     * Display mode for type 0 rows: 0 shows a relative time and hides the follow button, 1 shows a
     * follow button wired to follow or unfollow, and 2 hides both; any other value leaves those
     * two views as the recycled row had them.
     */
    private int type;

    public SubscriptionListAdapter(Context context, List<NewsSubscriptionListModel> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    public List<NewsSubscriptionListModel> getList() {
        return list;
    }

    /**
     * Keeps the caller's list object itself and redraws at once, so later edits to that same list
     * appear after the next notify.
     */
    public void setList(List<NewsSubscriptionListModel> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public int getType() {
        return type;
    }

    /**
     * Unlike setList, this does not call notifyDataSetChanged, so rows already on screen keep the
     * old mode until they are redrawn.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Must cover every value getItemType can return, because getItemViewType passes it straight
     * through; the ListView expects types 0 to 4 here.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }


    @Override
    public int getItemViewType(int position) {
        return list.get(position).getItemType();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so getView is never asked for a
        // position in either case.
        return (list != null && list.size() != 0) ? list.size() : 0;
    }

    /**
     * Rows are read from list by position inside getView, so getItem returns null and getItemId
     * returns 0 for every row.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SubscriptionViewHolder holder = null;
        // Only type 0 builds a holder and stores it as the tag; types 1 to 4 are fixed layouts
        // inflated with no binding. Recycling is per view type, so a reused type 0 row always
        // carries its holder.
        if (convertView == null) {
            switch (list.get(position).getItemType()) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_subscriptionlist, null);
                    holder = new SubscriptionViewHolder();
                    holder.followButton = convertView.findViewById(R.id.follow_btn);
                    holder.titleView = convertView.findViewById(R.id.title);
                    holder.descView = convertView.findViewById(R.id.desc);
                    holder.timeView = convertView.findViewById(R.id.time);
                    holder.imageView = convertView.findViewById(R.id.image);
                    holder.imageShadowView = convertView.findViewById(R.id.image_shadow);
                    holder.redView = convertView.findViewById(R.id.red);
                    convertView.setTag(holder);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.subscription_item_search, null);
                    break;
                case 2:
                    convertView = LayoutInflater.from(context).inflate(R.layout.subscription_item_recommend_focus, null);
                    break;
                case 3:
                    convertView = LayoutInflater.from(context).inflate(R.layout.subscription_item_recommend_unfocus, null);
                    break;
                case 4:
                    convertView = LayoutInflater.from(context).inflate(R.layout.subscription_item_recommend_title, null);
                    break;
            }
        } else {
            // For types 1 to 4 no tag was set, so holder is null here; the bind switch below only
            // uses it for type 0.
            holder = (SubscriptionViewHolder) convertView.getTag();
        }

        switch (list.get(position).getItemType()) {
            case 0:
                // The time comes from the report's published_at when a report exists, otherwise
                // from the item's updated_at. An empty value hides the time view instead of
                // leaving stale text from a recycled row.
                if (type == 0) {
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.followButton.setVisibility(View.GONE);
                    if (list.get(position).getReport() != null) {
                        if (TextUtils.isEmpty(list.get(position).getReport().getPublished_at())) {
                            holder.timeView.setVisibility(View.GONE);
                        } else {
                            holder.timeView.setText(DateUtil.formatRelativeTimeShort(list.get(position).getReport().getPublished_at()));
                        }
                    } else {
                        if (TextUtils.isEmpty(list.get(position).getUpdated_at())) {
                            holder.timeView.setVisibility(View.GONE);
                        } else {
                            holder.timeView.setText(DateUtil.formatRelativeTimeShort(list.get(position).getUpdated_at()));
                        }
                    }

                } else if (type == 1) {
                    holder.timeView.setVisibility(View.GONE);
                    holder.followButton.setVisibility(View.VISIBLE);
                    // The listener is replaced on every bind and captures this call's position, so
                    // a recycled button acts on the item it now shows.
                    holder.followButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            VdsAgent.onClick(this, v);
                            if (AppUtils.isLoggedIn(context)) {
                                if (list.get(position).isHas_follow()) {
                                    AppServiceStarter.startSubscriptionUnfollow(context, list.get(position));
                                } else {
                                    AppServiceStarter.startSubscriptionFollow(context, list.get(position));
                                }
                            } else {
                                ARouter.getInstance().build("/BnUserCenter/Login").navigation();
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    // Label, background and text colour all follow has_follow, and all three are
                    // reset on each bind so a recycled button never mixes two states.
                    if (list.get(position).isHas_follow()) {
                        holder.followButton.setText(context.getString(R.string.attented));
                        holder.followButton.setBackgroundResource(R.drawable.shape_feed_news_follow_focus);
                        holder.followButton.setTextColor(context.getResources().getColor(R.color.grey51));
                    } else {
                        holder.followButton.setText(context.getString(R.string.ready_attent));
                        holder.followButton.setBackgroundResource(R.drawable.shape_feed_news_follow_unfocus);
                        holder.followButton.setTextColor(context.getResources().getColor(R.color.title));
                    }
                } else if (type == 2) {
                    holder.timeView.setVisibility(View.GONE);
                    holder.followButton.setVisibility(View.GONE);
                }
                holder.titleView.setUsername(Html.fromHtml("" + list.get(position).getName()), list.get(position).medal_url);

                // The description is the report title rendered as HTML; a missing report or an
                // empty title sets empty text so a recycled row does not keep the previous title.
                if (list.get(position) != null) {
                    if (list.get(position).getReport() == null) {
                        holder.descView.setText("");
                    } else if (TextUtils.isEmpty(list.get(position).getReport().getTitle())) {
                        holder.descView.setText("");
                    } else {

                        holder.descView.setText(Html.fromHtml(list.get(position).getReport().getTitle()));

                    }
                }
                holder.imageView.setImageURI(AppUtils.parseImageUri("" + list.get(position).getIcon()));

                // The badge is hidden for an empty value or the string 0; otherwise it shows the
                // raw value, so "12" shows a badge reading 12.
                if (TextUtils.isEmpty(list.get(position).getUn_read()) || list.get(position).getUn_read().equals("0")) {
                    holder.redView.setVisibility(View.GONE);
                } else {
                    holder.redView.setText("" + list.get(position).getUn_read());
                    holder.redView.setVisibility(View.VISIBLE);
                }

                break;
            default:
                break;

        }


        return convertView;
    }


    /**
     * Views of a type 0 row, looked up once at inflation and kept as the row's tag.
     */
    class SubscriptionViewHolder {
        MarkTextView titleView;
        TextView descView;
        TextView timeView;
        SimpleDraweeView imageView;
        ImageView imageShadowView;
        TextView redView;
        TextView followButton;
    }


}
