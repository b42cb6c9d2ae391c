/*
 * Binds one row of a points table, either a header row or a team row, chosen by the UI model's
 * type. setupView fills the text columns and returns the holder. resetLayoutParams then sizes the
 * columns from the screen width and also returns the holder, so the two calls can be chained. Team
 * rows also attach a touch listener carrying the team id and refer.
 */
package com.ralvador.data.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvador.data.view.TeamOnTouchListener;
import com.ralvador.news.model.data.EuroScoreModel;
import com.ralvador.news.model.data.EuroScoreUIModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;

public class EuroScoreViewHolder extends RecyclerView.ViewHolder {

    private TextView mNumberTv;
    private SimpleDraweeView mNationIcon;
    private TextView mNationNameTv;
    private TextView mIntegralAllTv;
    private TextView mIntegralTv1;
    private TextView mIntegralTv2;
    private TextView mIntegralTv3;
    private TextView mIntegralTv4;
    private TextView mIntegralTv5;
    private View infoView;
    private View layout;

    public EuroScoreViewHolder(View view) {
        super(view);
        mNumberTv = view.findViewById(R.id.tv_number);
        mNationIcon = view.findViewById(R.id.icon_nation);
        mNationNameTv = view.findViewById(R.id.tv_nation_name);
        mIntegralAllTv = view.findViewById(R.id.tv_integral_all);
        mIntegralTv1 = view.findViewById(R.id.tv_integral_1);
        mIntegralTv2 = view.findViewById(R.id.tv_integral_2);
        mIntegralTv3 = view.findViewById(R.id.tv_integral_3);
        mIntegralTv4 = view.findViewById(R.id.tv_integral_4);
        mIntegralTv5 = view.findViewById(R.id.tv_integral_5);
        infoView = view.findViewById(R.id.info_layout);
        layout = view.findViewById(R.id.layout);
    }

    public EuroScoreViewHolder setupView(Context context, EuroScoreUIModel uiModel,String refer) {
        // Type 1 is the header row; it is filled only when at least seven labels exist, and
        // otherwise the views keep whatever they last showed.
        if (uiModel.type == 1) {
            if (uiModel.header != null && uiModel.header.length >= 7) {
                String[] headers = uiModel.header;
                mNationNameTv.setText(headers[0]);
                mIntegralAllTv.setText(headers[1]);
                mIntegralTv1.setText(headers[2]);
                mIntegralTv2.setText(headers[3]);
                mIntegralTv3.setText(headers[4]);
                mIntegralTv4.setText(headers[5]);
                mIntegralTv5.setText(headers[6]);
                // Header rows hide the flag, drop the padding and add 4dp of vertical padding
                // around the name column.
                mNationIcon.setVisibility(View.GONE);
                infoView.setPadding(0, 0, 0, 0);
                layout.setPadding(0, 0, 0, 0);
                mNationNameTv.setPadding(0, DensityUtils.dipToPx(context, 4.0f), 0,DensityUtils.dipToPx(context, 4.0f));
                layout.setBackgroundResource(R.color.lib_color_bg6);
            }
        } else {

            EuroScoreModel model = uiModel.model;

            mNumberTv.setText(model.sort);

            String logoUrl;
            // When the model has no logo, the image address is built from team_id.
            if (TextUtils.isEmpty(model.team_logo)) {
                logoUrl = "http://img1.scores.example/data/pic/" + model.team_id + ".png";
            } else {
                logoUrl = model.team_logo;
            }

            mNationIcon.setImageURI(AppUtils.parseUri(logoUrl));
            // Missing values are shown as empty text so no text from an earlier row stays visible.
            mNationNameTv.setText(TextUtils.isEmpty(model.team_name) ? "" : model.team_name);
            mIntegralAllTv.setText(TextUtils.isEmpty(model.total_score) ? "" : model.total_score);
            mIntegralTv1.setText(TextUtils.isEmpty(model.getCol1()) ? "" : model.getCol1());
            mIntegralTv2.setText(TextUtils.isEmpty(model.getCol2()) ? "" : model.getCol2());
            mIntegralTv3.setText(TextUtils.isEmpty(model.getCol3()) ? "" : model.getCol3());
            mIntegralTv4.setText(TextUtils.isEmpty(model.getCol4()) ? "" : model.getCol4());
            mIntegralTv5.setText(TextUtils.isEmpty(model.getCol5()) ? "" : model.getCol5());
            // Only team rows get a touch listener; it carries this row's team id and the refer
            // passed in.
            itemView.setOnTouchListener(new TeamOnTouchListener(model.team_id,refer));
        }
        return this;
    }

    public EuroScoreViewHolder resetLayoutParams(int screenWidth) {

        // Six score columns each get an eighth of the width and the rank column a twelfth; the
        // info column takes whatever is left.
        int subWidth = screenWidth / 8;


        mIntegralAllTv.getLayoutParams().width = subWidth;
        mIntegralAllTv.setLayoutParams(mIntegralAllTv.getLayoutParams());

        mIntegralTv1.getLayoutParams().width = subWidth;
        mIntegralTv1.setLayoutParams(mIntegralTv1.getLayoutParams());

        mIntegralTv2.getLayoutParams().width = subWidth;
        mIntegralTv2.setLayoutParams(mIntegralTv2.getLayoutParams());

        mIntegralTv3.getLayoutParams().width = subWidth;
        mIntegralTv3.setLayoutParams(mIntegralTv3.getLayoutParams());

        mIntegralTv4.getLayoutParams().width = subWidth;
        mIntegralTv4.setLayoutParams(mIntegralTv4.getLayoutParams());

        mIntegralTv5.getLayoutParams().width = subWidth;
        mIntegralTv5.setLayoutParams(mIntegralTv5.getLayoutParams());

        mNumberTv.getLayoutParams().width = screenWidth / 12;
        mNumberTv.setLayoutParams(mNumberTv.getLayoutParams());

        // Sum of the six column widths plus the rank width; with 1080 px this is 6 × 135 + 90 =
        // 900, so the info column gets 180, and any integer-division remainder goes to the info
        // column.
        int total = 0;
        total += subWidth;
        total += subWidth;
        total += subWidth;
        total += subWidth;
        total += subWidth;
        total += subWidth;


        total += screenWidth / 12;

        infoView.getLayoutParams().width = screenWidth - total;
        infoView.setLayoutParams(infoView.getLayoutParams());

        return this;
    }

}
