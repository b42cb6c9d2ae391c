/*
 * Shows teams in a RecyclerView as fixed-width tiles with avatar, name and a tag, and opens a team
 * page or a more-teams page on click. setData swaps the list and redraws. onBindViewHolder then
 * sizes each tile from the list length via reSize, binds the model and installs the click
 * listener. A null entry stays in place as a hidden tile rather than being removed.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class TeamGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<NewsGsonModel> mList;
    private Context mContext;

    public TeamGalleryAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<NewsGsonModel> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_team_view, parent, false);
        return new TeamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only TeamViewHolder is ever created, and a null list leaves nothing to bind.
        if (!(holder instanceof TeamViewHolder)) return;

        if (mList == null) return;

        TeamViewHolder teamHolder = (TeamViewHolder) holder;

        // Width is set on every bind because it depends on the current list size, not on the item.
        reSize(mList, teamHolder.itemView);
        final NewsGsonModel model = mList.get(position);
        // A null model is hidden rather than skipped, so its position still exists but shows
        // nothing; the other branch resets visibility to VISIBLE for recycled tiles.
        if (model == null) {
            teamHolder.itemView.setVisibility(View.GONE);
        } else {
            teamHolder.itemView.setVisibility(View.VISIBLE);
            Uri imageUri;
            if (!Lang.isEmpty(model.getAvatar())) {
                teamHolder.mPicView.setImageURI(AppUtils.parseImageUri(model.getAvatar()));
            } else {
                imageUri = Uri.parse("res://com.ralvador.news/" + R.drawable.icon_team_more);
                teamHolder.mPicView.setImageURI(imageUri);
            }
            teamHolder.mTeamNameView.setText(Lang.safeString(model.name));
            // The tag shows only for a team that is not followed and has an object_id; entries
            // without an id open the more-teams page instead.
            teamHolder.mTagView.setVisibility(model.followed || Lang.isEmpty(model.object_id) ? View.GONE : View.VISIBLE);
            teamHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    Intent intent;
                    if (Lang.isEmpty(model.object_id)) {
                        intent = AppSchemeRouter.getInstance().resolveIntent(mContext, "shanglan://team_more/");
                    } else {
                        intent = AppSchemeRouter.getInstance().resolveIntent(mContext, "shanglan://team_group_feeds/" + model.object_id + "/1");
                    }
                    mContext.startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

    }

    /**
     * Splits the screen width minus 24dp of padding into four tiles for up to four teams, and into
     * five for more. For example, on a 1080px screen where dip2px gives 72px, four teams get (1080
     * - 72) / 4 = 252px each and six teams get 1008 / 5 = 201px.
     */
    private void reSize(List<NewsGsonModel> list, View itemView) {
        if (Lang.isEmptyList(list)) return;
        int width;
        if (list.size() <= 4) {
            width = (Lang.getScreenWidth() - Lang.dip2px(24.0F)) / 4;
        } else {
            width = (Lang.getScreenWidth() - Lang.dip2px(24.0F)) / 5;
        }
        itemView.setLayoutParams(new RecyclerView.LayoutParams
                (width, ViewGroup.LayoutParams.WRAP_CONTENT));

    }


    @Override
    public int getItemCount() {
        return Lang.isEmptyList(mList) ? 0 : mList.size();
    }

    private static class TeamViewHolder extends RecyclerView.ViewHolder {
        TextView mTagView;
        TextView mTeamNameView;
        SimpleDraweeView mPicView;

        TeamViewHolder(View itemView) {
            super(itemView);
            mTagView = itemView.findViewById(R.id.tag);
            mTeamNameView = itemView.findViewById(R.id.description);
            mPicView = itemView.findViewById(R.id.pic);
        }

    }
}
