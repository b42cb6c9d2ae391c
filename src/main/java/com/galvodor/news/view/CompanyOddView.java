/*
 * Displays one company's home, draw and away odds in two rows: the first entry of its odds list as
 * initial values and the last entry as latest values. Each latest value gets a color and an
 * optional arrow chosen by setTextColor from the company's per-outcome trend code. The item layout
 * is inflated into this LinearLayout in the constructor, so updateView can be called any time
 * after construction.
 */
package com.galvodor.news.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.entity.LotteryCaseDetailEntity;
import com.galvodor.news.R;

public class CompanyOddView extends LinearLayout {

    private TextView mTvCompanyName;
    private TextView mTvInitalHomeOdd;
    private TextView mTvInitalDrawOdd;
    private TextView mTvInitalAwayOdd;

    private TextView mTvLatestHomeOdd;
    private TextView mTvLatestDrawOdd;
    private TextView mTvLatestAwayOdd;

    private ImageView mIvLatestHomeOdd;
    private ImageView mIvLatestDrawOdd;
    private ImageView mIvLatestAwayOdd;

    public CompanyOddView(Context context) {
        this(context, null);
    }

    public CompanyOddView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompanyOddView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the item layout as children, which is why the
        // findViewById calls below resolve.
        layoutInflater.inflate(R.layout.lottery_detail_company_odds_item_layout, this);
        mTvCompanyName = findViewById(R.id.tv_company_name);
        mTvInitalHomeOdd = findViewById(R.id.tv_inital_home_odds);
        mTvLatestHomeOdd = findViewById(R.id.tv_latest_home_odds);
        mTvInitalDrawOdd = findViewById(R.id.tv_inital_draw_odds);
        mTvLatestDrawOdd = findViewById(R.id.tv_latest_draw_odds);
        mTvInitalAwayOdd = findViewById(R.id.tv_inital_away_odds);
        mTvLatestAwayOdd = findViewById(R.id.tv_latest_away_odds);

        mIvLatestHomeOdd = findViewById(R.id.iv_latest_home_odds);
        mIvLatestDrawOdd = findViewById(R.id.iv_latest_draw_odds);
        mIvLatestAwayOdd = findViewById(R.id.iv_latest_away_odds);
    }

    public void updateView(LotteryCaseDetailEntity.CompanyOdd model) {
        // A null model changes nothing, so the previously bound values stay on screen.
        if (model != null) {
            mTvCompanyName.setText(model.getName());
            // With a single odds entry, getFirst and getLast return the same item, so the initial
            // and latest rows show equal values.
            LotteryCaseDetailEntity.CompanyOddsItem initState = model.getOdds().getFirst();
            mTvInitalAwayOdd.setText(initState.getAway());
            mTvInitalDrawOdd.setText(initState.getDraw());
            mTvInitalHomeOdd.setText(initState.getHome());
            LotteryCaseDetailEntity.CompanyOddsItem latestState = model.getOdds().getLast();
            // Only latest values fall back to "-" when empty; initial values are shown as given.
            mTvLatestHomeOdd.setText(TextUtils.isEmpty(latestState.getHome()) ? "-" : latestState.getHome() );
            mTvLatestAwayOdd.setText(TextUtils.isEmpty(latestState.getAway()) ? "-" : latestState.getAway());
            mTvLatestDrawOdd.setText(TextUtils.isEmpty(latestState.getDraw()) ? "-" : latestState.getDraw());
            setTextColor(model.getOdds_home(), mTvLatestHomeOdd, mIvLatestHomeOdd);
            setTextColor(model.getOdds_draw(), mTvLatestDrawOdd, mIvLatestDrawOdd);
            setTextColor(model.getOdds_away(), mTvLatestAwayOdd, mIvLatestAwayOdd);
        }
    }

    /**
     * Maps a trend code to a style: 0 uses color_49c867 and shows the down drawable, 1 uses
     * lib_color_font2 and hides the arrow, 2 uses color_f5261e and shows the up drawable. Any
     * other code changes nothing, so the text and arrow keep whatever an earlier call set.
     */
    private void setTextColor(int odds, TextView textView, ImageView imageView) {
        switch (odds) {
            case 0:
                textView.setTextColor(getContext().getResources().getColor(R.color.color_49c867));
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(R.drawable.lottery_case_detail_company_odds_down);
                break;
            case 1:
                textView.setTextColor(getContext().getResources().getColor(R.color.lib_color_font2));
                imageView.setVisibility(GONE);
                break;
            case 2:
                textView.setTextColor(getContext().getResources().getColor(R.color.color_f5261e));
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(R.drawable.lottery_case_detail_company_odds_up);
                break;

        }
    }
}
