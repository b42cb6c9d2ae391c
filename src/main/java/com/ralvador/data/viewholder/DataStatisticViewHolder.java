/*
 * Binds a row of a statistics ranking list. A row is either a header (uiModel.type 1) or a data
 * row whose content is chosen by attributeType: 2 for a player with team, 3 for a team, 4 for a
 * player with tags and description. The public setupView recomputes column widths on every bind
 * and resets title colors, tags, content and rank visibility. It then either fills header titles
 * or delegates to the StatisticDataModel overload. Because holders are recycled, the header branch
 * clears the touch listener and fixes a 28dp height, while the data branch restores wrap-content
 * height and backgrounds.
 */
package com.ralvador.data.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvador.data.view.TeamOnTouchListener;
import com.ralvador.library.ui.view.ShapeTextView;
import com.ralvador.news.listener.PlayerClick;
import com.ralvador.news.model.data.StatisticDataModel;
import com.ralvador.news.model.data.StatisticUIModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ViewSizes;
import com.alvoro.core.Lang;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;


public class DataStatisticViewHolder extends BaseViewHolder {
    public View layout;
    private Context mContext;
    private TextView mNumber;
    private TextView mTeam;
    private TextView mPlayer;
    private TextView mAssists;
    private TextView mTitleView;
    private TextView mContentView;
    private SimpleDraweeView ico;
    private LinearLayout mNameLayout;
    private View greenLine;
    private View greyLine;
    private LinearLayout mTagsLayout;

    /**
     * Only looks up child views and keeps the item's context for inflating tag chips.
     */
    private DataStatisticViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mNumber = itemView.findViewById(R.id.assistrank_item_number);
        mTeam = itemView.findViewById(R.id.assistrank_item_team);
        mPlayer = itemView.findViewById(R.id.assistrank_item_player);
        mNameLayout = itemView.findViewById(R.id.name_layout);
        mTitleView = itemView.findViewById(R.id.title);
        mAssists = itemView.findViewById(R.id.assistrank_item_count);
        mContentView = itemView.findViewById(R.id.content);
        ico = itemView.findViewById(R.id.assistrank_item_team_ico);
        greenLine = itemView.findViewById(R.id.greenline_playerassist);
        mTagsLayout = itemView.findViewById(R.id.tags_layout);
        greyLine = itemView.findViewById(R.id.greyline_playerassist);
        layout = itemView.findViewById(R.id.layout);
    }

    public DataStatisticViewHolder(View itemView, int width, boolean isLine, int type) {
        this(itemView);
        resetLayoutParams(width, isLine, type);
    }

    /**
     * Example width 700, isLine true, type 2: number 70, team 300, icon 700/9 = 77, player 150,
     * value 700 - 70 - 300 - 77 - 150 = 103. Without isLine, number is width/12 and icon width/10.
     */
    private void resetLayoutParams(int width, boolean isLine, int type) {
        int number_width = width / (isLine ? 10 : 12);
        int team_width = width * 3 / 7;
        int assist_width = width - number_width - team_width;
        // Type 7 uses a narrower icon (width/12) when isLine is set.
        int ico_width = width / (isLine ? (type == 7 ? 12 : 9) : 10);
        int player_width = width * 3 / 14;
        assist_width = assist_width - ico_width - player_width;

        mNumber.setLayoutParams(new LinearLayout.LayoutParams(number_width, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Type 7 collapses the team column to zero width and gives its share to the name layout,
        // which also gets the wider 10dp left padding.
        if (type == 7) {
            mTeam.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
            mNameLayout.setLayoutParams(new LinearLayout.LayoutParams(player_width + team_width, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            mTeam.setLayoutParams(new LinearLayout.LayoutParams(player_width, ViewGroup.LayoutParams.WRAP_CONTENT));
            mNameLayout.setLayoutParams(new LinearLayout.LayoutParams(team_width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        mAssists.setLayoutParams(new LinearLayout.LayoutParams(assist_width, ViewGroup.LayoutParams.WRAP_CONTENT));
        ico.setLayoutParams(new LinearLayout.LayoutParams(ico_width, ViewSizes.Icon.height));
        if (type == 7) {
            mNameLayout.setPadding(Lang.dip2px(10.0F), 0, 0, 0);
        } else {
            mNameLayout.setPadding(Lang.dip2px(5.0F), 0, 0, 0);
        }
    }

    /**
     * Resolves the color resource and always sets the typeface, so a bold header style can't
     * remain on a reused row.
     */
    private void setTextColor(Context context, TextView v, int color, boolean bold) {
        v.setTextColor(context.getResources().getColor(color));
        if (bold) {
            v.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            v.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Hides the tag row when the model or its label list is null or empty. Otherwise it clears
     * earlier chips and truncates the model's own label list to its first three entries through
     * setLabel. It then inflates one ShapeTextView per tag and stops at the first null tag.
     */
    private void addTagLayout(StatisticDataModel uiModel) {
        if (uiModel == null || Lang.isEmpty(uiModel.getLabel())) {
            mTagsLayout.setVisibility(View.GONE);
            return;
        }
        mTagsLayout.setVisibility(View.VISIBLE);
        mTagsLayout.removeAllViews();
        if (uiModel.getLabel().size() > 3)
            uiModel.setLabel(uiModel.getLabel().subList(0, 3));
        int size = uiModel.label.size();
        for (int i = 0; i < size; i++) {
            StatisticDataModel tagsModel = uiModel.label.get(i);
            if (tagsModel == null) {
                return;
            }
            ShapeTextView tv = (ShapeTextView) View.inflate(mContext, R.layout.tags_layout, null);
            tv.setText(Lang.safeString(tagsModel.getName()));
            // An unparsable color string is caught, leaving the chip's default fill.
            try {
                tv.setSolidNormalColor(Color.parseColor(tagsModel.getColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mTagsLayout.addView(tv);
            // Params are read only after addView, because the chip is inflated without a parent
            // and gets its LinearLayout params from being added. Every chip after the first gets a
            // 5dp left margin.
            LinearLayout.LayoutParams p = ((LinearLayout.LayoutParams) tv.getLayoutParams());
            if (i > 0) {
                p.leftMargin = Lang.dip2px(5.0F);
            }
        }
    }

    /**
     * The resets before the branch undo state from a previous bind: title black and normal, tags
     * and content hidden, and rank invisible until a data row shows it.
     */
    public void setupView(Context context, StatisticUIModel uiModel, String refer, int width, boolean isLine, int type) {
        resetLayoutParams(width, isLine, type);

        setItemColor(context, mTitleView, R.color.font_black, false);
        mTagsLayout.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        mNumber.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        if (uiModel.type == 1) {
            String[] title = uiModel.getHeader();
            // attributeType 2 needs at least three titles (title, team, value), and 3 or 4 need at
            // least two. A shorter or null array leaves earlier text in place.
            if (uiModel.attributeType == 2) {
                if (title != null && title.length >= 3) {
                    mTitleView.setText(title[0]);
                    mTeam.setText(title[1]);
                    mAssists.setText(title[2]);
                }
            } else if (uiModel.attributeType == 3 || uiModel.attributeType == 4) {
                if (title != null && title.length >= 2) {
                    mTitleView.setText(title[0]);
                    mAssists.setText(title[1]);
                }
            }
            mPlayer.setText("");
            // Header text switches to font3 bold after the black normal reset above.
            setItemColor(context, mTitleView, R.color.lib_color_font3, true);
            ico.setVisibility(View.INVISIBLE);
            mTitleView.setVisibility(View.VISIBLE);
            layout.setBackgroundResource(R.color.lib_color_bg1);
            layout.setOnTouchListener(null);
            layout.setPadding(0, 0, 0, 0);
            // Header rows have a fixed 28dp height; data rows below set wrap-content again.
            params.height = Lang.dip2px(28.0F);
            layout.setLayoutParams(params);
        } else {
            ico.setVisibility(View.VISIBLE);
            layout.setBackgroundResource(R.drawable.lib_selector_item3_bg);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layout.setLayoutParams(params);
            mTitleView.setVisibility(View.INVISIBLE);
            // levelType 1 shows the green line and item1 background; any other value shows the
            // grey line and item3 background.
            if (uiModel.levelType == 1) {
                itemView.setBackgroundResource(R.drawable.lib_selector_item1_bg);
                greenLine.setVisibility(View.VISIBLE);
                greyLine.setVisibility(View.INVISIBLE);
            } else {
                itemView.setBackgroundResource(R.drawable.lib_selector_item3_bg);
                greyLine.setVisibility(View.VISIBLE);
                greenLine.setVisibility(View.INVISIBLE);
            }
            setupView(context, uiModel.personModel, uiModel.attributeType, refer);
        }
    }

    /**
     * Applies the same color and weight to the given view and to the player, team and value
     * columns.
     */
    private void setItemColor(Context context, TextView view, int color, boolean bold) {
        setTextColor(context, view, color, bold);
        setTextColor(context, mPlayer, color, bold);
        setTextColor(context, mTeam, color, bold);
        setTextColor(context, mAssists, color, bold);
    }

    /**
     * Makes rank and icon visible. For an attributeType other than 2, 3 or 4, no text or listener
     * is set.
     */
    public void setupView(Context context, StatisticDataModel uiModel, int attributeType, String refer) {

        mNumber.setVisibility(View.VISIBLE);
        ico.setVisibility(View.VISIBLE);
        if (attributeType == 2) {
            mNumber.setText(uiModel.rank);
            mPlayer.setText(uiModel.person_name);
            //球员点击跳转
            final PlayerClick onTouchListener = new PlayerClick(uiModel.getPerson_id(), 1);
            layout.setOnTouchListener(onTouchListener);
            //球员头像
            ico.setImageURI(AppUtils.parseUri(!TextUtils.isEmpty(uiModel.getPerson_logo()) ? uiModel.getPerson_logo() : "http://img1.example/data/pic/" + uiModel.getPerson_id() + ".png"));

            String team_name = uiModel.getTeam_name();
            mTeam.setText(team_name);
            mAssists.setText(uiModel.getValue());

        } else if (attributeType == 3) {
            mNumber.setText(uiModel.rank);
            mPlayer.setText(uiModel.team_name);
            layout.setOnTouchListener(new TeamOnTouchListener(uiModel.getTeam_id(), refer));
            //球队头像
            ico.setImageURI(AppUtils.parseUri(!TextUtils.isEmpty(uiModel.getTeam_logo()) ? uiModel.getTeam_logo() : "http://img1.example/data/pic/" + uiModel.getTeam_id() + ".png"));
            // Team logos are drawn unrounded; when the hierarchy has no rounding params, none are
            // created.
            RoundingParams params = ico.getHierarchy().getRoundingParams();
            if (params != null) {
                params.setRoundAsCircle(false);
            }
            ico.getHierarchy().setRoundingParams(params);

            mAssists.setText(uiModel.getValue());
        } else if (attributeType == 4) {
            mNumber.setText(uiModel.getRank());
            mPlayer.setText(uiModel.getPlayer_name());

            final PlayerClick onTouchListener = new PlayerClick(uiModel.getId());
            layout.setOnTouchListener(onTouchListener);
            //球员头像
            ico.setImageURI(AppUtils.parseUri(!TextUtils.isEmpty(uiModel.getPlayer_photo()) ? uiModel.getPlayer_photo() : "http://img1.example/data/pic/" + uiModel.getId() + ".png"));
            mAssists.setText(uiModel.getValue());

            addTagLayout(uiModel);
            // The content view stays hidden unless a description is present, because the public
            // setupView hides it on every bind.
            if (!Lang.isEmpty(uiModel.getDescription())) {
                mContentView.setVisibility(View.VISIBLE);
                mContentView.setText(uiModel.getDescription());
            }
        }
    }


}
