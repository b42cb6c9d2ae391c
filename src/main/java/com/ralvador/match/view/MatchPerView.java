/*
 * Shows two rows of basketball period scores and an overtime tag. setUpView chooses which team's
 * section model goes into each row from the transfer flag. It has deal build an HTML line for each
 * row, then shows the overtime label that deal left in mAddPer. Because deal writes mAddPer as a
 * side effect, setUpView clears that field first and checks it only after both rows are built. The
 * whole view hides when data is null or when either row ends up empty.
 */
package com.ralvador.match.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.match.R;
import com.ralvador.news.model.MatchModel;
import com.alvoro.core.Lang;

/**
 * 篮球的单节数据显示的view
 */

public class MatchPerView extends RelativeLayout {

    /**
     * Bound in onFinishInflate, so setUpView must not run before inflation finishes. mTempView and
     * mAddView swap places when there is an overtime label.
     */
    private TextView mPer1View, mPer2View, mAddView, mTempView;

    /**
     * Overtime label such as "加2". setUpView clears it and deal() assigns it, and setUpView shows it when it is
     * non-empty.
     */
    private String mAddPer;

    public MatchPerView(Context context) {
        super(context);
    }


    public MatchPerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchPerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MatchPerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPer1View = findViewById(R.id.tv_per1);
        mPer2View = findViewById(R.id.tv_per2);
        mTempView = findViewById(R.id.temp);
        mAddView = findViewById(R.id.tv_add);
    }

    public void setUpView(MatchModel data) {
        if (data == null) {
            this.setVisibility(GONE);
        } else {
            // Clear the state left by a previous bind first, so an overtime tag from an earlier
            // match does not stay on screen when this one has none.
            mAddView.setVisibility(GONE);
            mTempView.setVisibility(GONE);
            mAddPer = null;

            StringBuffer awayLabel = new StringBuffer();
            StringBuffer homeLabel = new StringBuffer();

            MatchModel awayInfo;
            MatchModel homeInfo;
            // When transfer equals "1", the first row gets team B's sections and the labels swap.
            // Otherwise team A goes first. deal extends each label buffer in place.
            if (TextUtils.equals(data.getTransfer(), "1")) {
                awayInfo = data.getTeam_B_sections();
                homeInfo = data.getTeam_A_sections();
                awayLabel.append("客");
                homeLabel.append("主");
            } else {
                awayInfo = data.getTeam_A_sections();
                homeInfo = data.getTeam_B_sections();
                awayLabel.append("主");
                homeLabel.append("客");
            }
            if (awayInfo != null) {
                // Html.fromHtml turns the grey font tags and &#160; entities from deal into styled
                // text.
                mPer1View.setText(Html.fromHtml(deal(awayLabel, awayInfo)));
            } else {
                mPer1View.setText("");
            }

            if (homeInfo != null) {
                mPer2View.setText(Html.fromHtml(deal(homeLabel, homeInfo)));
            } else {
                mPer2View.setText("");
            }

            // deal runs for the first row and then the second, so the second row's overtime wins
            // when both rows have one. If only the first row has overtime, its value stays.
            // INVISIBLE keeps the temp view's layout space while the overtime label shows.
            if (!Lang.isEmpty(mAddPer)) {
                mTempView.setVisibility(INVISIBLE);
                mAddView.setVisibility(VISIBLE);
                mAddView.setText(mAddPer);
            }

            // For a non-null section model, deal always returns at least the label and the Q1 to
            // Q4 entries. So in practice this hides the view whenever either team's section model
            // is missing.
            if (Lang.isEmpty(mPer1View.getText().toString()) || Lang.isEmpty(mPer2View.getText().toString())) {
                this.setVisibility(GONE);
            } else {
                this.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Scores below 10 get a leading non-breaking space so they line up with two-digit scores. For
     * example "7" becomes "&#160;7" and "12" stays as it is.
     */
    private String alignNumber(String score) {
        if (Lang.toInt(score) < 10) {
            return "&#160;" + score;
        }
        return score;
    }

    /**
     * Appends the period scores to the given label buffer and returns HTML for Html.fromHtml. Q1
     * to Q4 always appear, with a grey placeholder when a score is empty. Overtime periods appear
     * only when present. For example, with Q1 25, Q2 8 and the rest empty, the result is "label 25
     * | &#160;8", then grey " | Q3", then grey " | Q4".
     */
    private String deal(StringBuffer label, MatchModel data) {
        if (data == null) {
            return "";
        } else {
            if (!Lang.isEmpty(data.getQ1())) {
                label.append(" ");
                label.append(alignNumber(data.getQ1()));
            } else {
                label.append(" ");
                label.append("<font color=\"#999999\">Q1</font>");
            }
            if (!Lang.isEmpty(data.getQ2())) {
                label.append(" | ");
                label.append(alignNumber(data.getQ2()));
            } else {
                label.append("<font color=\"#999999\"> | Q2</font>");
            }
            if (!Lang.isEmpty(data.getQ3())) {
                label.append(" | ");
                label.append(alignNumber(data.getQ3()));
            } else {
                label.append("<font color=\"#999999\"> | Q3</font>");
            }
            if (!Lang.isEmpty(data.getQ4())) {
                label.append(" | ");
                label.append(alignNumber(data.getQ4()));
            } else {
                label.append("<font color=\"#999999\"> | Q4</font>");
            }
            // The overtime checks run in order and each one overwrites mAddPer, so the last
            // non-empty period decides the tag. With OT1 and OT2 set, the tag is "加2". Unlike Q1
            // to Q4, an empty overtime adds nothing.
            if (!Lang.isEmpty(data.getOT1())) {
                label.append(" | ");
                label.append(alignNumber(data.getOT1()));
                mAddPer = "加1";
            }
            if (!Lang.isEmpty(data.getOT2())) {
                label.append(" | ");
                label.append(alignNumber(data.getOT2()));
                mAddPer = "加2";
            }
            if (!Lang.isEmpty(data.getOT3())) {
                label.append(" | ");
                label.append(alignNumber(data.getOT3()));
                mAddPer = "加3";
            }
            if (!Lang.isEmpty(data.getOT4())) {
                label.append(" | ");
                label.append(alignNumber(data.getOT4()));
                mAddPer = "加4";
            }
            return label.toString();
        }

    }
}
