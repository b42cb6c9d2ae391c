/*
 * Fills a horizontal gallery of group cards from a GroupListEntity list set through setData. Each
 * card is sized to a third of the screen width, shows a background picture, an optional tag icon,
 * a title and a subtitle. A tap routes the entity's scheme through AppSchemeRouter to start an
 * activity.
 */
package com.ralvador.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.model.GroupListEntity;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class GroupGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<GroupListEntity> mList;

    public GroupGalleryAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<GroupListEntity> list) {
        // The list reference is kept as given and the whole view is refreshed. Passing null
        // empties the gallery, because getItemCount returns 0.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each cell is a third of the screen wide with a 16:10 aspect ratio. For example, a 1080
        // px screen gives 360 × 225 (360 × 10 / 16).
        int width = Lang.getScreenWidth() / 3;
        int height = width * 10 / 16;
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
        // The view is inflated against the parent without being attached, and its layout params
        // are then replaced by the fixed cell size.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_group_view, parent, false);
        view.setLayoutParams(param);
        return new GroupGalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupGalleryViewHolder) {
            // An empty list skips binding entirely.
            if (!Lang.isEmptyCollection(mList)) {
                GroupGalleryViewHolder viewHolder = (GroupGalleryViewHolder) holder;
                final GroupListEntity entity = mList.get(position);
                // The tag icon is hidden when empty, so a recycled card does not keep a previous
                // icon.
                if (!Lang.isEmpty(entity.getTag_icon())) {
                    viewHolder.mTagView.setVisibility(View.VISIBLE);
                    viewHolder.mTagView.setImageURI(AppUtils.getImageUri(entity.getTag_icon()));
                } else {
                    viewHolder.mTagView.setVisibility(View.GONE);
                }
                viewHolder.mPicView.setImageURI(AppUtils.getImageUri(entity.getBg_url()));
                viewHolder.mDescriptionView.setText(Lang.nullToEmpty(entity.getTitle()));
                viewHolder.mCircleNumView.setText(Lang.nullToEmpty(entity.getSubtitle()));
                // A new listener is created on each bind and captures this position's entity. When
                // the router resolves the scheme to null, the tap does nothing.
                viewHolder.mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        Intent intent = AppSchemeRouter.getInstance().resolveIntent(mContext, entity.getScheme());
                        if (null != intent) {
                            mContext.startActivity(intent);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero cards.
        return Lang.isEmptyCollection(mList) ? 0 : mList.size();
    }

    private static class GroupGalleryViewHolder extends RecyclerView.ViewHolder {
        View mItemView;
        SimpleDraweeView mPicView;
        TextView mDescriptionView;
        SimpleDraweeView mTagView;
        TextView mCircleNumView;

        /**
         * The child views are looked up once per holder and reused on every rebind.
         */
        GroupGalleryViewHolder(View view) {
            super(view);
            mItemView = view;
            mPicView = view.findViewById(R.id.pic);
            mDescriptionView = view.findViewById(R.id.description);
            mTagView = view.findViewById(R.id.my_tag);
            mCircleNumView = view.findViewById(R.id.circle_num);
        }
    }
}
