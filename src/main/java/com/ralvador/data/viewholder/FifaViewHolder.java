/*
 * Binds one row of a ranking list, either a header row whose three column titles come from the
 * model's header array or a data row showing rank, team logo, team name and two data values from a
 * FifaModel. The constructor looks up the child views once, and setupView fills them on each bind.
 * Both setupView and resetLayoutParams return the holder, so a caller can chain them to fill a row
 * and size its columns from a total width.
 */
package com.ralvador.data.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.data.view.TeamOnTouchListener;
import com.ralvador.news.model.data.FifaModel;
import com.ralvador.news.model.data.FifaUIModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;

public class FifaViewHolder extends RecyclerView.ViewHolder{
    private TextView mNumber;
    private TextView mTeam;
    private TextView mPlayer;
    private TextView mGoals;
    private SimpleDraweeView icon_nation;
    public int assistrank_item_numberWidth;
    public int assistrank_item_teamWidth;
    public int assistrank_item_playerWidth;
    public int assistrank_item_team_icoWidth;
    public int assistrank_item_countWidth;
    private View greenline;
    private View greyline;


    public FifaViewHolder(View itemView) {
        super(itemView);
        mNumber = itemView.findViewById(R.id.playerrank_item_number);
        mTeam = itemView.findViewById(R.id.playerrank_item_team);
        mPlayer = itemView.findViewById(R.id.playerrank_item_player);
        mGoals = itemView.findViewById(R.id.playerrank_item_goals);
        icon_nation = itemView.findViewById(R.id.icon_nation);
        greenline = itemView.findViewById(R.id.greenline_playerrank);
        greyline = itemView.findViewById(R.id.greyline_playerrank);
        // Starts with the icon visible; only the header branch of setupView hides it.
        icon_nation.setVisibility(View.VISIBLE);
        layout = itemView.findViewById(R.id.layout);
    }

    private View layout;

    public FifaViewHolder setupView(Context ctx, FifaUIModel model, String team){
        // Type 1 marks a header row; its header array needs at least three entries or indexing
        // throws.
        if(model.type == 1){
            String[] headers = model.header;
            mPlayer.setText(headers[0]);
            mTeam.setText(headers[1]);
            mGoals.setText(headers[2]);
            icon_nation.setVisibility(View.INVISIBLE);
            layout.setPadding(0,0,0,0);
            layout.setBackgroundResource(R.color.lib_color_bg6);
        }else{
            FifaModel infoModel = model.getModel();
            mNumber.setText(infoModel.rank);
            String team_logo_url = "";
            // TextUtils.isEmpty is true for both null and an empty string, so either case falls
            // back to a logo address built from team_id.
            if(TextUtils.isEmpty(infoModel.team_logo)){
                team_logo_url = "http://img1.scores.example/data/pic/" + infoModel.team_id +".png";
            }else{
                team_logo_url = infoModel.team_logo;
            }
            icon_nation.setImageURI(AppUtils.parseUri(team_logo_url));

            // Despite the field names, mPlayer shows the team name, while mTeam and mGoals show
            // current_data and previous_data; a null name is shown as empty text.
            mPlayer.setText(TextUtils.isEmpty(infoModel.team_name)?"":infoModel.team_name);
            mTeam.setText(infoModel.current_data);
            mGoals.setText(infoModel.previous_data);
            // The row, the name and the icon each get their own listener with the same team id and
            // caller-supplied team string.
            itemView.setOnTouchListener(new TeamOnTouchListener(infoModel.team_id,team));
            mPlayer.setOnTouchListener(new TeamOnTouchListener(infoModel.team_id,team));
            icon_nation.setOnTouchListener(new TeamOnTouchListener(infoModel.team_id,team));
        }
        return this;
    }

    /**
     * Splits the given width among the columns; each column's share is taken from
     * the full width and the goals column gets what is left.
     */
    public FifaViewHolder resetLayoutParams(int width){
        // The remainder starts at the full width and each column's share is subtracted from it.
        // For example, with width 1200: number 100, player 360, icon 120, team 300, leaving 320
        // for the count column, about 16/60 of the width.
        assistrank_item_countWidth = width ;
        assistrank_item_numberWidth = width/12;

        assistrank_item_countWidth -= assistrank_item_numberWidth;

        assistrank_item_playerWidth = width*3/10 ;
        assistrank_item_countWidth -= assistrank_item_playerWidth;

        assistrank_item_team_icoWidth = width/10;
        assistrank_item_countWidth -= assistrank_item_team_icoWidth;

        // Integer division truncates each share, so any rounding loss ends up in the count column.
        assistrank_item_teamWidth = width*3/12 ;

        assistrank_item_countWidth -= assistrank_item_teamWidth;

        mPlayer.setLayoutParams(new LinearLayout.LayoutParams(assistrank_item_playerWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        mNumber.setLayoutParams(new LinearLayout.LayoutParams(assistrank_item_numberWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTeam.setLayoutParams(new LinearLayout.LayoutParams(assistrank_item_teamWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        mGoals.setLayoutParams(new LinearLayout.LayoutParams(assistrank_item_countWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        icon_nation.setLayoutParams(new LinearLayout.LayoutParams(assistrank_item_team_icoWidth, AppGlobals.RequestCodes.defaultRequestCode));
        return this;
    }
}
