/*
 * Lists favourite-team entries in a RecyclerView, mixing section title rows and team tiles, with a
 * load-more row handled by the LoadMoreRecyclerViewAdapter base class. Each entity's getViewType
 * picks its row: 0 is a team tile, and any other value besides 100 becomes a title row. The
 * position the base class reports as the load-more item maps to 100 and is created and bound by
 * the superclass. addData replaces the whole list rather than appending. Tile clicks open the
 * team's group feed for a result, and the settings link on the matching title row opens
 * subscription editing.
 */
package com.ralvador.news.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.entity.FavTeamEntity;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class TeamMoreAdapter extends LoadMoreRecyclerViewAdapter {
    /**
     * Starts empty and is only cleared and refilled, never reassigned, so getList always returns
     * this same live list.
     */
    private List<FavTeamEntity> mList = new ArrayList<FavTeamEntity>();
    private LayoutInflater mInflater;
    private Activity mActivity;

    public TeamMoreAdapter(Activity activity) {
        super(activity);
        this.mActivity = activity;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                View view = mInflater.inflate(R.layout.item_group_focus, null);
                // Tiles get a square icon with a side of one tenth of the screen width, e.g. 108px
                // on a 1080px screen.
                holder = new FocusViewHolder(view, Lang.getScreenWidth() / 10);
                break;
            // 100 is the type getItemViewType gives the load-more position, so that row is built
            // by the base class.
            case 100:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
            default:
                holder = new TitleViewHolder(mInflater.inflate(R.layout.item_team_more_title, null));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder == null) return;

        // The load-more position lies past the entities in mList, so it must go to the base class
        // before mList.get is called.
        if (isLoadMoreItemView(position)) {
            super.onBindViewHolder(holder, position);
            return;
        }

        // The holder's class, not the view type, decides the binding; a load-more holder has
        // already returned above.
        FavTeamEntity entity = mList.get(position);
        if (holder instanceof FocusViewHolder) {
            ((FocusViewHolder) holder).setupView(entity);
        } else if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).setupView(entity);
        }

    }

    /**
     * Clears before adding, so each call replaces the data; it then sets the base class's
     * load-more state to 6 and redraws.
     */
    public void addData(List<FavTeamEntity> list) {
        mList.clear();
        mList.addAll(list);
        setLoadMoreState(6);
        notifyDataSetChanged();
    }

    public List<FavTeamEntity> getList() {
        return mList;
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadMoreItemView(position) ? 100 : mList.get(position).getViewType();
    }


    /**
     * A negative position returns null; other positions index mList directly.
     */
    public FavTeamEntity getItem(int position) {
        return position >= 0 ? mList.get(position) : null;
    }

    @Override
    public int getCount() {
        return Lang.isEmptyList(mList) ? 0 : mList.size();
    }


    public class FocusViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mSimpleDraweeView;
        TextView mTextView;

        /**
         * Forces the icon to a width-by-width square, using the size passed from
         * onCreateViewHolder.
         */
        FocusViewHolder(View itemView, int width) {
            super(itemView);
            mSimpleDraweeView = itemView.findViewById(R.id.group_focus_child_icon);
            ViewGroup.LayoutParams layoutParams = mSimpleDraweeView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            mSimpleDraweeView.setLayoutParams(layoutParams);
            mTextView = itemView.findViewById(R.id.group_focus_child_text);
        }

        public void setupView(final FavTeamEntity entity) {
            mSimpleDraweeView.setImageURI(AppUtils.parseImageUri(entity.getLogo()));
            mTextView.setText(Lang.safeString(entity.getShort_name()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    // Started with request code 111, so the hosting activity receives the outcome
                    // in its onActivityResult.
                    final Intent intent = AppSchemeRouter.getInstance().resolveIntent(mActivity, "shanglan://team_group_feeds/" + entity.getId() + "/1");
                    mActivity.startActivityForResult(intent, 111);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private TextView setting;

        TitleViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.title);
            setting = itemView.findViewById(R.id.setting);
        }

        public void setupView(FavTeamEntity entity) {
            textView.setText(Lang.safeString(entity.getName()));
            // The settings link is visible only on the title whose name equals this fixed heading;
            // the listener is attached whether or not the link is visible.
            if (TextUtils.equals(entity.getName(), "我的关注")) {
                setting.setVisibility(View.VISIBLE);
            } else {
                setting.setVisibility(View.GONE);
            }
            setting.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    // Passes a click-origin PageEntryPoseModel under the key pose to the
                    // subscription edit route.
                    PageEntryPoseModel fromClick = PageEntryPoseModel.fromClick();
                    ARouter.getInstance().build("/news/SubscriptionEdit")
                            .withSerializable("pose", fromClick)
                            .navigation();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
