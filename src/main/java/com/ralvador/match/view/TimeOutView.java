/*
 * A text view that shows a match's running minute, adds stoppage time after a plus sign, and hides
 * itself otherwise.
 */
package com.ralvador.match.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvador.news.model.MatchModel;

/**
 * 比赛详情头部的比赛时间：进行中的比赛显示当前分钟（含补时，如 45+2'），其他情况隐藏
 */
public class TimeOutView extends TextView {

    public TimeOutView(Context context) {
        super(context);
    }

    public TimeOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupView(MatchModel model) {
        // Hidden for a null model, a match not in play, or an empty minute.
        if (model == null || !model.isPlaying() || TextUtils.isEmpty(model.getMinute())) {
            setVisibility(GONE);
            return;
        }
        String extra = model.getMinute_extra();
        // For example, minute 45 with extra 2 shows 45+2', and with no extra it shows just 45'.
        setText(model.getMinute() + (TextUtils.isEmpty(extra) ? "" : "+" + extra) + "'");
        setVisibility(VISIBLE);
    }
}
