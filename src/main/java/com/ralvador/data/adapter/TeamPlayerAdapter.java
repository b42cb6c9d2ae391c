/*
 * Builds the squad list entirely in code. Each model's type picks a pinned title row, a no-data
 * row or a row of two player cells, and binding fills these from the model's title or from its
 * left and right members. Clicking a filled cell opens the player page with the page scheme
 * attached as msg_refer. Views are recycled, so binding resets the visibility, image and click
 * listener of every cell it touches.
 */
package com.ralvador.data.adapter;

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
import com.ralvador.core.view.recyclerview.PinnedHeaderItemDecoration;
import com.ralvador.data.PlayerInfoActivity;
import com.ralvador.news.model.TeamMemberModel;
import com.ralvador.news.model.TeamMemberPairModel;

import java.util.List;

/**
 * 球队阵容：分组标题（类型 1，吸顶）下每行左右两名球员（头像、号码和名字），点球员打开球员页；
 * 类型 6 是“暂无”行。
 */
public class TeamPlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PinnedHeaderItemDecoration.PinnedHeaderAdapter {

    /**
     * These values match the model's type field, except that every type other than 1 and 6 is
     * shown as a pair row.
     */
    private static final int TYPE_PAIR = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_EMPTY = 6;

    private final Context mContext;
    private final List<TeamMemberPairModel> mData;

    /** scheme 是页面的来源，打开球员页时作为来源带上 */
    private final String mScheme;

    public TeamPlayerAdapter(Context context, List<TeamMemberPairModel> data, String scheme) {
        mContext = context;
        mData = data;
        mScheme = scheme;
    }

    /**
     * Tells the pinned-header decoration that only title rows stick to the top.
     */
    @Override
    public boolean isPinnedViewType(int viewType) {
        return viewType == TYPE_TITLE;
    }

    @Override
    public int getItemViewType(int position) {
        // No null check here: with a null list getItemCount is 0, so no position reaches this
        // line.
        int type = mData.get(position).type;
        // Example: type 1 gives 1, type 6 gives 6, and type 0, 2 or any other value gives 0, a
        // pair row.
        return type == TYPE_TITLE || type == TYPE_EMPTY ? type : TYPE_PAIR;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Sizes are dp values scaled by screen density. At density 2.0 the padding is 24 px and
        // the half padding is 12 px.
        float density = mContext.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        if (viewType == TYPE_PAIR) {
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Both cells get width 0 and weight 1, so each takes half the row whatever its
            // content. onBindViewHolder relies on child 0 being the left cell and child 1 the
            // right cell.
            row.addView(newPlayerCell(padding, density), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(newPlayerCell(padding, density), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            return new RecyclerView.ViewHolder(row) {
            };
        }
        // Title and no-data rows share one TextView and differ only in size, colour, background
        // and gravity. This lets onBindViewHolder tell them from pair rows by view class alone.
        TextView text = new TextView(mContext);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewType == TYPE_TITLE ? 13 : 14);
        text.setTextColor(viewType == TYPE_TITLE ? 0xFF666666 : 0xFF999999);
        text.setBackgroundColor(viewType == TYPE_TITLE ? 0xFFF5F5F5 : 0xFFFFFFFF);
        text.setGravity(viewType == TYPE_TITLE ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(text) {
        };
    }

    /**
     * Child 0 is a circular avatar of 36 dp (72 px at density 2.0) and child 1 is a single-line
     * name. bindPlayer reads the children by these indexes.
     */
    private LinearLayout newPlayerCell(int padding, float density) {
        LinearLayout cell = new LinearLayout(mContext);
        cell.setOrientation(LinearLayout.HORIZONTAL);
        cell.setGravity(Gravity.CENTER_VERTICAL);
        cell.setPadding(padding, padding / 2, padding, padding / 2);
        SimpleDraweeView avatar = new SimpleDraweeView(mContext);
        avatar.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        int size = (int) (36 * density);
        cell.addView(avatar, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(mContext);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        name.setTextColor(0xFF333333);
        name.setPadding(padding / 2, 0, 0, 0);
        name.setSingleLine(true);
        cell.addView(name);
        return cell;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TeamMemberPairModel model = mData.get(position);
        // A TextView item is a title or no-data row. Anything else is the two-cell row.
        if (holder.itemView instanceof TextView) {
            ((TextView) holder.itemView).setText(model.type == TYPE_EMPTY ? "暂无数据" : model.title);
            return;
        }
        LinearLayout row = (LinearLayout) holder.itemView;
        bindPlayer((LinearLayout) row.getChildAt(0), model.leftModel);
        bindPlayer((LinearLayout) row.getChildAt(1), model.rightModel);
    }

    private void bindPlayer(LinearLayout cell, final TeamMemberModel member) {
        // A missing member, such as a row with only a left player, is hidden with INVISIBLE rather
        // than GONE, so the other cell keeps its half width. The listener is cleared so a recycled
        // cell cannot open an earlier player.
        if (member == null) {
            cell.setVisibility(View.INVISIBLE);
            cell.setOnClickListener(null);
            return;
        }
        cell.setVisibility(View.VISIBLE);
        SimpleDraweeView avatar = (SimpleDraweeView) cell.getChildAt(0);
        // An empty URL clears the controller so a recycled cell does not keep a previous picture.
        if (!TextUtils.isEmpty(member.avatar)) {
            avatar.setImageURI(member.avatar);
        } else {
            avatar.setController(null);
        }
        // The number is followed by two spaces. For example, number "7" and name "A" give "7  A".
        // An empty number leaves just the name, and a null name leaves just the number part.
        String number = TextUtils.isEmpty(member.number) ? "" : member.number + "  ";
        ((TextView) cell.getChildAt(1)).setText(number + (member.name == null ? "" : member.name));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cell without an id stays clickable but does nothing.
                if (!TextUtils.isEmpty(member.id)) {
                    mContext.startActivity(PlayerInfoActivity.getIntent(mContext, member.id, null)
                            .putExtra("msg_refer", mScheme));
                }
            }
        });
    }
}
